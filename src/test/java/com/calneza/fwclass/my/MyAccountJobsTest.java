/*
 * Drives the account screens of the my tab through Robolectric against the TestBackend server, and
 * checks both what the screens show and what the server then accepts. Most tests start from
 * TestBackend.logIn, then go from the splash screen to MainActivity and on to settings through the
 * click helper. That helper runs the main looper after each tap, so the next screen or toast is
 * already there. Server state is read back through the HomeApi field with blocking calls, for
 * example by trying both the old and new password after a change. The push test builds MyService
 * from the intent the app started and feeds it JSON payloads through start commands.
 */
package com.calneza.fwclass.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.calneza.fwclass.R;
import com.calneza.fwclass.TestBackend;
import com.calneza.fwclass.activity.ChangePasswordActivity;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.activity.ModifyMobileActivity;
import com.calneza.fwclass.activity.SettingActivity;
import com.calneza.fwclass.activity.SplashActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.fragment.MyFragment;
import com.calneza.fwclass.server.MyService;
import com.calneza.fwclass.weight.dialog.LoginOutDialog;
import com.calneza.fwclass.weight.dialog.TipDialog;
import com.calneza.fwlive.application.Env;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiResult;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.SpUtil;

import java.nio.charset.StandardCharsets;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Account jobs of the "my" tab: password and mobile changes, forced log-out, push. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountJobsTest {
    /**
     * The Robolectric application; SpUtil and the package manager are read from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Calls the backend directly and blocks on the first reply, so a test can set up or check
     * server state without going through a screen.
     */
    private final HomeApi api = ApiFactory.getInstance().getApi(HomeApi.class);

    @Test
    public void passwordChangeBySmsThenLogInAgain() {
        // Each test registers its own number, 13710100001 here and 13710100002 below, so the
        // password changed here leaves the other account as it was.
        User user = registerAndLogIn("13710100001");
        SettingActivity setting = openSettings();
        click(setting.findViewById(R.id.lt_change_password));
        ChangePasswordActivity change = TestBackend.next(setting, ChangePasswordActivity.class);
        // The number is shown masked, keeping the first three and last four digits: 13710100001
        // becomes 137****0001.
        assertEquals("验证码将发送至手机137****0001", change.tv_phone.getText().toString());
        click(change.tv_getcode);
        // Waits for the screen's codeRequested flag, so the backend has made a code before smsCode
        // reads it.
        TestBackend.waitFor(() -> change.codeRequested);
        change.et_code.setText(TestBackend.server().smsCode(user.tel));
        // The first commit checks the code and moves to the password step; the second commit,
        // after the new password is typed, sends the change.
        click(change.tv_commit);
        change.et_pwd.setText("abcdef");
        click(change.tv_commit);
        // A successful change ends on the login screen; the asserts then show the old password
        // refused with code 0 and the new one taken with code 1.
        TestBackend.next(change, LoginActivity.class);
        assertEquals(0, login(user.tel, "123456").code);
        assertEquals(1, login(user.tel, "abcdef").code);
    }

    @Test
    public void passwordChangeStaysOnTheCodeStepWhenTheCodeWasNotSent() {
        TestBackend.logIn(context);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Points the "org" domain at a port where nothing listens, so the code request fails with
        // the connection-failed toast.
        RetrofitUrlManager.getInstance().putDomain("org", "http://127.0.0.1:1");    // no network
        click(change.tv_getcode);
        TestBackend.waitFor(() -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
        change.et_code.setText("123456");
        // With no code ever sent, committing a typed code must be refused with the msg_code toast,
        // and ll_phone staying visible shows the screen kept the code step.
        click(change.tv_commit);
        assertEquals(change.getString(R.string.msg_code), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, change.ll_phone.getVisibility());
        // Puts the "org" domain back on the test server's base URL so that later requests in the
        // run reach it.
        RetrofitUrlManager.getInstance().putDomain("org", TestBackend.server().baseUrl());
    }

    @Test
    public void passwordChangeCodeAskedTwiceStopsCountingWhenTheScreenCloses() throws InterruptedException {
        TestBackend.logIn(context);
        ActivityController<ChangePasswordActivity> screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        ChangePasswordActivity change = screen.get();
        click(change.tv_getcode);
        click(change.tv_getcode);       // again before the first code is sent
        // Each tap ends in its own toast, so two toasts mean both requests came back before the
        // screen is closed.
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Hands over the controller and a supplier of the countdown field, so TestBackend can
        // close the screen and then look at the countdown.
        TestBackend.assertCountdownStopsWhenClosed(screen, () -> change.countdown);
    }

    @Test
    public void mobileChangeWithTheNewNumbersCodeAndThePassword() {
        User user = registerAndLogIn("13710100002");
        SettingActivity setting = openSettings();
        click(setting.findViewById(R.id.lt_mobile));
        ModifyMobileActivity modify = TestBackend.next(setting, ModifyMobileActivity.class);
        assertEquals("当前手机号：137****0002", modify.tv_old_mobile.getText().toString());
        click(modify.findViewById(R.id.tv_kefu));
        // Runs the pending fragment transaction so the TipDialog is in the fragment list when
        // get(0) reads it.
        modify.getSupportFragmentManager().executePendingTransactions();
        ((TipDialog) modify.getSupportFragmentManager().getFragments().get(0)).goin.performClick();
        // Answers the call-permission request as granted, using the request code the activity
        // itself used, which must lead to the ACTION_CALL start checked next.
        modify.onRequestPermissionsResult(shadowOf(modify).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CALL, shadowOf(modify).getNextStartedActivity().getAction());
        shadowOf(modify).clearNextStartedActivities();     // the permission prompt's too
        modify.et_new_mobile.setText("13710100003");
        click(modify.tv_getcode);
        TestBackend.waitFor(() -> modify.codeRequested);
        // The code is read for the new number, since the code request went to that number.
        modify.et_code.setText(TestBackend.server().smsCode("13710100003"));
        modify.et_new_password.setText("123456");
        click(modify.tv_commit);
        TestBackend.next(modify, LoginActivity.class);
        // After the change the stored token is empty; then the new number logs in with the
        // password typed here, and the old number is refused.
        assertEquals("", SpUtil.getInstance(context).getString("TOKEN"));
        assertEquals(1, login("13710100003", "123456").code);
        assertEquals(0, login(user.tel, "123456").code);
    }

    @Test
    public void sameUserLoggedInElsewhereLeadsThroughOfflineNoticeToLogin() throws Exception {
        TestBackend.logIn(context);
        MainActivity main = startApp();
        login(TestBackend.PHONE, TestBackend.PASSWORD);      // a later login replaces the app's token
        click(main.navigateLayout.getChildAt(3));           // the my page asks for the user
        LoginOutDialog notice = TestBackend.next(main, LoginOutDialog.class);
        assertEquals("下线通知", notice.tv_title.getText().toString());
        // each reply with the replaced session asks for a notice: the one on top takes the next
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, context.getPackageManager()
                .getActivityInfo(new ComponentName(context, LoginOutDialog.class), 0).launchMode);
        // By the time the notice shows, the stored token is empty and UserManager holds no user,
        // so the app is logged out before the user taps through.
        assertEquals("", SpUtil.getInstance(context).getString("TOKEN"));
        assertNull(UserManager.getInstance().getUser());
        // Tapping goin on the notice must lead to the login screen.
        click(notice.findViewById(R.id.goin));
        TestBackend.next(notice, LoginActivity.class);
    }

    @Test
    public void splashWithASessionReplacedBeforeTheStartGoesOnToTheOfflineNotice() {
        TestBackend.logIn(context);
        login(TestBackend.PHONE, TestBackend.PASSWORD);      // logged in elsewhere while the app was closed
        // Unlike startApp, no view is tapped here; next waits for the splash to open MainActivity,
        // and the notice must follow from MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = TestBackend.next(splash, MainActivity.class);
        TestBackend.next(main, LoginOutDialog.class);
    }

    @Test
    public void pushGivesClientIdForLoginAndShowsNoticesAndOfflineMessages() {
        Intent start;
        // Intents are taken off the started-service queue until one aims at MyService.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MyService.class.getName().equals(start.getComponent().getClassName()));
        // Builds MyService from that same intent with start id 1; it must then leave a non-empty
        // client id under CLIENTID.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
        String clientId = SpUtil.getInstance(context).getString("CLIENTID");
        assertFalse(clientId.isEmpty());

        // The second account logs in through the login screen, and the wait ends once the backend
        // holds the stored client id for user "10002".
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13900000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        ((EditText) login.findViewById(R.id.et_qr)).setText("demo");
        login.cb_rule.setChecked(true);
        click(login.tv_commit);
        TestBackend.waitFor(() -> clientId.equals(TestBackend.server().clientId("10002")));

        String url = TestBackend.server().baseUrl() + Env.NOTICE_PATH + "?id=1";
        // A payload with code 0 becomes a notification whose pending intent opens WebActivity on
        // the payload's url.
        push(service, "{\"code\":0,\"data\":{\"url\":\"" + url + "\",\"title\":\"开课提醒\",\"content\":\"今晚开课\"}}");
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("开课提醒", shadowOf(notification).getContentTitle().toString());
        Intent page = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        // a later notice with another page leaves the first notification opening its own
        push(service, "{\"code\":0,\"data\":{\"url\":\"" + url + "2\",\"title\":\"调课通知\",\"content\":\"明晚开课\"}}");
        // The first notification's pending intent is read again after the second push and must
        // still carry the first url.
        assertEquals(url, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("url"));

        // A payload with code 2 instead starts LoginOutDialog, with the payload's content as an
        // extra.
        push(service, "{\"code\":2,\"data\":{\"title\":\"下线通知\",\"content\":\"异地登录\",\"time\":\"12:00\"}}");
        Intent offline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginOutDialog.class.getName(), offline.getComponent().getClassName());
        assertEquals("异地登录", offline.getStringExtra("content"));
    }

    /**
     * Sends one push: the JSON goes as UTF-8 bytes under the "payload" extra, with start id 2
     * after the first start's 1.
     */
    private static void push(ServiceController<MyService> service, String json) {
        service.withIntent(new Intent().putExtra("payload", json.getBytes(StandardCharsets.UTF_8))).startCommand(0, 2);
    }

    /**
     * Registers a new account on the backend and makes it the app's user, returning it with its
     * token.
     */
    private User registerAndLogIn(String phone) {
        TestBackend.logIn(context);
        // Asking for an SMS code first lets smsCode return the code that register needs.
        api.getMsgCode(phone).toBlocking().first();
        api.register(phone, TestBackend.server().smsCode(phone), "123456", "demo").toBlocking().first();
        User user = login(phone, "123456").getResultBean(User.class);
        SpUtil sp = SpUtil.getInstance(context);
        // The id and token go to SpUtil and the user goes to UserManager, so the screens opened
        // next act as this user.
        sp.putString("USER_ID", user.userid);
        sp.putString("TOKEN", user.token);
        UserManager.getInstance().setUser(user);
        return user;
    }

    /**
     * Returns the blocking login reply; its code shows whether the server took the password.
     */
    private ApiResult<User> login(String phone, String password) {
        return api.login(phone, password, "demo", "").toBlocking().first();
    }

    private SettingActivity openSettings() {
        // Opens settings as a user would: start the app, tap the tab at index 3, then tap the
        // settings row on MyFragment.
        MainActivity main = startApp();
        click(main.navigateLayout.getChildAt(3));
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        click(my.getView().findViewById(R.id.lt_setting));
        return TestBackend.next(main, SettingActivity.class);
    }

    private MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Tapping the splash's time view moves on, and next returns the MainActivity it opened.
        click(splash.findViewById(R.id.time));
        return TestBackend.next(splash, MainActivity.class);
    }

    /** A tap, then the main looper runs (the views' click listeners take one tap per looper turn). */
    private static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
