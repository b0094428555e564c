/*
 * Tests MainActivity from the app's start: deep-link and stored pages, tab switching with a login
 * prompt, the double-back exit, the update download and install, the home page's content and
 * refresh, the grade choice after login, and where course cards lead. startMain keeps each test's
 * ActivityController, so closeMain can pause, stop and destroy the screen after the test. home
 * waits for the recommended list. row lays that list out at a fixed width so holders exist. dialog
 * waits until the "MyDialog" fragment has created its dialog. later sleeps past the app's tap
 * guard, and logInOnScreen fills and sends the login form.
 */
package com.calneza.fwclass.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.calneza.fwclass.R;
import com.calneza.fwclass.TestBackend;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.fragment.CourseFragment;
import com.calneza.fwclass.fragment.HomeFragment;
import com.calneza.fwclass.manager.SubjectManager;
import com.calneza.fwclass.utils.DownloadUtils;
import com.calneza.fwclass.weight.dialog.ChooseGradleDialog;
import com.calneza.fwclass.weight.dialog.DownloadDialog;
import com.calneza.fwclass.weight.dialog.LoginOutDialog;
import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.Live.LivePlayActivity;
import com.calneza.fwlive.replay.ReplayManager;
import com.calneza.fwlive.replay.ReplayPlayActivity;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;

