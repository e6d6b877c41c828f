package com.elravo.article;

import backend.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cyj.auth.ui.AuthLoginActivity;
import com.elravo.article.entity.Records;
import com.elravo.article.lz.FileUtils;
import com.elravo.article.ui.activity.Publish1Activity;
import com.elravo.article.ui.activity.PublishActivity;
import com.elravo.article.ui.activity.ReChangeActivity;
import com.elravo.article.ui.activity.ResultActivity;
import com.elravo.article.ui.activity.SuccessActivity;
import com.elravo.article.utils.DB;
import com.elravo.article.utils.DeviceUtils;
import com.elravo.article.utils.LoginUtil;
import com.elravo.article.utils.UploadHelper;
import com.elravo.article.utils.Utils;
import com.elravo.article.view.RichEditor;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

/** The rich-text editors (PublishActivity, Publish1Activity) and the publish quota. */
public class EditorTest extends AppTestBase {

    /** What the editor page reports to Java when the user types (the WebView runs no JS here). */
    private static void typeInEditor(RichEditor editor, String html) throws Exception {
        // The HTML is URL-encoded into the re-callback URL and decoded by the client into the
        // editor's HTML; each such callback also updates the draft, as the first test checks.
        editor.getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode(html, "UTF-8"));
    }

    private static String lastJs(RichEditor editor) {
        // Only the latest evaluated script is kept, so each check must come right after the action
        // that sent it.
        return shadowOf(editor).getLastEvaluatedJavascript();
    }

    private static void pick(String path, long size) {
        // Hands a picked file straight to the picker's static result listener; the tests open the
        // picker with a click first. The size set here is what the app checks against its 1 MB
        // limit, whatever the file's real length.
        LocalMedia m = new LocalMedia();
        m.setPath(path);
        m.setRealPath(path);
        m.setSize(size);
        PictureSelectionConfig.listener.onResult(List.of(m));
    }

    private static String text(File file) {
        // A missing or unreadable file reads as empty text, so await can keep polling a file that
        // is not written yet.
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the latest dialog; its click arrives through the main looper. */
    private static void press(int which) {
        alert().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newArticleWithImageIsUploadedStoredAndExported() throws Exception {
        login();
        // Uploads need the oss client in UploadHelper, which initOssConfig sets asynchronously, so
        // the test polls that private static field until it is non-null.
        DeviceUtils.initOssConfig();
        Field oss = UploadHelper.class.getDeclaredField("oss");
        oss.setAccessible(true);
        await(() -> {
            try {
                return oss.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PublishActivity a = launch(PublishActivity.class, new Intent());
        RichEditor editor = a.findViewById(R.id.rich_Editor);
        ((EditText) a.findViewById(R.id.edit_name)).setText("春天");
        typeInEditor(editor, "<p>春风又绿江南岸</p>");

        // Typing alone saves a draft: a record with videoId temp that findAll skips, plus the raw
        // HTML in temp_data.txt under the app's root folder.
        Records draft = DB.findOne("temp");
        assertTrue(draft.getContent().contains("春风又绿江南岸"));
        assertTrue(DB.findAll().isEmpty());
        assertEquals("<p>春风又绿江南岸</p>", text(new File(Utils.getRootDirPath(a) + "temp_data.txt")));
        // An intent with temp=true restores that draft, the body from the saved HTML and the name
        // from temp_title.
        Intent restore = new Intent().putExtra("temp", true).putExtra("temp_title", "草稿");
        PublishActivity again = launch(PublishActivity.class, restore);
        assertEquals("<p>春风又绿江南岸</p>", ((RichEditor) again.findViewById(R.id.rich_Editor)).getHtml());
        assertEquals("草稿", ((EditText) again.findViewById(R.id.edit_name)).getText().toString());

        File image = new File(a.getCacheDir(), "flower.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(image.toPath(), bytes);
        click(a, R.id.button_image);
        assertEquals(PictureSelectorActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // A reported size of 3 * 1024 * 1024 = 3145728 bytes is over the 1M limit: a dialog
        // explains it and no img tag is inserted.
        pick(image.getPath(), 3 * 1024 * 1024);
        assertTrue(shadowOf(alert()).getMessage().toString().contains("不能超过1M"));
        assertFalse(editor.getHtml().contains("<img"));
        Thread.sleep(900); // the picker ignores a second tap within 0.8 s
        click(a, R.id.button_image);
        nextStarted(a);
        // The real length of 7 bytes passes, and the image goes in with its local path as src.
        pick(image.getPath(), bytes.length);
        assertTrue(editor.getHtml().contains("<img src=\"" + image.getPath() + "\""));

        // SuccessActivity starts at once, while the upload, the export to share/春天.doc and the DB
        // save finish later, hence the await on both the record and the file's closing tag.
        click(a, R.id.txt_publish);
        Intent next = nextStarted(a);
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        File word = new File(FileUtils.createCachePath("share"), "春天.doc");
        await(() -> DB.findAll().size() == 1 && text(word).endsWith("</html>"));
        assertTrue(text(word).contains("urn:schemas-microsoft-com:office:word") && text(word).contains("春风又绿江南岸"));
        Records r = DB.findAll().get(0);
        assertEquals("春天", r.getTitle());
        assertFalse(r.getContent().contains(image.getPath()));
        String url = r.getContent().replaceAll("(?s).*<img src=\"([^\"]+)\".*", "$1");
        assertEquals(new String(bytes, StandardCharsets.UTF_8), DocumentsTest.seed("", url.substring(backend.baseUrl().length())));
        // The saved record also gets a share link as key and a non-empty videoId.
        assertTrue(r.getKey().startsWith("https://docs.example/share/"));
        assertFalse(r.getVideoId().isEmpty());
    }

    @Test
    public void formattingSizeAndColourGoToTheEditorPage() {
        PublishActivity a = launch(PublishActivity.class, new Intent());
        RichEditor editor = a.findViewById(R.id.rich_Editor);
        // No page loads here, so its finish is reported to the client by hand before the format
        // buttons are used.
        editor.getWebViewClient().onPageFinished(editor, "file:///android_asset/editor/rich_editor.html");
        // Buttons and commands are paired by index, so the ids and js arrays must keep the same
        // length and order.
        int[] ids = {R.id.button_bold, R.id.button_italic, R.id.button_underline, R.id.button_list_ul,
                R.id.button_list_ol, R.id.button_justify_center, R.id.button_rich_undo};
        String[] js = {"bold", "italic", "underline", "insertUnorderedList", "insertOrderedList", "justifyCenter", "undo"};
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            assertEquals("RE.exec('" + js[i] + "');", lastJs(editor));
        }
        View panel = a.findViewById(R.id.sub_button_item);
        click(a, R.id.button_font_size);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((SeekBar) a.findViewById(R.id.text_size_bar)).setProgress(6);
        assertEquals("RE.exec('fontSize','6');", lastJs(editor));
        RecyclerView colours = a.findViewById(R.id.font_color_rec);
        // Measuring and laying out the colour list creates the holder at position 1; the expected
        // value keeps only the low 24 bits of the resolved colour, so 0xFF336699 would be sent as
        // #336699.
        colours.measure(0, 0);
        colours.layout(0, 0, 1000, 100);
        colours.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.font_color_container).performClick();
        int colour = a.getColor(com.elravo.article.utils.FontUtils.getFontColorList().get(1).getFontColor());
        String foreColor = String.format("RE.exec('foreColor','#%06X');", 0xFFFFFF & colour);
        assertEquals(foreColor, lastJs(editor));
        // Confirm hides the panel without sending another command, so the last script is still the
        // foreColor one.
        click(a, R.id.color_button_confirm);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(foreColor, lastJs(editor));

        // A re-state URL lists the active formats in lower case, separated by commas; each active
        // button then shows the icon whose resource name ends in an underscore.
        editor.getWebViewClient().shouldOverrideUrlLoading(editor, "re-state://bold,justifycenter");
        ImageView bold = a.findViewById(R.id.button_bold);
        assertEquals(R.mipmap.bold_, shadowOf(bold.getDrawable()).getCreatedFromResId());
        ImageView center = a.findViewById(R.id.button_justify_center);
        assertEquals(R.mipmap.justify_center_, shadowOf(center.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editingAStoredRecordUpdatesItAndEmptyTitleIsRefused() throws Exception {
        login();
        // A stored record is opened for editing with isFrom 1 and its id; the editor must show the
        // edit heading and fill in the name and body from the intent.
        Records old = new Records();
        old.setTitle("旧标题");
        old.setContent("<p>旧内容</p>");
        old.setVideoId("");
        old.setKey("");
        old.setModify(new Date(0));
        DB.saveOrUpdate(old);
        Intent edit = new Intent().putExtra("isFrom", 1).putExtra("title", "旧标题")
                .putExtra("content", "<div><p>旧内容</p></div>").putExtra("id", old.getId());
        PublishActivity a = launch(PublishActivity.class, edit);
        EditText name = a.findViewById(R.id.edit_name);
        RichEditor editor = a.findViewById(R.id.rich_Editor);
        assertEquals("编辑", ((TextView) a.findViewById(R.id.edit_title)).getText().toString());
        assertEquals("旧标题", name.getText().toString());
        assertEquals("<div><p>旧内容</p></div>", editor.getHtml());

        // An empty title is refused with a toast, the progress dialog is closed, and the stored
        // title stays.
        name.setText("");
        click(a, R.id.txt_publish);
        await(() -> "标题不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());
        assertEquals("旧标题", DB.findById(old.getId()).getTitle());

        name.setText("新标题");
        typeInEditor(editor, "<p>相册</p><img src=\"content://media/external/images/media/9\">");
        click(a, R.id.txt_publish);
        await(() -> "保存失败，请重试...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());
        assertEquals("旧标题", DB.findById(old.getId()).getTitle());

        // Plain content then saves into the same row: flag set, title and div-wrapped content
        // replaced, and still one record.
        typeInEditor(editor, "<p>新内容</p>");
        click(a, R.id.txt_publish);
        nextStarted(a);
        await(() -> DB.findById(old.getId()).getFlag());
        Records r = DB.findById(old.getId());
        assertEquals("新标题", r.getTitle());
        assertEquals("<div><p>新内容</p></div>", r.getContent());
        assertEquals(1, DB.findAll().size());
    }

    @Test
    public void publishNeedsLoginAndQuota() throws Exception {
        // Without a login, publishing asks to log in, and the positive button starts the login
        // screen for a result with LOGIN_CODE.
        PublishActivity a = launch(PublishActivity.class, new Intent());
        click(a, R.id.txt_publish);
        assertEquals("请先登陆后使用", shadowOf(alert()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginUtil.LOGIN_CODE, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertEquals(AuthLoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        String token = login();
        // Three seeded rich-text uploads are enough for this ordinary user's next publish to be
        // refused with the quota toast.
        for (int i = 0; i < 3; i++) {
            DocumentsTest.seed(token, "/api/upload/saveLogJson", "fileName", "a.richHtml", "suffix", ".richHtml");
        }
        ((EditText) a.findViewById(R.id.edit_name)).setText("标题");
        typeInEditor(a.findViewById(R.id.rich_Editor), "<p>正文</p>");
        click(a, R.id.txt_publish);
        await(() -> "使用次数不足".equals(ShadowToast.getTextOfLatestToast()));

        // With app.pay.switch set to 0 the refusal offers membership instead, leading to
        // ReChangeActivity, and nothing has been saved yet.
        SPUtils.getInstance().put("app.pay.switch", "0");
        click(a, R.id.txt_publish);
        await(() -> alert().isShowing() && shadowOf(alert()).getMessage().toString().contains("成为会员"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ReChangeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(DB.findAll().isEmpty());

        Billing.setPaid(backend, token);
        click(a, R.id.txt_publish);
        assertEquals(SuccessActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        await(() -> DB.findAll().size() == 1);
    }

    @Test
    public void leavingAsksToSaveOnlyAfterChanges() throws Exception {
        PublishActivity plain = launch(PublishActivity.class, new Intent());
        // Back with no changes finishes at once, with no prompt.
        click(plain, R.id.iv_back);
        assertTrue(plain.isFinishing());

        PublishActivity a = launch(PublishActivity.class, new Intent());
        // After typing, back asks whether to save; the negative button leaves with no published
        // record, but the draft saved while typing remains.
        typeInEditor(a.findViewById(R.id.rich_Editor), "<p>写了一半</p>");
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("是否保存当前内容？", shadowOf(alert()).getMessage().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertTrue(DB.findAll().isEmpty());
        assertTrue(DB.findOne("temp").getContent().contains("写了一半"));
    }

    @Test
    public void publish1HandsTheArticleToTheResultScreen() throws Exception {
        Publish1Activity a = launch(Publish1Activity.class, new Intent());
        // Publishing with nothing changed only shows a toast and starts nothing.
        click(a, R.id.txt_publish);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("没有变动"));
        ((EditText) a.findViewById(R.id.edit_name)).setText("新文章");
        typeInEditor(a.findViewById(R.id.rich_Editor), "<p>内容</p>");
        click(a, R.id.txt_publish);
        // A new article goes to ResultActivity with its name under key and the raw HTML as
        // content, and the editor finishes.
        Intent out = nextStarted(a);
        assertEquals(ResultActivity.class.getName(), out.getComponent().getClassName());
        assertEquals("新文章", out.getStringExtra("key"));
        assertEquals("<p>内容</p>", out.getStringExtra("content"));
        assertTrue(a.isFinishing());

        // When editing, the new name goes under title while the key and id from the intent are
        // passed on unchanged.
        Intent edit = new Intent().putExtra("isFrom", 1).putExtra("title", "旧").putExtra("key", "k")
                .putExtra("content", "<p>旧</p>").putExtra("id", 7L);
        Publish1Activity b = launch(Publish1Activity.class, edit);
        ((EditText) b.findViewById(R.id.edit_name)).setText("改");
        typeInEditor(b.findViewById(R.id.rich_Editor), "<p>改</p>");
        click(b, R.id.txt_publish);
        out = nextStarted(b);
        assertEquals("改", out.getStringExtra("title"));
        assertEquals("k", out.getStringExtra("key"));
        assertEquals(7L, out.getLongExtra("id", -1));
        assertEquals("<p>改</p>", out.getStringExtra("content"));
    }
}
