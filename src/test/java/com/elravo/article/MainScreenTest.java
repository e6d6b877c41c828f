/*
 * Tests the main screen: its bottom tabs and pager, the legal-tip dialog, the report entry, the
 * exit prompt, and the mine page's member display and links. Assertions read state straight from
 * the views. Tab clicks idle the looper before checking. The shown page is the fragment whose menu
 * is visible, and a tab counts as selected when its label colour equals tab_select. Shown dialogs
 * are counted by message across every launch in a test, so the tip test's expected totals build on
 * each other.
 */
package com.elravo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.elravo.article.http.ResponseUtils;
import com.elravo.article.ui.activity.CouponActivity;
import com.elravo.article.ui.activity.MainActivity;
import com.elravo.article.ui.activity.MemberActivity;
import com.elravo.article.ui.activity.ReportActivity;
import com.elravo.article.ui.activity.SettingActivity;
import com.elravo.article.ui.fragment.ArticleListFragment;
import com.elravo.article.ui.fragment.FileFragment;
import com.elravo.article.ui.fragment.MineFragment;
import com.elravo.article.view.BottomTabView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The main screen and the mine page. */
public class MainScreenTest extends AppTestBase {

    /**
     * Must match the tip dialog's message exactly, since dialogsSaying compares with
     * contentEquals.
     */
    private static final String TIP = "请您务必遵守相关法律法规，不得利用我们的功能从事违法活动！";

    /**
     * Counts every alert dialog shown during the test, not only open ones, so the number can only
     * grow as screens are launched.
     */
    private static long dialogsSaying(String message) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && message.contentEquals(shadowOf((AlertDialog) d).getMessage())).count();
    }

    /**
     * Clicks the tab view at index in the bottom bar, then idles the main looper so the page
     * change and fragment updates finish before asserting.
     */
    static void tab(MainActivity main, int index) {
        ((BottomTabView) main.findViewById(R.id.bottomTabView)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The pager marks only its current page's fragment as menu-visible, so the first match is the
     * page on screen. get() throws if no fragment is visible.
     */
    private static Fragment shownPage(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isMenuVisible).findFirst().get();
    }

    private static boolean tabSelected(MainActivity main, int index) {
        // Child 1 of a tab item is taken as its label, and the tab counts as selected when the
        // label colour equals R.color.tab_select.
        BottomTabView.TabItemView item = (BottomTabView.TabItemView) ((BottomTabView) main.findViewById(R.id.bottomTabView)).getChildAt(index);
        return ((TextView) item.getChildAt(1)).getCurrentTextColor() == ContextCompat.getColor(main, R.color.tab_select);
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertTrue(tabSelected(main, 0));
        tab(main, 4);
        // Tab 4 moves the pager to page 4, the mine page.
        assertEquals(4, pager.getCurrentItem());
        assertTrue(shownPage(main) instanceof MineFragment);
        assertTrue(tabSelected(main, 4) && !tabSelected(main, 0));
        tab(main, 1);
        assertTrue(shownPage(main) instanceof FileFragment);
        // Setting the pager directly must also update the bottom bar, so tab selection and page
        // follow each other both ways.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownPage(main) instanceof ArticleListFragment);
        assertTrue(tabSelected(main, 3) && !tabSelected(main, 1));
        // the page's view is dropped and made again, as the pager does off screen
        Fragment articles = shownPage(main);
        // After detach and attach, the page's list must be built again with all sixteen tiles.
        main.getSupportFragmentManager().beginTransaction().detach(articles).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(articles).commitNow();
        assertEquals(16, ((RecyclerView) articles.getView().findViewById(R.id.article_list)).getAdapter().getItemCount());
    }

    @Test
    public void legalTipShowsUntilAcknowledged() {
        launch(MainActivity.class, new Intent());
        // Cancelling the tip does not record it, so the next launch shows it again and the total
        // becomes two.
        assertEquals(1, dialogsSaying(TIP));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        launch(MainActivity.class, new Intent());
        assertEquals(2, dialogsSaying(TIP));
        // The positive button stores show_tip as false, so the third launch adds no dialog and the
        // count stays at two.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SPUtils.getInstance().getBoolean("show_tip", true));
        launch(MainActivity.class, new Intent());
        assertEquals(2, dialogsSaying(TIP));
    }

    @Test
    public void reportEntryOpensReportAndHides() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        // The report entry opens ReportActivity, whose submit button must be visible.
        click(main, R.id.reply);
        Intent report = nextStarted(main);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(launch(report).findViewById(R.id.feedback_submit).isShown());
        // The delete button hides the report entry.
        click(main, R.id.btn_deleted);
        assertEquals(View.GONE, main.findViewById(R.id.reply).getVisibility());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定退出应用吗？", shadowOf(ask).getMessage().toString());
        // The negative button closes the prompt and leaves the activity running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void minePageShowsKeptMemberAndOpensItsScreens() {
        String token = login();
        // paid makes the logged-in user a member, and the mine page then shows the stored user
        // name, which starts with 用户.
        paid(token);
        MainActivity main = launch(MainActivity.class, new Intent());
        tab(main, 4);
        assertEquals(ResponseUtils.getUserName(), ((TextView) main.findViewById(R.id.mine_name)).getText().toString());
        assertTrue(ResponseUtils.getUserName().startsWith("用户"));
        // Expiry is thirty days from now: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is above
        // the int maximum, so the 30L literal keeps the product a long. The date is formatted as
        // yyyy-MM-dd.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(new Date().getTime() + 30L * 24 * 3600 * 1000));
        assertEquals("会员到期：" + expiry, ((TextView) main.findViewById(R.id.mine_vip)).getText().toString());
        // Each mine entry opens its own screen: member, coupon and settings.
        click(main, R.id.mine_member);
        assertEquals(MemberActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.mine_coupon);
        assertEquals(CouponActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.mine_setting);
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
