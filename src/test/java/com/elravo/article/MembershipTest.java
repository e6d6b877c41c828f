/*
 * Drives the membership, recharge and coupon screens through Robolectric, using the launch, click,
 * await, login and backend helpers inherited from AppTestBase. Each test launches a screen, acts
 * on its views and then reads the outcome back. The outcome is read from toasts, alert dialogs,
 * started intents or view text, and the small static readers at the top turn each of these into a
 * string. Test order does not matter, because a backend route replaced with answer is removed
 * again in a finally block. The text and toast readers are static and package-visible, so
 * SettingsAndLoginTest imports them.
 */
package com.elravo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cyj.auth.ui.AuthLoginActivity;
import com.elravo.article.ui.activity.CouponActivity;
import com.elravo.article.ui.activity.MemberActivity;
import com.elravo.article.ui.activity.ReChangeActivity;
import com.elravo.article.ui.activity.WebViewActivity;
import com.elravo.article.utils.LoginUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Membership (MemberActivity, ReChangeActivity) and coupons. */
public class MembershipTest extends AppTestBase {

    /**
     * Casts the view to TextView, so an id that belongs to any other kind of view fails with
     * ClassCastException instead of returning a string.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text of the latest toast, also when it shows a custom view (blankj ToastUtils). */
    static String toast() {
        // ShadowToast's text is empty for a toast built from a custom view, so when that happens
        // the text is gathered from the toast's view tree. The method returns null only if there
        // is no toast and no text at all.
        Toast t = ShadowToast.getLatestToast();
        String s = ShadowToast.getTextOfLatestToast();
        if ((s == null || s.isEmpty()) && t != null && t.getView() != null) {
            s = viewText(t.getView());
        }
        return s;
    }

