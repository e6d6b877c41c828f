/*
 * ButterKnife binding for FileFragment. ButterKnife.bind runs the constructor, which looks up the
 * list and the empty-state layout in the inflated view and assigns them to the fragment's fields.
 * unbind clears both fields and succeeds only once.
 */
package com.elravo.article.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elravo.article.R;

public class FileFragment_ViewBinding implements Unbinder {
  private FileFragment target;

  @UiThread
  public FileFragment_ViewBinding(FileFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, so the layout must
    // contain both views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.file_view, "field 'recyclerView'", RecyclerView.class);
    target.none_view = Utils.findRequiredViewAsType(source, R.id.none_view, "field 'none_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileFragment target = this.target;
    // A repeat call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.none_view = null;
  }
}
