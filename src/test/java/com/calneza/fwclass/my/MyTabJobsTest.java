/*
 * Walks the my tab from a stored login: MainActivity is reached through the splash screen, the tab
 * at index 3 gives MyFragment, and each test then follows one row to a screen. It checks either
 * what that screen shows or what reached the server. The click helper runs the main looper after
 * each tap. The dialog helper waits until a DialogFragment with the given tag is added, and row
 * lays out a RecyclerView so one of its item views can be read. Server state is read back through
 * HomeApi with blocking calls, so checks on a changed nickname or avatar see the stored value.
 */
package com.calneza.fwclass.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calneza.fwclass.R;
import com.calneza.fwclass.TestBackend;
import com.calneza.fwclass.activity.CarListActivity;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.activity.MessageActivity;
import com.calneza.fwclass.activity.MyCouponActivity;
import com.calneza.fwclass.activity.PersonActivity;
import com.calneza.fwclass.activity.SettingActivity;
import com.calneza.fwclass.activity.SplashActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.fragment.MyFragment;
import com.calneza.fwlive.application.Env;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.wieght.dialog.InputDialog;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.norsarel.ncrs.commonlib.wieght.event.UserInfoEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The "my" tab from the app's start with a stored user: my page, profile, messages, coupons, settings. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {
    /**
     * The Robolectric application; SpUtil is read from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void myPageShowsTheUserAndOpensItsRows() {
        User user = TestBackend.logIn(context);
        MainActivity main = startApp();
        MyFragment my = openMyTab(main);
        // The page fills from a fetch, so the test waits for the points text before reading the
        // other fields; a point value of 120 would show as "120积分".
        TestBackend.waitFor(() -> my.lt_fen.getText().toString().equals(user.point + "积分"));
        assertEquals(user.nickname, my.tv_title.getText().toString());
        assertEquals("累计学习" + user.studylength + "分钟", my.tv_description.getText().toString());
        assertEquals(String.valueOf(user.message_num), my.tv_messages.getText().toString());
        assertEquals(View.VISIBLE, my.iv_sex.getVisibility());

        String domain = TestBackend.server().baseUrl();
        // Each row pairs a view id with where a tap must go: a String is a full page URL that
        // WebActivity gets in its "url" extra, and a Class is an activity started directly. For
        // example, lt_about wants the base URL plus pageInfoPath and "?type=2".
        Object[][] rows = {{R.id.ll_medal, domain + Env.myMedalPath}, {R.id.ll_collection, domain + Env.myCollectPath},
                {R.id.ll_share, domain + Env.shareItPath}, {R.id.lt_order, domain + Env.myFormPath},
                {R.id.lt_fen, domain + Env.pointMarketPath}, {R.id.lt_about, domain + Env.pageInfoPath + "?type=2"},
                {R.id.lt_car, CarListActivity.class}, {R.id.lt_coupon, MyCouponActivity.class},
                {R.id.iv_message, MessageActivity.class}, {R.id.lt_setting, SettingActivity.class},
                {R.id.iv_head, PersonActivity.class}};
        for (Object[] row : rows) {
            click(my.getView().findViewById((Integer) row[0]));
            // getNextStartedActivity takes the start off the queue, so each row checks only the
            // intent its own tap started.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (row[1] instanceof String) {
                assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(row[1], next.getStringExtra("url"));
            } else {
                assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void profileChangesNicknameGenderAndAvatar() throws Exception {
        User user = logInSecondUser();
        MyFragment my = openMyTab(startApp());
        // Waits for this user's nickname before tapping, so the page shows the second account
        // rather than the one logIn stored first.
        TestBackend.waitFor(() -> user.nickname.equals(my.tv_title.getText().toString()));
        click(my.getView().findViewById(R.id.iv_head));
        PersonActivity person = TestBackend.next(my.getActivity(), PersonActivity.class);
        TextView name = person.findViewById(R.id.lt_name);
        TextView sex = person.findViewById(R.id.lt_sex);
        assertEquals(user.nickname, name.getText().toString());

        click(name);
        // The name row opens an InputDialog tagged "dialog"; confirming sends the new name, and
        // the row shows it once the reply is in.
        InputDialog input = (InputDialog) dialog(person, "dialog");
        input.inputView.setText("小红2");
        click(input.confirmView);
        TestBackend.waitFor(() -> "小红2".equals(name.getText().toString()));

        click(sex);
        // In the gender dialog the tv_camera option sets gender 0, shown as 男, and the server must
        // still hold the nickname changed just before.
        click(dialog(person, "MyDialog").getDialog().findViewById(R.id.tv_camera));
        TestBackend.waitFor(() -> currentUser().gender == 0);
        assertEquals("男", sex.getText().toString());
        assertEquals("小红2", currentUser().nickname);

        // the camera prompt: the answer must reach the helper that asked
        click(person.findViewById(R.id.rl_photo));
        click(dialog(person, "MyDialog").getDialog().findViewById(R.id.tv_camera));
        // Grants camera on the shadow application, then gives the result with request code 1000
        // and grant value 0, which is PackageManager.PERMISSION_GRANTED.
        shadowOf(person.getApplication()).grantPermissions("android.permission.CAMERA");
        person.onRequestPermissionsResult(1000, new String[]{"android.permission.CAMERA"}, new int[]{0});
        Intent camera = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A successful capture leads on to a crop request whose EXTRA_OUTPUT names the file the
        // crop writes.
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is made where the crop would leave it, in Pictures under the app's external
        // files with the name from the output Uri, so the upload after the crop result finds bytes
        // to send.
        File cropped = new File(person.getExternalFilesDir("Pictures"), out.getLastPathSegment());
        try (FileOutputStream os = new FileOutputStream(cropped)) {
            os.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        AtomicBoolean shown = new AtomicBoolean();      // posted once the uploaded avatar is put in the view
        RxBus.getInstance().subscribe(this, UserInfoEvent.class, event -> shown.set(true));
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
        TestBackend.waitFor(shown::get);
        // Unsubscribes so the listener tied to this test object does not stay on the bus.
        RxBus.getInstance().unsubscribe(this);
        // The server must now hold a different avatar than at login.
        assertNotEquals(user.img, currentUser().img);
    }

    @Test
    public void profileHidesTheNicknameWhenTheSiteForbidsChangingIt() {
        TestBackend.logIn(context);
        // The flag is stored before the activity is built, and the name row must be gone right
        // after setup.
        SpUtil.getInstance(context).putString("IS_CHANGE_NICKNAME", "0");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        assertEquals(View.GONE, person.findViewById(R.id.lt_name).getVisibility());
    }

    @Test
    public void nameEditClosedByBackStaysClosedWhenTheProfileComesBack() {
        TestBackend.logIn(context);
        ActivityController<PersonActivity> profile = Robolectric.buildActivity(PersonActivity.class).setup();
        click(profile.get().findViewById(R.id.lt_name));
        DialogFragment input = dialog(profile.get(), "dialog");
        // Back closes the dialog, and idling lets that finish before the activity goes through
        // stop and restart; after that the dialog must stay hidden.
        input.getDialog().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        profile.pause().stop().restart().start().resume();      // another screen opened and closed
        assertFalse(input.getDialog().isShowing());
    }

    @Test
    public void messagesListPagesAndRefreshes() {
        logInSecondUser();
        MyFragment my = openMyTab(startApp());
        click(my.getView().findViewById(R.id.iv_message));
        MessageActivity messages = TestBackend.next(my.getActivity(), MessageActivity.class);
        // The first page holds three messages, and the page counter then stands at 2.
        TestBackend.waitFor(() -> messages.mDataList.size() == 3);
        assertEquals(2, messages.mCurrentPage);
        assertEquals("开课提醒", ((TextView) row(messages.recycler.recyclerView, 0, R.id.tv_title)).getText().toString());
        // When the refresh is done, the counter is 2 again and the list still holds three items,
        // not six, so a refresh replaces the list rather than adding to it.
        messages.recycler.onRefresh();
        TestBackend.waitFor(() -> messages.recycler.currentState == 0);
        assertEquals(2, messages.mCurrentPage);
        assertEquals(3, messages.mDataList.size());
    }

    @Test
    public void myCouponsMarkExpiredOnes() {
        TestBackend.logIn(context);
        MyFragment my = openMyTab(startApp());
        click(my.getView().findViewById(R.id.lt_coupon));
        MyCouponActivity coupons = TestBackend.next(my.getActivity(), MyCouponActivity.class);
        // currentState 0 with items in the list is taken as the load having finished.
        TestBackend.waitFor(() -> coupons.recycler.currentState == 0 && !coupons.mDataList.isEmpty());
        // Both stay -1 until the title loop finds each coupon's position.
        int expired = -1, unused = -1;
        for (int i = 0; i < coupons.mDataList.size(); i++) {
            String title = ((TextView) row(coupons.recycler.recyclerView, i, R.id.tv_title)).getText().toString();
            if (title.equals("满300减50")) expired = i;
            if (title.equals("新人券")) unused = i;
        }
        // The expired coupon's mark must be visible and built from icon_outline, and the unused
        // coupon must show no mark.
        ImageView mark = (ImageView) row(coupons.recycler.recyclerView, expired, R.id.iv_state);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(R.mipmap.icon_outline, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(coupons.recycler.recyclerView, unused, R.id.iv_state).getVisibility());
    }

    @Test
    public void settingsShowVersionAndLogOutToLogin() {
        TestBackend.logIn(context);
        MyFragment my = openMyTab(startApp());
        click(my.getView().findViewById(R.id.lt_setting));
        SettingActivity setting = TestBackend.next(my.getActivity(), SettingActivity.class);
        assertEquals("1.0", setting.lt_version.getText().toString());
        click(setting.findViewById(R.id.lt_address));
        assertEquals(TestBackend.server().baseUrl() + Env.ADDRESS_PATH, shadowOf(setting).getNextStartedActivity().getStringExtra("url"));

        // Logging out asks for confirmation in the MyDialog; goin confirms, which ends on the
        // login screen with the token emptied and no user in UserManager.
        click(setting.findViewById(R.id.tv_out));
        click(dialog(setting, "MyDialog").getDialog().findViewById(R.id.goin));
        TestBackend.next(setting, LoginActivity.class);
        assertEquals("", SpUtil.getInstance(context).getString("TOKEN"));
        assertNull(UserManager.getInstance().getUser());
    }

    /** A tap, then the main looper runs (the views' click listeners take one tap per looper turn). */
    private static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Gives a RecyclerView a size and places its children, so the item at the given position has a
     * view holder to read from.
     */
    private static View row(RecyclerView list, int position, int id) {
        // measure(0, 0) passes unspecified specs; layout then gives a 1080 by 5000 frame. A
        // position that is not laid out gets null from findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash.findViewById(R.id.time));
        return TestBackend.next(splash, MainActivity.class);
    }

    private MyFragment openMyTab(MainActivity main) {
        // The child at index 3 of the navigation bar is the my tab; its fragment is found by its
        // class name used as the tag.
        click(main.navigateLayout.getChildAt(3));
        return (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
    }

    /**
     * Logs the second account in on the backend directly, stores its id, name and token with
     * SpUtil and the user in UserManager, so the app starts as that user.
     */
    private User logInSecondUser() {
        TestBackend.logIn(context);
        User user = ApiFactory.getInstance().getApi(HomeApi.class).login("13900000000", "654321", "Demo School", "")
                .toBlocking().first().getResultBean(User.class);
        SpUtil sp = SpUtil.getInstance(context);
        sp.putString("USER_ID", user.userid);
        sp.putString("USER_NAME", user.username);
        sp.putString("TOKEN", user.token);
        UserManager.getInstance().setUser(user);
        return user;
    }

    private User currentUser() {
        // Asks the server rather than UserManager, so checks see what the server stored.
        return ApiFactory.getInstance().getApi(HomeApi.class).getUserInfo().toBlocking().first().getResultBean(User.class);
    }

    private static DialogFragment dialog(androidx.fragment.app.FragmentActivity activity, String tag) {
        // Waits until a fragment with that tag is added, then returns it as a DialogFragment.
        TestBackend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
