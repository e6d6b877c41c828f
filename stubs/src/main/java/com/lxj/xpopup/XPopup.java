// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): the popups the app asks for, as
// android.app.AlertDialogs (a list, a confirm box, an input box) whose buttons call back.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import com.elravo.article.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean autoOpenSoftInput = false;

        public Builder(Context context) {
            this.context = context;
        }

        /** Look only; the stand-in keeps the platform dialog look. */
        public Builder isDarkTheme(boolean isDarkTheme) {
            return this;
        }

        /** Each stand-in popup is built anew, so there is nothing kept to destroy. */
        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            return this;
        }

        /** Look only. */
        public Builder hasStatusBarShadow(boolean hasStatusBarShadow) {
            return this;
        }

        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            this.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        /**
         * This stub shows the list as a centred platform list dialog, whereas XPopup slides it up
         * from the bottom of the screen.
         */
        public BasePopupView asBottomList(CharSequence title, String[] data, OnSelectListener selectListener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setItems(data, (dialog, which) -> {
                        if (selectListener != null) selectListener.onSelect(which, data[which]);
                    });
            if (!TextUtils.isEmpty(title)) builder.setTitle(title);
            return new BasePopupView(builder.create());
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                       CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(TextUtils.isEmpty(confirmBtnText) ? "确定" : confirmBtnText, (dialog, which) -> {
                        if (confirmListener != null) confirmListener.onConfirm();
                    });
            if (!isHideCancel) {
                builder.setNegativeButton(TextUtils.isEmpty(cancelBtnText) ? "取消" : cancelBtnText, (dialog, which) -> {
                    if (cancelListener != null) cancelListener.onCancel();
                });
            }
            return new BasePopupView(builder.create());
        }

        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                            CharSequence hint, OnInputConfirmListener inputConfirmListener) {
            EditText editText = new EditText(context);
            editText.setId(R.id.xpopup_input);
            editText.setText(inputContent);
            editText.setHint(hint);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setView(editText)
                    .setPositiveButton("确定", (d, which) -> {
                        if (inputConfirmListener != null) inputConfirmListener.onConfirm(editText.getText().toString());
                    })
                    .setNegativeButton("取消", null)
                    .create();
            if (autoOpenSoftInput) {
                editText.requestFocus();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            return new BasePopupView(dialog);
        }
    }
}
