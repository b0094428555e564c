/*
 * Robolectric tests of where a start leads. A first start walks the three guide pages to login.
 * After TestBackend.logIn, the skip label leads to the main screen, whose navigation has four
 * tabs. A stored user whose domain has been cleared goes to login instead.
 */
package com.calneza.fwclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.calneza.fwclass.R;
import com.calneza.fwclass.TestBackend;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.norsarel.ncrs.commonlib.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: splash, guide on a first start, then login; with a stored user, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartGoesThroughGuideToLogin() {
        // Without FIRST_START stored, the splash opens the guide, not login.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = TestBackend.next(splash, GuideActivity.class);

        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Tapping the last guide page opens login and leaves FIRST_START stored as true, so later
        // starts skip the guide.
        guide.pageViews.get(2).performClick();
        TestBackend.next(guide, LoginActivity.class);
        assertTrue(SpUtil.getInstance(guide).getBoolean("FIRST_START"));
    }

    @Test
    public void laterStartWithStoredUserReachesMainScreenWithFourTabs() {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.logIn(context);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The skip label is tapped to leave the advert at once.
        splash.findViewById(R.id.time).performClick();
        MainActivity main = TestBackend.next(splash, MainActivity.class);

        ViewGroup tabs = main.findViewById(R.id.NavigateLayout);
        // The navigation layout holds one child per tab.
        assertEquals(4, tabs.getChildCount());
    }

    @Test
    public void laterStartWithStoredUserButNoSchoolDomainOpensLogin() {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.logIn(context);
        // Only DOMAIN is cleared while the user stays stored, and that alone must send the start
        // to login.
        SpUtil.getInstance(context).putString("DOMAIN", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.next(splash, LoginActivity.class);
    }
}
