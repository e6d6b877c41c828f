/*
 * Binds SuccessActivity's two title TextViews and sends clicks on to_index and btn_create to its
 * one onClick. unbind clears those fields and listeners and throws if it is called a second time.
 */
package com.elravo.article.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elravo.article.R;

public class SuccessActivity_ViewBinding implements Unbinder {
    private SuccessActivity target;

    private View view7f090710;
    private View view7f0901db;

    public SuccessActivity_ViewBinding(SuccessActivity target) {
        // Searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SuccessActivity_ViewBinding(final SuccessActivity target, View source) {
        this.target = target;

        // Required lookups throw at bind time if the layout lacks the id or the view is not a
        // TextView.
        target.s_title = Utils.findRequiredViewAsType(source, R.id.s_title, "field 's_title'", TextView.class);
        target.ss_title = Utils.findRequiredViewAsType(source, R.id.ss_title, "field 'ss_title'", TextView.class);
        View view;
        // The same local view is reused for each click-only button and then kept in its own field
        // for unbind.
        view = Utils.findRequiredView(source, R.id.to_index, "method 'onClick'");
        view7f090710 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_create, "method 'onClick'");
        view7f0901db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SuccessActivity target = this.target;
        // A null target means unbind already ran, so a repeat call fails here instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.s_title = null;
        target.ss_title = null;

        // Dropping the listeners removes the views' references to the anonymous classes that hold
        // target.
        view7f090710.setOnClickListener(null);
        view7f090710 = null;
        view7f0901db.setOnClickListener(null);
        view7f0901db = null;
    }
}
