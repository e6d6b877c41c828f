/*
 * Home screen with a keyword search box and two shortcuts to a blank PublishActivity editor. The
 * search button checks the keyword, picks ResultGptActivity or ResultActivity from the stored
 * "app.chat.switch" setting and passes the keyword as "key". ButterKnife binds search_val and
 * justifyTextView before any listener is set.
 */
package com.elravo.article.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.elravo.article.R;
import com.elravo.article.ui.activity.PublishActivity;
import com.elravo.article.ui.activity.ResultActivity;
import com.elravo.article.ui.activity.ResultGptActivity;
import com.elravo.article.utils.KeyBoardUtils;
import com.elravo.article.utils.StatusBarUtil;
import com.elravo.article.view.JustifyTextView;

public class IndexFragment extends Fragment {

    private final String TAG = IndexFragment.class.getSimpleName();

    public IndexFragment() {
    }

    public static IndexFragment newInstance() {
        Bundle args = new Bundle();

        IndexFragment fragment = new IndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.search_val)
    EditText search_val;
    @BindView(R.id.general)
    JustifyTextView justifyTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_index,container,false);

        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getActivity());
        // Must come before the listeners, which read search_val.
        ButterKnife.bind(this, view);
        View editView = view.findViewById(R.id.edit);
        View newDocView = view.findViewById(R.id.btn_img);

        View searchView = view.findViewById(R.id.general_btn);
        searchView.setOnClickListener(v -> {
            // An empty keyword shows a toast and stops here, so no result screen opens.
            if (StringUtils.isEmpty(search_val.getText().toString())) {
                Toast.makeText(getActivity(), "关键字不能为空，请输入...", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent;
            String key = search_val.getText().toString();
            // The setting defaults to "1" when absent, so ResultActivity is chosen unless "0" was
            // stored. For example, a stored "0" opens ResultGptActivity, while no value or any
            // other value opens ResultActivity.
            if ("0".equals(SPUtils.getInstance().getString("app.chat.switch", "1"))) {
                intent = new Intent(getActivity(), ResultGptActivity.class);
            } else {
                intent = new Intent(getActivity(), ResultActivity.class);
            }
            intent.putExtra("key", key);
            startActivity(intent);
        });

        // Both views open the same blank editor through toEidt.
        editView.setOnClickListener(v -> toEidt());
        newDocView.setOnClickListener(v -> toEidt());
        // Tapping the field opens the soft keyboard for it through KeyBoardUtils.
        search_val.setOnClickListener(v -> KeyBoardUtils.openKeybord(search_val, requireActivity()));

        return view;
    }

    /**
     * An empty title and empty content with isFrom 0 start a new document.
     */
    private void toEidt() {
        Intent editIntent = new Intent(getActivity(), PublishActivity.class);
        editIntent.putExtra("title", "");
        editIntent.putExtra("content", "");
        editIntent.putExtra("isFrom", 0);
        startActivity(editIntent);
    }
}
