/*
 * Base fragment that inflates the subclass layout through data binding in onCreateView, then runs
 * the subclass hooks in a fixed order in onViewCreated: initBinding, initStatuBarHeight, initView,
 * initData, initListener. dataBinding is assigned before any hook, so each can use it. Helpers
 * start activities by class, optionally with extras.
 */
package com.elravo.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public ViewDataBinding dataBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself; attaching here would give the view a parent twice.
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // LiveData bound in the layout is observed against this fragment's lifecycle.
        dataBinding.setLifecycleOwner(this);
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after onCreateView has set dataBinding, so initBinding can cast it.
        initBinding();
        initStatuBarHeight();
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initBinding();

    protected abstract void initStatuBarHeight();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public void startActivity(@NonNull Class<?> openClass) {
        // The second argument is Fragment's launch-options Bundle, not extras; null means default
        // options.
        startActivity(new Intent(getActivity(), openClass), null);
    }

    public void startActivity(@NonNull Class<?> openClass, @Nullable Bundle bundle) {
        Intent startIntent = new Intent();
        startIntent.setClass(getActivity(), openClass);
        // Extras are added only for a non-null bundle.
        if (bundle != null) {
            startIntent.putExtras(bundle);
        }
        startActivity(startIntent);
    }


}
