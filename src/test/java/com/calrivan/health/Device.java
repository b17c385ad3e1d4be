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
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone and its user under Robolectric (for tests and the start harness): launches activities and follows
 * the ones they start and their results, settles the main looper and the app's background work, touches views by
 * id or visible text, types, goes back, waits, takes screenshots and reads the screen. Each action settles before
 * it returns; one that finds nothing to act on throws an AssertionError.
 */
public class Device {
    private static final Pattern WORKERS = Pattern.compile("(com\\.calrivan|okhttp3|backend|com\\.bumptech\\.glide\\.load)\\.");

    /** An activity on the back stack; caller and request are set when it was started for a result. */
    private static final class Task {
        ActivityController<? extends Activity> c;
        Activity caller;
        Intent request;
        boolean resumed, stopped;
    }

    /**
     * SystemClock.sleep sleeps for real on background threads (as on a phone; Robolectric's clock would only jump
     * ahead, so a loop that sleeps while it watches the real time spins) and still moves the clock on the main thread.
     * Tests and the harness name it in their @Config(shadows).
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            if (Looper.myLooper() == Looper.getMainLooper()) ShadowPausedSystemClock.sleep(ms);
            else try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The platform's own TabHost and TabSpec instead of Robolectric's stand-ins, which put the tab indicators over the
     * content instead of into the TabWidget, so a tap on a tab did nothing. Named in @Config(shadows) beside RealSleep.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Intents that left the app (other apps, the browser, ...), in order. */
    public final List<Intent> outside = new ArrayList<>();
    /** Wall-clock time of the last tap, which the app's 600 ms double-tap guard counts. */
    public long lastTap;
    /**
     * The photos the user picks, in order, when the app asks the system for a picture (ACTION_GET_CONTENT, alone or in
     * a chooser): the next one, or all of them where the app lets several be picked.
     */
    public final Deque<File> picks = new ArrayDeque<>();
    private final List<Task> stack = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server;
    private int toasts, shots, charAt = -1, hold;
    private float pullBy;

    /** server: where {sms:PHONE} in typed text is looked up (may be null). */
    public Device(BackendServer server) {
        this.server = server;
    }

    /** The build directory (target), from the test configuration. */
    public static File buildDir() {
        Properties p = new Properties();
        try (InputStream in = Device.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            p.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new File(p.getProperty("android_resource_apk")).getParentFile();
    }

    public void startLauncher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        if (ri == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        start(main.setClassName(app.getPackageName(), ri.activityInfo.name));
    }

    public void start(Intent intent) {
        launch(intent, null, -1);
        settle();
    }

    /** A photo in the phone's gallery (DCIM) with this file name: a picture drawn for it, made on first use. */
    public File photo(String name) {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        if (f.exists()) return f;
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.HSVToColor(new float[]{(name.hashCode() & 0xff) * 360f / 256, 0.4f, 0.9f}));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        c.drawCircle(320, 240, 200, p);
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f;
    }

    /** The foreground activity, null once the app has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get();
    }

    public void tap(String idOrText) {
        View v = get(idOrText);
        touch(v, middle(v));
    }

    /** Holds a finger on the view longer than a long press takes. */
    public void longPress(String idOrText) {
        View v = get(idOrText);
        hold = ViewConfiguration.getLongPressTimeout() + 100;
        try {
            touch(v, middle(v));
        } finally {
            hold = 0;
        }
    }

    /** Taps a view found by the caller (e.g. one button of a list row). */
    public void tap(View v) {
        charAt = -1;
        touch(v, middle(v));
    }

    public void type(String id, String text) {
        EditText e = field(id);
        Matcher m = Pattern.compile("\\{sms:(\\d+)}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String code = server == null ? null : server.sentCode(m.group(1));
            if (code == null) throw new AssertionError("no SMS was sent to " + m.group(1));
            m.appendReplacement(sb, code);
        }
        e.setText(m.appendTail(sb));
        e.setSelection(e.length());
        settle();
    }

