package com.calrivan.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.os.*;
import android.text.method.TransformationMethod;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;
import backend.BackendServer;
import java.io.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.regex.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start command: the phone and its user. Starts the backend stand-in, points the address
 * settings at it, launches the manifest's launcher activity and follows the activities it starts. Takes
 * commands one a line from the file -Dcommands=FILE or else standard input:
 * tap ID|TEXT, type ID TEXT, enter ID (the keyboard's action key), seek ID VALUE, back, wait MS, shot [NAME], quit.
 * After each, half a second passes and it prints the screen, dialogs, popups, a new toast, the visible texts
 * in screen order and the ids of the views to act on. Screenshots go to target/screens/.
 * Not part of the test run (the name matches no surefire include).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHarness {
    private static final String USAGE = "commands: tap ID|TEXT, type ID TEXT, enter ID, seek ID VALUE, back, wait MS, shot [NAME], quit";
    private static final Pattern WORKERS = Pattern.compile("(com\\.calrivan|okhttp3|backend|com\\.bumptech\\.glide\\.load)\\.");
    private static BackendServer server;
    private static File buildDir;

    /** An activity on the back stack; caller and request are set when it was started for a result. */
    private static final class Task {
        ActivityController<? extends Activity> c;
        Activity caller;
        Intent request;
        boolean resumed, stopped;
    }

    private final List<Task> stack = new ArrayList<>();
    private PrintStream out;
    private Application app;
    private int toasts, shots, charAt = -1;

    @BeforeClass
    public static void startBackend() throws IOException {
        Properties p = new Properties();
        try (InputStream in = StartHarness.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            p.load(in);
        }
        buildDir = new File(p.getProperty("android_resource_apk")).getParentFile();
        server = BackendServer.start(0, new File(buildDir, "backend-data"));
        String root = "http://127.0.0.1:" + server.port();
        System.setProperty("calrivan.baseUrl", server.baseUrl());
        System.setProperty("calrivan.tokenUrl", root + "/api/file/token");
        System.setProperty("calrivan.foodUrl", root + "/food/");
        System.setProperty("calrivan.qiniuUpload", root + "/qiniu/upload");
    }

    @AfterClass
    public static void stopBackend() {
        if (server != null) server.stop();
    }

    @Test
    public void run() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        out = new PrintStream(System.out, true, "UTF-8");
        out.println("backend: " + server.baseUrl() + " (state in " + new File(buildDir, "backend-data") + ")");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        if (ri == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        String file = System.getProperty("commands", "");
        if (file.isEmpty() && System.getProperty("surefire.real.class.path") != null)
            throw new IllegalStateException("standard input reaches the harness only with -DforkCount=0 (see the README); else give -Dcommands=FILE");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(file.isEmpty() ? System.in : new FileInputStream(file), "UTF-8"))) {
            launch(main.setClassName(app.getPackageName(), ri.activityInfo.name), null, -1);
            settle();
            for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                out.println("> " + line);
                if (line.equals("quit")) return;
                try {
                    if (command(line.split("\\s+", 3))) settle();
                } catch (Throwable t) {
                    out.println("crash: " + t);
                    throw t;
                }
            }
        }
        if (stack.isEmpty()) out.println("screen: none (the app has closed)");
    }

    /** Runs one command; false if it did nothing. */
    private boolean command(String[] a) throws IOException {
        String c = a[0];
        if (c.equals("back")) {
            View root = windows().get(windows().size() - 1);
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
                root.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_BACK, 0));
            return true;
        }
        if (c.equals("wait") && a.length > 1 && a[1].matches("\\d+")) {
            shadowOf(Looper.getMainLooper()).idleFor(Long.parseLong(a[1]), TimeUnit.MILLISECONDS);
            return true;
        }
        if (c.equals("shot")) {
            shot(a.length > 1 ? a[1] : top().getClass().getSimpleName());
            return false;
        }
        if (!c.matches("tap|type|enter|seek") || a.length < 2 || c.equals("seek") && a.length < 3) return error(USAGE);
        View v = find(c.equals("tap") && a.length > 2 ? a[1] + " " + a[2] : a[1]);
        if (v == null) return false;
        if (c.equals("tap")) return touch(v, 0.5f);
        charAt = -1;
        if (c.equals("seek")) {
            if (!(v instanceof AbsSeekBar) || !a[2].matches("-?\\d+")) return error(a[1] + " is no seek bar or " + a[2] + " no number");
            AbsSeekBar s = (AbsSeekBar) v;
            int value = Math.max(s.getMin(), Math.min(s.getMax(), Integer.parseInt(a[2])));
            float left = s.getPaddingLeft(), span = s.getWidth() - left - s.getPaddingRight();
            return touch(v, (left + span * (value - s.getMin()) / Math.max(1, s.getMax() - s.getMin())) / s.getWidth());
        }
        if (!(v instanceof EditText)) return error(a[1] + " is no text field");
        EditText e = (EditText) v;
        e.requestFocus();
        if (c.equals("type")) {
            Matcher m = Pattern.compile("\\{sms:(\\d+)}").matcher(a.length > 2 ? a[2] : "");
            StringBuffer text = new StringBuffer();
            while (m.find())
                if (server.sentCode(m.group(1)) != null) m.appendReplacement(text, server.sentCode(m.group(1)));
                else return error("no SMS was sent to " + m.group(1));
            e.setText(m.appendTail(text));
            e.setSelection(e.length());
        } else {
            int action = e.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            e.onEditorAction(action <= EditorInfo.IME_ACTION_NONE ? EditorInfo.IME_ACTION_DONE : action);
        }
        return true;
    }

    private boolean error(String s) {
        out.println("error: " + s);
        return false;
    }

    // ---------------------------------------------------------------- activities

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get();
    }

    private void launch(Intent intent, Activity caller, int requestCode) throws Exception {
        ResolveInfo ri = intent.getComponent() != null ? null : app.getPackageManager().resolveActivity(intent, 0);
        ComponentName cn = ri == null ? intent.getComponent() : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && caller != null) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            out.println("permission: allowed " + String.join(" ", names));
            shadowOf(app).grantPermissions(names);
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
            return;
        }
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            out.println("outside the app: " + intent);
            if (requestCode >= 0 && caller != null) shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
            return;
        }
        int mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode, flags = intent.getFlags(), found = -1;
        for (int i = 0; i < stack.size(); i++)
            if (stack.get(i).c.get().getClass().getName().equals(cn.getClassName()) && !stack.get(i).c.get().isFinishing()) found = i;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Task t : stack) t.c.get().finish();
        } else if (found >= 0 && (singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTop && found == stack.size() - 1)) {
            for (int i = found + 1; i < stack.size(); i++) stack.get(i).c.get().finish();
            Task t = stack.get(found);
            if (singleTask || singleTop) {
                if (t.resumed) t.c.pause();
                t.resumed = false;
                t.c.newIntent(intent);
                popFinished();
                return;
            }
            t.c.get().finish();
        }
        Task prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (prev != null && prev.resumed) prev.c.pause();
        if (prev != null) prev.resumed = false;
        Task t = new Task();
        t.c = Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class), intent);
        t.caller = caller;
        t.request = requestCode >= 0 ? intent : null;
        stack.add(t);
        t.c.setup();
        t.resumed = true;
        if (prev != null && !prev.stopped && !prev.c.get().isFinishing()) {
            prev.c.saveInstanceState(new Bundle()).stop();
            prev.stopped = true;
        }
    }

    /** Launches the activities started since the last call and takes finished ones off the stack; true if anything moved. */
    private boolean follow() throws Exception {
        boolean moved = false;
        for (ShadowActivity.IntentForResult next; top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null; moved = true) {
            shadowOf(app).getNextStartedActivity();
            launch(next.intent, top(), next.requestCode);
        }
        return popFinished() || moved;
    }

    /** As the system does: the finished activities pause, the one below restarts, gets their results and resumes, they stop and go. */
    private boolean popFinished() {
        List<Task> gone = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--)
            if (stack.get(i).c.get().isFinishing()) {
                Task t = stack.remove(i);
                gone.add(t);
                if (t.resumed) t.c.pause();
            }
        Task top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && !top.resumed && top.stopped) top.c.restart();
        for (Task t : gone)
            if (t.request != null && t.caller != null && !t.caller.isDestroyed())
                shadowOf(t.caller).receiveResult(t.request, shadowOf(t.c.get()).getResultCode(), shadowOf(t.c.get()).getResultIntent());
        if (top != null && !top.resumed) {
            top.c.resume().topActivityResumed(true);
            top.resumed = true;
            top.stopped = false;
        }
        for (Task t : gone) (t.stopped ? t.c : t.c.stop()).destroy();
        return !gone.isEmpty();
    }

    // ---------------------------------------------------------------- settling

    /** Runs the main looper until it and the app's background work are quiet, lets half a second pass, settles again and reports. */
    private void settle() throws Exception {
        long cap = System.currentTimeMillis() + 30000;
        calm(cap);
        if (!stack.isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        calm(cap);
        report();
    }

    private void calm(long cap) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < cap; ) {
            main.idle();
            boolean moved = follow();
            quiet = moved || !main.isIdle() || busy() ? 0 : quiet + 1;
            if (!moved) Thread.sleep(20);
        }
    }

    /** True while another thread runs the app's code, an HTTP call, an image load or the backend stand-in. */
    private boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            if (e.getKey() != Thread.currentThread() && e.getKey().getState() == Thread.State.RUNNABLE)
                for (StackTraceElement f : e.getValue())
                    if (WORKERS.matcher(f.getClassName()).lookingAt()) return true;
        return false;
    }

    // ---------------------------------------------------------------- windows and views

    /** The windows over the foreground activity, bottom first: its own, then its dialogs and popups. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        for (View v : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"))
            if (top != null && v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()
                    && (v == top.getWindow().getDecorView() || !out.isEmpty() && owner(v.getContext()) == top))
                out.add(v);
        return out;
    }

    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Where a window lies on the screen, placed as the window manager places it. */
    private Rect frame(View root) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        Rect screen = new Rect(0, 0, app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels), r = new Rect();
        Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(), screen, lp.x, lp.y, r);
        return r;
    }

    /** A view's visible part on the screen, or null. */
    private Rect onScreen(View v) {
        Rect r = new Rect();
        if (!v.isShown() || v.getAlpha() == 0 || !v.getGlobalVisibleRect(r)) return null;
        Rect f = frame(v.getRootView());
        r.offset(f.left, f.top);
        return r.intersect(f) ? r : null;
    }

    /** The visible views of a window in reading order: rows top to bottom, each left to right. */
    private List<View> visible(View root) {
        List<View> all = new ArrayList<>(), sorted = new ArrayList<>();
        for (View v : all(root, new ArrayList<>())) if (onScreen(v) != null) all.add(v);
        all.sort(Comparator.comparingInt(v -> onScreen(v).centerY()));
        for (int i = 0, j; i < all.size(); i = j) {
            int bottom = onScreen(all.get(i)).bottom;
            for (j = i + 1; j < all.size() && onScreen(all.get(j)).centerY() < bottom; j++) ;
            List<View> row = new ArrayList<>(all.subList(i, j));
            row.sort(Comparator.comparingInt(v -> onScreen(v).left));
            sorted.addAll(row);
        }
        return sorted;
    }

    private static List<View> all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** What a person reads on a view: its text (as shown), else [hint]; [x] for a checked box, <value/max> for a seek bar. */
    private static String text(View v) {
        if (v instanceof AbsSeekBar) return "<" + ((AbsSeekBar) v).getProgress() + "/" + ((AbsSeekBar) v).getMax() + ">";
        if (!(v instanceof TextView)) return v.getContentDescription() != null ? "(" + v.getContentDescription() + ")" : "";
        TextView t = (TextView) v;
        CharSequence s = t.getText();
        TransformationMethod m = t.getTransformationMethod();
        String text = s.length() > 0 ? (m != null ? m.getTransformation(s, t) : s).toString() : t.getHint() != null && t.getHint().length() > 0 ? "[" + t.getHint() + "]" : "";
        if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
        return text.replaceAll("\\s+", " ").trim();
    }

    private static String id(View v) {
        try {
            return v.getId() <= 0 ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A view by id name, else by its text (exact, then ignoring case, then contained), topmost window first; one out of sight is scrolled to. */
    private View find(String key) {
        List<View> windows = windows();
        for (int pass = 0; pass < 8; pass++)
            for (int w = windows.size() - 1; w >= 0; w--)
                for (View v : pass < 4 ? visible(windows.get(w)) : all(windows.get(w), new ArrayList<>())) {
                    String t = text(v).replaceFirst("^\\[[x ]] ", "");
                    if (pass % 4 == 0 ? !key.equals(id(v)) : pass % 4 == 1 ? !t.equals(key) : pass % 4 == 2 ? !t.equalsIgnoreCase(key)
                            : t.isEmpty() || !t.toLowerCase().contains(key.toLowerCase()))
                        continue;
                    charAt = pass % 4 == 3 && v instanceof TextView ? ((TextView) v).getText().toString().toLowerCase().indexOf(key.toLowerCase()) : -1;
                    if (charAt >= 0) charAt += key.length() / 2;
                    if (pass < 4) return v;
                    if (!v.isShown()) continue;
                    v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                    shadowOf(Looper.getMainLooper()).idle();
                    if (onScreen(v) != null) return v;
                }
        error("nothing on the screen has the id or text '" + key + "'");
        return null;
    }

    /** A finger down and up on the view (fx across it, half way down its visible part), given to the window that takes it. */
    private boolean touch(View v, float fx) {
        Rect r = onScreen(v), f = frame(v.getRootView());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = f.left + at[0] + fx * v.getWidth(), y = r.exactCenterY();
        if (charAt >= 0 && ((TextView) v).getLayout() != null) {
            TextView t = (TextView) v;
            int line = t.getLayout().getLineForOffset(charAt);
            x = f.left + at[0] + t.getTotalPaddingLeft() - t.getScrollX() + t.getLayout().getPrimaryHorizontal(charAt);
            y = f.top + at[1] + t.getTotalPaddingTop() - t.getScrollY() + (t.getLayout().getLineTop(line) + t.getLayout().getLineBottom(line)) / 2f;
        }
        List<View> windows = windows();
        View target = windows.get(0);
        for (int i = windows.size() - 1; i > 0 && target == windows.get(0); i--) {
            int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
            if (frame(windows.get(i)).contains((int) x, (int) y)
                    || (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0)
                target = windows.get(i);
        }
        Rect tf = frame(target);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x - tf.left, y - tf.top, 0);
            target.dispatchTouchEvent(e);
            e.recycle();
        }
        return true;
    }

    // ---------------------------------------------------------------- output

    private void report() {
        if (stack.isEmpty()) return;
        out.println("screen: " + top().getClass().getSimpleName());
        List<View> windows = windows();
        for (View w : windows.subList(1, windows.size())) {
            Dialog d = null;
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.getWindow().getDecorView() == w) d = x;
            out.println((d != null ? "dialog: " + d.getClass().getSimpleName() + " | " : "popup: ") + texts(w));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast t = ShadowToast.getLatestToast();
            String s = ShadowToast.getTextOfLatestToast();
            out.println("toast: " + (s != null ? s : t.getView() != null ? texts(t.getView()) : ""));
        }
        out.println("texts: " + texts(windows.get(0)));
        Set<String> ids = new LinkedHashSet<>();
        for (View w : windows)
            for (View v : visible(w))
                if (id(v) != null && (v.isClickable() || v instanceof EditText || v instanceof AbsSeekBar)) ids.add(id(v));
        out.println("ids: " + String.join(" ", ids));
    }

    private String texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View v : root.isAttachedToWindow() ? visible(root) : all(root, new ArrayList<>()))
            if (!text(v).isEmpty()) texts.add(text(v));
        return String.join(" | ", texts);
    }

    /** Draws the foreground activity's window and the dialogs and popups over it, as placed on the screen, into a PNG. */
    private void shot(String name) throws IOException {
        int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            Rect f = frame(root);
            canvas.save();
            canvas.translate(f.left, f.top);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File(new File(buildDir, "screens"), String.format("%02d-%s.png", ++shots, name.replaceAll("[^\\w.-]", "_")));
        file.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("shot: " + file);
    }
}
