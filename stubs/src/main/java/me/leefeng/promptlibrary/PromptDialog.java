// Stand-in for PromptDialog (me.leefeng.promptlibrary, not served): showLoading keeps a plain
// dialog with the text up until dismiss(); info, success and error close it and show the text
// as a Toast.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

public class PromptDialog {
    private final Activity activity;
    private AlertDialog loading;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** Animation length only; the stand-in does not animate. */
    public void setViewAnimDuration(long duration) {
    }

    public void showLoading(String msg) {
        if (loading == null) {
            loading = new AlertDialog.Builder(activity).create();
            loading.setCanceledOnTouchOutside(false);
        }
        loading.setMessage(msg);
        if (!loading.isShowing() && !activity.isFinishing()) {
            loading.show();
        }
    }

    public void showInfo(String msg) {
        showText(msg);
    }

    public void showSuccess(String msg) {
        showText(msg);
    }

    public void showError(String msg) {
        showText(msg);
    }

    public void dismiss() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    private void showText(String msg) {
        dismiss();
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
