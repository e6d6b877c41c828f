/*
 * Exercises feedback: the contact and comment checks, sending from the form reached through
 * settings, and the paged history list for the current device id. Before each test,
 * DeviceUuidFactory's cached instance is cleared by reflection, so every test starts as a new
 * device with no feedback. The history test seeds twelve entries over HTTP, then swaps the list
 * endpoint for a failing one to show that a failed page load can be retried before the list
 * reports no more data. The phone and email validators are also checked directly as static
 * methods.
 */
package com.elravo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elravo.article.system.DeviceUuidFactory;
import com.elravo.article.ui.activity.FeedBackActivity;
import com.elravo.article.ui.activity.FeedBackResultActivity;
import com.elravo.article.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/** Feedback is checked, sent and listed for this device, ten a page. */
public class FeedbackTest extends AppTestBase {

    /** Each test is a new device with no feedback yet. */
    @Before
    public void newDevice() throws Exception {
        // Reflection is needed because the field is private. Setting a static field passes null as
        // the target object.
        Field instance = DeviceUuidFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void feedbackIsCheckedSentAndListed() throws Exception {
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        click(settings, R.id.comment);
        // Settings first shows a dialog whose negative button leads on to the feedback form, and
        // nextStarted returns the intent for that form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Activity form = launch(nextStarted(settings));
        // Each row holds a contact, a comment and the expected toast: empty contact, empty
        // comment, and a number starting with 12, which isPhone rejects.
        String[][] refused = {{"", "很好用", "联系方式不能为空"}, {"13812345678", "", "意见描述不能为空"},
                {"12812345678", "很好用", "请输入正确的联系方式"}};
        for (String[] r : refused) {
            type(form, r[0], r[1]);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // An email address is accepted as the contact as well as a phone number.
        type(form, "me@mail.example.com", "很好用");
        Intent next = nextStarted(form);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // A successful send clears the comment field.
        assertEquals("", ((EditText) form.findViewById(R.id.feedback_comment)).getText().toString());
        RecyclerView list = launch(next).findViewById(R.id.feedback_list_rec_view);
        // The history screen loads from the backend, so the test waits for its one row instead of
        // reading it straight away.
        await(() -> list.getChildCount() == 1);
        assertEquals("很好用", ((TextView) list.getChildAt(0).findViewById(R.id.feedback_content)).getText().toString());
    }

    @Test
    public void historyLoadsPageTwoAtTheEndThenSaysNoMore() throws Exception {
        // The entries are posted with this device's uuid, which is the id the history list is
        // expected to show entries for.
        String imei = String.valueOf(DeviceUuidFactory.getInstance(App.getContext()).getDeviceUuid());
        for (int i = 0; i < 12; i++) {
            // Twelve form-encoded posts give one full page of ten plus a second page of two, and
            // each must return 200 before the screen opens.
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/api/feedback/add").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("imei=" + imei + "&phone_num=13812345678&feed_back=fb" + i).getBytes(UTF_8));
            assertEquals(200, c.getResponseCode());
        }
        FeedBackResultActivity history = launch(FeedBackResultActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.feedback_list_rec_view);
        // At first only the first page of ten is loaded.
        await(() -> list.getAdapter().getItemCount() == 10);
        boolean[] failed = {false};
        // While this handler is registered, every list request gets 503 with no body (length -1),
        // and the flag records that the page-two request was made.
        backend.http().createContext("/api/feedback/list", ex -> {
            failed[0] = true;
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        try {
            // Scrolling to the last of the ten rows triggers the next-page load, which now fails.
            list.smoothScrollToPosition(9);
            await(() -> failed[0]);
        } finally {
            // Removing the path again lets later list requests reach the backend's other handlers.
            backend.http().removeContext("/api/feedback/list");
        }
        awaitCalls();
        // Scrolling back to the top and idling before scrolling to the end again gives the list a
        // new reach-the-end event, so page two is requested a second time.
        list.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 12);
        // The no-more toast must not have appeared yet, because page two did bring rows.
        assertFalse(ShadowToast.showedToast("没有更多数据..."));
        // Reaching row 11 asks for a third page, which holds nothing, so the toast appears and the
        // count stays at 12.
        list.smoothScrollToPosition(11);
        await(() -> ShadowToast.showedToast("没有更多数据..."));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void contactIsAPhoneOrAnEmail() {
        // isPhone accepts eleven digits starting with 1 when the second digit is one the cases
        // allow: 3, 6 and 9 pass and 2 fails. Ten digits or a comma fail. isEmail needs a dotted
        // domain whose last part is longer than one letter, and returns false for null.
        assertTrue(FeedBackActivity.isPhone("13812345678"));
        assertFalse(FeedBackActivity.isPhone(""));
        assertFalse(FeedBackActivity.isPhone("1381234567"));
        assertTrue(FeedBackActivity.isPhone("16812345678"));
        assertTrue(FeedBackActivity.isPhone("19912345678"));
        assertFalse(FeedBackActivity.isPhone("1,812345678"));
        assertFalse(FeedBackActivity.isPhone("12812345678"));
        assertTrue(FeedBackActivity.isEmail("a.b-c@mail.example.cn"));
        assertFalse(FeedBackActivity.isEmail(null));
        assertFalse(FeedBackActivity.isEmail("a@b"));
        assertFalse(FeedBackActivity.isEmail("a@b.c"));
        assertFalse(FeedBackActivity.isEmail("13812345678"));
    }

    /** Types contact and comment, then submits; the send waits 500 ms. */
    private static void type(Activity form, String contact, String comment) {
        ((EditText) form.findViewById(R.id.feedback_contact)).setText(contact);
        ((EditText) form.findViewById(R.id.feedback_comment)).setText(comment);
        click(form, R.id.feedback_submit);
    }
}
