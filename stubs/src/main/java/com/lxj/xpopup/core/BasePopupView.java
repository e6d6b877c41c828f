// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served): holds the platform dialog
// that XPopup.Builder made, shown by show().
package com.lxj.xpopup.core;

import android.app.Dialog;

public class BasePopupView {
    private final Dialog dialog;

    public BasePopupView(Dialog dialog) {
        this.dialog = dialog;
    }

    public BasePopupView show() {
        dialog.show();
        return this;
    }
}
