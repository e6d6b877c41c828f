/*
 * Builds the click and field bindings for SettingActivity by looking up views in a root view. It
 * stores four of them in the activity's fields and routes clicks on six views to the activity's
 * single onClick. unbind undoes all of that. Each view7f... field keeps one clickable view so
 * unbind can detach its listener later. unbind may run only once; a second call throws.
 */
package com.elravo.article.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elravo.article.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private SettingActivity target;

    private View view7f090654;
    private View view7f090596;
    private View view7f09030c;
    private View view7f090201;
    private View view7f09059b;
    private View view7f090227;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's inflated
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        target.versionTxt = Utils.findRequiredViewAsType(source, R.id.version_txt, "field 'versionTxt'", TextView.class);
        // One lookup serves both the remove_btn field and its click listener; findRequiredView
        // throws when the id is absent, so a layout without it fails at bind time rather than at
        // the first click.
        View view = Utils.findRequiredView(source, R.id.remove_btn, "field 'remove_btn' and method 'onClick'");
        target.remove_btn = Utils.castView(view, R.id.remove_btn, "field 'remove_btn'", LinearLayout.class);
        view7f090654 = view;
        // Every listener here forwards the clicked view to the same target.onClick, so the
        // activity must tell the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_out, "field 'login_out' and method 'onClick'");
        target.login_out = Utils.castView(view, R.id.login_out, "field 'login_out'", LinearLayout.class);
        view7f090596 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.beian_number = Utils.findRequiredViewAsType(source, R.id.beian_number, "field 'beian_number'", TextView.class);
        // iv_back, cache_clean, mVersion and comment are bound only for clicks; the activity has
        // no field for them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f09030c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cache_clean, "method 'onClick'");
        view7f090201 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mVersion, "method 'onClick'");
        view7f09059b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment, "method 'onClick'");
        view7f090227 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Copying target to a local lets the check and the clearing happen before the fields are
        // nulled; calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.versionTxt = null;
        target.remove_btn = null;
        target.login_out = null;
        target.beian_number = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // anonymous listeners that capture the activity.
        view7f090654.setOnClickListener(null);
        view7f090654 = null;
        view7f090596.setOnClickListener(null);
        view7f090596 = null;
        view7f09030c.setOnClickListener(null);
        view7f09030c = null;
        view7f090201.setOnClickListener(null);
        view7f090201 = null;
        view7f09059b.setOnClickListener(null);
        view7f09059b = null;
        view7f090227.setOnClickListener(null);
        view7f090227 = null;
    }
}
