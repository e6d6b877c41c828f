/*
 * Shows a list of font color swatches and marks one as selected. A tap stores the tapped position
 * in currentPosition, tells the listener and rebinds every row. Binding shows the marker only on
 * the row whose position equals currentPosition, so the first swatch starts out selected.
 */
package com.elravo.article.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elravo.article.R;
import com.elravo.article.bean.FontColorBean;

import java.util.ArrayList;
import java.util.List;

public class FontColorAdapter extends RecyclerView.Adapter<FontColorAdapter.RecyclerViewHolder> {
  private OnItemClickListener onItemClickListener;

  private Context mActivity;
  private String TAG = "FontColorAdapter";
  /**
   * The constructor copies the entries into this list, so later changes to the caller's list do
   * not show here.
   */
  private List<FontColorBean> mList = new ArrayList<>();
  private int currentPosition = 0;

  public FontColorAdapter(Context mActivity, List<FontColorBean> list) {
    this.mActivity = mActivity;
    mList.addAll(list);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mActivity).inflate(R.layout.font_color_item, parent, false);
    RecyclerViewHolder holder = new RecyclerViewHolder(view);
    try {
      holder.font_color_container.setOnClickListener(v -> {
        int position = holder.getAdapterPosition();
        currentPosition = position;
        // setOnItemClickListener must be called before the first tap. The surrounding try only
        // guards the registration, not the click itself.
        onItemClickListener.onItemClick(position);
        notifyDataSetChanged();
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
    // The holder is marked non-recyclable, so each bound row keeps its own views and their
    // visibility.
    holder.setIsRecyclable(false);
    try {
      FontColorBean fontColorBean = mList.get(position);
      // The bean's value is used as a background resource id.
      holder.font_color_img.setBackgroundResource(fontColorBean.getFontColor());

      // Example: after a tap on row 2, the notify rebinds all rows and only row 2 shows its
      // marker, while the others are set to GONE.
      if (currentPosition == position) {
        holder.font_color_item.setVisibility(View.VISIBLE);
      } else {
        holder.font_color_item.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private ImageView font_color_img;
    private RelativeLayout font_color_item;
    private LinearLayout font_color_container;

    public RecyclerViewHolder(View view) {
      super(view);
      font_color_img = view.findViewById(R.id.font_color_img);
      font_color_item = view.findViewById(R.id.font_color_item);
      font_color_container = view.findViewById(R.id.font_color_container);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int pos);
  }
}
