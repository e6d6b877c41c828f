/*
 * Covers the article library and keyword search: the sixteen category tiles on the main screen,
 * each category's list as read from its JSON asset, the article screen's actions under the pay
 * switch, and keyword results with the keyword highlighted. Category lists are compared with their
 * asset, parsed with Gson into a list of string maps, so the test follows whatever the asset
 * holds. Searches go through IndexFragment in a plain FragmentActivity; with app.chat.switch set
 * to "0", the search button opens ResultGptActivity instead of ResultActivity.
 */
package com.elravo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.elravo.article.ui.activity.ArticleListActivity;
import com.elravo.article.ui.activity.MainActivity;
import com.elravo.article.ui.activity.PublishActivity;
import com.elravo.article.ui.activity.ReChangeActivity;
import com.elravo.article.ui.activity.ResultActivity;
import com.elravo.article.ui.activity.ResultGptActivity;
import com.elravo.article.ui.fragment.IndexFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The article library and keyword writing. */
public class LibraryTest extends AppTestBase {

    @Test
    public void sixteenCategoriesOpenTheirListsAndAnArticleOpensWithItsText() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        RecyclerView grid = main.findViewById(R.id.article_list);
        // Sixteen tiles are expected, and each must open ArticleListActivity with its own asset
        // path.
        assertEquals(16, grid.getAdapter().getItemCount());
        Set<String> paths = new HashSet<>();
        ArticleListActivity list = null;
        List<Map<String, String>> rows = null;
        for (int i = 0; i < 16; i++) {
            clickItem(grid, i);
            Intent open = nextStarted(main);
            assertEquals(ArticleListActivity.class.getName(), open.getComponent().getClassName());
            // Paths are collected in a set, so a path used twice would leave fewer than sixteen
            // entries at the end.
            paths.add(open.getStringExtra("path"));
            // The asset is a JSON array of objects with string fields such as title and content.
            // The anonymous TypeToken keeps the generic list type for Gson.
            rows = new Gson().fromJson(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets()
                    .open(open.getStringExtra("path")), StandardCharsets.UTF_8), new TypeToken<List<Map<String, String>>>() {
            }.getType());
            // list and rows still hold the last category after the loop, and the article check
            // that follows uses its second row.
            list = launch(ArticleListActivity.class, open);
            assertEquals(open.getStringExtra("title"), ((TextView) list.findViewById(R.id.title)).getText().toString());
            RecyclerView articles = list.findViewById(R.id.listView);
            assertEquals(rows.size(), articles.getAdapter().getItemCount());
            // item scrolls the row into view and waits for its holder before the title is read.
            View first = item(articles, 0);
            assertEquals(rows.get(0).get("title"), ((TextView) first.findViewById(R.id.article_title)).getText().toString());
        }
        assertEquals(16, paths.size());
        clickItem(list.findViewById(R.id.listView), 1);
        Intent open = nextStarted(list);
        assertEquals(rows.get(1).get("title"), open.getStringExtra("title"));
        ResultActivity article = launch(ResultActivity.class, open);
        // A library article shows the 文章详情 title, hides the keyword line, and has a body
        // containing the row's content.
        assertEquals("文章详情", ((TextView) article.findViewById(R.id.web_view_title)).getText().toString());
        assertEquals(View.GONE, article.findViewById(R.id.keyword).getVisibility());
        assertTrue(((TextView) article.findViewById(R.id.general)).getText().toString().contains(rows.get(1).get("content")));
    }

    @Test
    public void articleActionsFollowThePaySwitch() {
        // With payment off, copy, share, edit, change and a tap on the body all work without
        // asking for membership.
        pay(false);
        ArticleListActivity list = launch(ArticleListActivity.class, new Intent().putExtra("title", "心情随笔").putExtra("path", "suibi.json"));
        clickItem(list.findViewById(R.id.listView), 0);
        Intent open = nextStarted(list);
        ResultActivity article = launch(ResultActivity.class, open);
        TextView general = article.findViewById(R.id.general);
        String text = open.getStringExtra("content");
        assertEquals(text, copied(article));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        click(article, R.id.btn_shared);
        Intent share = nextStarted(article);
        // Sharing goes through a chooser whose wrapped intent carries the article text in
        // EXTRA_TEXT.
        assertEquals(text, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(article, R.id.btn_edit);
        Intent edit = nextStarted(article);
        assertEquals(PublishActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(open.getStringExtra("title"), edit.getStringExtra("title"));
        // Edit hands PublishActivity the content wrapped in a div.
        assertEquals("<div>" + open.getStringExtra("content") + "</div>", edit.getStringExtra("content"));
        click(article, R.id.btn_change);
        // A library article has no alternative to switch to, so change only shows a toast.
        assertEquals("没有更多相关文章了", ShadowToast.getTextOfLatestToast());
        String shown = general.getText().toString();
        // While payment is off, tapping the body leaves its text unchanged.
        click(article, R.id.general);
        assertEquals(shown, general.getText().toString());

        // With payment on and no member, each action and a tap on the body open ReChangeActivity
        // instead.
        pay(true);
        ResultActivity locked = launch(ResultActivity.class, open);
        for (int id : new int[]{R.id.btn_copy, R.id.btn_shared, R.id.btn_word, R.id.btn_edit, R.id.general}) {
            click(locked, id);
            assertEquals(ReChangeActivity.class.getName(), nextStarted(locked).getComponent().getClassName());
        }
        // Once the logged-in user is made a member, share opens the chooser again.
        paid(login());
        ResultActivity paid = launch(ResultActivity.class, open);
        click(paid, R.id.btn_shared);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(paid).getAction());
    }

    @Test
    public void keywordFindsArticlesWithTheKeywordMarked() {
        FragmentActivity host = index();
        // An empty keyword is refused with a toast, and no screen is started.
        click(host, R.id.general_btn);
        assertEquals("关键字不能为空，请输入...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).peekNextStartedActivity());
        ResultActivity result = launch(ResultActivity.class, search(host, "读书", ResultActivity.class));
        TextView general = result.findViewById(R.id.general);
        await(() -> general.getText().length() > 0);
        assertEquals("关键词：读书", ((TextView) result.findViewById(R.id.keyword)).getText().toString());
        assertMarked(general, "读书");
        // The copied text must be over 100 characters and, after one tap on the body, appear whole
        // in the shown text. The second tap comes before the change loop.
        String copied = copied(result);
        click(result, R.id.general);
        assertTrue(copied, copied.length() > 100 && general.getText().toString().contains(copied));
        click(result, R.id.general);
        String first = general.getText().toString();
        // Change may pick the same article again, so it is pressed up to forty times until the
        // text differs, and the new text must still mark the keyword.
        for (int i = 0; i < 40 && first.equals(general.getText().toString()); i++) {
            click(result, R.id.btn_change);
        }
        assertNotEquals(first, general.getText().toString());
        assertMarked(general, "读书");

        // A keyword with no matches shows a fixed message in the body, and pressing change then
        // only shows a toast.
        ResultActivity none = launch(ResultActivity.class, search(host, "火星", ResultActivity.class));
        TextView empty = none.findViewById(R.id.general);
        await(() -> empty.getText().length() > 0);
        assertEquals("该关键词暂时无法生成，请在意见反馈中提醒，稍后补充进库", empty.getText().toString());
        click(none, R.id.btn_change);
        assertEquals("暂无数据，请重新搜索关键字", ShadowToast.getTextOfLatestToast());

        // The list endpoint answers HTTP 200 but with a body code of "500". The screen must show
        // the network error text and leave no dialog showing.
        HttpContext busy = answer("/api/video/list", 200, "{\"code\":\"500\",\"msg\":\"系统繁忙\"}");
        try {
            TextView down = launch(ResultActivity.class, search(host, "读书", ResultActivity.class)).findViewById(R.id.general);
            await(() -> down.getText().length() > 0);
            assertEquals("网络异常，请稍后重试...", down.getText().toString());
            assertFalse(latestDialog().isShowing());
        } finally {
            // Removing the context in finally keeps the busy answer from reaching later requests.
            backend.http().removeContext(busy);
        }
    }

    @Test
    public void withTheChatSwitchOnAKeywordGetsAiText() {
        // Chat switch "0" sends keyword searches to the AI screen.
        SPUtils.getInstance().put("app.chat.switch", "0");
        FragmentActivity host = index();
        ResultGptActivity result = launch(ResultGptActivity.class, search(host, "秋天的落叶", ResultGptActivity.class));
        TextView general = result.findViewById(R.id.general);
        await(() -> general.getText().toString().contains("秋天的落叶"));
        assertMarked(general, "秋天的落叶");
        // The copied AI text must not contain the 正文文章 marker.
        assertFalse(copied(result).contains("正文文章"));
        // The AI result has no alternative, so change shows the no-more toast.
        click(result, R.id.btn_change);
        assertEquals("没有更多相关文章了", ShadowToast.getTextOfLatestToast());
    }

    /** IndexFragment, which nothing in the app opens, in a plain host. */
    private static FragmentActivity index() {
        // setup takes the host through create, start and resume, and commitNow adds the fragment
        // at once, so its views can be found right away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, IndexFragment.newInstance()).commitNow();
        return host;
    }

    /**
     * Types the key and presses search, then checks that the started screen and its key extra
     * match before returning the intent for launch.
     */
    private static Intent search(FragmentActivity host, String key, Class<?> screen) {
        ((EditText) host.findViewById(R.id.search_val)).setText(key);
        click(host, R.id.general_btn);
        Intent open = nextStarted(host);
        assertEquals(screen.getName(), open.getComponent().getClassName());
        assertEquals(key, open.getStringExtra("key"));
        return open;
    }

    private static void assertMarked(TextView view, String key) {
        // Finds the first occurrence of the key and requires exactly one ForegroundColorSpan
        // overlapping it, in opaque red 0xFFFF0000. For example, 读书 found at index 5 queries spans
        // from 5 to 7.
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(key);
        assertTrue(at >= 0);
        ForegroundColorSpan[] spans = text.getSpans(at, at + key.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());
    }

    private static String copied(android.app.Activity screen) {
        // Reads back the first item of the primary clip, which the copy button has just set.
        click(screen, R.id.btn_copy);
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * As in the export tests, "0" stores the switch as on and "1" as off.
     */
    private static void pay(boolean on) {
        com.luck.picture.lib.tools.SPUtils.getInstance().put("app.pay.switch", on ? "0" : "1");
    }

    private static View item(RecyclerView list, int position) {
        // A view holder exists only after layout, so the scroll is followed by a wait rather than
        // an immediate lookup.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickItem(RecyclerView list, int position) {
        item(list, position).performClick();
        // Idling the main looper runs any work the click posted before the caller reads the
        // started intent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
