/*
 * Looks up each view of PublishActivity's layout by id in the given root and assigns the typed
 * ones to the activity's fields; a missing id or a view of the wrong type makes construction throw
 * rather than leave a null field. Fifteen views take clicks and all share the activity's single
 * onClick. Four of them (button_rich_do, button_rich_undo, iv_back and color_button_confirm) get
 * no activity field. unbind reverses everything and works only once.
 */
package com.elravo.article.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elravo.article.R;
import com.elravo.article.view.RichEditor;

/**
 * Binds the views and routes every click to PublishActivity.onClick. Each view field stores a
 * clickable view so that unbind can remove its listener later.
 */
public class PublishActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is what marks the bindings as
   * cleared.
   */
  private PublishActivity target;

  /**
   * Each view field below holds one clickable view, paired with its id in the constructor, and
   * exists only so unbind can remove that view's listener and drop the reference.
   */
  private View view7f0901f6;

  private View view7f0901f5;

  private View view7f0901f4;

  private View view7f0901ff;

  private View view7f0901fb;

  private View view7f0901fc;

  private View view7f0901f7;

  private View view7f0901f9;

  private View view7f0901f8;

  private View view7f0901fa;

  private View view7f090763;

  private View view7f0901fd;

  private View view7f0901fe;

  private View view7f09030c;

  private View view7f090226;

  /**
   * Binds against the activity's window decor view, so the layout must already be set on the
   * activity or the lookups fail.
   */
  public PublishActivity_ViewBinding(PublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; the description strings are used only in the
   * exception thrown when a view is missing or has the wrong type.
   */
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is found, cast into the activity field where
    // there is one, stored in this object's field, and then given its listener.
    View view;
    // findRequiredView throws instead of returning null, so every field below is non-null once the
    // constructor returns.
    view = Utils.findRequiredView(source, R.id.button_image, "field 'button_image' and method 'onClick'");
    target.button_image = Utils.castView(view, R.id.button_image, "field 'button_image'", ImageView.class);
    view7f0901f6 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button calls the same handler, and the view passed in is the only thing that tells
        // them apart.
        target.onClick(v);
      }
    });
    // Views with no click handling are fetched and cast in one step and get no entry among this
    // object's view fields.
    target.sub_button_item = Utils.findRequiredViewAsType(source, R.id.sub_button_item, "field 'sub_button_item'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_font_size, "field 'buttonFontSize' and method 'onClick'");
    target.buttonFontSize = Utils.castView(view, R.id.button_font_size, "field 'buttonFontSize'", ImageView.class);
    view7f0901f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bold, "field 'buttonBold' and method 'onClick'");
    target.buttonBold = Utils.castView(view, R.id.button_bold, "field 'buttonBold'", ImageView.class);
    view7f0901f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_underline, "field 'buttonUnderline' and method 'onClick'");
    target.buttonUnderline = Utils.castView(view, R.id.button_underline, "field 'buttonUnderline'", ImageView.class);
    view7f0901ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_list_ol, "field 'buttonListOl' and method 'onClick'");
    target.buttonListOl = Utils.castView(view, R.id.button_list_ol, "field 'buttonListOl'", ImageView.class);
    view7f0901fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_list_ul, "field 'buttonListUl' and method 'onClick'");
    target.buttonListUl = Utils.castView(view, R.id.button_list_ul, "field 'buttonListUl'", ImageView.class);
    view7f0901fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_italic, "field 'buttonItalic' and method 'onClick'");
    target.buttonItalic = Utils.castView(view, R.id.button_italic, "field 'buttonItalic'", ImageView.class);
    view7f0901f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_justify_left, "field 'buttonJustifyLeft' and method 'onClick'");
    target.buttonJustifyLeft = Utils.castView(view, R.id.button_justify_left, "field 'buttonJustifyLeft'", ImageView.class);
    view7f0901f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_justify_center, "field 'buttonJustifyCenter' and method 'onClick'");
    target.buttonJustifyCenter = Utils.castView(view, R.id.button_justify_center, "field 'buttonJustifyCenter'", ImageView.class);
    view7f0901f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_justify_right, "field 'buttonJustifyRight' and method 'onClick'");
    target.buttonJustifyRight = Utils.castView(view, R.id.button_justify_right, "field 'buttonJustifyRight'", ImageView.class);
    view7f0901fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The rich editor and the text fields are bound by type only; their input and events are left
    // to the activity.
    target.richEditor = Utils.findRequiredViewAsType(source, R.id.rich_Editor, "field 'richEditor'", RichEditor.class);
    // The publish text view is bound like the image buttons, as a TextView field plus a click
    // listener.
    view = Utils.findRequiredView(source, R.id.txt_publish, "field 'txtPublish' and method 'onClick'");
    target.txtPublish = Utils.castView(view, R.id.txt_publish, "field 'txtPublish'", TextView.class);
    view7f090763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edit_title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edit_title'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    // loading_item is bound as a RelativeLayout, so the layout element with that id must be one.
    target.loading_item = Utils.findRequiredViewAsType(source, R.id.loading_item, "field 'loading_item'", RelativeLayout.class);
    // From here on the views only take clicks: the activity gets no field for them, so this
    // object's field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.button_rich_do, "method 'onClick'");
    view7f0901fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_rich_undo, "method 'onClick'");
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f09030c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_button_confirm, "method 'onClick'");
    view7f090226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the object counts as unbound from this point even if
    // a later step throws.
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity outlives its
    // layout, and activity code must not touch these fields after unbind.
    target.button_image = null;
    target.sub_button_item = null;
    target.buttonFontSize = null;
    target.buttonBold = null;
    target.buttonUnderline = null;
    target.buttonListOl = null;
    target.buttonListUl = null;
    target.buttonItalic = null;
    target.buttonJustifyLeft = null;
    target.buttonJustifyCenter = null;
    target.buttonJustifyRight = null;
    target.richEditor = null;
    target.txtPublish = null;
    target.edit_title = null;
    target.editName = null;
    target.loading_item = null;

    // Each stored view loses its listener before the field is dropped, which also releases that
    // listener's reference to the activity.
    view7f0901f6.setOnClickListener(null);
    view7f0901f6 = null;
    view7f0901f5.setOnClickListener(null);
    view7f0901f5 = null;
    view7f0901f4.setOnClickListener(null);
    view7f0901f4 = null;
    view7f0901ff.setOnClickListener(null);
    view7f0901ff = null;
    view7f0901fb.setOnClickListener(null);
    view7f0901fb = null;
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
    view7f0901f7.setOnClickListener(null);
    view7f0901f7 = null;
    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
    view7f0901f8.setOnClickListener(null);
    view7f0901f8 = null;
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
    view7f090763.setOnClickListener(null);
    view7f090763 = null;
    view7f0901fd.setOnClickListener(null);
    view7f0901fd = null;
    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
    view7f09030c.setOnClickListener(null);
    view7f09030c = null;
    view7f090226.setOnClickListener(null);
    view7f090226 = null;
  }
}
