/*
 * Shows chosen local images, each row with a delete button. Tapping the button records the row's
 * index and passes it to the OnItemClickListener. The adapter removes nothing itself, so the
 * listener must change the list, for example through updateData(), for the row to disappear.
 */
package com.elravo.article.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elravo.article.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<LocalMedia> mList;
    private int currentPosition = 0;
    private String type;

    /**
     * list must not be null, because its size is logged at once. It is kept without copying, so
     * updateData() changes the caller's list too.
     */
    public PictureAdapter(Activity activity, List<LocalMedia> list) {
        Log.d("TAG--", "" + list.size());
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_picture, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        //删除按钮点击，记录当前位置并回调
        holder.btn_del.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            currentPosition = position;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
            notifyDataSetChanged();
        });
        return holder;
    }


    //更新数据
    public void updateData(List<LocalMedia> data) {
        //先清空在添加
        mList.clear();
        // Clear then add: if data is the adapter's own list, the clear empties it first and no
        // images remain.
        mList.addAll(data);

        notifyDataSetChanged();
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
        // Row count follows mList directly.
        return mList.size();
    }

    //将数据与UI融合（绑定数据）
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        Log.d("TAG---", String.valueOf(position));

        try {
            //进行赋值
            Bitmap bitmap = BitmapFactory.decodeFile(mList.get(position).getRealPath());
            holder.pic_img.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic_img;
        private ImageView btn_del;

        public RecyclerViewHolder(View view) {
            super(view);
            pic_img = view.findViewById(R.id.pic_img);
            btn_del = view.findViewById(R.id.btn_del);
        }
    }
}
