package com.calneza.fwclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calneza.server.BackendServer;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiResult;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.SpUtil;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The back-end replacement on the ports the build reserved (the app's settings point there), and steps the tests share. */
public final class TestBackend {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    private static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(Integer.getInteger("backend.http.port"), Integer.getInteger("backend.socket.port"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A stored session as the login screen leaves it: guide seen, school chosen, user logged in. */
    public static User logIn(Context context) {
        SpUtil sp = SpUtil.getInstance(context);
        sp.putBoolean("FIRST_START", true);
        sp.putString("ORGCODE", "demo");
        sp.putString("ORGNAME", "Demo School");
        sp.putString("DOMAIN", server().baseUrl());
        RetrofitUrlManager.getInstance().putDomain("org", server().baseUrl());
        ApiResult<User> result = ApiFactory.getInstance().getApi(HomeApi.class)
                .login(PHONE, PASSWORD, "Demo School", "").toBlocking().first();
        User user = result.getResultBean(User.class);
        sp.putString("USER_ID", user.userid);
        sp.putString("USER_NAME", user.username);
        sp.putString("TOKEN", user.token);
        UserManager.getInstance().setUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds (background work and delayed posts included). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the activity to start the next screen and builds it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        return controller.get();
    }

    /** Closes the screen and checks that the countdown it started no longer ticks. */
    public static void assertCountdownStopsWhenClosed(ActivityController<?> screen, IntSupplier countdown) throws InterruptedException {
        screen.destroy();
        int left = countdown.getAsInt();
        Thread.sleep(1500);             // a count still going on ticks each second
        shadowOf(Looper.getMainLooper()).idle();
        if (countdown.getAsInt() != left) throw new AssertionError("still counting: " + left + " -> " + countdown.getAsInt());
    }

    private TestBackend() {
    }
}
