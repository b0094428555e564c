/*
 * Robolectric tests that drive the real account screens against the shared TestBackend server.
 * They cover the splash with and without a stored domain, the launch advert and its countdown,
 * choosing or scanning a school, the log-in checks, the agreement links, registering and resetting
 * a password with an SMS code, and the send-code countdown stopping when its screen closes. Each
 * test builds its activities and fills their public fields directly. It taps through the click
 * helper and waits on the main looper with TestBackend.waitFor. Within a test, SpUtil prefs and
 * the server carry state from one step to the next.
 */
package com.calneza.fwclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListPopupWindow;

import com.calneza.fwclass.R;
import com.calneza.fwclass.TestBackend;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.activity.MipcaActivityCapture;
import com.calneza.fwclass.activity.SplashActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwclass.activity.login.ForgetPasswordActivity;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.activity.login.RegisterActivity;
import com.calneza.fwclass.weight.dialog.LoginCompleteDialog;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.wieght.LabelAutoEditText;

import java.time.Duration;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Account jobs from the app's start: splash advert, school, log in, agreement, register, password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * TestBackend.server() starts the server only once, so base is the same URL in every test.
     */
    private final String base = TestBackend.server().baseUrl();
    private final Context app = RuntimeEnvironment.getApplication();
    private final SpUtil sp = SpUtil.getInstance(app);

    @Test
    public void splashWithoutDomainWaitsThenOpensLogin() {
        sp.putBoolean("FIRST_START", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 1400 ms of looper time with FIRST_START set but no DOMAIN, no screen has been
        // started yet; login is expected only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        TestBackend.next(splash, LoginActivity.class);
    }

    @Test
    public void splashShowsLaunchAdvertCountingDownThenOpensLogin() {
        sp.putBoolean("FIRST_START", true);
        // With a DOMAIN stored, the splash shows the advert, which showAdvert waits for, instead
        // of waiting as in the test above.
        sp.putString("DOMAIN", base);
        SplashActivity splash = showAdvert();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after the advert appears, the label reads 3 followed by the skip text. The
        // count then runs on until login opens, and the label is hidden.
        assertEquals("3 跳过", splash.timeView.getText().toString());
        TestBackend.next(splash, LoginActivity.class);
        assertEquals(View.GONE, splash.timeView.getVisibility());
    }

    @Test
    public void skipOrAdvertTapMovesOnAtOnceAndNotAgainWhenTheCountEnds() {
        // A stored session makes MainActivity the next screen instead of login.
        TestBackend.logIn(app);
        SplashActivity skipped = showAdvert();
        // Tapping the skip label starts the main screen at once, without waiting for the count.
        skipped.timeView.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());

        SplashActivity tapped = showAdvert();
        // Tapping the advert image starts two screens: the advert's web page and the main screen.
        tapped.splashImg2.performClick();
        Intent page = shadowOf(tapped).getNextStartedActivity();     // the last started, over the main screen
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The advert link is the server's page under base, passed in the url extra.
        assertEquals(base + "/page/open.html", page.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());

        // Both timer subscriptions must end, and then neither splash may have started another
        // screen, so the count does not navigate a second time after a skip or tap.
        TestBackend.waitFor(() -> skipped.timerSubscription.isUnsubscribed() && tapped.timerSubscription.isUnsubscribed());
        assertNull(shadowOf(skipped).peekNextStartedActivity());
        assertNull(shadowOf(tapped).peekNextStartedActivity());
    }

    @Test
    public void schoolNamesAreOfferedAsTypedAndAScannedCodeIsLookedUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Typing ACAD must offer exactly one school name from the server's list.
        type(login.et_qr, "ACAD", "North Academy");

        // The QR button opens the scanner, and its result is fed back as if the code demo had been
        // scanned.
        click(login.findViewById(R.id.tv_qr));
        Intent scan = shadowOf(login).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        shadowOf(login).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "demo"));
        // The lookup of the scanned code is asynchronous. Once it fills the field, the code,
        // domain and name must all be stored.
        TestBackend.waitFor(() -> "Demo School".equals(login.et_qr.getText().toString()));
        assertEquals("demo", sp.getString("ORGCODE"));
        assertEquals(base, sp.getString("DOMAIN"));
        assertEquals("Demo School", sp.getString("ORGNAME"));
    }

    @Test
    public void logInWithSchoolChosenFromTheListReachesMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.et_qr, "demo", "Demo School");
        // The dropdown's ListPopupWindow is a private field of the field's class hierarchy, so it
        // is read by reflection to click its first row.
        ListPopupWindow popup = ReflectionHelpers.getField(login.et_qr, "mPopup");
        popup.performItemClick(0);
        assertEquals("Demo School", login.et_qr.getText().toString());

        logIn(login, TestBackend.PHONE, TestBackend.PASSWORD);
        // Logging in stores the user id and token and sets the current user. The school picked
        // from the list stays in ORGCODE and DOMAIN.
        assertEquals("10001", sp.getString("USER_ID"));
        assertFalse(sp.getString("TOKEN").isEmpty());
        assertEquals(TestBackend.PHONE, UserManager.getInstance().getUser().username);
        assertEquals("demo", sp.getString("ORGCODE"));
        assertEquals(base, sp.getString("DOMAIN"));
    }

    @Test
    public void loginChecksShowTheirMessagesAndAWrongPasswordTheServers() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each commit is tried with one more field filled in, so the toasts follow the order the
        // screen checks in: phone, password, school, then the unticked agreement.
        assertToastOnCommit(login, R.string.phone_error);
        login.et_username.setText(TestBackend.PHONE);
        assertToastOnCommit(login, R.string.pwd_error);
        login.et_password.setText("000000");
        assertToastOnCommit(login, R.string.engine_error);
        login.et_qr.setText("Demo School");
        assertToastOnCommit(login, R.string.check_rule_error);
        login.cb_rule.performClick();
        // With every local check passed, the request reaches the server. Its wrong-password
        // message is toasted asynchronously, and no user id is stored.
        click(login.tv_commit);
        TestBackend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sp.getString("USER_ID").isEmpty());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.et_qr.setText("Demo School");
        Spanned rule = (Spanned) login.tv_rule.getText();
        // Characters 7 and 12 fall inside the two clickable spans of the rule text. The first
        // opens the agreement under base, and the second opens a fixed privacy address.
        rule.getSpans(7, 8, ClickableSpan.class)[0].onClick(login.tv_rule);
        WebActivity agreement = TestBackend.next(login, WebActivity.class);
        assertEquals(base + "/mobile/agreement.php?type=1", agreement.getIntent().getStringExtra("url"));
        rule.getSpans(12, 13, ClickableSpan.class)[0].onClick(login.tv_rule);
        WebActivity privacy = TestBackend.next(login, WebActivity.class);
        assertEquals("http://portal.example/privacy.html", privacy.getIntent().getStringExtra("url"));
    }

    @Test
    public void registerWithSmsCodeLogsInAtOnce() {
        // The number differs from those the other tests in this file register.
        String phone = "13706000006";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_goregister));
        RegisterActivity register = TestBackend.next(login, RegisterActivity.class);
        register.et_qr.setText("Demo School");
        register.et_username.setText(phone);
        click(register.tv_getcode);
        // While a code is pending, the button is disabled and shows the seconds left.
        TestBackend.waitFor(() -> !register.tv_getcode.isEnabled());
        assertTrue(register.tv_getcode.getText().toString().matches("\\d+秒后重新获取"));

        // The server hands back the code it sent to this phone, so the test can type it in.
        register.et_code.setText(TestBackend.server().smsCode(phone));
        register.et_password.setText("abc123");
        click(register.tv_commit);
        // Registering logs in and finishes the screen. Its result is then handed to login with
        // receiveResult, and login opens the main screen.
        TestBackend.waitFor(register::isFinishing);
        assertFalse(sp.getString("TOKEN").isEmpty());
        assertEquals(phone, UserManager.getInstance().getUser().username);
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogInWithTheNewOne() {
        String phone = "13706000007";
        // Pointing the API's org domain at the test server lets the account be registered
        // directly, so the reset screen has an existing user to change.
        RetrofitUrlManager.getInstance().putDomain("org", base);
        HomeApi api = ApiFactory.getInstance().getApi(HomeApi.class);
        api.getMsgCode(phone).toBlocking().first();
        api.register(phone, TestBackend.server().smsCode(phone), "abc123", "demo").toBlocking().first();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_goforget));
        ForgetPasswordActivity forget = TestBackend.next(login, ForgetPasswordActivity.class);
        forget.et_qr.setText("Demo School");
        forget.et_username.setText(phone);
        click(forget.tv_getcode);
        TestBackend.waitFor(() -> !forget.tv_getcode.isEnabled());
        // A wrong code together with mismatched passwords is caught on the screen before any
        // request is sent.
        forget.et_code.setText("000000");
        forget.et_password.setText("xyz789");
        forget.et_password2.setText("xyz780");
        click(forget.tv_commit);
        assertEquals(forget.getString(R.string.pwd_small_error), ShadowToast.getTextOfLatestToast());
        forget.et_password2.setText("xyz789");
        click(forget.tv_commit);
        // With matching passwords, the wrong code goes to the server and its error is toasted
        // asynchronously. The progress dialog must be closed again after the failure.
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.progressDialog.isShowing());
        // The real code then succeeds and closes the screen, and the new password logs in.
        forget.et_code.setText(TestBackend.server().smsCode(phone));
        click(forget.tv_commit);
        TestBackend.waitFor(forget::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

        login.et_qr.setText("Demo School");
        logIn(login, phone, "xyz789");
        assertEquals(phone, UserManager.getInstance().getUser().username);
    }

    @Test
    public void registerCodeAskedTwiceStopsCountingWhenTheScreenCloses() throws InterruptedException {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = screen.get();
        register.et_qr.setText("Demo School");
        register.et_username.setText("13706000008");
        click(register.tv_getcode);
        click(register.tv_getcode);     // again before the first code is sent
        // Both code requests are answered, giving two toasts, before the screen is closed.
        // countdownSeconds must then stay unchanged, so whatever either tap started is stopped.
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        TestBackend.assertCountdownStopsWhenClosed(screen, () -> register.countdownSeconds);
    }

    @Test
    public void resetCodeAskedTwiceStopsCountingWhenTheScreenCloses() throws InterruptedException {
        ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        ForgetPasswordActivity forget = screen.get();
        forget.et_qr.setText("Demo School");
        // This is the same check on the reset screen, using the shared login phone.
        forget.et_username.setText(TestBackend.PHONE);
        click(forget.tv_getcode);
        click(forget.tv_getcode);       // again before the first code is sent
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() == 2);
        TestBackend.assertCountdownStopsWhenClosed(screen, () -> forget.countdownSeconds);
    }

    /** Waits for the launch advert of a new splash screen. */
    private static SplashActivity showAdvert() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The advert view becoming visible marks that the advert has loaded, and the skip label
        // must show with it.
        TestBackend.waitFor(() -> splash.splashImg2.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.timeView.getVisibility());
        return splash;
    }

    /** Types into the school field once its names have come, and waits for the names it offers. */
    private static void type(LabelAutoEditText field, String text, String offered) {
        // The adapter is set only once the school names have loaded.
        TestBackend.waitFor(() -> field.getAdapter() != null);
        field.requestFocus();
        field.setText(text);
        // Filtering is asynchronous, so the test waits until the only match offered is the
        // expected name.
        TestBackend.waitFor(() -> field.getAdapter().getCount() == 1 && offered.equals(field.getAdapter().getItem(0)));
        field.showDropDown();    // Robolectric's window never gets the focus the list waits for
    }

    /** Taps a view; ButterKnife takes the next tap only after the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertToastOnCommit(LoginActivity login, int message) {
        click(login.tv_commit);
        // The latest toast's text is compared with the string resource.
        assertEquals(login.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Logs in on the login screen (school already filled) and confirms the completion dialog. */
    private static void logIn(LoginActivity login, String phone, String password) {
        login.et_username.setText(phone);
        login.et_password.setText(password);
        // setChecked, unlike a tap, cannot untick an agreement that is already ticked.
        login.cb_rule.setChecked(true);
        click(login.tv_commit);
        // After a successful login the completion dialog shows under the tag MyDialog. Confirming
        // it starts MainActivity and finishes login.
        TestBackend.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("MyDialog") instanceof LoginCompleteDialog);
        LoginCompleteDialog dialog = (LoginCompleteDialog) login.getSupportFragmentManager().findFragmentByTag("MyDialog");
        click(dialog.commitButton);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
