/*
 * Assigns the activity's four bound views and clears them again. The constructor looks up each id
 * under a root view, casts it, and fails with the quoted field name if the view is missing or of
 * another type. unbind sets them back to null.
 */
package com.elravo.article.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elravo.article.R;

public class PictureSizeConvertActivity_ViewBinding implements Unbinder {
  private PictureSizeConvertActivity target;

  public PictureSizeConvertActivity_ViewBinding(PictureSizeConvertActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PictureSizeConvertActivity_ViewBinding(PictureSizeConvertActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pic_list, "field 'recyclerView'", RecyclerView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", ImageView.class);
    target.imgWidth = Utils.findRequiredViewAsType(source, R.id.img_width, "field 'imgWidth'", EditText.class);
    target.imgHeight = Utils.findRequiredViewAsType(source, R.id.img_height, "field 'imgHeight'", EditText.class);
  }

  @Override
  public void unbind() {
    PictureSizeConvertActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of clearing the
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btn_add = null;
    target.imgWidth = null;
    target.imgHeight = null;
  }
}
