/*
 * Connects PictureConvertActivity's two annotated view fields to views found by id in a source
 * view, failing if either is missing. unbind clears those fields and may run only once.
 */
package com.elravo.article.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elravo.article.R;

public class PictureConvertActivity_ViewBinding implements Unbinder {
  private PictureConvertActivity target;

  public PictureConvertActivity_ViewBinding(PictureConvertActivity target) {
    // By default the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PictureConvertActivity_ViewBinding(PictureConvertActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pic_list, "field 'recyclerView'", RecyclerView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", ImageView.class);
  }

  @Override
  public void unbind() {
    PictureConvertActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btn_add = null;
  }
}
