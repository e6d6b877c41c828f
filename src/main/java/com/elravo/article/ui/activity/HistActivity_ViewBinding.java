/*
 * Binds HistActivity's RecyclerView and empty TextView by id from a source view. The one-argument
 * constructor uses the window's decor view as that source. Both lookups are required, so a missing
 * id or a wrong view type fails at bind time. unbind clears both fields and the stored target, and
 * a second unbind throws IllegalStateException.
 */
package com.elravo.article.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elravo.article.R;

public class HistActivity_ViewBinding implements Unbinder {
  private HistActivity target;

  public HistActivity_ViewBinding(HistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistActivity_ViewBinding(HistActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.hist_list, "field 'recyclerView'", RecyclerView.class);
    target.empty_container = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'empty_container'", TextView.class);
  }

  @Override
  public void unbind() {
    HistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty_container = null;
  }
}
