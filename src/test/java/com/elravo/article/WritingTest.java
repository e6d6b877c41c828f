/*
 * Follows AI writing from the home screen's entry points through ArticleActivity to
 * ArticleResultActivity, along with the rules the form enforces. These rules are login,
 * membership-only choices, a quota for unpaid users, banned words, a prompt length limit and the
 * ad fallbacks. The pay helper sets the pay and ad switches before each test. The form helper
 * waits for prompt templates, generate submits a prompt, and clickItem and selected act on list
 * items through their view holders.
 */
package com.elravo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cyj.auth.ui.AuthLoginActivity;
import com.elravo.article.ui.activity.FeedBackActivity;
import com.elravo.article.ui.activity.MainActivity;
import com.elravo.article.ui.activity.PublishActivity;
import com.elravo.article.ui.activity.ReChangeActivity;
import com.elravo.article.ui.upgrade.ArticleActivity;
import com.elravo.article.ui.upgrade.ArticleResultActivity;
import com.elravo.article.utils.PlatFormAdUtil;
import com.zsxf.framework.ad.AdCallBackListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** AI writing from the home page to the result screen, and the rules it rests on. */
public class WritingTest extends AppTestBase {

    /**
     * Logged out, the first entry asks for login. Logged in, the seven buttons open forms with
     * types 8 through 14 in order, so mid_four at i = 6 gives type 14. In the grid, item 1 opens
     * an app-market link, item 7 opens feedback, and every other item opens a form whose type
     * equals its position.
     */
    @Test
    public void eachWritingTypeOpensItsFormAfterLogin() {
        SPUtils.getInstance().put("app.market.switch", "0");
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.tab_one);
        assertEquals(AuthLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        login();
        int[] ids = {R.id.tab_one, R.id.tab_two, R.id.tab_three, R.id.mid_one, R.id.mid_two, R.id.mid_three, R.id.mid_four};
        String[] titles = {"写文章", "写作文", "写说明稿", "文章续写", "文章改写", "文章扩写", "想咋写咋写"};
        Intent essay = null;
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            Intent form = nextStarted(main);
            assertForm(form, 8 + i, titles[i]);
            if (i == 1) essay = form;
        }
        RecyclerView grid = main.findViewById(R.id.home_list);
        String[] names = {"周报日报", "AI配图", "哄女朋友", "写情书", "检讨书", "写总结", "有问必答", "与作者沟通"};
        Intent report = null, girlfriend = null;
        for (int i = 0; i < names.length; i++) {
            clickItem(grid, i);
            Intent next = nextStarted(main);
            if (i == 1) {
                assertEquals("market://details?id=com.dashujupro.paint", next.getDataString());
            } else if (i == 7) {
                assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertForm(next, i, names[i]);
            }
            if (i == 0) report = next;
            if (i == 2) girlfriend = next;
        }
        // The form offers length (8..14), style (9) and report type (0) as the type asks.
        int[] containers = {R.id.size_container, R.id.style_container, R.id.type_container};
        Intent[] forms = {essay, report, girlfriend};
        // One row for each form in forms, with one flag for each container. The essay form shows
        // size and style, the report form shows only the report type, and the girlfriend form
        // shows none of them.
        boolean[][] shown = {{true, true, false}, {false, false, true}, {false, false, false}};
        for (int f = 0; f < forms.length; f++) {
            ArticleActivity form = launch(ArticleActivity.class, forms[f]);
            assertEquals(forms[f].getStringExtra("title"), ((TextView) form.findViewById(R.id.title)).getText().toString());
            for (int c = 0; c < containers.length; c++) {
                assertEquals(shown[f][c], form.findViewById(containers[c]).getVisibility() == View.VISIBLE);
            }
        }
    }

    /**
     * An empty prompt gets a toast and starts nothing. A prompt with length option 1 produces text
     * of at least 1000 characters containing the prompt. On the result screen the visible text has
     * a suffix, and that suffix is included in copy and share.
     */
    @Test
    public void generatingShowsTheTextAndItsActionsWork() {
        pay(false);
        login();
        ArticleActivity form = form(8, "写文章");
        click(form, R.id.btn_general);
        await(() -> "内容描述不能为空".equals(toast()));
        assertNull(shadowOf(form).peekNextStartedActivity());
        RecyclerView sizes = form.findViewById(R.id.font_list);
        clickItem(sizes, 1);
        await(() -> selected(sizes, 1));
        Intent result = generate(form, "春天的校园");
        String text = result.getStringExtra("content");
        assertTrue(text, text.contains("春天的校园") && text.length() >= 1000);
        assertEquals(View.GONE, form.findViewById(R.id.loading_container).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.num_container).getVisibility());

        ArticleResultActivity shown = launch(ArticleResultActivity.class, result);
        String visible = ((TextView) shown.findViewById(R.id.content)).getText().toString();
        assertEquals(text + "\n 内容由AI生成", visible);
        click(shown, R.id.btn_copy);
        ClipboardManager clip = (ClipboardManager) shown.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(visible, clip.getPrimaryClip().getItemAt(0).getText().toString());
        await(() -> "复制成功".equals(toast()));
        click(shown, R.id.btn_shared);
        Intent share = nextStarted(shown);
        // Share goes through a chooser, so the text sits in the wrapped intent under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(visible, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(shown, R.id.btn_edit);
        Intent edit = nextStarted(shown);
        assertEquals(PublishActivity.class.getName(), edit.getComponent().getClassName());
        // Edit hands the raw text, without the suffix, wrapped in a div to PublishActivity, with
        // isFrom 1.
        assertEquals("<div>" + text + "</div>", edit.getStringExtra("content"));
        assertEquals(1, edit.getIntExtra("isFrom", 0));
        // "Again" finishes the result screen with result code 103. Delivering that code to the
        // form makes it show a rating prompt.
        click(shown, R.id.btn_again);
        assertEquals(103, shadowOf(shown).getResultCode());
        assertTrue(shown.isFinishing());
        shadowOf(form).receiveResult(result, 103, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("好评"));
        form.onBackPressed();
        assertTrue(form.isFinishing());
    }

    /**
     * With payment on, a non-member who taps paid style 2 is sent to ReChangeActivity, and the
     * selection stays on 0. The free style 0 starts nothing. A paid member sees vip_tip and can
     * select report type 2 directly.
     */
    @Test
    public void paidChoicesNeedMembershipWhenPaymentIsOn() {
        pay(true);
        login();
        ArticleActivity form = form(9, "写作文");
        RecyclerView styles = form.findViewById(R.id.author_list);
        clickItem(styles, 2);
        assertEquals(ReChangeActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertTrue(selected(styles, 0));
        assertFalse(selected(styles, 2));
        clickItem(styles, 0);
        assertNull(shadowOf(form).peekNextStartedActivity());

        paid(login());
        ArticleActivity paid = form(0, "周报日报");
        assertEquals(View.VISIBLE, paid.findViewById(R.id.vip_tip).getVisibility());
        RecyclerView types = paid.findViewById(R.id.type_list);
        clickItem(types, 2);
        await(() -> selected(types, 2));
        assertFalse(selected(types, 0));
        assertNull(shadowOf(paid).peekNextStartedActivity());
    }

    /**
     * An unpaid user gets 3 generations. The count shown is refreshed on resume, so pause and
     * resume bring it to 0, and the fourth request goes to ReChangeActivity with the loading view
     * hidden. A paid user is not counted and passes four times in a row.
     */
    @Test
    public void quotaIsCountedForUnpaidUsersWhenPaymentIsOn() {
        pay(true);
        login();
        // Built through a controller rather than launch so that pause and resume can be driven
        // below.
        ActivityController<ArticleActivity> c = Robolectric.buildActivity(ArticleActivity.class,
                new Intent().putExtra("type", 6).putExtra("title", "有问必答")).setup();
        ArticleActivity form = c.get();
        TextView num = form.findViewById(R.id.num);
        assertEquals(View.VISIBLE, form.findViewById(R.id.num_container).getVisibility());
        await(() -> "3".equals(num.getText().toString()));
        for (int i = 0; i < 3; i++) {
            assertEquals(ArticleResultActivity.class.getName(), generate(form, "如何养成早起的习惯").getComponent().getClassName());
        }
        c.pause().resume();
        await(() -> "0".equals(num.getText().toString()));
        assertEquals(ReChangeActivity.class.getName(), generate(form, "如何坚持读书").getComponent().getClassName());
        assertEquals(View.GONE, form.findViewById(R.id.loading_container).getVisibility());

        paid(login());
        ArticleActivity paid = form(6, "有问必答");
        for (int i = 0; i < 4; i++) {
            assertEquals(ArticleResultActivity.class.getName(), generate(paid, "如何养成早起的习惯").getComponent().getClassName());
        }
    }

    /**
     * A banned word gets a toast naming it, and the typed text is kept. Together, the template's
     * 36 fixed characters, the 458 typed ones and the style and length names decide whether the
     * prompt exceeds 500. With style 1 it does, and with style 0 the same text is accepted.
     */
    @Test
    public void bannedWordsAndPromptsOver500CharactersAreRefused() {
        pay(false);
        login();
        ArticleActivity form = form(9, "写作文");
        EditText box = form.findViewById(R.id.content);
        box.setText("写一篇关于赌博的作文");
        click(form, R.id.btn_general);
        await(() -> "内容包含违规词“赌博”，请修改后重试".equals(toast()));
        assertEquals("写一篇关于赌博的作文", box.getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.loading_container).getVisibility());
        assertNull(shadowOf(form).peekNextStartedActivity());

        // The template's fixed text is 36 characters; style and length are counted too.
        String text = new String(new char[458]).replace('\0', '春');
        RecyclerView styles = form.findViewById(R.id.author_list);
        clickItem(styles, 1);
        box.setText(text);
        click(form, R.id.btn_general);
        await(() -> "字数最大限制为500字，请修改后重试...".equals(toast()));
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertEquals(View.GONE, form.findViewById(R.id.loading_container).getVisibility());
        clickItem(styles, 0);
        assertEquals(ArticleResultActivity.class.getName(), generate(form, text).getComponent().getClassName());
    }

    /** With the ad switch on and no ad to show, the ad helpers still answer, so their callers go on. */
    @Test
    public void adHelpersAnswerWhenThereIsNoAd() {
        // Turns the ad switch on through the picture library's SPUtils.
        com.luck.picture.lib.tools.SPUtils.getInstance().put("app.ad.switch", "0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the anonymous callbacks store an outcome that the await lambda
        // can read.
        String[] screen = {null};
        PlatFormAdUtil.getScreenAd(activity, "", false, new AdCallBackListener() {
            public void success(String msg) { screen[0] = "success"; }
            public void fail(String msg) { screen[0] = "fail"; }
            public void error(String msg) { screen[0] = "error"; }
            public void onTimeout(String msg) { screen[0] = "timeout"; }
            public void close(String msg) { screen[0] = "close"; }
        });
        await(() -> screen[0] != null);
        assertEquals("error", screen[0]);

        // Points backend.url at a path under the test backend so that the video ad lookup does not
        // get a normal answer.
        System.setProperty("backend.url", backend.baseUrl() + "/offline");
        String[] video = {null};
        PlatFormAdUtil.getVideoAd(activity, new PlatFormAdUtil.AdListener() {
            public void success() { video[0] = "success"; }
            public void error() { video[0] = "error"; }
            public void close() { video[0] = "close"; }
        });
        await(() -> video[0] != null);
        assertEquals("error", video[0]);
    }

    private static void assertForm(Intent intent, int type, String title) {
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", -1));
        assertEquals(title, intent.getStringExtra("title"));
    }

    /** A form whose prompt templates have arrived (the hint comes from them). */
    private static ArticleActivity form(int type, String title) {
        ArticleActivity form = launch(ArticleActivity.class, new Intent().putExtra("type", type).putExtra("title", title));
        EditText box = form.findViewById(R.id.content);
        await(() -> box.getHint().toString().contains("例如"));
        return form;
    }

    /**
     * Returns the intent that the click started: the result screen, or ReChangeActivity when the
     * quota or a membership check refuses.
     */
    private static Intent generate(ArticleActivity form, String text) {
        ((EditText) form.findViewById(R.id.content)).setText(text);
        click(form, R.id.btn_general);
        return nextStarted(form);
    }

    /**
     * A pay switch of "0" means on and "1" means off. Both settings also turn the ad switch on.
     */
    private static void pay(boolean on) {
        com.luck.picture.lib.tools.SPUtils.getInstance().put("app.pay.switch", on ? "0" : "1");
        com.luck.picture.lib.tools.SPUtils.getInstance().put("app.ad.switch", "0");
    }

    private static void clickItem(RecyclerView list, int position) {
        // Scrolling first makes the list bind a holder for position, and the await covers the
        // layout pass that has to follow.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean selected(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // White text marks the selected item. A position with no bound holder counts as not
        // selected, and the item view must be a TextView.
        return holder != null && ((TextView) holder.itemView).getCurrentTextColor() == Color.WHITE;
    }

    /** The latest toast's text, also for utilcode's custom-view toasts. */
    private static String toast() {
        // Returns null when no toast has been shown.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        // When the toast has no plain text, reads the android.R.id.message view inside its custom
        // view; a view without that id fails here.
        return text != null ? text : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
