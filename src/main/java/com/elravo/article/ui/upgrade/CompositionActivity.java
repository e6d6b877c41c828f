/*
 * Screen that inflates activity_composition into its binding and sets up no listeners, data or
 * status-bar height.
 */
package com.elravo.article.ui.upgrade;

import com.elravo.article.R;
import com.elravo.article.databinding.ActivityCompositionBinding;
import com.elravo.article.ui.BaseActivity;

public class CompositionActivity extends BaseActivity {

    private ActivityCompositionBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_composition;
    }

    @Override
    protected void getBinding() {
        binding = (ActivityCompositionBinding) dataBinding;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initStatusBarHeight() {

    }
}
