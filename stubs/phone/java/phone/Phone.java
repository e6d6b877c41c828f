// Stand-in for the phone (not a test; surefire's default includes do not match its name). Under
// Robolectric it does the device's part: starts the backend stand-in, boots the app from its
// manifest, launches the launcher activity, follows the activity in front, plays the system's
// permission dialog and the gallery, prints what the screen shows and takes actions, one a line:
//   tap <id-or-text> | type <id-or-text> <text> | pick <file>... | scroll [<id-or-text>] | back
//   wait [ms] | show [<id-or-text>] | # comment
// Start: mvn -B -q test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false -Dactions=FILE
// (FILE may be a named pipe to type live; with -DforkCount=0 and no -Dactions it reads stdin).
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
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
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class Phone {
    private static final long STEP_MS = 16;
    private static final String EXIT = "System.exit called"; // thrown in its place: it would end the build's JVM
    private static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static BackendServer backend;

    /** An activity on the phone's stack, with the intent and request code it was started with. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
    }

    private final List<Screen> stack = new ArrayList<>();
    private Application app;
    private Activity anyActivity;
    private boolean pickerOpen;
    private Intent permissionAsk;
    private Activity permissionAsker;
    private int toastsSeen;
    private long lastAction;
    private String ended;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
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
                throw new SecurityException(EXIT);
            }
        });
        try {
            BufferedReader in = actions();
            String line = "";
            for (boolean on = act(this::launch, "start"); on && (line = in.readLine()) != null; ) {
                String cmd = line.trim();
                if (!cmd.isEmpty() && !cmd.startsWith("#")) {
                    System.out.println("\n> " + cmd);
                    on = act(() -> perform(cmd), cmd);
                }
            }
            if (line == null) System.out.println("\n(end of actions)");
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** The -Dactions file; else standard input when run inside Maven's own JVM (-DforkCount=0). */
    private BufferedReader actions() throws Exception {
        String file = System.getProperty("actions", "");
        boolean stdin = file.isEmpty() && System.getProperty("classworlds.conf") != null;
        if (file.isEmpty() && !stdin) System.out.println("(no -Dactions=FILE given: the start screen only)");
        InputStream in = !file.isEmpty() ? new FileInputStream(file) : stdin ? System.in : new ByteArrayInputStream(new byte[0]);
        return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** Runs one action, lets the app settle and prints the screen; false once the app is gone. */
    private boolean act(ThrowingRunnable action, String what) {
        try {
            // A person taps about once a second; libraries' double-tap guards count real time.
            Thread.sleep(Math.max(0, lastAction + 1000 - System.currentTimeMillis()));
            lastAction = System.currentTimeMillis();
            action.run();
            settle(what.startsWith("wait") ? 0 : 3000, 15000);
            if (ended == null && !what.startsWith("show ")) print();
        } catch (Throwable t) {
            for (Throwable c = t; c != null; c = c.getCause()) {
                if (EXIT.equals(c.getMessage())) ended = "app exited (" + EXIT + ")";
            }
            if (ended == null) {
                System.out.println("app crashed:");
                t.printStackTrace(System.out);
                return false;
            }
        }
        if (ended != null) System.out.println(ended);
        return ended == null;
    }

    // ---------------------------------------------------------------- activities

    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        ActivityInfo info = found.get(0).activityInfo;
        start(main.setComponent(new ComponentName(info.packageName, info.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
    }

    private Screen front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Starts what the app asked to start and closes what it finished, until nothing changes. */
    private void follow() throws Exception {
        boolean changed = true;
        while (changed && ended == null) {
            changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // Robolectric logs every start in both lists, in the same order.
                ShadowActivity.IntentForResult r = anyActivity == null ? null
                        : shadowOf(anyActivity).getNextStartedActivityForResult();
                start(next, r == null ? -1 : r.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                if (stack.get(i).activity.isFinishing()) {
                    close(i);
                    changed = true;
                }
            }
            if (stack.isEmpty() && !pickerOpen) ended = "app closed (no activity left)";
        }
    }

    private void start(Intent intent, int requestCode) throws Exception {
        PackageManager pm = app.getPackageManager();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            cn = ri == null ? null : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        // The real system shows no dialog when every requested permission is already granted and
        // answers at once with granted results; here each request waits for `tap allow`, `tap
        // deny` or `back`, whatever is already granted.
        if (ASK_PERMISSIONS.equals(intent.getAction())) {
            permissionAsk = intent; // the system's permission dialog, answered by `tap allow|deny`
            permissionAsker = front() == null ? null : front().activity;
            return;
        }
        // On a device, an intent that nothing resolves makes startActivity throw
        // ActivityNotFoundException to the app; here such an intent, like one for another package,
        // is only printed and the app carries on.
        if (cn == null || !app.getPackageName().equals(cn.getPackageName())) {
            System.out.println("-> leaves the app: " + describe(intent));
            return;
        }
        // Android throws ActivityNotFoundException for an explicit component that the manifest
        // does not declare; this harness prints a line and returns, so the calling code never sees
        // the failure.
        try {
            pm.getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("-> not started, not in the manifest: " + cn.getClassName());
            return;
        }
        if (cn.getClassName().startsWith("com.luck.picture.lib.")) {
            pickerOpen = true; // the gallery, answered by `pick` or `back`
            return;
        }
        // Launch modes and intent flags such as FLAG_ACTIVITY_CLEAR_TOP or singleTop are not
        // applied here: each start pushes a new instance on top, and anything below it is paused
        // and stopped in turn.
        Screen below = front();
        if (below != null) below.controller.pause();
        Screen s = new Screen();
        s.intent = intent;
        s.requestCode = requestCode;
        s.controller = Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class), intent);
        s.activity = anyActivity = s.controller.get();
        stack.add(s);
        s.controller.setup();
        if (below != null) below.controller.stop();
    }

    /** Closes a finished activity; if it was in front, hands its result to the one below and resumes that. */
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
            return "chooser \"" + intent.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" for " + (target == null ? "?" : describe(target));
        }
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) sb.append(' ').append(intent.getData());
        if (intent.getType() != null) sb.append(" type=").append(intent.getType());
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (text != null) sb.append(" text=\"").append(shorten(text.toString(), 200)).append('"');
        Object stream = intent.getExtras() == null ? null : intent.getExtras().get(Intent.EXTRA_STREAM);
        if (stream != null) sb.append(" stream=").append(stream);
        return sb.toString();
    }

    // ---------------------------------------------------------------- waiting

    /** Runs the main looper, waits (up to realMs) while okhttp calls are queued or running, and
     *  lets virtualMs of the app's clock pass in small steps (delayed tasks, frames). */
    private void settle(long virtualMs, long realMs) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long waited = 0, passed = 0;
        for (int checks = 0; ended == null; ) {
            looper.idle();
            follow();
            if (networkBusy()) {
                if (waited >= realMs) {
                    System.out.println("(still waiting for the network after " + realMs + " ms)");
                    return;
                }
                Thread.sleep(10);
                waited += 10;
            } else if (passed < virtualMs) {
                long step = Math.min(STEP_MS, virtualMs - passed);
                looper.idleFor(Duration.ofMillis(step));
                passed += step;
            } else {
                Thread.sleep(30); // let other threads post their results
                looper.idle();
                follow();
                if ((!networkBusy() && looper.isIdle()) || ++checks > 100) return;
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
            case "tap": tap(arg); break;
            case "type": type(arg); break;
            case "pick": pick(arg); break;
            case "scroll": scroll(arg); break;
            case "back": back(); break;
            case "wait": settle(arg.matches("\\d+") ? Long.parseLong(arg) : 5000, 60000); break;
            case "show": // the screen prints after every action; `show <id-or-text>` prints one text in full
                View v = arg.isEmpty() ? null : find(arg, false);
                if (v instanceof TextView) System.out.println(((TextView) v).getText());
                else if (!arg.isEmpty()) System.out.println("(no text shown matches \"" + arg + "\")");
                break;
            default: System.out.println("(unknown action; use tap, type, pick, scroll, back, wait, show)");
        }
    }

    private void tap(String arg) {
        if (permissionAsk != null) {
            if (arg.equals("allow") || arg.equals("deny")) answerPermissions(arg.equals("allow"));
            else System.out.println("(the permission dialog is open: tap allow or tap deny)");
            return;
        }
        View v = find(arg, true);
        View t = v == null ? null : tappable(v);
        if (t == null) {
            System.out.println("(nothing to tap matches \"" + arg + "\"" + (dialogs().isEmpty() ? ")" : " in the dialog)"));
        } else if (t.getParent() instanceof AdapterView && !t.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) t.getParent();
            int pos = list.getPositionForView(t);
            list.performItemClick(t, pos, list.getItemIdAtPosition(pos));
        } else if (!t.isEnabled()) {
            System.out.println("(disabled)");
        } else {
            t.performClick();
        }
    }

    /** The view itself or its nearest clickable parent, or a list item; null if none. */
    private static View tappable(View v) {
        for (View t = v; t != null; t = parent(t)) {
            if (t.isClickable() || t.getParent() instanceof AdapterView) return t;
        }
        return null;
    }

    private static View parent(View v) {
        return v.getParent() instanceof View ? (View) v.getParent() : null;
    }

    /** Answers the permission dialog as the system does, through the asking activity's result. */
    private void answerPermissions(boolean allow) {
        String[] names = permissionAsk.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        // A denied request leaves the permissions ungranted, and each result reads
        // PERMISSION_DENIED; on allow the array keeps its zero defaults, which equal
        // PERMISSION_GRANTED.
        if (allow) shadowOf(app).grantPermissions(names);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        Intent ask = permissionAsk;
        permissionAsk = null;
        if (permissionAsker != null) {
            shadowOf(permissionAsker).receiveResult(ask, Activity.RESULT_OK,
                    new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        }
    }

    private void type(String arg) throws Exception {
        String[] w = arg.split("\\s+", 2);
        String text = w.length > 1 ? w[1] : "";
        View v = find(w[0], false);
        if (v instanceof EditText) {
            v.requestFocus();
            ((EditText) v).setText(text);
        } else if (v instanceof WebView) {
            // No script engine runs the page here: the editor's own setHtml stands in for typing.
            try {
                v.getClass().getMethod("setHtml", String.class).invoke(v, text);
            } catch (NoSuchMethodException e) {
                System.out.println("(this page takes no typing)");
            }
        } else {
            System.out.println("(no text field shown matches \"" + w[0] + "\")");
        }
    }

    /** Answers the open picture picker (PictureSelector rc05 keeps its listener in a static field). */
    private void pick(String arg) {
        if (!pickerOpen) {
            System.out.println("(no picture picker is open)");
            return;
        }
        String[] names = arg.trim().split("\\s+");
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        int max = config.selectionMode == PictureConfig.SINGLE ? 1 : config.maxSelectNum;
        if (max > 0 && names.length > max) {
            System.out.println("(the picker lets you choose at most " + max + ")");
            return;
        }
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File f = new File(name).getAbsoluteFile();
            if (!f.isFile()) {
                System.out.println("(no such file: " + f + ")");
                return;
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setFileName(f.getName());
            m.setSize(f.length());
            // The MIME type is inferred from the file name alone, so a `.png` name gives image/png
            // and any other name gives image/jpeg, whatever the file holds; the real gallery
            // reports each item's own type.
            m.setMimeType(f.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
            m.setChooseModel(PictureMimeType.ofImage());
            picked.add(m);
        }
        OnResultCallbackListener<LocalMedia> listener = closePicker();
        if (listener != null) listener.onResult(picked);
    }

    private OnResultCallbackListener<LocalMedia> closePicker() {
        OnResultCallbackListener<LocalMedia> listener = PictureSelectionConfig.listener;
        PictureSelectionConfig.listener = null;
        pickerOpen = false;
        return listener;
    }

    private void scroll(String arg) {
        View v = arg.isEmpty() ? null : find(arg, false);
        for (View c : arg.isEmpty() ? shown(root(), 0, false) : new ArrayList<View>()) {
            if (v == null && scrollable(c)) v = c;
        }
        while (v != null && !scrollable(v)) v = parent(v);
        if (v == null) {
            System.out.println("(nothing scrollable matches \"" + arg + "\")");
        } else if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            if (a != null && a.getItemCount() > 0) ((RecyclerView) v).smoothScrollToPosition(a.getItemCount() - 1);
        } else if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            if (list.getCount() > 0) list.smoothScrollToPosition(list.getCount() - 1);
        } else if (((ViewGroup) v).getChildCount() > 0) {
            // Scroll views animate while drawing, which never happens here: jump to the end instead.
            View content = ((ViewGroup) v).getChildAt(0);
            v.scrollTo(content.getWidth(), content.getHeight());
        }
    }

    private static boolean scrollable(View v) {
        return v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                || v instanceof NestedScrollView || v instanceof HorizontalScrollView;
    }

    private void back() {
        List<Dialog> dialogs = dialogs();
        if (permissionAsk != null) {
            answerPermissions(false);
        } else if (pickerOpen) {
            OnResultCallbackListener<LocalMedia> listener = closePicker();
            if (listener != null) listener.onCancel();
        } else if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (front() != null) {
            front().activity.onBackPressed();
        }
    }

    // ---------------------------------------------------------------- the screen

    /** Dialogs showing over the front activity, oldest first. */
    private List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (front() != null && d.isShowing() && c == front().activity && !out.contains(d)) out.add(d);
        }
        return out;
    }

    /** What takes a touch: the dialog on top (dialogs are modal), else the front activity. */
    private View root() {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) return dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
        return front() == null ? null : front().activity.getWindow().getDecorView();
    }

    /** The first shown view whose id name (the app's before android's) or text is arg, failing that whose text contains arg. */
    private View find(String arg, boolean tappableOnly) {
        List<View> shown = shown(root(), 0, false);
        for (int exact = 2; exact >= 0; exact--) {
            for (View v : shown) {
                if (tappableOnly && tappable(v) == null) continue;
                // The app's own ids first: the window's android:id/content must not hide the app's "content".
                if (exact == 2) {
                    if (arg.equals(idName(v)) && !"android".equals(v.getResources().getResourcePackageName(v.getId()))) return v;
                    continue;
                }
                if (arg.equals(idName(v))) return v;
                for (String t : texts(v)) {
                    if (exact == 1 ? t.equals(arg) : t.contains(arg)) return v;
                }
            }
        }
        return null;
    }

    /** The views on screen under v (VISIBLE and, once laid out, inside the window), printed if asked. */
    private static List<View> shown(View v, int depth, boolean print) {
        List<View> out = new ArrayList<>();
        // Robolectric's WebView has no engine to size it: a visible one counts as shown.
        if (v == null || v.getVisibility() != View.VISIBLE
                || (v.isLaidOut() && !(v instanceof WebView) && !v.getGlobalVisibleRect(new Rect()))) {
            return out;
        }
        out.add(v);
        String line = print ? line(v) : null;
        if (line != null) System.out.println("  ".repeat(depth++) + line);
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) v).getChildAt(i), depth, print));
            }
        }
        return out;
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
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null; // an id made in code
        }
    }

    private void print() {
        Screen s = front();
        System.out.println("== " + (s == null ? "(no activity)" : s.activity.getClass().getSimpleName()) + " ==");
        shown(s == null ? null : s.activity.getWindow().getDecorView(), 1, true);
        for (Dialog d : dialogs()) {
            System.out.println("dialog:");
            shown(d.getWindow().getDecorView(), 1, true);
        }
        if (pickerOpen) System.out.println("picture picker open: pick <file>... or back");
        if (permissionAsk != null) {
            System.out.println("permission dialog: allow "
                    + String.join(", ", permissionAsk.getStringArrayExtra(PERMISSION_NAMES)) + "? tap allow / tap deny");
        }
        int count = ShadowToast.shownToastCount();
        if (count > toastsSeen) {
            String earlier = count - toastsSeen > 1 ? "  (+" + (count - toastsSeen - 1) + " earlier)" : "";
            String text = ShadowToast.getTextOfLatestToast();
            View view = text == null ? ShadowToast.getLatestToast().getView() : null;
            if (view != null) { // a toast with its own view (as utilcode's ToastUtils makes): its texts
                List<String> texts = new ArrayList<>();
                for (View c : shown(view, 0, false)) texts.addAll(texts(c));
                text = String.join(" ", texts);
            }
            System.out.println("toast: " + text + earlier);
            toastsSeen = count;
        }
    }

    /** One line for a view worth showing, or null. */
    private static String line(View v) {
        String id = idName(v);
        String at = id == null ? "" : " #" + id;
        if (v instanceof TextView) {
            String text = ((TextView) v).getText() == null ? "" : ((TextView) v).getText().toString();
            CharSequence hint = ((TextView) v).getHint();
            if (v instanceof EditText) {
                return "EditText" + at + " \"" + shorten(text, 200) + "\"" + (hint == null ? "" : " hint \"" + hint + "\"");
            }
            if (v instanceof CompoundButton) {
                return kind(v) + at + (((CompoundButton) v).isChecked() ? " [x] \"" : " [ ] \"") + shorten(text, 80) + "\"";
            }
            return text.isEmpty() ? null : (v instanceof Button ? "Button" : "Text") + at + " \"" + shorten(text, 200) + "\"";
        }
        if (v instanceof WebView) { // a page that keeps its content (the rich editor) shows it
            String html = "";
            try {
                html = " \"" + shorten(String.valueOf(v.getClass().getMethod("getHtml").invoke(v)), 200) + "\"";
            } catch (ReflectiveOperationException plainPage) {
            }
            return "WebView" + at + " " + ((WebView) v).getUrl() + html;
        }
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            return "List" + at + " (" + (a == null ? 0 : a.getItemCount()) + " items)";
        }
        if (v instanceof AdapterView) return "List" + at + " (" + ((AdapterView<?>) v).getCount() + " items)";
        if (id == null) return null;
        return v instanceof ImageView ? "Image" + at : v.isClickable() ? kind(v) + at + " (clickable)" : null;
    }

    private static String kind(View v) {
        String name = v.getClass().getSimpleName();
        return name.startsWith("AppCompat") ? name.substring("AppCompat".length()) : name;
    }

    private static String shorten(String s, int max) {
        s = s.replace("\n", "⏎");
        return s.length() <= max ? s : s.substring(0, max) + "…(" + s.length() + " chars, `show` prints all)";
    }
}
