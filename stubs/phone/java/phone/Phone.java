// Stand-in for the phone (not a test): under Robolectric it does the device's part for the app.
// It starts the backend stand-in, boots the app from its manifest, launches the launcher activity,
// follows the activity in front, prints what the screen shows and takes typed actions, one a line:
//   tap <id-or-text> | type <id-or-text> <text> | pick <file>... | scroll [<id>] | back
//   wait [ms] | show [<id-or-text>] | # comment
// Start:  mvn -B -q test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false -Dactions=FILE
// (FILE may be a named pipe for typing live; without -Dactions and with -DforkCount=0 it reads stdin).
package phone;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class Phone {
    private static final long STEP_MS = 16;
    private static BackendServer backend;

    /** An activity the phone runs, with how it was started. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
    }

    /** Thrown instead of letting System.exit end the JVM. */
    private static class ExitCalled extends SecurityException {
        ExitCalled(int status) {
            super("System.exit(" + status + ")");
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private Application app;
    private Activity anyActivity;
    private boolean pickerOpen;
    private int toastsSeen;
    private String ended;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.out.println("backend: " + backend.baseUrl());
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            BufferedReader in = actions();
            if (!act(this::launch, "start")) {
                return;
            }
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println();
                System.out.println("> " + line);
                final String cmd = line;
                if (!act(() -> perform(cmd), cmd)) {
                    return;
                }
            }
            System.out.println();
            System.out.println("(end of actions)");
        } finally {
            System.setSecurityManager(null);
        }
    }

    private interface Action {
        void run() throws Exception;
    }

    /** Runs one action, lets the app settle and prints the screen; false once the app is gone. */
    private boolean act(Action action, String what) {
        try {
            action.run();
            settle(what.startsWith("wait") ? 0 : 3000, 15000);
            if (ended == null && !what.startsWith("show ")) {
                print();
            }
        } catch (Throwable t) {
            for (Throwable c = t; c != null; c = c.getCause()) {
                if (c instanceof ExitCalled) {
                    ended = "app exited (" + c.getMessage() + ")";
                }
            }
            if (ended == null) {
                System.out.println("app crashed:");
                t.printStackTrace(System.out);
                return false;
            }
        }
        if (ended != null) {
            System.out.println(ended);
            return false;
        }
        return true;
    }

    private BufferedReader actions() throws Exception {
        String file = System.getProperty("actions");
        if (file != null && !file.isEmpty()) {
            return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        }
        if (System.getProperty("classworlds.conf") != null) {
            // Run inside Maven's own JVM (-DforkCount=0): standard input is the user's.
            return new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        }
        System.out.println("(no -Dactions=FILE given: only the start screen is shown)");
        return new BufferedReader(new java.io.StringReader(""));
    }

    // ---------------------------------------------------------------- activities

    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        ActivityInfo info = found.get(0).activityInfo;
        main.setComponent(new ComponentName(info.packageName, info.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(main, -1);
    }

    private Screen front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Starts what the app asked for and closes what it finished, until nothing changes. */
    private void follow() throws Exception {
        boolean changed = true;
        while (changed && ended == null) {
            changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                changed = true;
                int requestCode = -1;
                if (anyActivity != null) {
                    ShadowActivity.IntentForResult r = shadowOf(anyActivity).getNextStartedActivityForResult();
                    if (r != null) {
                        requestCode = r.requestCode;
                    }
                }
                start(next, requestCode);
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                if (stack.get(i).activity.isFinishing()) {
                    close(i);
                    changed = true;
                }
            }
            if (stack.isEmpty() && !pickerOpen) {
                ended = "app closed (no activity left)";
            }
        }
    }

    private void start(Intent intent, int requestCode) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        if (cn == null || !app.getPackageName().equals(cn.getPackageName())) {
            System.out.println("-> leaves the app: " + describe(intent));
            return;
        }
        try {
            app.getPackageManager().getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("-> not started, not declared in the manifest: " + cn.getClassName());
            return;
        }
        if (cn.getClassName().startsWith("com.luck.picture.lib.")) {
            pickerOpen = true;
            return;
        }
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        Screen below = front();
        if (below != null) {
            below.controller.pause();
        }
        Screen s = new Screen();
        s.intent = intent;
        s.requestCode = requestCode;
        s.controller = Robolectric.buildActivity(cls, intent);
        s.activity = s.controller.get();
        anyActivity = s.activity;
        stack.add(s);
        s.controller.setup();
        if (below != null) {
            below.controller.stop();
        }
    }

    private void close(int index) {
        Screen s = stack.remove(index);
        if (index == stack.size()) {
            s.controller.pause();
            Screen caller = front();
            if (caller != null) {
                caller.controller.restart();
                if (s.requestCode >= 0) {
                    ShadowActivity done = shadowOf(s.activity);
                    shadowOf(caller.activity).receiveResult(s.intent, done.getResultCode(), done.getResultIntent());
                }
                caller.controller.resume();
            }
            s.controller.stop();
        }
        s.controller.destroy();
    }

    private static String describe(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return "chooser \"" + intent.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" for "
                    + (target == null ? "?" : describe(target));
        }
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) sb.append(" ").append(intent.getData());
        if (intent.getType() != null) sb.append(" type=").append(intent.getType());
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (text != null) sb.append(" text=\"").append(shorten(text.toString(), 200)).append('"');
        Object stream = intent.getExtras() == null ? null : intent.getExtras().get(Intent.EXTRA_STREAM);
        if (stream != null) sb.append(" stream=").append(stream);
        return sb.toString();
    }

    // ---------------------------------------------------------------- waiting

    /**
     * Lets the app work: runs the main looper, waits (real time) while okhttp calls are queued or
     * running, and lets virtualMs of the app's clock pass (delayed tasks, frames) in small steps.
     */
    private void settle(long virtualMs, long realMs) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + realMs;
        long passed = 0;
        while (ended == null) {
            looper.idle();
            follow();
            if (System.currentTimeMillis() > deadline) {
                System.out.println("(still busy after " + realMs + " ms)");
                return;
            }
            if (networkBusy()) {
                Thread.sleep(10);
                continue;
            }
            if (passed < virtualMs) {
                long step = Math.min(STEP_MS, virtualMs - passed);
                looper.idleFor(Duration.ofMillis(step));
                passed += step;
                continue;
            }
            Thread.sleep(30);
            looper.idle();
            follow();
            if (!networkBusy() && looper.isIdle()) {
                return;
            }
        }
    }

    private static boolean networkBusy() {
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() > 0;
    }

    // ---------------------------------------------------------------- actions

    private void perform(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "tap":
                tap(arg);
                break;
            case "type":
                type(arg);
                break;
            case "pick":
                pick(arg);
                break;
            case "scroll":
                scroll(arg);
                break;
            case "back":
                back();
                break;
            case "wait":
                settle(arg.isEmpty() ? 5000 : Long.parseLong(arg), 60000);
                break;
            case "show":
                if (!arg.isEmpty()) {
                    View v = find(arg);
                    System.out.println(v instanceof TextView ? ((TextView) v).getText() : "(no text view: " + arg + ")");
                }
                break;
            default:
                System.out.println("(unknown action; use tap, type, pick, scroll, back, wait, show)");
        }
    }

    private void tap(String arg) {
        View v = find(arg);
        if (v == null) {
            System.out.println("(nothing shown matches \"" + arg + "\")");
            return;
        }
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.getParent() instanceof AdapterView && !t.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                int pos = list.getPositionForView(t);
                list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (t.isClickable()) {
                if (!t.isEnabled()) {
                    System.out.println("(disabled)");
                    return;
                }
                t.performClick();
                return;
            }
        }
        v.performClick();
    }

    private void type(String arg) throws Exception {
        String[] w = arg.split("\\s+", 2);
        String text = w.length > 1 ? w[1] : "";
        View v = find(w[0]);
        if (v instanceof EditText) {
            v.requestFocus();
            ((EditText) v).setText(text);
        } else if (v instanceof WebView) {
            // No script engine runs the page: the editor's own setHtml stands in for typing into it.
            v.getClass().getMethod("setHtml", String.class).invoke(v, text);
        } else {
            System.out.println("(no text field shown matches \"" + w[0] + "\")");
        }
    }

    private void pick(String arg) {
        if (!pickerOpen) {
            System.out.println("(no picture picker is open)");
            return;
        }
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : arg.trim().split("\\s+")) {
            File f = new File(name).getAbsoluteFile();
            if (!f.isFile()) {
                System.out.println("(no such file: " + f + ")");
                return;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), o);
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setFileName(f.getName());
            m.setSize(f.length());
            m.setWidth(o.outWidth);
            m.setHeight(o.outHeight);
            m.setMimeType(f.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
            m.setChooseModel(PictureMimeType.ofImage());
            picked.add(m);
        }
        OnResultCallbackListener<LocalMedia> listener = PictureSelectionConfig.listener;
        pickerOpen = false;
        PictureSelectionConfig.listener = null;
        if (listener != null) {
            listener.onResult(picked);
        }
    }

    private void scroll(String arg) {
        View v = arg.isEmpty() ? null : find(arg);
        List<View> shown = new ArrayList<>();
        Screen s = front();
        if (v == null && arg.isEmpty() && s != null) {
            collect(s.activity.getWindow().getDecorView(), shown);
            for (View c : shown) {
                if (scrollable(c)) {
                    v = c;
                    break;
                }
            }
        }
        while (v != null && !scrollable(v)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            System.out.println("(nothing scrollable matches \"" + arg + "\")");
        } else if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            if (a != null && a.getItemCount() > 0) {
                ((RecyclerView) v).smoothScrollToPosition(a.getItemCount() - 1);
            }
        } else if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            if (list.getCount() > 0) {
                list.smoothScrollToPosition(list.getCount() - 1);
            }
        } else if (v instanceof ScrollView) {
            ((ScrollView) v).fullScroll(View.FOCUS_DOWN);
        } else {
            ((NestedScrollView) v).fullScroll(View.FOCUS_DOWN);
        }
    }

    private static boolean scrollable(View v) {
        return v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                || v instanceof NestedScrollView;
    }

    private void back() {
        if (pickerOpen) {
            pickerOpen = false;
            OnResultCallbackListener<LocalMedia> listener = PictureSelectionConfig.listener;
            PictureSelectionConfig.listener = null;
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (front() != null) {
            front().activity.onBackPressed();
        }
    }

    // ---------------------------------------------------------------- the screen

    /** Dialogs showing over the front activity, oldest first. */
    private List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        Screen s = front();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (s != null && d.isShowing() && activityOf(d.getContext()) == s.activity && !out.contains(d)) {
                out.add(d);
            }
        }
        return out;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Root views to search, the last dialog first, then the front activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (front() != null) {
            roots.add(front().activity.getWindow().getDecorView());
        }
        return roots;
    }

    /** The first shown view whose id name or text is arg; failing that, whose text contains arg. */
    private View find(String arg) {
        for (int exact = 1; exact >= 0; exact--) {
            for (View root : roots()) {
                List<View> shown = new ArrayList<>();
                collect(root, shown);
                for (View v : shown) {
                    if (arg.equals(idName(v))) {
                        return v;
                    }
                    for (String t : texts(v)) {
                        if (exact == 1 ? t.equals(arg) : t.contains(arg)) {
                            return v;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE || (v.isLaidOut() && !v.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0) out.add(t.getText().toString());
            if (t.getHint() != null && t.getHint().length() > 0) out.add(t.getHint().toString());
        }
        if (v.getContentDescription() != null) out.add(v.getContentDescription().toString());
        return out;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void print() {
        Screen s = front();
        System.out.println("== " + (s == null ? "(no activity)" : s.activity.getClass().getSimpleName()) + " ==");
        if (s != null) {
            printTree(s.activity.getWindow().getDecorView(), 1);
        }
        for (Dialog d : dialogs()) {
            System.out.println("dialog:");
            printTree(d.getWindow().getDecorView(), 1);
        }
        if (pickerOpen) {
            System.out.println("picture picker open: pick <file>... or back");
        }
        int count = ShadowToast.shownToastCount();
        if (count > toastsSeen) {
            Toast t = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            if ((text == null || text.isEmpty()) && t != null && t.getView() != null) {
                List<View> views = new ArrayList<>();
                collect(t.getView(), views);
                StringBuilder sb = new StringBuilder();
                for (View v : views) for (String x : texts(v)) sb.append(x).append(' ');
                text = sb.toString().trim();
            }
            System.out.println("toast: " + text + (count - toastsSeen > 1 ? "  (+" + (count - toastsSeen - 1) + " earlier)" : ""));
            toastsSeen = count;
        }
    }

    private static void printTree(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE || (v.isLaidOut() && !v.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        String line = line(v);
        if (line != null) {
            System.out.println("  ".repeat(depth) + line);
            depth++;
        }
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTree(g.getChildAt(i), depth);
            }
        }
    }

    /** One line for a view worth showing, or null. */
    private static String line(View v) {
        String id = idName(v);
        String at = id == null ? "" : " #" + id;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText() == null ? "" : t.getText().toString();
            String hint = t.getHint() == null ? "" : t.getHint().toString();
            if (v instanceof EditText) {
                return "EditText" + at + " \"" + shorten(text, 200) + "\"" + (hint.isEmpty() ? "" : " hint \"" + hint + "\"");
            }
            if (v instanceof CompoundButton) {
                return kind(v) + at + (((CompoundButton) v).isChecked() ? " [x] " : " [ ] ") + "\"" + shorten(text, 80) + "\"";
            }
            if (text.isEmpty()) {
                return null;
            }
            return (v instanceof Button ? "Button" : "Text") + at + " \"" + shorten(text, 200) + "\"";
        }
        if (v instanceof WebView) {
            return "WebView" + at + " " + ((WebView) v).getUrl();
        }
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            return "List" + at + " (" + (a == null ? 0 : a.getItemCount()) + " items)";
        }
        if (v instanceof AdapterView) {
            return "List" + at + " (" + ((AdapterView<?>) v).getCount() + " items)";
        }
        if (id == null) {
            return null;
        }
        if (v instanceof ImageView) {
            return "Image" + at;
        }
        return v.isClickable() ? kind(v) + at + " (clickable)" : null;
    }

    private static String kind(View v) {
        String name = v.getClass().getSimpleName();
        return name.startsWith("AppCompat") ? name.substring("AppCompat".length()) : name;
    }

    private static String shorten(String s, int max) {
        s = s.replace("\n", "⏎");
        return s.length() <= max ? s : s.substring(0, max) + "…(" + s.length() + " chars; show <id> prints all)";
    }
}
