/*
 * Shows a list of ArticleBean items in a RecyclerView, each with a cover image loaded by Glide and
 * a title, and reports taps to an optional listener by adapter position. The list is kept by
 * reference, so later changes by the caller show up only after the caller notifies the adapter.
 */
package com.elravo.article.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elravo.article.R;
import com.elravo.article.bean.ArticleBean;

import java.util.List;

/**
 * The article library's categories: cover image and title.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<ArticleBean> mList;
    private OnItemClickListener onItemClickListener;

    public ArticleAdapter(Activity activity, List<ArticleBean> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_article, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The listener is set once per holder rather than on each bind, and it reads the position
        // at click time, so it stays correct after items move; with no listener set, taps do
        // nothing.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition can return NO_POSITION (-1) while the item is being removed,
                // and that value is passed on unchanged.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ArticleBean articleBean = mList.get(position);
        holder.article_title.setText(articleBean.getTitle());
        Glide.with(mActivity).load(articleBean.getImg()).fitCenter().into(holder.article_img);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView article_img;
        private TextView article_title;

        public RecyclerViewHolder(View view) {
            super(view);
            article_img = view.findViewById(R.id.article_img);
            article_title = view.findViewById(R.id.article_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
