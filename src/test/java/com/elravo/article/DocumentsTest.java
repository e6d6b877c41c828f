package com.elravo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cyj.auth.ui.AuthLoginActivity;
import com.elravo.article.entity.Records;
import com.elravo.article.lz.FileUtils;
import com.elravo.article.ui.activity.HistActivity;
import com.elravo.article.ui.activity.MainActivity;
import com.elravo.article.ui.activity.PublishActivity;
import com.elravo.article.ui.activity.ReChangeActivity;
import com.elravo.article.ui.fragment.FileFragment;
import com.elravo.article.utils.DB;
import com.elravo.article.view.RichEditor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** My documents (FileFragment) and cloud documents (HistActivity). */
public class DocumentsTest extends AppTestBase {

    /** Calls the backend stand-in directly as the given user; params are name, value pairs. */
    static String seed(String token, String path, String... params) throws Exception {
        // The loop steps by two, so params must come in name, value pairs, with each value
        // URL-encoded; an odd count throws on params[i + 1]. With no params the query is just "?",
        // otherwise it ends with "&".
        StringBuilder q = new StringBuilder("?");
        for (int i = 0; i < params.length; i += 2) {
            q.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path + q).openConnection();
        c.setRequestProperty("token", token);
        // HttpURLConnection.getInputStream throws on an error status, so a failed seed fails the
        // test instead of returning a body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The user's upload records as the backend lists them. */
    private static String records(String token) {
        try {
            // The checked exception is wrapped so this can be called inside the BooleanSupplier
            // lambdas passed to await.
            return seed(token, "/api/record/list");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores a local record whose content is one paragraph of its title and whose localPath points
     * at a matching HTML file in the share cache folder, named from the modify time; key is the
     * link that link sharing hands on, and a videoId of temp marks a draft.
     */
    private static Records record(String title, long modify, String key, String videoId) {
        Records r = new Records();
        r.setTitle(title);
        r.setContent("<p>" + title + "</p>");
        r.setModify(new Date(modify));
        r.setKey(key);
        r.setVideoId(videoId);
        r.setLocalPath(FileUtils.createCacheFile("share", modify + ".html", "<p>" + title + "</p>"));
        DB.saveOrUpdate(r);
        return r;
    }

    private static ActivityController<FragmentActivity> host() {
        // Hosts a bare FileFragment in a plain FragmentActivity; commitNow attaches it at once, so
        // its views exist when the test looks them up.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FileFragment()).commitNow();
        return c;
    }

    private static List<View> rows(RecyclerView list) {
        // A fixed 1000 x 3000 measure and layout makes the RecyclerView bind its visible rows, so
        // the children read below match the adapter after each change.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.file_title)).getText().toString();
    }

    /** Opens the row's "more" menu and picks the item at index. */
    private static void menu(View row, int index) {
        // The more button opens an item list, and clickOnItem picks by position: for local rows 0
        // edits, 1 renames, 2 shares and 3 deletes, while HistActivity rows use 0 edit, 1 share, 2
        // delete.
        row.findViewById(R.id.records_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the latest dialog; its click arrives through the main looper. */
    private static void press(int which) {
        alert().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent shared(Activity from) {
        // Sharing goes through a chooser, and the intent that is actually shared rides in its
        // EXTRA_INTENT.
        Intent chooser = nextStarted(from);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsNewestFirstAndOpensTheEditor() {
        // The real MainActivity is used and switched to its second tab, where FileFragment sits,
        // so the empty state is checked before any record exists.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        MainScreenTest.tab(a, 1);
        View page = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FileFragment).findFirst().get().getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.none_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.file_view).getVisibility());

        record("旧文", 1000, "", "");
        Records newer = record("新文", 2000, "", "");
        record("草稿", 3000, "", "temp");
        // Pausing and resuming makes the page reload from DB, which is how records saved after
        // setup appear.
        c.pause().resume();
        assertEquals(View.GONE, page.findViewById(R.id.none_view).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.file_view).getVisibility());
        List<View> rows = rows(page.findViewById(R.id.file_view));
        // Three records were saved but the draft is left out, and the newest modify time comes
        // first.
        assertEquals(2, rows.size());
        assertEquals("新文", title(rows.get(0)));
        assertEquals("旧文", title(rows.get(1)));

        page.findViewById(R.id.btn_img).performClick();
        Intent create = nextStarted(a);
        assertEquals(PublishActivity.class.getName(), create.getComponent().getClassName());
        // isFrom 0 opens the editor for a new article; tapping a row gives isFrom 1 with the
        // record's id, title and content, the content wrapped in a div.
        assertEquals(0, create.getIntExtra("isFrom", -1));
        rows.get(0).findViewById(R.id.item_container).performClick();
        Intent edit = nextStarted(a);
        assertEquals(1, edit.getIntExtra("isFrom", -1));
        assertEquals(newer.getId(), (Long) edit.getLongExtra("id", -1));
        assertEquals("新文", edit.getStringExtra("title"));
        assertEquals("<div><p>新文</p></div>", edit.getStringExtra("content"));
    }

    @Test
    public void itemMenuEditsRenamesAndDeletes() {
        Records r = record("原名", 1000, "", "");
        FragmentActivity a = host().get();
        RecyclerView list = a.findViewById(R.id.file_view);

        menu(rows(list).get(0), 0);
        Intent edit = nextStarted(a);
        assertEquals(PublishActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(r.getId(), (Long) edit.getLongExtra("id", -1));

        menu(rows(list).get(0), 1);
        ((EditText) alert().findViewById(R.id.xpopup_input)).setText("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("原名", DB.findById(r.getId()).getTitle());
        menu(rows(list).get(0), 1);
        ((EditText) alert().findViewById(R.id.xpopup_input)).setText("新名");
        press(DialogInterface.BUTTON_POSITIVE);
        // A non-empty name is saved to DB and shown in the rebound row, with a success toast.
        assertEquals("重命名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新名", DB.findById(r.getId()).getTitle());
        assertEquals("新名", title(rows(list).get(0)));

        // Delete acts at once, with no confirming dialog, and empties both DB and the list.
        menu(rows(list).get(0), 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DB.findAll().isEmpty());
        assertTrue(rows(list).isEmpty());
    }

    @Test
    public void sharesByLinkQrCodeAndWordFile() throws Exception {
        // The share switch is set to 0 before sharing; with that value the share item opens a
        // second list whose items are link, QR code and document file.
        SPUtils.getInstance().put("app.shared.switch", "0");
        // The QR image ends up in DCIM/Camera of external storage; the folder is made here and
        // listed later to find the saved image.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        // The newer record has a share link and the older one an empty key, so after newest-first
        // ordering row 0 can be shared by link and row 1 cannot.
        Records r = record("分享文", 2000, "https://docs.example/share/R1", "R1");
        record("无链接", 1000, "", "");
        FragmentActivity a = host().get();
        RecyclerView list = a.findViewById(R.id.file_view);

        menu(rows(list).get(1), 2);
        shadowOf(alert()).clickOnItem(0);
        // An empty key gives a toast instead of a chooser; its text is read from the toast's own
        // view, and await lets it arrive through the looper.
        await(() -> ShadowToast.getLatestToast() != null && "暂无分享链接".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));
        menu(rows(list).get(0), 2);
        shadowOf(alert()).clickOnItem(0);
        assertEquals("https://docs.example/share/R1", shared(a).getStringExtra(Intent.EXTRA_TEXT));

        menu(rows(list).get(0), 2);
        shadowOf(alert()).clickOnItem(1);
        // the QR code image of the link is saved; handing it on needs MediaStore's ImageDecoder, absent in legacy graphics
        File[] qr = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, qr.length);
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(qr[0]);
        int w = img.getWidth(), h = img.getHeight();
        assertEquals("https://docs.example/share/R1", new com.google.zxing.MultiFormatReader().decode(
                new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                        new com.google.zxing.RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w))))).getText());

