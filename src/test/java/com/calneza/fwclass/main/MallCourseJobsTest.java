/*
 * Tests the mall tab (bottom tab 1, MallFragment) and the my-courses tab (bottom tab 2,
 * CourseFragment) of a logged-in main screen. page builds the main screen on its first call,
 * switches tab and pager page, finds the page's list fragment under its pager tag and waits for
 * data. item scrolls that list to a position and returns the row's view, started takes the next
 * activity the main screen started, and later waits out the tap guard. Several tests edit data or
 * rebind a holder with another row's data, to check that reused rows reset their teacher and label
 * views. closeMain tears the screen down after each test.
 */
package com.calneza.fwclass.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calneza.fwclass.R;
import com.calneza.fwclass.TestBackend;
import com.calneza.fwclass.activity.DownLoadActivity;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwclass.fragment.CourseFragment;
import com.calneza.fwclass.fragment.MallFragment;
import com.calneza.fwclass.fragment.MallListFragment;
import com.calneza.fwclass.fragment.course.BeginLiveFragment;
import com.calneza.fwclass.fragment.course.TodayLiveFragment;
import com.calneza.fwclass.manager.SubjectManager;
import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.Live.LivePlayActivity;
import com.calneza.fwlive.replay.ReplayManager;
import com.calneza.fwlive.replay.ReplayPlayActivity;
import com.norsarel.ncrs.commonlib.base.list.BaseListFragmentMVP;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The mall tab and the my-courses tab, from the main screen with a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MallCourseJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first page call, which builds the main screen lazily.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens a bottom tab of the main screen and returns the list at position page of its pager, once loaded. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(int tab, Class<? extends Fragment> tabFragment, int page) {
        // Only the first call logs in and builds the screen; later calls in the same test reuse
        // it, so tab switches act on one main screen.
        if (controller == null) {
            TestBackend.logIn(app);
            controller = Robolectric.buildActivity(MainActivity.class).setup();
        }
        MainActivity main = controller.get();
        // The subject list must have loaded before a tab is tapped.
        TestBackend.waitFor(() -> SubjectManager.getInstance().getSubjects() != null);
        ((ViewGroup) main.findViewById(R.id.NavigateLayout)).getChildAt(tab).performClick();
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tabFragment.getName()) != null);
        Fragment parent = main.getSupportFragmentManager().findFragmentByTag(tabFragment.getName());
        TestBackend.waitFor(() -> parent.getView() != null);
        ((ViewPager) parent.getView().findViewById(R.id.view_pager)).setCurrentItem(page);
        // The tag under which a FragmentPagerAdapter adds its pages, for example
        // "android:switcher:<pager id>:2" for page 2.
        String tag = "android:switcher:" + R.id.view_pager + ":" + page;
        TestBackend.waitFor(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null);
        BaseListFragmentMVP<?, ?, ?> list = (BaseListFragmentMVP<?, ?, ?>) parent.getChildFragmentManager().findFragmentByTag(tag);
        // A page whose list stays empty would never pass this wait.
        TestBackend.waitFor(() -> list.mDataList.size() > 0);
        // The cast to T is not checked here; a wrong type throws at the caller's assignment.
        return (T) list;
    }

    private static View item(BaseListFragmentMVP<?, ?, ?> list, int position) {
        list.recycler.recyclerView.scrollToPosition(position);
        TestBackend.waitFor(() -> list.recycler.recyclerView.findViewHolderForAdapterPosition(position) != null);
        // Scrolling first and waiting for the holder is needed because a position off screen has
        // no holder.
        return list.recycler.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void later() {
        try {
            // 1100 ms, just past the one-second guard against double taps.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private Intent started() {
        MainActivity main = controller.get();
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so each call returns the next activity
        // started after the previous one.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mallShowsTimeSaleAndBannerSortsSubjectsAndOpensClassPage() {
        MallListFragment all = page(1, MallFragment.class, 0);
        assertEquals(6, all.mDataList.size());
        // The time-sale header shows the sale title, the current price, a crossed-out earlier
        // price and a second price.
        assertEquals("初一语文阅读写作", all.titleView.getText().toString());
        assertEquals("￥49.0", all.moneyView.getText().toString());
        assertEquals("￥99.0", all.historyMoneyView.getText().toString());
        assertEquals("￥199.0", all.moneyView2.getText().toString());
        TestBackend.waitFor(() -> ((ViewPager) all.banner.getChildAt(0)).getAdapter().getCount() == 2);
        // the sale ends: the countdown reloads the list, which brings the next end time
        synchronized (TestBackend.server()) {      // the reply comes later, as over a phone's network
            // The sale is set to end in 300 ms, so the hour field already reads 00, and the reload
            // empties the list while the reply is held back by the lock.
            all.countDownView.setStopTime(System.currentTimeMillis() + 300);
            assertEquals("00", all.countDownView.hourView.getText().toString());
            TestBackend.waitFor(() -> all.mDataList.isEmpty());
            all.recycler.recyclerView.scrollBy(0, 2000);     // the list scrolls meanwhile
        }
        // Once the lock is released, the reply brings a new end time and the hour field leaves 00.
        TestBackend.waitFor(() -> !"00".equals(all.countDownView.hourView.getText().toString()));

        later();
        item(all, 1).performClick();
        // Row 1 of the full list opens the class page of classroom 101.
        assertTrue(started().getStringExtra("url").endsWith("/mobile/classroom.php?classroomid=101"));

        MallListFragment math = page(1, MallFragment.class, 2);
        // Mall page 2 is a subject list with classType 2.
        assertEquals(2, math.classType);
        // The first price tap puts one maths course first, and the second tap reverses the order
        // to put the other first.
        math.getView().findViewById(R.id.rl_price).performClick();
        TestBackend.waitFor(() -> "初一数学思维拓展".equals(math.mDataList.get(0).title));
        math.getView().findViewById(R.id.rl_price).performClick();
        TestBackend.waitFor(() -> "初一数学同步提高班".equals(math.mDataList.get(0).title));
    }

    /** Today's list as the back end gives it without a session: every course's class of today, two teachers first, then one. */
    private TodayLiveFragment todayOfEveryCourse() {
        TodayLiveFragment today = page(2, CourseFragment.class, 0);
        // An empty TOKEN before the refresh makes the reload go out without a session.
        SpUtil.getInstance(app).putString("TOKEN", "");
        today.setRefreshing();
        TestBackend.waitFor(() -> today.mDataList.size() == 2);
        // Scrolling to row 1 makes sure both rows have been bound once.
        item(today, 1);
        return today;
    }

    @Test
    public void todaysRowReusedForAOneTeacherClassShowsNoSecondTeacher() {
        TodayLiveFragment today = todayOfEveryCourse();
        BaseViewHolder row = (BaseViewHolder) today.recycler.recyclerView.findViewHolderForAdapterPosition(0);
        // Row 0's holder, first bound to a two-teacher class, is rebound with row 1's one-teacher
        // data, and the second teacher views must be hidden.
        today.mAdapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.iv_teacher2).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_teacher2).getVisibility());
    }

    @Test
    public void todaysRowReusedForAnotherLabelShowsItAndDoesNotOpenTheClass() {
        TodayLiveFragment today = todayOfEveryCourse();
        // The label of row 1 is changed before row 0's holder is rebound with it.
        today.mDataList.get(1).button = "已结束";
        BaseViewHolder row = (BaseViewHolder) today.recycler.recyclerView.findViewHolderForAdapterPosition(0);
        today.mAdapter.bindViewHolder(row, 1);
        TextView living = row.itemView.findViewById(R.id.tv_living);
        assertEquals("已结束", living.getText().toString());
        later();
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later make a real tap through the view's touch
        // handling; no activity may start.
        living.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        living.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void courseHeaderOfACourseWithoutTeachersShowsNoTeacher() {
        BeginLiveFragment coming = page(2, CourseFragment.class, 1);
        // The first course's teacher list is emptied and the adapter notified, so the header
        // rebinds without teachers.
        coming.mDataList.get(0).teacher_list.clear();
        coming.mAdapter.notifyDataSetChanged();
        View header = item(coming, 0);
        assertEquals(View.GONE, header.findViewById(R.id.tv_teacher).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.iv_teacher2).getVisibility());
    }

    @Test
    public void mallRowOfACourseWithoutTeachersShowsNoTeacher() {
        MallListFragment all = page(1, MallFragment.class, 0);
        // The row is bound once before its data loses its teachers, so the check below is on a
        // rebind.
        item(all, 1);
        all.mDataList.get(0).teacherList.clear();
        all.mAdapter.notifyDataSetChanged();
        View row = item(all, 1);
        assertEquals(View.GONE, row.findViewById(R.id.tv_teacher).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_teacher2).getVisibility());
    }

    @Test
    public void comingCoursesReloadLeavesNoRowOfTheEmptiedListBeforeTheReply() {
        BeginLiveFragment coming = page(2, CourseFragment.class, 1);
        RecyclerView rv = coming.recycler.recyclerView;
        synchronized (TestBackend.server()) {      // the reply comes later, as over a phone's network
            // reloadData runs while the reply is held back, and a forced layout must leave no
            // holder at position 0 from the emptied list.
            coming.reloadData();
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            assertNull(rv.findViewHolderForAdapterPosition(0));
        }
        // After the lock is released, the reply restores the single course.
        TestBackend.waitFor(() -> coming.mDataList.size() == 1);
    }

    @Test
    public void mallAndCourseListsKeepTheirKindWhenTheScreenIsRecreated() {
        page(1, MallFragment.class, 0);
        page(2, CourseFragment.class, 2);
        // After recreate, the pages rebuilt from saved state must keep classType -1 (all goods)
        // and type 2 (finished courses).
        controller.recreate();
        MallListFragment all = page(1, MallFragment.class, 0);
        assertEquals(-1, all.classType);
        BeginLiveFragment done = page(2, CourseFragment.class, 2);
        assertEquals(2, done.type);
    }

    @Test
    public void myCoursesOpenTodaysLiveAndUnitsWithTheirPagesAndCourseware() {
        TodayLiveFragment today = page(2, CourseFragment.class, 0);
        later();
        // Row 0 of today's list opens the live player for room 1001.
        item(today, 0).findViewById(R.id.tv_living).performClick();
        assertEquals(LivePlayActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("1001", LiveManager.getInstance().getLoginInfo().getRoomId());

        BeginLiveFragment coming = page(2, CourseFragment.class, 1);
        assertEquals(1, coming.mDataList.size());
        item(coming, 0).performClick();
        // Tapping the only coming course opens its units, bringing the adapter to five items.
        TestBackend.waitFor(() -> coming.mAdapter.getItemCount() == 5);
        View unit = item(coming, 1);
        later();
        // The unit's replay opens record 3001; its test, note and download buttons then open pages
        // for sequence 5001 and the courseware list.
        unit.findViewById(R.id.tv_living).performClick();
        assertEquals(ReplayPlayActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("3001", ReplayManager.getInstance().getLoginInfo().getRecordId());
        unit.findViewById(R.id.tv_test).performClick();
        assertTrue(started().getStringExtra("url").endsWith("/mobile/test.php?type=1&action=dopaper&sequence_id=5001"));
        unit.findViewById(R.id.tv_note).performClick();
        assertTrue(started().getStringExtra("url").endsWith("/mobile/note.php?sequence_id=5001"));
        unit.findViewById(R.id.tv_download).performClick();
        // The courseware intent is kept and checked only after the finished-courses steps.
        Intent courseware = started();

        BeginLiveFragment done = page(2, CourseFragment.class, 2);
        item(done, 0).performClick();
        TestBackend.waitFor(() -> done.mAdapter.getItemCount() == 6);
        later();
        item(done, 1).findViewById(R.id.tv_living).performClick();
        // In the finished course's unit, a replay that is not ready yet gives a toast instead of
        // starting a player.
        assertEquals("回放生成中，请耐心等待", ShadowToast.getTextOfLatestToast());

        assertEquals(DownLoadActivity.class.getName(), courseware.getComponent().getClassName());

        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, courseware).setup().get();
        TestBackend.waitFor(() -> download.lv_download.getAdapter() != null);
        // The courseware screen lists two files, and tapping the first one queues exactly one
        // DownloadManager request.
        assertEquals(2, download.lv_download.getAdapter().getCount());
        download.lv_download.performItemClick(null, 0, 0);
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
