package com.elravo.article;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.elravo.article.utils.DB;
import com.elravo.article.utils.LoginUtil;
import com.sun.net.httpserver.HttpContext;
import com.zsxf.framework.bean.resp.RespUserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Billing;

/** Starts the backend stand-in once and offers the waits that the app's async calls need. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer backend;

    /** Each test gets a new App; statics that the app reads once are pointed at its state. */
    @Before
    public void freshState() throws Exception {
        SPUtils.getInstance().clear(true);
        com.luck.picture.lib.tools.SPUtils.getInstance().clear(true);
        Field session = DB.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, App.getDaoSession());
        System.setProperty("backend.url", backend.baseUrl());
    }

    /** Late HTTP answers would otherwise land in the next test's state. */
    @After
    public void settle() {
        awaitCalls();
        App.getDaoSession().getDatabase().close();
    }

    /** Waits until no HTTP call is queued or running. */
    protected static void awaitCalls() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
    }

    /** Until it is removed, the backend stand-in answers {@code path} with this status and body. */
    protected static HttpContext answer(String path, int status, String body) {
        return backend.http().createContext(path, ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = BackendServer.start();
        }
    }

    /** Runs the main looper until the condition holds (async HTTP answers arrive on it). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** The next activity that {@code from} starts, waiting for it. */
    protected static Intent nextStarted(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Makes the token's user a paying member and fetches it into the app, as sign-in does. */
    protected static void paid(String token) {
        Billing.setPaid(backend, token);
        boolean[] done = {false};
        LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
            @Override
            public void success(RespUserInfoBean.UserInfo data) {
                done[0] = true;
            }

            @Override
            public void error(String msg) {
                throw new AssertionError(msg);
            }
        });
        await(() -> done[0]);
    }

    /** Logs in as a fresh ordinary user of the backend stand-in. */
    protected static String login() {
        String token = backend.issueToken();
        com.elravo.article.http.ResponseUtils.setUserToken(token);
        return token;
    }
}
