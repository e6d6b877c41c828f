/*
 * Lists recharge products, each row with a name, an original price struck through and a sale
 * price, and marks one row as chosen. currentPosition holds that index. A tap or change() sets it,
 * and each of these and updateData() redraws all rows. onBindViewHolder then gives the chosen row
 * the rechange_bg1 background and the others rechange_un_bg. Taps are also reported to an optional
 * OnItemClickListener.
 */
package com.elravo.article.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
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

/**
 * 充值商品列表
 */
public class RechageProductDataAdapter extends RecyclerView.Adapter<RechageProductDataAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<RechageBean> mList;
    /**
     * Starts at 0, so the first product is chosen at first. updateData() keeps the value, so after
     * a shorter list arrives it can exceed the last index, and then no row is highlighted.
     */
    private int currentPosition = 0;
    private String type;

    /**
     * list must not be null, because its size is logged at once.
     */
    public RechageProductDataAdapter(Activity activity, List<RechageBean> list) {
        Log.d("TAG--", "" + list.size());
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TAG--", "onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.rechage_item, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        //条目点击，记录当前选中位置并回调
        holder.itemContainer.setOnClickListener(v -> {
            // Read at tap time, so the reported index matches the row the holder currently shows.
            int position = holder.getAdapterPosition();
            currentPosition = position;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
            notifyDataSetChanged();
        });
        return holder;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onclick) {
        this.onItemClickListener = onclick;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    //将数据与UI融合（绑定数据）
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not put it in its pool for
        // reuse at another position.
        holder.setIsRecyclable(false);
        Log.d("TAG---", String.valueOf(position));

        try {
            // Only position 0 makes the badge visible; this method never hides it.
            if (position==0)
            {
                //第一个推荐
                holder.op_recomment.setVisibility(View.VISIBLE);
            }
            holder.item_title.setText(mList.get(position).getName());

            // Both branches set the same prices, strike-through and colours; only the background
            // drawable differs.
            if (currentPosition == position) {
                double price = mList.get(position).getPrice();
                double salePrice = mList.get(position).getSalePrice();

                // Prices are doubles joined to "¥", so 30 shows as "¥30.0".
                holder.priceView.setText("¥" + price);
                holder.salePriceView.setText("¥" + salePrice);
                // setFlags replaces every paint flag with exactly strike-through plus
                // anti-aliasing.
                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

                holder.itemContainer.setBackgroundResource(R.drawable.rechange_bg1);

                holder.priceView.setTextColor(Color.parseColor("#766454"));
                holder.salePriceView.setTextColor(Color.parseColor("#333333"));

            } else {
                double price = mList.get(position).getPrice();
                double salePrice = mList.get(position).getSalePrice();
                holder.priceView.setText("¥" + price);
                holder.salePriceView.setText("¥" + salePrice);

                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

                holder.itemContainer.setBackgroundResource(R.drawable.rechange_un_bg);

                holder.priceView.setTextColor(Color.parseColor("#766454"));
                holder.salePriceView.setTextColor(Color.parseColor("#333333"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView item_title, priceView, salePriceView;
        private RelativeLayout op_recomment;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View view) {
            super(view);
            item_title = view.findViewById(R.id.item_title);
            priceView = view.findViewById(R.id.rechage_item_price);
            op_recomment = view.findViewById(R.id.op_recomment);
            salePriceView = view.findViewById(R.id.rechage_item_sale_price);
            itemContainer = view.findViewById(R.id.rechage_item_container);
        }
    }

    /**
     * Moves the chosen row from code without calling the click listener, then redraws every row.
     */
    public void change(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    /***
     * 更新rechageList，重新用data填充
     * 数据源变化，提示适配器更新
     * @param data 新的充值商品数据
     */
    public void updateData(List<RechageBean> data) {
        //先清空在添加
        mList.clear();
        // Clear then add: passing the adapter's own list empties it first, leaving no rows.
        mList.addAll(data);

        notifyDataSetChanged();
    }
}
