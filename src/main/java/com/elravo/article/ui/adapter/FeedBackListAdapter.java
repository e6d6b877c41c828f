/*
 * Shows FeedBackBean entries in a RecyclerView, with the comment text, creation time and reply in
 * three text views, and has no click handling. The list passed in is the one it edits: updateData
 * replaces its contents and addData appends to it, and each then refreshes every row.
 */
package com.elravo.article.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elravo.article.R;
import com.zsxf.framework.bean.FeedBackBean;

import java.util.List;

/**
 * This device's feedback entries: the comment, when it was sent and the reply.
 */
public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<FeedBackBean> mList;

    /**
     * The list must be mutable, because updateData and addData change it in place, and the
     * caller's list changes with it.
     */
    public FeedBackListAdapter(Activity activity, List<FeedBackBean> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_feedback, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        FeedBackBean feedBackBean = mList.get(position);
        holder.feedback_content.setText(feedBackBean.getFeedBack());
        holder.feedback_time.setText(feedBackBean.getCreateTime());
        holder.feedback_reply.setText(feedBackBean.getReply());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //更新数据
    public void updateData(List<FeedBackBean> data) {
        // An empty data list leaves the adapter empty; notifyDataSetChanged then redraws every
        // row, since no finer change is reported.
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<FeedBackBean> data) {
        // Appends after the current entries, so 10 shown plus 5 new gives 15 rows, but it still
        // refreshes every row instead of only the new range.
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView feedback_content;
        private TextView feedback_time;
        private TextView feedback_reply;

        public RecyclerViewHolder(View view) {
            super(view);
            feedback_content = view.findViewById(R.id.feedback_content);
            feedback_time = view.findViewById(R.id.feedback_time);
            feedback_reply = view.findViewById(R.id.feedback_reply);
        }
    }
}
