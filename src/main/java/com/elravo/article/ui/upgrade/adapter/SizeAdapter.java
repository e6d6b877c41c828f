/*
 * Renders a list of strings as selectable chips, with one highlighted row whose position is kept
 * in clickPosition. convert picks one of three looks per row: the selected row gets bg_size with
 * white text, and unselected rows get dark text over line3 at position 0 or frame_pic elsewhere.
 * change moves the highlight and redraws every row.
 */
package com.elravo.article.ui.upgrade.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elravo.article.R;

import java.util.List;

public class SizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until change is called. A value outside the
     * list's range leaves no row highlighted.
     */
    private int clickPosition = 0;

    public SizeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView txt = helper.getView(R.id.txt);
        txt.setText(item);
        int adapterPosition = helper.getAdapterPosition();
        // Example with clickPosition 2: row 0 gets line3, row 2 gets bg_size and white text, and
        // rows 1 and 3 get frame_pic. Row 0 only gets line3 when it is not the selected row.
        if (adapterPosition == clickPosition) {
            txt.setBackgroundResource(R.drawable.bg_size);
            txt.setTextColor(Color.parseColor("#ffffff"));
        } else if (adapterPosition == 0) {
            txt.setTextColor(Color.parseColor("#333333"));
            txt.setBackgroundResource(R.drawable.line3);
        } else {
            txt.setTextColor(Color.parseColor("#333333"));
            txt.setBackgroundResource(R.mipmap.frame_pic);
        }
    }

    public void change(int clickPosition) {
        this.clickPosition = clickPosition;
        // A full data-set refresh is needed because both the old and new highlighted rows must be
        // rebound, and the adapter does not track the old position.
        notifyDataSetChanged();
    }

}
