/*
 * Connects ReChangeActivity's annotated fields and its onClick handler to views found under a root
 * view. The constructor fills four fields and attaches a DebouncingOnClickListener to four
 * clickable views, each forwarding to target.onClick. layout_weixin is both a bound field and a
 * click source. unbind clears the fields and listeners, and calling it a second time throws.
 */
package com.elravo.article.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elravo.article.R;

public class ReChangeActivity_ViewBinding implements Unbinder {
    private ReChangeActivity target;

    /**
     * These are kept only so that unbind can remove their click listeners.
     */
    private View view7f090571;
    private View view7f09030c;
    private View view7f090572;
    private View view7f0901e8;

    @UiThread
    public ReChangeActivity_ViewBinding(ReChangeActivity target) {
        // With no root given, the search uses the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReChangeActivity_ViewBinding(final ReChangeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout, so a layout change can
        // fail binding at screen start.
        target.ivZhiFuBao = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_zhifubao, "field 'ivZhiFuBao'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_weixin, "field 'layout_weixin' and method 'onClick'");
        target.layout_weixin = Utils.castView(view, R.id.layout_weixin, "field 'layout_weixin'", RelativeLayout.class);
        view7f090571 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivWeiXin = Utils.findRequiredViewAsType(source, R.id.iv_pay_type_weixin, "field 'ivWeiXin'", ImageView.class);
        target.dyTxt = Utils.findRequiredViewAsType(source, R.id.dy_txt, "field 'dyTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f09030c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_zhifubao, "method 'onClick'");
        view7f090572 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
        view7f0901e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReChangeActivity target = this.target;
        // target is cleared on the first call, so a second unbind hits this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivZhiFuBao = null;
        target.layout_weixin = null;
        target.ivWeiXin = null;
        target.dyTxt = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        view7f090571.setOnClickListener(null);
        view7f090571 = null;
        view7f09030c.setOnClickListener(null);
        view7f09030c = null;
        view7f090572.setOnClickListener(null);
        view7f090572 = null;
        view7f0901e8.setOnClickListener(null);
        view7f0901e8 = null;
    }
}
