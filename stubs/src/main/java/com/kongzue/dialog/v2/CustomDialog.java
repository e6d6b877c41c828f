// Stand-in for Kongzue Dialog v2's CustomDialog (com.kongzue.dialog.v2, not served): inflates the
// given layout into an android.app.Dialog and lets the caller bind its views.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

public class CustomDialog {
    private final Context context;
    private final int layoutResId;
    private final BindView bindView;
    private Dialog dialog;

    public interface BindView {
        void onBind(CustomDialog dialog, View rootView);
    }

    private CustomDialog(Context context, int layoutResId, BindView bindView) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.bindView = bindView;
    }

    public static CustomDialog build(Context context, int layoutResId, BindView bindView) {
        return new CustomDialog(context, layoutResId, bindView);
    }

    public CustomDialog showDialog() {
        // Inflated against a parent so the layout's own width and height hold.
        View rootView = LayoutInflater.from(context).inflate(layoutResId, new FrameLayout(context), false);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView, rootView.getLayoutParams());
        dialog.setCancelable(false);
        if (bindView != null) bindView.onBind(this, rootView);
        dialog.show();
        return this;
    }

    public void doDismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
