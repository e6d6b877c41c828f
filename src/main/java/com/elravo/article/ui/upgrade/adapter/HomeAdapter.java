/*
 * Binds each HomeBean to one list row, with its name shown in the R.id.name text view and its
 * icon, used as a drawable resource id, set on the R.id.icon image view.
 */
package com.elravo.article.ui.upgrade.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elravo.article.R;
import com.elravo.article.bean.HomeBean;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    public HomeAdapter(int layoutResId, @Nullable List<HomeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        helper.setText(R.id.name, item.getName());
        helper.setImageResource(R.id.icon, item.getIcon());

    }
}
