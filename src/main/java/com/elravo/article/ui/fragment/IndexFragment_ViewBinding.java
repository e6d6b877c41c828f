/*
 * ButterKnife binding for IndexFragment. ButterKnife.bind runs the constructor, which finds
 * justifyTextView and search_val in the inflated view and assigns them; unbind nulls both again.
 */
package com.elravo.article.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elravo.article.R;
import com.elravo.article.view.JustifyTextView;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    // Either lookup throws if its id is missing from the layout or the view has a different type.
    target.justifyTextView = Utils.findRequiredViewAsType(source, R.id.general, "field 'justifyTextView'", JustifyTextView.class);
    target.search_val = Utils.findRequiredViewAsType(source, R.id.search_val, "field 'search_val'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // Only the first unbind succeeds; later calls find target null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.justifyTextView = null;
    target.search_val = null;
  }
}