    /**
     * Walks the tree depth first and joins the text of every TextView in child order. For example,
     * a layout holding an icon and two labels "a" and "b" yields "ab". Any other leaf view adds
     * nothing.
     */
    private static String viewText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        // The instanceof test sits in the loop condition, so a view that is neither a TextView nor
        // a ViewGroup ends the loop at once and returns an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(viewText(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Returns null when no alert has been shown. String.valueOf turns a dialog without a message
     * into "null" rather than throwing, so await can keep polling.
     */
    private static String alertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /**
     * Waits for the adapter count to equal count exactly, so a list that loads more or fewer items
     * makes the test time out instead of passing.
     */
    private static RecyclerView loaded(Activity a, int listId, int count) {
        RecyclerView list = a.findViewById(listId);
        await(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Checks the three gates on paying in order: the agreement checkbox, then login, then the
     * payment channel. The default channel reports failure as a toast, while the layout_zhifubao
     * channel reports it in an alert.
     */
    @Test
    public void memberScreenLoadsProductsAndPaysOnlyWithAgreementAndLogin() {
        MemberActivity m = launch(MemberActivity.class, new Intent());
        loaded(m, R.id.member_list, 2);
        assertEquals("高级会员", text(m, R.id.vip_txt));
        assertEquals("￥38.0", text(m, R.id.sale_price));
        assertEquals("已省￥30.0", text(m, R.id.reduce_price));
        // With ys_check unchecked, pay only shows the agreement toast and starts nothing.
        click(m, R.id.btn_pay);
        assertEquals("请阅读并同意协议后操作！", toast());
        assertNull(shadowOf(m).peekNextStartedActivity());
        ((CheckBox) m.findViewById(R.id.ys_check)).setChecked(true);
        click(m, R.id.btn_pay);
        // A logged-out user is sent to AuthLoginActivity for a result, under LoginUtil.LOGIN_CODE,
        // instead of being charged.
        ShadowActivity.IntentForResult ask = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(AuthLoginActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(LoginUtil.LOGIN_CODE, ask.requestCode);
        login();
        click(m, R.id.btn_pay);
        await(() -> "支付失败".equals(toast()));
        click(m, R.id.layout_zhifubao);
        click(m, R.id.btn_pay);
        await(() -> "支付失败".equals(alertMessage()));

        // Passing type=false in the intent makes the same screen show a different tier in vip_txt,
        // over a list of the same size.
        MemberActivity second = launch(MemberActivity.class, new Intent().putExtra("type", false));
        loaded(second, R.id.member_list, 2);
        assertEquals("体验会员", text(second, R.id.vip_txt));
    }

    /**
     * renewal and vip_privacy pass a fixed url extra to WebViewActivity, while privacy and
     * agreement pass a configKey for the web screen to resolve.
     */
    @Test
    public void agreementLinksOpenWebPages() {
        MemberActivity m = launch(MemberActivity.class, new Intent());
        click(m, R.id.btn_dy);
        Intent renewal = nextStarted(m);
        assertEquals(WebViewActivity.class.getName(), renewal.getComponent().getClassName());
        assertEquals("https://docs.example/doc/renewal-agreement", renewal.getStringExtra("url"));
        click(m, R.id.vip_privacy);
        assertEquals("https://docs.example/doc/vip-service-protocol", nextStarted(m).getStringExtra("url"));
        click(m, R.id.privacy);
        assertEquals("app.privacy.url", nextStarted(m).getStringExtra("configKey"));
        ReChangeActivity r = launch(ReChangeActivity.class, new Intent());
        click(r, R.id.agreement);
        Intent protocol = nextStarted(r);
        assertEquals(WebViewActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals("app.protocol.url", protocol.getStringExtra("configKey"));
    }

    /**
     * Covers the recharge flow. The list has three products, and the first one preselects the
     * weixin channel with the renewal note hidden. Picking product 1 hides the weixin option,
     * selects layout_zhifubao and shows the renewal note. Leaving the screen goes through a
     * retention offer.
     */
    @Test
    public void rechargeScreenSelectsRenewalAndOffersOnBack() {
        ReChangeActivity r = launch(ReChangeActivity.class, new Intent());
        RecyclerView list = loaded(r, R.id.rechage_rec_view, 3);
        assertTrue(r.findViewById(R.id.iv_pay_type_weixin).isSelected());
        assertEquals(View.GONE, r.findViewById(R.id.dy_txt).getVisibility());
        // A RecyclerView creates no view holders until it is measured and laid out, and without
        // them findViewHolderForAdapterPosition(1) would return null.
        list.measure(2000, 2000);
        list.layout(0, 0, 2000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the work the click posted to the main looper, so the visibility and selection
        // asserts below see the updated state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, r.findViewById(R.id.layout_weixin).getVisibility());
        assertTrue(r.findViewById(R.id.iv_pay_type_zhifubao).isSelected());
        assertTrue(text(r, R.id.dy_txt).startsWith("体验结束后15元/月"));
        click(r, R.id.btn_pay);
        assertEquals("请阅读并同意协议后操作！", toast());
        login();
        ((CheckBox) r.findViewById(R.id.ys_check)).setChecked(true);
        click(r, R.id.btn_pay);
        await(() -> "支付失败".equals(toast()));

        // The first back press opens an offer dialog instead of leaving the screen. Pressing pay
        // in the offer closes the dialog but keeps the activity.
        r.onBackPressed();
        Dialog offer = latestDialog();
        assertEquals("年度会员", ((TextView) offer.findViewById(R.id.product_name)).getText().toString());
        assertEquals("￥98.0", ((TextView) offer.findViewById(R.id.price)).getText().toString());
        offer.findViewById(R.id.btn_pay).performClick();
        assertFalse(offer.isShowing());
        assertFalse(r.isFinishing());
        // On the second back press, cancel in the offer is what finishes the activity.
        r.onBackPressed();
        latestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(r.isFinishing());
    }

    /**
     * An empty code is refused by a toast before any request is sent. A code the backend refuses
     * shows the server's message in an alert. An empty body and an HTML body both fall back to one
     * generic failure alert.
     */
    @Test
    public void couponNeedsCodeAndShowsRefusal() {
        CouponActivity c = launch(CouponActivity.class, new Intent());
        click(c, R.id.coupon_btn);
        assertEquals("请输入兑换码", toast());
        ((EditText) c.findViewById(R.id.coupon_txt)).setText("VIP2024");
        click(c, R.id.coupon_btn);
        await(() -> "兑换码无效或已过期".equals(alertMessage()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        for (String body : new String[]{"", "<html>busy</html>"}) {
            answer("/api/coupon/check", 200, body);
            try {
                // Clearing the latest alert makes alertMessage return null until the new dialog
                // appears, so await cannot pass on the alert left by the previous round.
                ShadowAlertDialog.reset();
                click(c, R.id.coupon_btn);
                await(() -> "兑换失败".equals(alertMessage()));
            } finally {
                backend.http().removeContext("/api/coupon/check");
            }
        }
    }
}
