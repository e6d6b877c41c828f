/*
 * Lists locally stored records, lets the user reopen one or start a new one in PublishActivity,
 * and opens the cloud history screen only after a login. Records come from DB.findAll() in
 * initView when the view is made, again in onResume, and whenever setUserVisibleHint reports the
 * page visible. Each reload switches the visibility of none_view according to whether any record
 * exists. Login is started through LoginUtil with this fragment as the receiver, and
 * onActivityResult stores the returned token through ResponseUtils.
 */
package com.elravo.article.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.elravo.article.R;
import com.elravo.article.entity.Records;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.activity.HistActivity;
import com.elravo.article.ui.activity.PublishActivity;
import com.elravo.article.ui.adapter.FileAdapter;
import com.elravo.article.utils.DB;
import com.elravo.article.utils.LoginUtil;
import com.elravo.article.utils.StatusBarUtil;
import com.kongzue.dialog.v2.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class FileFragment extends Fragment {

    private final String TAG = FileFragment.class.getSimpleName();
    /**
     * Assigned in initView and handed to the adapter there; the item click handler indexes this
     * field by position.
     */
    private List<Records> files = new ArrayList<>();
    private FileAdapter fileAdapter;

    public FileFragment() {
    }

    public static FileFragment newInstance() {
        Bundle args = new Bundle();

        FileFragment fragment = new FileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both bound fields are set by FileFragment_ViewBinding during ButterKnife.bind, which runs
     * before initView uses them.
     */
    @BindView(R.id.file_view)
    RecyclerView recyclerView;

    @BindView(R.id.none_view)
    LinearLayout none_view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_file, container, false);

        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getActivity());
        // Must come before initView, which touches recyclerView and none_view.
        ButterKnife.bind(this, view);
        initView();
        view.findViewById(R.id.btn_img).setOnClickListener(v -> toEidt());

        // Without a login, a dialog is shown whose confirm button starts login and whose cancel
        // button does nothing, and the return keeps HistActivity from opening.
        view.findViewById(R.id.btn_hist).setOnClickListener(v -> {
            if (!ResponseUtils.isLogin()) {
                SelectDialog.show(getActivity(), "温馨提示", "请先登陆查看云端记录", "去登陆", (dialog, which) -> {
                    toLogin();
                }, "取消", (dialog, which) -> {
                    // DO Nothing
                }).setCanCancel(true);
                return;
            }
            Intent intent = new Intent(getActivity(), HistActivity.class);
            startActivity(intent);
        });

        return view;
    }

    private void initView() {
        List<Records> list = DB.findAll();
       // A null or empty result shows the empty-state view; recyclerView's own visibility is left
       // as the layout sets it until onResume runs.
       if(list == null || list.size() == 0){
           none_view.setVisibility(View.VISIBLE);
       }else{
           none_view.setVisibility(View.GONE);
       }
        // files is replaced by the query result, so it is the list the adapter starts with.
        files = list;
        // One span makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        fileAdapter = new FileAdapter(getActivity(), files);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(fileAdapter);
        // Opens the tapped record for editing. An empty title is sent as "" and the content is
        // wrapped in a div, so "abc" becomes "<div>abc</div>". isFrom is 1 here, while toEidt
        // sends 0, and id and key go along with the record.
        fileAdapter.setOnItemClickListener(position -> {

            Intent editIntent = new Intent(getActivity(), PublishActivity.class);
            editIntent.putExtra("title", StringUtils.isEmpty(files.get(position).getTitle()) ? "" : files.get(position).getTitle());
            editIntent.putExtra("content", "<div>" + files.get(position).getContent() + "</div>");
            editIntent.putExtra("isFrom", 1);
            editIntent.putExtra("id", files.get(position).getId());
            editIntent.putExtra("key", files.get(position).getKey());
            startActivity(editIntent);
        });

    }

    /**
     * Passes this fragment, and onActivityResult below handles the result under
     * LoginUtil.LOGIN_CODE.
     */
    private void toLogin() {
        LoginUtil.toLogin(requireActivity(),this);
    }

    /**
     * Only the login request code is handled, and resultCode is not checked. A token is saved only
     * if data is present and its "resultKey" extra is non-empty, and any exception while reading
     * it is printed and dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 温馨小贴士，此返回码和你用startActivityForResult传递的第二个参数一致。
        if (requestCode == LoginUtil.LOGIN_CODE) {
            if (data != null) {
                try {
                    String token = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(token)) {
                        ResponseUtils.setUserToken(token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * onResume comes after onCreateView, so the bound views and fileAdapter exist here.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<Records> list = DB.findAll();
        if(list == null || list.size() == 0){
            none_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            none_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // updateData is skipped when there are no records, so the adapter keeps its earlier rows,
        // which stay out of sight because recyclerView is GONE in that case.
        if (list != null && list.size() > 0) {
            fileAdapter.updateData(list);
        }
    }

    /**
     * Opens PublishActivity with an empty title and empty content and isFrom 0, unlike the 1 sent
     * by the item click.
     */
    private void toEidt() {
        Intent editIntent = new Intent(getActivity(), PublishActivity.class);
        editIntent.putExtra("title", "");
        editIntent.putExtra("content", "");
        editIntent.putExtra("isFrom", 0);
        startActivity(editIntent);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the page becomes visible. Like onResume, it switches recyclerView
        // between VISIBLE and GONE.
        if (isVisibleToUser) {
            List<Records> list = DB.findAll();
            if(list == null || list.size() == 0){
                none_view.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else{
                none_view.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (list != null && list.size() > 0) {
                fileAdapter.updateData(list);
            }
        }
    }
}
