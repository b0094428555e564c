package com.calneza.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone: starts the app's launcher Activity under Robolectric, outside the unit
 * tests, for a person to use:
 * writes a PNG of the screen after every step and reads commands from stdin.
 *
 * <pre>
 *   java -cp ... com.calneza.phone.AppRunner        (tools/run-app.sh does this)
 *   commands: shot [file] | tree | click ID | tap X Y | swipe X1 Y1 X2 Y2 | type ID TEXT | back | wait MS
 *             | allow | deny | reply FILE | push TEXT | quit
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
    private final java.util.Map<ActivityController<? extends Activity>, IntentForResult> sent = new java.util.HashMap<>();
    private final java.util.Map<Class<? extends Service>, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private IntentForResult outside;
    private Activity outsideCaller;
    private IntentForResult asked;
    private Activity askedBy;
    private int startId, toastsSeen, notesSeen;
    private long nextDownload;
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
        start(new IntentForResult(launch, -1));
        settle(50);
        shot(shotPath);

        String script = System.getProperty("app.script", "");
        BufferedReader in = !script.isEmpty()
                ? new BufferedReader(new java.io.StringReader(script.replace(';', '\n')))
                : new BufferedReader(new InputStreamReader(System.in));
        System.out.println("ready: " + current().getClass().getName());
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] a = line.split("\\s+", 3);
            try {
                long ms = 50;
                switch (a[0]) {
                    case "quit": case "exit": return;
                    case "shot": shot(a.length > 1 ? a[1] : shotPath); continue;
                    case "tree": for (View w : windows()) tree(w, ""); continue;
                    case "click": view(a[1]).performClick(); break;
                    case "type": {
                        // a person taps into the field first, so it has the focus while the text goes in
                        EditText field = (EditText) view(a[1]);
                        field.requestFocus();
                        field.setText(a.length > 2 ? a[2] : "");
                        break;
                    }
                    case "tap": tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
                    case "swipe": swipe(line.split("\\s+")); break;
                    case "back": if (outside != null) answerOutside(null); else back(); break;
                    case "wait": ms = Long.parseLong(a[1]); break;
                    case "allow": case "deny": answerPermission(a[0].equals("allow")); break;
                    case "reply": answerOutside(line.substring(6).trim()); break;
                    case "push": app.startService(new Intent(app, pushService()).putExtra("payload", line.substring(5).trim().getBytes())); break;
                    default: System.out.println("unknown command: " + a[0]); continue;
                }
                settle(ms);
                shot(shotPath);
            } catch (AppFinished e) {
                return;
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** The service the app registered with the push stand-in: a push arrives as its start with a "payload". */
    private Class<?> pushService() {
        for (Class<?> c : services.keySet()) if (com.igexin.sdk.GTIntentService.class.isAssignableFrom(c)) return c;
        throw new IllegalStateException("no push service registered");
    }

    private static final class AppFinished extends RuntimeException {}

    private Activity current() {
        return stack.peek().get();
    }

    private void start(IntentForResult request) throws Exception {
        Intent intent = request.intent;
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && !stack.isEmpty() && current().getClass() == cls) {
            // the same singleTop screen in front takes the new intent
            stack.peek().newIntent(intent);
            return;
        }
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass() == cls && !c.get().isFinishing()) {
                    // a singleTask screen already running: the ones above it close, it gets the new intent
                    while (stack.peek() != c) finishScreen(stack.peek(), true);
                    c.newIntent(intent);
                    reopen(c);
                    return;
                }
            }
        }
        if (!stack.isEmpty() && !stopped.contains(stack.peek())) {
            // the screen underneath stops, as on a phone
            stack.peek().pause().stop();
            stopped.add(stack.peek());
        }
        // the screen gets its own copy: the caller's Intent stays as sent, to match its result by
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(intent));
        if (request.requestCode >= 0) shadowOf(c.get()).setCallingActivity(current().getComponentName());
        sent.put(c, request);
        stack.push(c);
        // setup() and a focused window, as a phone gives the screen in front (drop-down lists wait for it)
        c.setup().windowFocusChanged(true);
        System.out.println("activity: " + cls.getName());
    }

    /**
     * Closes screen c. One started for a result hands it to its caller, the screen below it (a
     * screen cleared by a singleTask start hands back RESULT_CANCELED); when c was in front, the
     * caller comes back and gets the result between its onStart and onResume, as on a phone.
     */
    private void finishScreen(ActivityController<? extends Activity> c, boolean cleared) {
        java.util.Iterator<ActivityController<? extends Activity>> below = stack.iterator();
        while (below.next() != c) { }
        ActivityController<? extends Activity> caller = below.hasNext() ? below.next() : null;
        boolean front = stack.peek() == c && !cleared;
        IntentForResult request = sent.get(c);
        Activity done = c.get();
        stack.remove(c);
        close(c);
        boolean restart = front && stopped.remove(caller);
        if (restart) caller.restart().start();
        if (request.requestCode >= 0 && caller != null) {
            shadowOf(caller.get()).receiveResult(request.intent, cleared ? Activity.RESULT_CANCELED : shadowOf(done).getResultCode(),
                    cleared ? null : shadowOf(done).getResultIntent());
        }
        if (restart) caller.resume().windowFocusChanged(true);
        if (front) System.out.println("activity: " + caller.get().getClass().getName());
    }

    private void close(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c)) c.pause().stop();
        c.destroy();
        sent.remove(c);
        // its windows (the screen, dialogs, popups) go with it
        View decor = c.get().getWindow().peekDecorView();
        for (View root : new java.util.ArrayList<View>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"))) {
            if (root == decor || owner(root) == c.get()) WindowManagerGlobal.getInstance().removeView(root, true);
        }
    }

    private void reopen(ActivityController<? extends Activity> c) {
        if (stopped.remove(c)) c.restart().start().resume().windowFocusChanged(true);
        System.out.println("activity: " + c.get().getClass().getName());
    }

    /** Runs pending main-looper work for at least ms, following what the app starts meanwhile. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            // the phone's clock moves with real time, so delayed posts and timers come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (follow() || System.currentTimeMillis() < end);
    }

    /** Follows startService(), startActivity() and finish(), and shows what the user would see. */
    private boolean follow() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        boolean moved = false;
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; moved = true) {
            // one kept instance per service class, as on a phone
            Class<? extends Service> cls = Class.forName(s.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) services.put(cls, c = Robolectric.buildService(cls, s).create());
            c.withIntent(s).startCommand(0, ++startId);
        }
        for (IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; moved = true) {
            shadowOf(app).getNextStartedActivity();
            if (next.intent.getComponent() != null && app.getPackageName().equals(next.intent.getComponent().getPackageName())) {
                start(next);
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                // the platform's permission prompt
                asked = next;
                askedBy = current();
                System.out.println("permission asked: " + String.join(", ",
                        next.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + "   (answer: allow | deny)");
            } else {
                // another app's screen (camera, album, crop, dialer, browser, installer): the person answers for it
                System.out.println("to another app: " + next.intent.toUri(0)
                        + (next.requestCode >= 0 ? "   (answer: reply FILE | back)" : ""));
                if (next.requestCode >= 0) {
                    outside = next;
                    outsideCaller = current();
                }
            }
        }
        for (ActivityController<? extends Activity> c : new java.util.ArrayList<>(stack)) {
            // a screen under the top that finished (it started the next one, then finish()) closes at once
            if (c != stack.peek() && c.get().isFinishing()) {
                finishScreen(c, false);
                moved = true;
            }
        }
        if (!stack.isEmpty() && current().isFinishing()) {
            if (stack.size() == 1) {
                System.out.println("last activity finished");
                close(stack.pop());
                throw new AppFinished();
            }
            finishScreen(stack.peek(), false);
            return true;  // what the caller does with the result comes next
        }
        // the phone's download service: fetches each new request to its destination, then says it is done
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (DownloadManager.Request r; (r = downloads.getRequest(nextDownload)) != null; nextDownload++, moved = true) {
            ShadowDownloadManager.ShadowRequest d = shadowOf(r);
            try (java.io.InputStream in = new java.net.URL(d.getUri().toString()).openStream()) {
                File to = new File(d.getDestination().getPath());
                to.getParentFile().mkdirs();
                java.nio.file.Files.copy(in, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                d.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (java.io.IOException e) {
                d.setStatus(DownloadManager.STATUS_FAILED);
            }
            System.out.println("download: " + d.getUri() + (d.getStatus() == DownloadManager.STATUS_SUCCESSFUL ? " done" : " failed"));
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, nextDownload));
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Object shadow = Shadow.extract(toasts.get(toastsSeen));
            String text = ReflectionHelpers.getField(shadow, "text");
            View v = toasts.get(toastsSeen).getView();
            System.out.println("toast: " + (text == null && v instanceof TextView ? ((TextView) v).getText() : text));
        }
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notes = shadowOf(nm).getAllNotifications();
        for (; notesSeen < notes.size(); notesSeen++) {
            android.os.Bundle x = notes.get(notesSeen).extras;
            System.out.println("notification: " + x.getCharSequence(Notification.EXTRA_TITLE) + " / " + x.getCharSequence(Notification.EXTRA_TEXT));
        }
        return moved;
    }

    /** The person answers the permission prompt: granted or not, back through the platform's dispatch. */
    private void answerPermission(boolean allow) {
        if (asked == null) throw new IllegalStateException("no permission request");
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        IntentForResult request = asked;
        asked = null;
        shadowOf(askedBy).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Another app's screen answers: FILE goes to its EXTRA_OUTPUT and comes back as the data; null is "cancelled". */
    private void answerOutside(String file) throws Exception {
        if (outside == null) throw new IllegalStateException("no other app's screen open");
        Intent data = null;
        if (file != null) {
            Uri out = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) {
                try (OutputStream o = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
                    java.nio.file.Files.copy(new File(file).toPath(), o);
                }
            }
            data = new Intent().setData(out != null ? out : Uri.fromFile(new File(file)));
        }
        IntentForResult request = outside;
        outside = null;
        shadowOf(outsideCaller).receiveResult(request.intent, file != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** The activity a window belongs to: its screen, or the one whose context a dialog or popup has. */
    private Activity owner(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().peekDecorView() == root) return c.get();
        }
        for (Context c = root.getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) return (Activity) c;
        }
        return null;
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

    /** The visible windows (activity, dialogs, popups) of the screens not stopped, bottom to top. */
    private List<View> windows() {
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> visible = new java.util.ArrayList<>();
        for (View root : all) {
            Activity a = owner(root);
            if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE
                    && root.getWidth() > 0 && root.getHeight() > 0
                    && stopped.stream().noneMatch(c -> c.get() == a)) {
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
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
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
