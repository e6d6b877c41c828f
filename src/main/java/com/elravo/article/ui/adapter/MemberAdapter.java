/*
 * Lists membership products, each row with a name and a sale price, and keeps one row marked as
 * selected. currentPosition holds the selected index. A tap or a call to update() sets it and
 * redraws all rows, so onBindViewHolder can swap the selected and unselected backgrounds. The
 * first row always shows the recomment badge. Taps are also passed to an optional
 * OnItemClickListener.
 */
package com.elravo.article.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elravo.article.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    private List<RechageBean> mList;
    /**
     * Starts at 0, so the first product is selected before any tap.
     */
    private int currentPosition = 0;

    /**
     * The list is kept as given; nothing in this adapter adds to it or removes from it.
     */
    public MemberAdapter(Activity activity, List<RechageBean> list) {
        this.mActivity = activity;
        this.mList   = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TAG--", "onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_member, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The position is read at tap time from the holder, so it matches the row the reused
        // holder currently shows.
        holder.item_container.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            currentPosition = position;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
            // 刷新数据
            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        try{
            //进行赋值

            if (position == 0)
            {
                // The else branch below matters because holders are reused: without it, a holder
                // that last showed row 0 would keep the badge on another row.
                holder.recomment.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.recomment.setVisibility(View.GONE);
            }

            // Exactly one index matches currentPosition. That row gets bg_member_select, and every
            // other row resets to bg_member_unselect.
            if (currentPosition == position)
            {
                holder.lm_container.setBackgroundResource(R.drawable.bg_member_select);
            }
            else
            {
                holder.lm_container.setBackgroundResource(R.drawable.bg_member_unselect);
            }


            //设置名称和价格
            holder.member_name.setText(mList.get(position).getName());
            // Appending "" turns the sale price into its plain string form, shown without a
            // currency sign.
            holder.member_price.setText(mList.get(position).getSalePrice()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Moves the selection without a tap, for example to preselect a product; the click listener is
     * not called.
     */
    public void update(int position)
    {
        this.currentPosition = position;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onclick) {
        this.onItemClickListener = onclick;
    }

    /**
     * 缓存布局
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView member_price,member_name,recomment;
        private RelativeLayout item_container;
        private LinearLayout lm_container;

        public RecyclerViewHolder(View view) {
            super(view);
            this.lm_container = view.findViewById(R.id.lm_container);
            this.recomment   = view.findViewById(R.id.recomment);
            this.member_name = view.findViewById(R.id.member_name);
            this.member_price = view.findViewById(R.id.member_price);
            this.item_container = view.findViewById(R.id.item_container);
        }
    }
}