    /** The keyboard's action key on a text field. */
    public void enter(String id) {
        EditText e = field(id);
        int action = e.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        e.onEditorAction(action <= EditorInfo.IME_ACTION_NONE ? EditorInfo.IME_ACTION_DONE : action);
        settle();
    }

    /** Touches a seek bar where the value lies. */
    public void seek(String id, int value) {
        View v = get(id);
        if (!(v instanceof AbsSeekBar)) throw new AssertionError(id + " is no seek bar");
        AbsSeekBar s = (AbsSeekBar) v;
        value = Math.max(s.getMin(), Math.min(s.getMax(), value));
        float left = s.getPaddingLeft(), span = s.getWidth() - left - s.getPaddingRight();
        touch(v, left + span * (value - s.getMin()) / Math.max(1, s.getMax() - s.getMin()));
    }

    /** A finger drags across the view along its middle, from x to x (pixels in the view). */
    public void drag(View v, float fromX, float toX) {
        charAt = -1;
        touch(v, fromX, (fromX * 3 + toX) / 4, (fromX + toX) / 2, (fromX + toX * 3) / 4, toX);
    }

    /** A finger pulls the view down from its middle by dy pixels (up if negative), as for pull to refresh. */
    public void pull(View v, float dy) {
        charAt = -1;
        pullBy = dy;
        float x = v.getWidth() / 2f;
        try {
            touch(v, x, x, x, x, x);
        } finally {
            pullBy = 0;
        }
    }