        menu(rows(list).get(0), 2);
        // Document sharing writes a .doc file, sets the record's flag and localPath to it, and
        // shares it through a content URI whose authority is the app package rather than a file
        // path.
        shadowOf(alert()).clickOnItem(2);
        Intent word = shared(a);
        Uri uri = word.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.elravo.article", uri.getAuthority());
        Records done = DB.findById(r.getId());
        assertTrue(done.getFlag() && done.getLocalPath().endsWith(".doc"));
        // The shared stream is HTML text carrying the office namespace marker and the record's
        // title.
        String doc = new String(a.getContentResolver().openInputStream(uri).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(doc.contains("urn:schemas-microsoft-com:office:word") && doc.contains("分享文"));

        // With app.pay.switch set to 0 the same share item starts ReChangeActivity instead of the
        // share list.
        SPUtils.getInstance().put("app.pay.switch", "0");
        menu(rows(list).get(0), 2);
        assertEquals(ReChangeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void cloudDocumentsNeedLoginThenListEditShareAndDelete() throws Exception {
        FragmentActivity files = host().get();
        // Without a login the cloud button shows a dialog, and its positive button starts the
        // login screen.
        files.findViewById(R.id.btn_hist).performClick();
        assertEquals("请先登陆查看云端记录", shadowOf(alert()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(AuthLoginActivity.class.getName(), nextStarted(files).getComponent().getClassName());

        // Three uploads are seeded for the new user, one image log and two rich-text logs; only
        // the two .richHtml ones are listed, titles shown without the suffix and the last seeded
        // first.
        String token = login();
        seed(token, "/api/upload/saveLog", "fileName", "a.png", "suffix", ".png", "url", "https://x.example/a.png");
        seed(token, "/api/upload/saveLogJson", "fileName", "另一篇.richHtml", "suffix", ".richHtml", "url", "<p>另一篇</p>");
        seed(token, "/api/upload/saveLogJson", "fileName", "云文章.richHtml", "suffix", ".richHtml", "url", "<p>云端</p>");
        files.findViewById(R.id.btn_hist).performClick();
        Intent open = nextStarted(files);
        assertEquals(HistActivity.class.getName(), open.getComponent().getClassName());
        // nextStarted only captures the intent, so HistActivity is launched from it here; its list
        // fills when the backend answer arrives, hence the await on the item count.
        HistActivity h = launch(HistActivity.class, open);
        RecyclerView list = h.findViewById(R.id.hist_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, h.findViewById(R.id.empty_container).getVisibility());
        assertEquals("云文章", title(rows(list).get(0)));

        menu(rows(list).get(0), 0);
        Intent edit = nextStarted(h);
        assertTrue(edit.getBooleanExtra("cloud", false));
        // Editing a cloud record passes cloud=true, the stored HTML wrapped in a div, and the
        // record's share link as url.
        assertEquals("<div><p>云端</p></div>", edit.getStringExtra("content"));
        String domain = edit.getStringExtra("url");
        assertTrue(domain.startsWith("https://docs.example/share/"));

        // In HistActivity's share list item 0 shares that same link as text and item 1 shares a
        // JPEG QR image through a content URI.
        menu(rows(list).get(0), 1);
        shadowOf(alert()).clickOnItem(0);
        assertEquals(domain, shared(h).getStringExtra(Intent.EXTRA_TEXT));
        menu(rows(list).get(0), 1);
        shadowOf(alert()).clickOnItem(1);
        Intent qr = shared(h);
        assertEquals("image/jpeg", qr.getType());
        assertEquals("content", ((Uri) qr.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // The editor runs from the captured edit intent; shouldOverrideUrlLoading with a
        // re-callback URL delivers the edited HTML as the editor page reports it, since no
        // JavaScript runs here.
        PublishActivity editor = launch(PublishActivity.class, edit);
        ((EditText) editor.findViewById(R.id.edit_name)).setText("云文章改");
        RichEditor rich = editor.findViewById(R.id.rich_Editor);
        rich.getWebViewClient().shouldOverrideUrlLoading(rich, "re-callback://" + URLEncoder.encode("<p>改过</p>", "UTF-8"));
        click(editor, R.id.txt_publish);
        nextStarted(editor);
        await(() -> DB.findAll().size() == 1 && DB.findAll().get(0).getFlag() && records(token).contains("云文章改.richHtml"));
        assertTrue(records(token).contains("改过"));

        // another row is tapped before the delete answer arrives
        menu(rows(list).get(0), 2);
        // Row 1 is tapped while the delete of row 0 is still pending.
        rows(list).get(1).findViewById(R.id.item_container).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("另一篇", title(rows(list).get(0)));
        assertFalse(records(token).contains("云文章"));
    }
}
