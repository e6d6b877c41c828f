// Stand-in for Kongzue Dialog v2's DialogSettings (com.kongzue.dialog.v2, not served): the style
// fields the app sets. The stand-in dialogs are plain platform dialogs and keep their own look.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static boolean use_blur = false;
    public static int style = 0;
    public static int tip_theme = 0;
    public static int dialog_theme = 0;
}
