/*
 * Page with two entries, each opening its own picture activity: picture_compress starts
 * PictureConvertActivity and picture_size starts PictureSizeConvertActivity. It keeps no state and
 * passes no extras, so each screen starts from a plain Intent.
 */
package com.elravo.article.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elravo.article.R;
import com.elravo.article.ui.activity.PictureConvertActivity;
import com.elravo.article.ui.activity.PictureSizeConvertActivity;
import com.elravo.article.utils.StatusBarUtil;

/**
 * The pictures page: opens picture compression and picture resize.
 */
public class PictureFragment extends Fragment {

    /**
     * Built through newInstance with an empty argument Bundle, and the fragment never reads its
     * arguments.
     */
    public static PictureFragment newInstance() {
        Bundle args = new Bundle();

        PictureFragment fragment = new PictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_picture, container, false);

        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getActivity());
        view.findViewById(R.id.picture_compress).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), PictureConvertActivity.class)));
        view.findViewById(R.id.picture_size).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), PictureSizeConvertActivity.class)));

        return view;
    }
}
