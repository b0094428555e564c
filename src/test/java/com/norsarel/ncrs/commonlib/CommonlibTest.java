/*
 * Tests the shared library against a MockWebServer that each test starts and ApiFactory is pointed
 * at. Each test also subscribes itself on RxBus to OutLoginEvent and LoginEvent, collecting them
 * into events. callUserInfo sends one request, records onSuccess or onError in seen, then idles
 * the main looper so queued callbacks have run before the next call. The other tests check that
 * RxBus delivery stops after unsubscribe, that UserManager instances share one stored user, and
 * the phone and password rules in StringUtils.
 */
package com.norsarel.ncrs.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.event.LoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.OutLoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the jobs rest on: ApiObserver over a real HTTP reply, RxBus, UserManager, StringUtils. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonlibTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own server and empty lists.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Object> events = new ArrayList<>();
    private final List<String> seen = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server.start();
        // The interceptor passes each request on unchanged.
        ApiFactory.getInstance().build(context, server.url("/").toString(), chain -> chain.proceed(chain.request()));
        // Both subscriptions use this as the owner, so unsubscribe(this) removes them together.
        RxBus.getInstance().subscribe(this, OutLoginEvent.class, events::add);
        RxBus.getInstance().subscribe(this, LoginEvent.class, events::add);
    }

    @After
    public void tearDown() throws Exception {
        RxBus.getInstance().unsubscribe(this);
        server.shutdown();
    }

    private void callUserInfo() {
        ApiFactory.getInstance().getApi(HomeApi.class).getUserInfo().subscribe(new ApiObserver<User>() {
            @Override
            public void onSuccess(User data) {
                seen.add("ok:" + data.nickname + ":" + data.gender);
            }

            @Override
            public void onError(String msg) {
                seen.add("error:" + msg);
            }
        });
        // Runs the tasks queued on the main looper so the observer's outcome is in seen before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void apiObserverSortsRepliesByCode() {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"\",\"data\":{\"nickname\":\"小明\",\"gender\":1}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"请先登录\",\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":5,\"msg\":\"\",\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":22,\"msg\":\"已在别处登录\",\"data\":{}}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"code\":\"abc\"}"));
        // One call per queued reply; MockWebServer answers in the order the replies were enqueued.
        for (int i = 0; i < 6; i++) callUserInfo();

        // Six replies give five entries, so one reply reaches neither callback. Code 5 with an
        // empty msg reports the code itself, "5".
        assertEquals(List.of("ok:小明:1", "error:请先登录", "error:5", "error:网络开小差，请稍后再试", "error:数据异常"), seen);
        // Two replies also post login events, an OutLoginEvent of type 2 followed by a LoginEvent
        // of type 1.
        assertEquals(2, events.size());
        assertEquals(2, ((OutLoginEvent) events.get(0)).type);
        assertEquals(1, ((LoginEvent) events.get(1)).type);
    }

    @Test
    public void apiObserverReportsConnectionFailure() throws Exception {
        // With the server already down, the request cannot connect, and onError receives the
        // connection-failure text.
        server.shutdown();
        callUserInfo();
        assertEquals(List.of("error:连接失败"), seen);
    }

    @Test
    public void rxBusDeliversUntilOwnerUnsubscribes() {
        RxBus.getInstance().post(new LoginEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Posting before and after unsubscribe shows that only the first event arrives.
        RxBus.getInstance().unsubscribe(this);
        RxBus.getInstance().post(new LoginEvent(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals(0, ((LoginEvent) events.get(0)).type);
    }

    @Test
    public void userManagerKeepsUserAcrossInstances() {
        User user = new User();
        user.userid = "10001";
        user.nickname = "小明";
        // Each UserManager is new and gets only the context, so the second and third can only see
        // the user through what the first stored there.
        UserManager first = new UserManager();
        first.setContext(context);
        first.setUser(user);

        UserManager second = new UserManager();
        second.setContext(context);
        assertEquals("小明", second.getUser().nickname);
        assertEquals("10001", second.getUserId());

        // After clearUser, a fresh instance finds no user, so clearing removes the stored copy as
        // well.
        second.clearUser();
        UserManager third = new UserManager();
        third.setContext(context);
        assertNull(third.getUser());
    }

    @Test
    public void phoneAndPasswordChecks() {
        assertTrue(StringUtils.isPhoneNumber("13800000000"));
        // Eleven digits starting 13 pass; a second digit of 2, ten digits, or null fail.
        assertFalse(StringUtils.isPhoneNumber("12800000000"));
        assertFalse(StringUtils.isPhoneNumber("1380000000"));
        assertFalse(StringUtils.isPhoneNumber(null));
        assertTrue(StringUtils.isValidPassword("abc123"));
        // Six characters pass; five, or a string containing a space, fail.
        assertFalse(StringUtils.isValidPassword("abc12"));
        assertFalse(StringUtils.isValidPassword("abc 123"));
    }
}
