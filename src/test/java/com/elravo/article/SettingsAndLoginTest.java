/*
 * Drives the settings screen, the sign-in flow through AuthLoginActivity, the mine tab, and
 * WebViewActivity with either a url or a configKey. Dialogs are answered through a local helper
 * that also checks the question asked. Results that Robolectric does not deliver on its own are
 * passed back with receiveResult.
 */
package com.elravo.article;

import static com.elravo.article.MembershipTest.text;
import static com.elravo.article.MembershipTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.cyj.auth.ui.AuthLoginActivity;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.activity.FeedBackActivity;
import com.elravo.article.ui.activity.MainActivity;
import com.elravo.article.ui.activity.SettingActivity;
import com.elravo.article.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings, login and the user, and web pages. */
public class SettingsAndLoginTest extends AppTestBase {

    /** Checks the latest alert asks {@code message}, then presses {@code button}. */
    private static void answer(String message, int button) {
        // Overloads the inherited three-argument answer. A missing dialog fails here with
        // NullPointerException.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, String.valueOf(shadowOf(d).getMessage()));
        d.getButton(button).performClick();
        // Idling runs the work the button posted, so later asserts on login state and toasts see
        // its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the target class and one string extra into a single string, so one assertEquals checks
     * both.
     */
    private static String opened(Activity from, int id, String extra) {
        click(from, id);
        Intent next = nextStarted(from);
        return next.getComponent().getClassName() + " " + next.getStringExtra(extra);
    }

    /**
     * Logs in so the account rows exist, then checks each settings row in turn. Rating with the
     * positive button and no app market installed gives a toast, while the negative button opens
     * FeedBackActivity. The filing text comes from the app.filing.switch config value, and
     * clicking it opens a browser intent through its data string.
     */
    @Test
    public void settingsItemsAnswer() {
        login();
        SPUtils.getInstance().put("app.filing.switch", "示ICP备00000000号-1A");
        SettingActivity s = launch(SettingActivity.class, new Intent());
        assertEquals("1.1.7", text(s, R.id.version_txt));
        click(s, R.id.mVersion);
        await(() -> "已是最新版本".equals(toast()));
        click(s, R.id.cache_clean);
        await(() -> "清理成功".equals(toast()));
        click(s, R.id.comment);
        answer("动动手给应用打个分吧！", AlertDialog.BUTTON_POSITIVE);
        assertEquals("未找到应用市场", toast());
        click(s, R.id.comment);
        answer("动动手给应用打个分吧！", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(FeedBackActivity.class.getName(), nextStarted(s).getComponent().getClassName());
        assertEquals("示ICP备00000000号-1A", text(s, R.id.beian_number));
        click(s, R.id.beian_number);
        assertEquals("https://beian.miit.gov.cn/", nextStarted(s).getDataString());
        String web = WebViewActivity.class.getName() + " ";
        assertEquals(web + "app.personal.info", opened(s, R.id.ll_list_privacy, "configKey"));
        assertEquals(web + "app.sdk.table", opened(s, R.id.ll_list_sdk, "configKey"));
    }

    /**
     * Logged out, both the logout and delete buttons are GONE. Declining the logout question keeps
     * the login. Confirming it clears the login, shows a toast and finishes the screen. Confirming
     * account deletion clears the login as well.
     */
    @Test
    public void logoutAndDeleteAskFirstThenClearLogin() {
        SettingActivity out = launch(SettingActivity.class, new Intent());
        assertEquals(View.GONE, out.findViewById(R.id.login_out).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.remove_btn).getVisibility());

        login();
        SettingActivity s = launch(SettingActivity.class, new Intent());
        click(s, R.id.login_out);
        answer("您确定退出吗？", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ResponseUtils.isLogin());
        click(s, R.id.login_out);
        answer("您确定退出吗？", AlertDialog.BUTTON_POSITIVE);
        assertFalse(ResponseUtils.isLogin());
        assertEquals("退出成功", toast());
        await(s::isFinishing);

        login();
        SettingActivity d = launch(SettingActivity.class, new Intent());
        click(d, R.id.remove_btn);
        answer("您确定注销当前账号吗？", AlertDialog.BUTTON_POSITIVE);
        assertFalse(ResponseUtils.isLogin());
        assertEquals("注销成功", toast());
    }

    @Test
    public void signInReturnsTokenAndUserShows() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        // Index 4 selects the mine tab, where the user header shows placeholder text until a login
        // exists.
        MainScreenTest.tab(main, 4);
        assertEquals("点击登录", text(main, R.id.mine_name));
        assertEquals("登录后享受更多服务", text(main, R.id.mine_vip));
        click(main, R.id.mine_user);
        Intent ask = nextStarted(main);
        assertEquals(AuthLoginActivity.class.getName(), ask.getComponent().getClassName());
        Activity auth = launch(ask);
        // Logging in on the auth screen finishes it with RESULT_OK and the backend's token in
        // resultKey.
        click(auth, R.id.auth_login);
        await(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        Intent result = shadowOf(auth).getResultIntent();
        assertTrue(backend.isToken(result.getStringExtra("resultKey")));
        // Robolectric does not pass the result back to the caller, so the result is handed to main
        // here to trigger its refresh.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, result);
        await(() -> text(main, R.id.mine_name).startsWith("用户"));
        assertEquals("普通用户", text(main, R.id.mine_vip));
        assertEquals(result.getStringExtra("resultKey"), ResponseUtils.getUserToken());
        assertEquals("https://docs.example/img/avatar.png", ResponseUtils.getUserAvatar());
        assertFalse(ResponseUtils.isVipUser());
        click(main, R.id.mine_setting);
        SettingActivity s = launch(nextStarted(main));
        assertEquals(View.VISIBLE, s.findViewById(R.id.login_out).getVisibility());
    }

    /**
     * A url extra loads at once. A configKey has to be resolved first, which is why the second
     * load is awaited.
     */
    @Test
    public void webPageOpensUrlOrConfigKey() {
        WebViewActivity direct = launch(WebViewActivity.class, new Intent()
                .putExtra("url", "https://docs.example/doc/faq").putExtra("title", "常见问题"));
        assertEquals("常见问题", text(direct, R.id.web_view_title));
        WebView view = direct.findViewById(R.id.web_common_view);
        assertEquals("https://docs.example/doc/faq", shadowOf(view).getLastLoadedUrl());
        WebViewActivity byKey = launch(WebViewActivity.class, new Intent().putExtra("configKey", "app.privacy.url"));
        WebView keyed = byKey.findViewById(R.id.web_common_view);
        await(() -> "https://docs.example/doc/privacy".equals(shadowOf(keyed).getLastLoadedUrl()));
    }
}
