/*
 * Asks the system input method service to show the soft keyboard for a given EditText.
 */
package com.elravo.article.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class KeyBoardUtils {

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system can decline; the view normally needs focus for the
        // keyboard to appear.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
