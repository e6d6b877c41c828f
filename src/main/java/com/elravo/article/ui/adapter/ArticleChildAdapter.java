/*
 * Lists the ArticleBean items of one category in a RecyclerView, showing each title with its
 * content text, and reports taps to an optional listener by position. It is built like
 * ArticleAdapter but binds text only. It keeps the caller's list by reference, so the caller must
 * notify the adapter after changing it.
 */
package com.elravo.article.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elravo.article.R;
import com.elravo.article.bean.ArticleBean;

import java.util.List;

/**
 * The articles of one category: title and the start of the text.
 */
public class ArticleChildAdapter extends RecyclerView.Adapter<ArticleChildAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<ArticleBean> mList;
    private OnItemClickListener onItemClickListener;

    public ArticleChildAdapter(Activity activity, List<ArticleBean> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_article_child, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // One listener per holder, set when the holder is created; it asks for the position on
        // each click, so a recycled holder reports the item it shows now.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // With no listener set, taps are ignored; a tap during removal can report -1
                // (NO_POSITION).
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ArticleBean articleBean = mList.get(position);
        holder.article_title.setText(articleBean.getTitle());
        holder.article_content.setText(articleBean.getContent());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView article_title;
        private TextView article_content;

        public RecyclerViewHolder(View view) {
            super(view);
            article_title = view.findViewById(R.id.article_title);
            article_content = view.findViewById(R.id.article_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
