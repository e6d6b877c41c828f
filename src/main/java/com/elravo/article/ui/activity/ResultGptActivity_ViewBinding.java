/*
 * Connects ResultGptActivity's three TextView fields to views in a layout and forwards clicks on
 * the text view and five buttons to the activity's onClick. Every clickable view is also held in a
 * field so that unbind can remove its listener. unbind then clears all references, and after that
 * this binding cannot be used again.
 */
package com.elravo.article.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elravo.article.R;

public class ResultGptActivity_ViewBinding implements Unbinder {
    private ResultGptActivity target;

    private View view7f0902c5;

    private View view7f0901da;

    private View view7f0901df;

    private View view7f0901eb;

    private View view7f0901ef;

    private View view7f0901d5;

    /**
     * Binds against the activity window's decor view, so the activity's content view must already
     * be set.
     */
    public ResultGptActivity_ViewBinding(ResultGptActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView and castView throw when an id is missing from source or a field's view is
     * not a TextView, so the layout and these ids must stay in step. general is both a field and a
     * click target, which is why its view goes through castView after being looked up.
     */
    public ResultGptActivity_ViewBinding(final ResultGptActivity target, View source) {
        this.target = target;

        View view;
        target.keyword = Utils.findRequiredViewAsType(source, R.id.keyword, "field 'keyword'", TextView.class);
        view = Utils.findRequiredView(source, R.id.general, "field 'general' and method 'onClick'");
        target.general = Utils.castView(view, R.id.general, "field 'general'", TextView.class);
        view7f0902c5 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onClick.
        // The same forwarding is repeated for each button below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.web_view_title = Utils.findRequiredViewAsType(source, R.id.web_view_title, "field 'web_view_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onClick'");
        view7f0901da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onClick'");
        view7f0901df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_shared, "method 'onClick'");
        view7f0901eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_word, "method 'onClick'");
        view7f0901ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_change, "method 'onClick'");
        view7f0901d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ResultGptActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.keyword = null;
        target.general = null;
        target.web_view_title = null;

        view7f0902c5.setOnClickListener(null);
        view7f0902c5 = null;
        view7f0901da.setOnClickListener(null);
        view7f0901da = null;
        view7f0901df.setOnClickListener(null);
        view7f0901df = null;
        view7f0901eb.setOnClickListener(null);
        view7f0901eb = null;
        view7f0901ef.setOnClickListener(null);
        view7f0901ef = null;
        view7f0901d5.setOnClickListener(null);
        view7f0901d5 = null;
    }
}
