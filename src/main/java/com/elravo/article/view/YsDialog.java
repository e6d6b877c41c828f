/*
 * Shows a consent dialog that can be closed only with its agree or refuse button. Agreement is
 * stored through SPUtils, so later calls go straight to success. Refusal is not stored, so the
 * dialog appears again on the next call.
 */
package com.elravo.article.view;

import android.app.Activity;
import android.app.Dialog;

import com.blankj.utilcode.util.SPUtils;
import com.elravo.article.R;

/**
 * The privacy consent dialog shown at start. Agreeing is remembered, so it shows until agreed.
 */
public class YsDialog {

    public interface YsDialogListener {
        void success();

        void error();
    }

    public static void showYsDialog(Activity activity, YsDialogListener listener) {
        // Once ys_agree is true, success runs at once and no dialog is created.
        if (SPUtils.getInstance().getBoolean("ys_agree", false)) {
            listener.success();
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_ys);
        // The dialog cannot be cancelled, so the back key and outside taps cannot close it without
        // a choice.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.ys_agree).setOnClickListener(v -> {
            // The flag is saved before success runs, so a success handler already sees the
            // agreement recorded.
            SPUtils.getInstance().put("ys_agree", true);
            dialog.dismiss();
            listener.success();
        });
        dialog.findViewById(R.id.ys_refuse).setOnClickListener(v -> {
            dialog.dismiss();
            listener.error();
        });
        dialog.show();
    }
}