    /** The system ends the app's process: every activity stops and goes, without saving its state. */
    public void kill() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Task t = stack.remove(i);
            if (t.resumed) t.c.pause();
            (t.stopped ? t.c : t.c.stop()).destroy();
        }
    }

    public void back() {
        List<View> w = windows();
        if (w.isEmpty()) throw new AssertionError("nothing on the screen");
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            w.get(w.size() - 1).dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_BACK, 0));
        settle();
    }

    /** Lets ms of the clock pass, then settles. */
    public void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        settle();
    }

    /** As find, but fails when nothing matches. */
    View get(String idOrText) {
        View v = find(idOrText);
        if (v == null) throw new AssertionError("nothing on the screen has the id or text '" + idOrText + "'");
        return v;
    }

    private EditText field(String id) {
        View v = get(id);
        if (!(v instanceof EditText)) throw new AssertionError(id + " is no text field");
        charAt = -1;
        v.requestFocus();
        return (EditText) v;
    }

    // ---------------------------------------------------------------- activities

    private void launch(Intent intent, Activity caller, int requestCode) {
        ResolveInfo ri = intent.getComponent() != null ? null : app.getPackageManager().resolveActivity(intent, 0);
        ComponentName cn = ri == null ? intent.getComponent() : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && caller != null) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            events.add("permission: allowed " + String.join(" ", names));
            shadowOf(app).grantPermissions(names);
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
            return;
        }
        Intent ask = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        if (ask != null && Intent.ACTION_GET_CONTENT.equals(ask.getAction()) && requestCode >= 0 && caller != null && !picks.isEmpty()) {
            Intent result = new Intent();
            boolean many = ask.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            for (int i = 0; !picks.isEmpty() && (many || i == 0); i++) {
                File f = picks.poll();
                events.add("picked from the gallery: " + f.getName());
                ClipData.Item item = new ClipData.Item(android.net.Uri.fromFile(f));
                if (!many) result.setData(item.getUri());
                else if (i == 0) result.setClipData(new ClipData("photos", new String[]{"image/*"}, item));
                else result.getClipData().addItem(item);
            }
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, result);
            return;
        }
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            events.add("outside the app: " + intent);
            outside.add(intent);
            if (requestCode >= 0 && caller != null) shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
            return;
        }
        int mode, flags = intent.getFlags(), found = -1;
        try {
            mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError("not in the manifest: " + cn.getClassName());
        }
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
        try {
            t.c = Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no class " + cn.getClassName());
        }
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
    private boolean follow() {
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

    /** Runs the main looper until it and the app's background work are quiet, lets half a second pass and settles again. */
    public void settle() {
        long cap = System.currentTimeMillis() + 30000;
        calm(cap);
        if (!stack.isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        calm(cap);
    }

    private void calm(long cap) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < cap; ) {
            main.idle();
            // as each drawn frame does: scrollers (a pager turning, a smooth scroll) move on with the clock
            for (View w : windows()) for (View v : all(w, new ArrayList<>())) v.computeScroll();
            boolean moved = follow();
            String busy = busy();
            quiet = moved || !main.isIdle() || busy != null ? 0 : quiet + 1;
            if (System.currentTimeMillis() >= cap) events.add("settle: still busy after 30 s: " + (busy != null ? busy : "main looper"));
            if (!moved) try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The thread and frame while another thread runs the app's code, an HTTP call, an image load or the backend stand-in; else null. */
    private static String busy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            if (e.getKey() != Thread.currentThread() && e.getKey().getState() == Thread.State.RUNNABLE)
                for (StackTraceElement f : e.getValue())
                    if (WORKERS.matcher(f.getClassName()).lookingAt()) return e.getKey().getName() + " at " + f;
        return null;
    }

    // ---------------------------------------------------------------- windows and views

    /** The windows of the foreground activity, bottom first: its own, then its dialogs and popups (also those shown before it). */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        View decor = top == null ? null : top.getWindow().peekDecorView();
        if (decor == null || decor.getVisibility() != View.VISIBLE || !decor.isAttachedToWindow()) return out;
        out.add(decor);
        for (View v : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"))
            if (v != decor && v.getVisibility() == View.VISIBLE && v.isAttachedToWindow() && owner(v.getContext()) == top) out.add(v);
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

    static List<View> all(View v, List<View> out) {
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

    /**
     * A view by id name, else by its text (exact, then ignoring case, then contained), topmost window first; one out
     * of sight is scrolled to; #N is the N-th clickable image without id or text (see images). Null if none.
     */
    public View find(String key) {
        if (key.matches("#[1-9]\\d{0,3}")) {
            List<View> images = images();
            int n = Integer.parseInt(key.substring(1));
            charAt = -1;
            return n <= images.size() ? images.get(n - 1) : null;
        }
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
        return null;
    }

    /** Across the view, the middle of its part on the screen (a view partly pushed off the screen is touched where it shows). */
    private float middle(View v) {
        Rect r = onScreen(v);
        if (r == null) return v.getWidth() / 2f;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return r.exactCenterX() - frame(v.getRootView()).left - at[0];
    }

    /**
     * A finger down at the first x, moving through the others, up at the last (pixels across the view, half way down
     * its visible part; on a text found by a part of it, that part), given to the window that takes it; then settles.
     */
    private void touch(View v, float... xs) {
        Rect r = onScreen(v), f = frame(v.getRootView());
        if (r == null) throw new AssertionError("not on the screen: " + v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float dx = f.left + at[0], y = r.exactCenterY();
        if (charAt >= 0 && ((TextView) v).getLayout() != null) {
            TextView t = (TextView) v;
            int line = t.getLayout().getLineForOffset(charAt);
            xs = new float[]{t.getTotalPaddingLeft() - t.getScrollX() + t.getLayout().getPrimaryHorizontal(charAt)};
            y = f.top + at[1] + t.getTotalPaddingTop() - t.getScrollY() + (t.getLayout().getLineTop(line) + t.getLayout().getLineBottom(line)) / 2f;
        }
        charAt = -1;
        float x = dx + xs[0];
        List<View> windows = windows();
        View target = windows.get(0);
        for (int i = windows.size() - 1; i > 0 && target == windows.get(0); i--) {
            int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
            if (frame(windows.get(i)).contains((int) x, (int) y)
                    || (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0)
                target = windows.get(i);
        }
        Rect tf = frame(target);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, dx + xs[Math.min(i, xs.length - 1)] - tf.left,
                    y - tf.top + pullBy * Math.min(i, xs.length - 1) / Math.max(1, xs.length - 1), 0);
            target.dispatchTouchEvent(e);
            e.recycle();
            if (i == 0 && hold > 0) shadowOf(Looper.getMainLooper()).idleFor(hold, TimeUnit.MILLISECONDS);
        }
        settle();
        lastTap = System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- reading the screen

    /** The visible texts of the foreground activity's window in reading order, joined by " | ". */
    public String texts() {
        List<View> w = windows();
        return w.isEmpty() ? "" : texts(w.get(0));
    }

    /** The texts of the dialogs and popups over the activity, one line each ("" if none). */
    public String dialogTexts() {
        List<View> w = windows();
        StringBuilder sb = new StringBuilder();
        for (View root : w.subList(Math.min(1, w.size()), w.size())) {
            Dialog d = null;
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.getWindow().getDecorView() == root) d = x;
            sb.append(sb.length() > 0 ? "\n" : "").append(d != null ? "dialog: " + d.getClass().getSimpleName() + " | " : "popup: ").append(texts(root));
        }
        return sb.toString();
    }

    /** The text of the last toast shown, or null. */
    public String latestToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String s = ShadowToast.getTextOfLatestToast();
        return s != null ? s : t.getView() != null ? texts(t.getView()) : "";
    }

    /** What the start harness prints: events, the screen, dialogs and popups, a new toast, the texts and the ids to act on. */
    public String report() {
        StringBuilder sb = new StringBuilder();
        for (String e : events) sb.append(e).append('\n');
        events.clear();
        if (stack.isEmpty()) return sb.append("screen: none (the app has closed)").toString();
        sb.append("screen: ").append(top().getClass().getSimpleName()).append('\n');
        if (!dialogTexts().isEmpty()) sb.append(dialogTexts()).append('\n');
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("toast: ").append(latestToast()).append('\n');
        }
        for (View w : windows()) // Robolectric draws no web content (the WebView stays 0x0): the address it was asked to load
            for (View v : all(w, new ArrayList<>()))
                if (v instanceof android.webkit.WebView && v.isShown()) sb.append("web page: ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append('\n');
        sb.append("texts: ").append(texts()).append('\n');
        Set<String> ids = new LinkedHashSet<>();
        for (View w : windows())
            for (View v : visible(w))
                if (id(v) != null && (v.isClickable() || v instanceof EditText || v instanceof AbsSeekBar)) ids.add(id(v));
        for (int i = 1, n = images().size(); i <= n; i++) ids.add("#" + i);
        return sb.append("ids: ").append(String.join(" ", ids)).toString();
    }

    /** The clickable images without id or text on the screen (e.g. the "+" overlay's buttons), as report and find name them: #1, #2, ... */
    private List<View> images() {
        List<View> out = new ArrayList<>();
        for (View w : windows())
            for (View v : visible(w)) if (v instanceof ImageView && v.isClickable() && id(v) == null && text(v).isEmpty()) out.add(v);
        return out;
    }

    private String texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View v : root.isAttachedToWindow() ? visible(root) : all(root, new ArrayList<>()))
            if (!text(v).isEmpty()) texts.add(text(v));
        return String.join(" | ", texts);
    }

    /** Draws the foreground activity's window and the dialogs and popups over it, as placed on the screen, into target/screens/NN-name.png. */
    public File shot(String name) {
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
        File file = new File(new File(buildDir(), "screens"), String.format("%02d-%s.png", ++shots, name.replaceAll("[^\\w.-]", "_")));
        file.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }
}
