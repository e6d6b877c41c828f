/*
 * Runs the picture compress and resize screens end to end. Each test opens one of them from the
 * main screen's pictures tab and feeds files in through the picker's static result listener. It
 * then waits until JPEG copies appear in the public Pictures/article directory. Saved copies are
 * checked by pixel size and by the first value of their quantisation table. The shared SPUtils
 * counter max_use records the day's uses, and app.max.use caps it. A membership check applies when
 * the pay switch is on.
 */
package com.elravo.article;

import backend.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.elravo.article.ui.activity.MainActivity;
import com.elravo.article.ui.activity.MemberActivity;
import com.elravo.article.utils.UploadHelper;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Compression and resize from the pictures page; the daily limit and the membership check. */
public class PictureTest extends AppTestBase {
    /**
     * Gives each test a fresh directory for its source images, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Removes the pay switch written through the picture library's SPUtils, so the membership gate
     * turned on in one test does not reach the next.
     */
    @After
    public void payOff() {
        com.luck.picture.lib.tools.SPUtils.getInstance().remove("app.pay.switch");
    }

    /**
     * Covers three cases in turn. Converting with nothing picked shows an alert, and its positive
     * button reopens the picker. Picking two images and then two more makes four, which exceeds
     * the limit of three, so the second batch is refused. Only the first two images are saved.
     */
    @Test
    public void compressPicksUpToThreeAndSavesQuality25Copies() throws Exception {
        Activity screen = open(R.id.picture_compress);
        click(screen, R.id.btn_convert);
        assertEquals("请添加需要压缩的图片", message());
        reopenPicker(screen, () -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        File a = image("a.png", 40, 30), b = image("b.jpg", 20, 50);
        pick(a, b);
        reopenPicker(screen, () -> click(screen, R.id.btn_add));
        pick(a, b);
        assertEquals("一次性最多只能压缩3张图片！", message());
        click(screen, R.id.btn_convert);
        // The sizes are sorted as strings, so "20x50" comes before "40x30" whatever order the
        // files were written in.
        assertEquals(Arrays.asList("20x50", "40x30"), saved(2));
        assertEquals(2, SPUtils.getInstance().getInt("max_use"));
    }

    /**
     * A width of "1a" is refused by a toast and does not count as a use. A width of "16" gives
     * 16x30, so the height of 30 taken from the 40x30 source is kept.
     */
    @Test
    public void resizeSavesTheTypedSizeAndRefusesNonDigits() throws Exception {
        Activity screen = open(R.id.picture_size);
        pick(image("a.png", 40, 30));
        ((EditText) screen.findViewById(R.id.img_width)).setText("1a");
        click(screen, R.id.btn_convert);
        assertEquals("请输入数字格式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SPUtils.getInstance().getInt("max_use", 0));
        ((EditText) screen.findViewById(R.id.img_width)).setText("16");
        click(screen, R.id.btn_convert);
        assertEquals(Arrays.asList("16x30"), saved(1));
        // Makes the backend answer 503 under /article/ for one conversion, then checks that the
        // last dialog shown, presumably the progress one, is no longer showing.
        answer("/article/", 503, "");
        try {
            click(screen, R.id.btn_convert);
        } finally {
            backend.http().removeContext("/article/");
        }
        assertFalse(latestDialog().isShowing());
    }

    /**
     * With app.max.use at "1" and 2 uses already recorded, the conversion is refused and the
     * counter stays at 2. After the counter is reset to 0, the same conversion goes through.
     */
    @Test
    public void dailyLimitRefusesOnlyAboveTheLimit() throws Exception {
        SPUtils.getInstance().put("app.max.use", "1");
        SPUtils.getInstance().put("max_use", 2);
        Activity screen = open(R.id.picture_compress);
        pick(image("a.png", 8, 8));
        click(screen, R.id.btn_convert);
        assertEquals("您今天的使用次数已上限了哦，请次日使用！", message());
        assertEquals(2, SPUtils.getInstance().getInt("max_use"));
        SPUtils.getInstance().put("max_use", 0);
        click(screen, R.id.btn_convert);
        assertEquals(Arrays.asList("8x8"), saved(1));
    }

    /**
     * With the pay switch at "0", both a logged-out user and a logged-in user who has not paid are
     * sent to MemberActivity, and nothing reaches the gallery. Only after Billing marks a fresh
     * login as paid is the image saved.
     */
    @Test
    public void membershipCheckSendsNonMembersToMemberScreen() throws Exception {
        com.luck.picture.lib.tools.SPUtils.getInstance().put("app.pay.switch", "0");
        File img = image("a.png", 8, 8);
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                login();
            }
            Activity screen = open(R.id.picture_size);
            pick(img);
            click(screen, R.id.btn_convert);
            assertEquals(MemberActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
            assertEquals(0, gallery().length);
        }
        Billing.setPaid(backend, login());
        Activity screen = open(R.id.picture_compress);
        pick(img);
        click(screen, R.id.btn_convert);
        assertEquals(Arrays.asList("8x8"), saved(1));
    }

    /** The pictures page of the main screen opens the screen, whose picker opens at once. */
    private static Activity open(int button) throws Exception {
        // Opens the screen through the third tab, index 2, of bottomTabView, as a user would.
        MainActivity main = launch(MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.bottomTabView)).getChildAt(2).performClick();
        main.findViewById(button).performClick();
        // Opening the screen starts the picker at once, so the picker's debounce must be reset
        // before the button is clicked.
        pickerReady();
        Activity screen = launch(nextStarted(main));
        assertTrue(nextStarted(screen).getComponent().getClassName().startsWith("com.luck.picture.lib."));
        // Waits until UploadHelper's static oss field is set before handing the screen to the
        // test.
        await(() -> staticValue(UploadHelper.class, "oss") != null);
        return screen;
    }