/** Main screen, update check, home page, grade choice and course cards, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Null when a test never called startMain, which is why closeMain checks it.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity startMain(Intent intent) {
        // setup() takes the activity through create, start and resume, so its fragments and first
        // requests are under way on return.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private HomeFragment home(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        // The home fragment is returned only after its recommended list has an adapter, so callers
        // can read rows.
        TestBackend.waitFor(() -> home.rv_recommend.getAdapter() != null);
        return home;
    }

    private View row(HomeFragment home, int position, int id) {
        RecyclerView rv = home.rv_recommend;
        // The width is fixed at 1080 pixels and the height is left unbounded, so rows further down
        // are laid out as well before the holder is looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Waits out the app's one-second guard against double taps. */
    private static void later() {
        try {
            // 1100 ms is 100 ms beyond the one-second guard, so the next tap is not dropped.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's dialog (tag MyDialog) once it is on screen. */
    private static Dialog dialog(FragmentManager fm) {
        // The fragment can be found before its dialog has been created, so both must be present
        // before the dialog is returned.
        TestBackend.waitFor(() -> fm.findFragmentByTag("MyDialog") != null && ((DialogFragment) fm.findFragmentByTag("MyDialog")).getDialog() != null);
        return ((DialogFragment) fm.findFragmentByTag("MyDialog")).getDialog();
    }

    /** The login screen as a person fills it: the school is already chosen. */
    private static void logInOnScreen(LoginActivity login) {
        login.et_username.setText(TestBackend.PHONE);
        login.et_password.setText(TestBackend.PASSWORD);
        login.cb_rule.setChecked(true);
        login.findViewById(R.id.tv_commit).performClick();
        // The first commit opens a confirmation dialog, and its own tv_commit sends the login.
        dialog(login.getSupportFragmentManager()).findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void mainScreenOpensStoredAndLinkedPagesAsksLoginForCoursesAndQuitsOnSecondBack() {
        TestBackend.logIn(app);
        String base = TestBackend.server().baseUrl();
        // A stored POPURL makes the start open a second page besides the deep link.
        SpUtil.getInstance(app).putString("POPURL", base + "/page/notice.html");
        MainActivity main = startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("fwclass://open?url=" + base + "/page/summer.html")));
        // Two activities are started in turn, and the second one must be WebActivity.
        Intent first = shadowOf(main).getNextStartedActivity(), second = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), second.getComponent().getClassName());
        // The two URLs are compared as a set because the order in which the link page and the
        // stored page open is not pinned.
        assertEquals(new HashSet<>(Arrays.asList(base + "/page/summer.html", base + "/page/notice.html")),
                new HashSet<>(Arrays.asList(first.getStringExtra("url"), second.getStringExtra("url"))));

        ViewGroup tabs = main.findViewById(R.id.NavigateLayout);
        assertEquals(4, tabs.getChildCount());
        // Tab 2 opens CourseFragment while the user is still logged in.
        tabs.getChildAt(2).performClick();
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(CourseFragment.class.getName()) != null);
        // logged out, as after a forced logout: the course tab asks to log in
        SpUtil.getInstance(app).putString("USER_ID", "");
        // Switching to tab 0 and back makes tab 2's tap run again, now with an empty USER_ID.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(2).performClick();
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginOutDialog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the toast asking for a second press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException, so the second back press cannot
        // end the test JVM; checkPermission allows everything else, including putting the old
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second back press returns without calling exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        TestBackend.logIn(app);
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // The downloads provider package is installed before the main screen starts, so the update
        // flow runs with it present.
        shadowOf(app.getPackageManager()).installPackage(downloads);
        // as on a phone, the public Download folder lies on the shared storage the FileProvider serves
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        MainActivity main = startMain(null);
        // The update dialog comes up at start, offering version 1.1.
        Dialog update = dialog(main.getSupportFragmentManager());
        assertEquals("发现新版本 1.1", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        update.findViewById(R.id.goin).performClick();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // Exactly one request is queued, found by the id DownloadUtils kept, and it points at the
        // 1.1 apk on the test server.
        assertEquals(1, shadowDm.getRequestCount());
        DownloadManager.Request request = shadowDm.getRequest(DownloadUtils.getInstance(main).downloadId);
        assertEquals(TestBackend.server().baseUrl() + "/files/app-1.1.apk", shadowOf(request).getUri().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog && ShadowDialog.getLatestDialog().isShowing());

        // Marking the request successful and sending the completion broadcast is the way the test
        // stands in for a finished download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The install intent is a VIEW of the apk MIME type whose content URI comes from the app's
        // FileProvider authority.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.calneza.fwclass.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("app-1.1.apk"));
    }

    @Test
    public void homeShowsSiteBannerCoursesAndStoresSettingsAndPullReloads() {
        TestBackend.logIn(app);
        // The user is cleared, so the home load must fetch it again; the later wait for a non-null
        // user checks that.
        UserManager.getInstance().setUser(null);
        MainActivity main = startMain(null);
        HomeFragment home = home(main);
        TestBackend.waitFor(() -> "Demo School 网校".equals(home.tv_title.getText().toString()));
        assertEquals("400-000-0000", SpUtil.getInstance(app).getString("CUSTOMER_TEL"));
        // The banner's first child is a ViewPager, which must hold two pages.
        TestBackend.waitFor(() -> ((ViewPager) home.banner.getChildAt(0)).getAdapter().getCount() == 2);
        assertEquals(5, home.rv_recommend.getAdapter().getItemCount());
        assertEquals(4, home.rv_choose.getAdapter().getItemCount());
        TestBackend.waitFor(() -> SubjectManager.getInstance().getSubjects() != null && UserManager.getInstance().getUser() != null);
        assertEquals("小明", UserManager.getInstance().getUser().nickname);

        // The grade is stored before the refresh, so the reload asks for that grade only and shows
        // one course.
        SpUtil.getInstance(app).putString("grade", "高一");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.refresh_layout, "mListener")).onRefresh();
        TestBackend.waitFor(() -> home.rv_recommend.getAdapter().getItemCount() == 1);
        assertEquals("高一", home.tv_choose.getText().toString());
    }

    @Test
    public void gradeChoiceIsStoredAndReloadsHomeAndOpensByItselfAfterLogin() {
        TestBackend.logIn(app);
        // With an empty TOKEN and USER_ID, the main screen starts LoginActivity itself.
        SpUtil.getInstance(app).putString("TOKEN", "");
        SpUtil.getInstance(app).putString("USER_ID", "");
        MainActivity main = startMain(null);
        LoginActivity login = TestBackend.next(main, LoginActivity.class);
        HomeFragment home = home(main);
        logInOnScreen(login);
        // The grade dialog is shown through the home fragment's child fragment manager under
        // "MyDialog", without any tap.
        TestBackend.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("MyDialog") instanceof ChooseGradleDialog);

        ChooseGradleDialog dialog = (ChooseGradleDialog) home.getChildFragmentManager().findFragmentByTag("MyDialog");
        TestBackend.waitFor(() -> dialog.gv3.getAdapter() != null);
        // Item 0 of gv3 stores "高一" under "grade" at once, and the home list then reloads to one
        // course labelled with that grade.
        dialog.gv3.performItemClick(null, 0, 0);
        assertEquals("高一", SpUtil.getInstance(app).getString("grade"));
        TestBackend.waitFor(() -> home.rv_recommend.getAdapter().getItemCount() == 1 && "高一".equals(home.tv_choose.getText().toString()));
    }

    @Test
    public void courseCardsOpenLiveReplayOrDetailAndLoggedOutUserLogsInFirst() {
        TestBackend.logIn(app);
        MainActivity main = startMain(null);
        HomeFragment home = home(main);
        // Each card tap is preceded by later, so it is not taken for a double tap.
        later();
        // Card 1 opens the replay player with record 3002, and card 3 opens a detail page for
        // classroom 106.
        row(home, 1, R.id.ll_course).performClick();
        assertEquals(ReplayPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3002", ReplayManager.getInstance().getLoginInfo().getRecordId());
        later();
        row(home, 3, R.id.ll_course).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url").endsWith("?classroomid=106"));

        // An empty USER_ID makes card 0 start the login screen instead of the live class.
        SpUtil.getInstance(app).putString("USER_ID", "");
        later();
        row(home, 0, R.id.ll_course).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, toLogin);
        // The calling activity is set before setup, so the login screen sees it was started for a
        // result and returns to the main screen.
        shadowOf(screen.get()).setCallingActivity(main.getComponentName());     // started for a result
        LoginActivity login = screen.setup().get();
        logInOnScreen(login);
        TestBackend.waitFor(() -> login.isFinishing());
        assertNull(shadowOf(login).peekNextStartedActivity());      // the result goes back; no main screen in between
        // The login result is relayed by hand, after which card 0 opens the live player for room
        // 1001.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1001", LiveManager.getInstance().getLoginInfo().getRoomId());

        // a course not started yet: after the login its detail page opens, as for a tap when logged in
        SpUtil.getInstance(app).putString("USER_ID", "");
        later();
        row(home, 3, R.id.ll_course).performClick();
        Intent toLogin2 = shadowOf(main).getNextStartedActivity();
        ActivityController<LoginActivity> screen2 = Robolectric.buildActivity(LoginActivity.class, toLogin2);
        shadowOf(screen2.get()).setCallingActivity(main.getComponentName());
        LoginActivity login2 = screen2.setup().get();
        logInOnScreen(login2);
        TestBackend.waitFor(() -> login2.isFinishing());
        // This second login's result must open the detail page for classroom 106, the same one a
        // logged-in tap opens.
        shadowOf(main).receiveResult(toLogin2, shadowOf(login2).getResultCode(), shadowOf(login2).getResultIntent());
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("?classroomid=106"));
    }
}
