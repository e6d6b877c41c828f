/*
 * Drives the export button on the three result screens under Robolectric and checks what an export
 * leaves behind: the screen opened next, the toasts shown, the local record in DB and the .doc
 * file it points to. Each test sets the pay switch or logs in, launches a screen with intent
 * extras, clicks R.id.btn_word, then checks the outcome through the shared helpers assertSuccess,
 * uploaded and assertWord. Tests that log in wait for the record's upload stamp through uploaded;
 * the logged-out test reads DB directly.
 */
package com.elravo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.elravo.article.entity.Records;
import com.elravo.article.ui.activity.ReChangeActivity;
import com.elravo.article.ui.activity.ResultActivity;
import com.elravo.article.ui.activity.ResultGptActivity;
import com.elravo.article.ui.activity.SuccessActivity;
import com.elravo.article.ui.upgrade.ArticleResultActivity;
import com.elravo.article.utils.DB;
import com.sun.net.httpserver.HttpContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** Export to Word from the three result screens. */
public class ExportTest extends AppTestBase {

    @Test
    public void aiTextIsExportedOnceSavedAndUploaded() throws Exception {
        login();
        String text = "春天来了，校园里开满了花。";
        ArticleResultActivity shown = launch(ArticleResultActivity.class, new Intent().putExtra("content", text));
        // The second click checks that one export is not run twice: the wait below needs the
        // "文章已导出" (already exported) toast, and uploaded() requires exactly one record.
        click(shown, R.id.btn_word);
        click(shown, R.id.btn_word);
        assertSuccess(shown);
        await(() -> ShadowToast.showedToast("文章已导出"));
        Records record = uploaded();
        // The AI text is stored wrapped in one div, and the record title is today's date in
        // yyyy-MM-dd, built with the same TimeUtils format.
        assertEquals("<div>" + text + "</div>", record.getContent());
        assertEquals(TimeUtils.date2String(new Date(), "yyyy-MM-dd"), record.getTitle());
        assertWord(record, text);
    }

    @Test
    public void libraryArticleIsExportedLocallyWhenLoggedOut() throws Exception {
        // pay(false) stores "1", so the payment gate is off and a user who is not logged in may
        // export.
        pay(false);
        String text = "下雨天适合待在家里，听雨点敲打窗户。";
        ResultActivity shown = launch(ResultActivity.class, new Intent().putExtra("title", "下雨天")
                .putExtra("content", text).putExtra("temp", "文章详情").putExtra("update", "y"));
        click(shown, R.id.btn_word);
        assertSuccess(shown);
        List<Records> all = DB.findAll();
        assertEquals(1, all.size());
        assertEquals("下雨天", all.get(0).getTitle());
        // The record keeps an empty video id, not the R-prefixed record number that uploaded()
        // waits for in the logged-in tests.
        assertEquals("", all.get(0).getVideoId());
        assertWord(all.get(0), text);
    }

    @Test
    public void aiKeywordTextIsExportedByMembersOnlyWhenPaymentIsOn() throws Exception {
        pay(true);
        // The token returned by login is passed to paid() later to make this same user a member.
        String token = login();
        Intent intent = new Intent().putExtra("key", "秋天的落叶");
        ResultGptActivity locked = launch(ResultGptActivity.class, intent);
        TextView general = locked.findViewById(R.id.general);
        // The AI text arrives asynchronously, so the test waits until the general view contains
        // the keyword before pressing export.
        await(() -> general.getText().toString().contains("秋天的落叶"));
        click(locked, R.id.btn_word);
        // Without membership, the click opens ReChangeActivity instead of exporting.
        assertEquals(ReChangeActivity.class.getName(), nextStarted(locked).getComponent().getClassName());

        paid(token);
        // A new screen is launched from the same intent after paid(token), and this time the
        // export must succeed.
        ResultGptActivity shown = launch(ResultGptActivity.class, intent);
        TextView text = shown.findViewById(R.id.general);
        await(() -> text.getText().toString().contains("秋天的落叶"));
        click(shown, R.id.btn_word);
        assertSuccess(shown);
        Records record = uploaded();
        assertEquals("秋天的落叶", record.getTitle());
        assertWord(record, "秋天的落叶");
    }

    @Test
    public void aFailedConversionCanBeTriedAgain() throws Exception {
        pay(false);
        // One failure-then-retry sequence runs for each of the three screens, with a single intent
        // carrying the title, content and update extras for all of them.
        for (Class<? extends Activity> screen : List.of(ResultActivity.class, ResultGptActivity.class, ArticleResultActivity.class)) {
            // Toasts from the previous screen are cleared, so the toast checks below see only this
            // screen's.
            ShadowToast.reset();
            Activity shown = launch(screen, new Intent().putExtra("title", "风")
                    .putExtra("content", "风吹过田野。").putExtra("update", "y"));
            // While this context is registered, the convert endpoint answers 500 with an empty
            // body. Removing it in finally ensures it is gone even if the click throws, so the
            // retry gets the backend's usual answer.
            HttpContext down = answer("/release/v1/convert", 500, "");
            try {
                click(shown, R.id.btn_word);
                // The main looper is advanced two seconds so that delayed work posted by the
                // failing click runs while the 500 handler is still in place.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                awaitCalls();
            } finally {
                backend.http().removeContext(down);
            }
            click(shown, R.id.btn_word);
            // Either toast ends the wait. The next line then fails if it was the already-exported
            // toast, which would mean the screen treated the failed attempt as a finished export.
            await(() -> ShadowToast.showedToast("文章已导出") || ShadowToast.showedToast("文章导出成功"));
            assertFalse(screen.getSimpleName() + " refused the retry", ShadowToast.showedToast("文章已导出"));
            assertSuccess(shown);
        }
    }

    /**
     * Passes only when SuccessActivity is the next started screen, the source screen is finishing,
     * and the "文章导出成功" (export succeeded) toast was shown.
     */
    private static void assertSuccess(Activity from) {
        assertEquals(SuccessActivity.class.getName(), nextStarted(from).getComponent().getClassName());
        assertTrue(from.isFinishing());
        assertTrue(ShadowToast.showedToast("文章导出成功"));
    }

    /** The one local record, once the upload has given it its record number and share link. */
    private static Records uploaded() {
        // Polls until there is exactly one record whose video id starts with R, then requires its
        // key to be the docs.example share path followed by that id, e.g. R12 gives .../share/R12.
        await(() -> DB.findAll().size() == 1 && DB.findAll().get(0).getVideoId().startsWith("R"));
        Records record = DB.findAll().get(0);
        assertEquals("https://docs.example/share/" + record.getVideoId(), record.getKey());
        return record;
    }

    private static void assertWord(Records record, String text) throws Exception {
        // The export is a .doc file read back as UTF-8 text, which must contain the office
        // namespace URN and the exported text.
        File doc = new File(record.getLocalPath());
        assertTrue(doc.getName().endsWith(".doc"));
        String word = new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8);
        assertTrue(word.contains("urn:schemas-microsoft-com:office:word"));
        assertTrue(word.contains(text));
    }

    /**
     * The switch is stored as a string in the picture library's SPUtils, with "0" meaning on and
     * "1" meaning off.
     */
    private static void pay(boolean on) {
        com.luck.picture.lib.tools.SPUtils.getInstance().put("app.pay.switch", on ? "0" : "1");
    }
}
