/*
 * Renders a list of strings as selectable chips, highlighting the row at clickPosition with
 * bg_size and white text and drawing every other row with dark text over line3. change stores a
 * new position and redraws all rows, so exactly one row looks selected while the position is in
 * range.
 */
package com.elravo.article.ui.upgrade.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elravo.article.R;

import java.util.List;

public class TypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is selected before any click is reported through change.
     */
    private int clickPosition = 0;

    public TypeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView txt = helper.getView(R.id.txt);
        txt.setText(item);
        if (helper.getAdapterPosition() == clickPosition) {
            txt.setBackgroundResource(R.drawable.bg_size);
            txt.setTextColor(Color.parseColor("#ffffff"));
        } else {
            txt.setTextColor(Color.parseColor("#333333"));
            txt.setBackgroundResource(R.drawable.line3);
        }
    }

    public void change(int clickPosition) {
        this.clickPosition = clickPosition;
        // Redraws every row so the previously highlighted row loses its bg_size background;
        // without this only newly bound rows would reflect the new position.
        notifyDataSetChanged();
    }
}
