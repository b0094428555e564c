package com.calneza.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone: starts the app's launcher Activity under Robolectric, outside the unit
 * tests, for a person to use:
 * writes a PNG of the screen after every step and reads commands from stdin.
 *
 * <pre>
 *   java -cp ... com.calneza.phone.AppRunner        (tools/run-app.sh does this)
 *   commands: shot [file] | tree | click ID | tap X Y | swipe X1 Y1 X2 Y2 | type ID TEXT | back | wait MS | quit
 * </pre>
 * System properties: app.screenshot (PNG path, default target/screen.png), app.script (commands
 * separated by ';' instead of stdin).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppRunner.class);
        r.getFailures().forEach(f -> {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private String shotPath = System.getProperty("app.screenshot", "target/screen.png");

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the phone's download service and its public folders under external storage
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(null).toPath());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no launcher activity in the manifest");
        start(launch);
        shot(shotPath);

        String script = System.getProperty("app.script", "");
        BufferedReader in = !script.isEmpty()
                ? new BufferedReader(new java.io.StringReader(script.replace(';', '\n')))
                : new BufferedReader(new InputStreamReader(System.in));
        System.out.println("ready: " + current().getClass().getName() + "  (shot/tree/click/tap/type/back/wait/quit)");
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] a = line.split("\\s+", 3);
            try {
                switch (a[0]) {
                    case "quit": case "exit": return;
                    case "shot": shot(a.length > 1 ? a[1] : shotPath); continue;
                    case "tree": tree(current().getWindow().getDecorView(), ""); continue;
                    case "click": view(a[1]).performClick(); break;
                    case "type": ((EditText) view(a[1])).setText(a.length > 2 ? a[2] : ""); break;
                    case "tap": tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
                    case "swipe": swipe(line.trim().split("\\s+")); break;
                    case "back": back(); break;
                    case "wait": waitMs(Long.parseLong(a[1])); break;
                    default: System.out.println("unknown command: " + a[0]); continue;
                }
                settle();
                shot(shotPath);
            } catch (AppFinished e) {
                return;
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    private static final class AppFinished extends RuntimeException {}

    private Activity current() {
        return stack.peek().get();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == cls) {
                    // a singleTask screen already running: the ones above it close, it gets the new intent
                    while (stack.peek() != c) close(stack.pop());
                    c.newIntent(intent);
                    reopen(c);
                    settle();
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            // the screen underneath stops, as on a phone
            stack.peek().pause().stop();
            stopped.add(stack.peek());
        }
        // setup() and a focused window, as a phone gives the screen in front (drop-down lists wait for it)
        stack.push(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
        settle();
        System.out.println("activity: " + cls.getName());
    }

    private void close(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c)) c.pause().stop();
        c.destroy();
    }

    private void reopen(ActivityController<? extends Activity> c) {
        if (stopped.remove(c)) c.restart().start().resume().windowFocusChanged(true);
        System.out.println("activity: " + c.get().getClass().getName());
    }

    /** Runs pending main-looper work, follows startActivity() and finish(). */
    private void settle() throws Exception {
        waitMs(50);
        Intent next = shadowOf(current()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
        }
        while (stack.size() > 0 && current().isFinishing()) {
            if (stack.size() == 1) {
                System.out.println("last activity finished");
                close(stack.pop());
                throw new AppFinished();
            }
            ActivityController<? extends Activity> done = stack.pop();
            Activity finished = done.get();
            close(done);
            try {
                // a screen started for a result hands it back to the one below
                shadowOf(current()).receiveResult(finished.getIntent(),
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: nothing to hand back
            }
            reopen(stack.peek());
        }
    }

    private void waitMs(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            // the phone's clock moves with real time, so delayed posts and timers come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(String idName) {
        Context c = current();
        int id = c.getResources().getIdentifier(idName, "id", c.getPackageName());
        View v = null;
        // the topmost window first: a dialog or popup over the activity
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0 && v == null && id != 0; i--) v = w.get(i).findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
    }

    /** The visible windows (activity, dialogs, popups), bottom to top. */
    private static List<View> windows() {
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> visible = new java.util.ArrayList<>();
        for (View root : all) {
            if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE
                    && root.getWidth() > 0 && root.getHeight() > 0) {
                visible.add(root);
            }
        }
        return visible;
    }

    /** A tap at screen pixel (x, y) goes to the topmost window, as on a device. */
    private void tap(float x, float y) {
        List<View> w = windows();
        View root = w.get(w.size() - 1);
        int[] xy = new int[2];
        root.getLocationOnScreen(xy);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - xy[0], y - xy[1], 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - xy[0], y - xy[1], 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A finger drawn from (x1, y1) to (x2, y2) on the topmost window: swipe X1 Y1 X2 Y2. */
    private void swipe(String[] a) {
        List<View> w = windows();
        View root = w.get(w.size() - 1);
        int[] xy = new int[2];
        root.getLocationOnScreen(xy);
        float x1 = Float.parseFloat(a[1]) - xy[0], y1 = Float.parseFloat(a[2]) - xy[1];
        float x2 = Float.parseFloat(a[3]) - xy[0], y2 = Float.parseFloat(a[4]) - xy[1];
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** BACK key to the topmost window (closes a dialog, else the activity handles it). */
    private void back() {
        List<View> w = windows();
        View root = w.get(w.size() - 1);
        // as on a phone: a screen whose onKeyDown takes the key without the default tracking keeps it
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Draws every visible window (activity, dialogs, popups) into one screen-sized bitmap.
     * (UiAutomation.takeScreenshot() would do the same, but Robolectric 4.18.1's version calls
     * Java 21's List.getFirst() and fails on Java 17.) Needs GraphicsMode NATIVE.
     */
    private void shot(String path) throws Exception {
        android.util.DisplayMetrics dm = current().getResources().getDisplayMetrics();
        Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.BLACK);
        for (View root : windows()) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) lp).dimAmount), 0, 0, 0));
            }
            int[] xy = new int[2];
            root.getLocationOnScreen(xy);
            canvas.save();
            canvas.translate(xy[0], xy[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + f.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    private void tree(View v, String indent) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String vis = v.getVisibility() == View.VISIBLE ? "" : (v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        System.out.println(indent + v.getClass().getSimpleName() + id + text + " [" + xy[0] + "," + xy[1]
                + " " + v.getWidth() + "x" + v.getHeight() + "]" + vis);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), indent + "  ");
        }
    }
}