    /**
     * Resets the debounce before running action, then asserts that action started a picker
     * activity from the picture library.
     */
    private static void reopenPicker(Activity screen, Runnable action) throws Exception {
        pickerReady();
        action.run();
        assertTrue(nextStarted(screen).getComponent().getClassName().startsWith("com.luck.picture.lib."));
    }

    /** Hands the files to the app as the picker does. */
    private static void pick(File... files) {
        // Fills in path, real path and file name for each file, because these are the fields set
        // for each picked item.
        List<LocalMedia> picked = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setFileName(f.getName());
            picked.add(m);
        }
        // Calls the static listener directly, so the picker must have been opened first for a
        // listener to be in place. Idling the main looper afterwards runs the UI updates that the
        // result posted.
        PictureSelectionConfig.listener.onResult(picked);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes an all-black image of w by h pixels: PNG when the name ends in .png, otherwise JPEG.
     */
    private File image(String name, int w, int h) throws Exception {
        File f = tmp.newFile(name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), name.endsWith(".png") ? "png" : "jpg", f);
        return f;
    }

    private static String message() {
        // Assumes an alert has been shown; if none has, getLatestAlertDialog gives null and this
        // line fails.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Sizes of the quality-25 JPEG files saved to the gallery, once {@code n} are there. */
    private static List<String> saved(int n) {
        // Waits for three things together: exactly n files, each already carrying a quantisation
        // table (value above 0, so it is not half written), and the saved toast. Without this, the
        // bounds below could be read from a file still being written.
        await(() -> gallery().length == n && Arrays.stream(gallery()).allMatch(f -> firstQuantiser(f) > 0)
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到相册"));
        List<String> sizes = new ArrayList<>();
        for (File f : gallery()) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without decoding pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), o);
            sizes.add(o.outWidth + "x" + o.outHeight);
            // Passing the file name as the assert message shows which copy had the wrong quality.
            assertEquals(f.getName(), 32, firstQuantiser(f));
        }
        sizes.sort(null);
        return sizes;
    }

    /**
     * listFiles gives null when the directory does not exist yet, and that is mapped to an empty
     * array so callers can read length directly.
     */
    private static File[] gallery() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "article").listFiles();
        return files == null ? new File[0] : files;
    }

    /** The first luminance quantiser of a JPEG's DQT segment: 32 at quality 25 (IJG scaling). */
    private static int firstQuantiser(File f) {
        byte[] b;
        try {
            b = Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The search starts at 2, just past the start-of-image marker, and i + 5 < length keeps
        // the read below in bounds.
        for (int i = 2; i + 5 < b.length && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8; i++) {
            if (b[i] == (byte) 0xFF && b[i + 1] == (byte) 0xDB) {
                // After the two marker bytes come two length bytes and one precision/table-id
                // byte, so offset 5 holds the table's first value. It is masked so that values
                // above 127 are not read as negative.
                return b[i + 5] & 0xFF;
            }
        }
        return -1;
    }

    /** The picker ignores an opening within 800 ms of the last one; tests act faster than a hand. */
    private static void pickerReady() throws Exception {
        // Setting the static lastClickTime to 0 puts the last opening far in the past, so the next
        // one is accepted.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /**
     * Reads a static field even when it is private. A missing field fails the test with
     * AssertionError instead of a checked exception.
     */
    private static Object staticValue(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
