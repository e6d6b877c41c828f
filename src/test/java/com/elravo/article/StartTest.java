/*
 * Covers the splash screen's consent dialog. Agreeing stores config values and moves on to
 * MainActivity. Refusing finishes the splash, and a config answer that reports failure still leads
 * to the main screen.
 */
package com.elravo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.elravo.article.ui.activity.MainActivity;
import com.elravo.article.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The privacy consent, the config load and the way on to the main screen. */
public class StartTest extends AppTestBase {

    @Test
    public void agreeingLoadsConfigAndOpensMain() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.ys_agree).performClick();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After agreeing, the pay switch is stored as "0" and a daily limit is present.
        assertEquals("0", SPUtils.getInstance().getString("app.pay.switch"));
        assertFalse(SPUtils.getInstance().getString("app.max.use").isEmpty());

        // Started again in the same process (the user left and came back), it moves on again.
        SplashActivity again = launch(SplashActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void aFailedAdSwitchAnswerStillOpensMain() {
        // Replaces the config endpoint with a JSON failure code; the finally block restores it for
        // later tests.
        answer("/api/config/getConfig", 200, "{\"code\":\"500\",\"msg\":\"busy\"}");
        try {
            SplashActivity splash = launch(SplashActivity.class, new Intent());
            latestDialog().findViewById(R.id.ys_agree).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        } finally {
            backend.http().removeContext("/api/config/getConfig");
        }
    }

    @Test
    public void refusingEndsTheApp() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        latestDialog().findViewById(R.id.ys_refuse).performClick();
        assertTrue(splash.isFinishing());
    }
}
