/*
 * Sets up windows whose content runs edge to edge: the layout extends under the status bar, and
 * the bar is made transparent or tinted. setMyBarHeight then grows a top bar view by the status
 * bar height so its children sit below the bar. The colour setters and setMyBarHeight work
 * together on the same screen.
 */
package com.elravo.article.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏、导航栏工具。布局内容延伸到状态栏下方，顶部的 my_topbar 再留出状态栏的高度。
 */
public class StatusBarUtil {

    /**
     * 透明状态栏
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding DRAWS_SYSTEM_BAR_BACKGROUNDS are needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content extend behind the status bar; LAYOUT_STABLE keeps the
        // insets the same as the bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 底部导航栏颜色
     */
    public static void setNavbarColor(Activity activity) {
        activity.getWindow().setNavigationBarColor(Color.WHITE);
    }

    /**
     * 设置状态栏颜色（深色字体）
     */
    public static void setStatusBar(Activity activity, int colorId) {
        setStatusBar(activity, colorId, true);
    }

    /**
     * 设置状态栏颜色，dark 为 true 时状态栏使用深色字体
     */
    public static void setStatusBar(Activity activity, int colorId, boolean dark) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Setting these flags replaces any earlier visibility flags on the decor view, so the
        // light status bar flag is cleared whenever dark is false.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // colorId is a colour resource id, which is resolved here; it is not a colour value.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }

    /**
     * 顶部栏加上状态栏的高度
     */
    public static void setMyBarHeight(View topBar, Activity activity) {
        if (topBar == null) {
            return;
        }
        int barHeight = 0;
        // The height comes from the framework dimen resource; if the resource is not found,
        // barHeight stays 0 and nothing changes.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            barHeight = activity.getResources().getDimensionPixelSize(resId);
        }
        ViewGroup.LayoutParams params = topBar.getLayoutParams();
        // Only a fixed height is raised, because MATCH_PARENT and WRAP_CONTENT are negative
        // constants. For example, a 144 px bar with a 72 px status bar becomes 216 px tall.
        if (params != null && params.height >= 0) {
            params.height += barHeight;
            topBar.setLayoutParams(params);
        }
        // The extra top padding pushes the bar's children below the status bar; calling this twice
        // on the same view adds the height twice.
        topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() + barHeight,
                topBar.getPaddingRight(), topBar.getPaddingBottom());
    }
}
