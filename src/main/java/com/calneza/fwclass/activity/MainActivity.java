/*
 * Home screen that hosts four tabbed fragments under a bottom navigation bar, plus app-wide hooks.
 * initView sends users with no stored token to login and opens any launch URI in WebActivity.
 * setUpView builds the tabs. setUpData subscribes to bus events for tab switches and forced
 * logout, checks for updates and opens a stored popup URL. onDestroy undoes the download receiver
 * and the bus subscriptions, and Back is routed into a two-press exit.
 */
package com.calneza.fwclass.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.utils.DateUtil;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.PermissionHelper;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.NavigateLayout;
import com.norsarel.ncrs.commonlib.wieght.event.LoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.norsarel.ncrs.commonlib.wieght.event.SwitchTabEvent;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.fragment.CourseFragment;
import com.calneza.fwclass.fragment.HomeFragment;
import com.calneza.fwclass.fragment.MallFragment;
import com.calneza.fwclass.fragment.MyFragment;
import com.calneza.fwclass.manager.SubjectManager;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.DownloadUtils;
import com.calneza.fwclass.weight.dialog.LoginOutDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MainActivity extends BaseActivity{
    
    @BindView(R.id.content)
    public FrameLayout content;
    @BindView(R.id.NavigateLayout)
    public NavigateLayout navigateLayout;
    /**
     * Time in milliseconds of the last Back press that showed the exit hint; 0 means no press yet.
     */
    public long lastBackPressTime = 0;
    
    @Override
    public void setUpContentView() {
        setContentView(R.layout.other_activity_main);
    }
    
    @Override
    public void setUpView() {
    
        // Passing null makes every tab use its resource icons instead of supplied drawables.
        initNavigateTabs(null);
    
    
    }
    
    @Override
    public void setUpData() {
        // selectTab applies the change through runOnUiThread, so this handler does not need to run
        // on the UI thread.
        RxBus.getInstance().subscribe(this, SwitchTabEvent.class, new Action1<SwitchTabEvent>() {
            @Override
            public void call(SwitchTabEvent event) {
                selectTab(event.tabIndex);
            }
        });
        RxBus.getInstance().subscribe(this, LoginEvent.class, new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent event) {
                // Only type 1 events raise the notice, and only when the login screen is not
                // already on top. The notice is a dialog-styled activity that gets a title, the
                // logout text and the formatted current time.
                if (event.type == 1 && !AppUtil.isLoginActivityTop(MainActivity.this))  {
                    Intent dialogIntent = new Intent(MainActivity.this, LoginOutDialog.class);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialogIntent.putExtra("title", "下线通知");
                    dialogIntent.putExtra("content", getString(R.string.text_out_login));
                    dialogIntent.putExtra("time", DateUtil.formatTimestamp(System.currentTimeMillis()));
                    startActivity(dialogIntent);
                }
            }
        });
        AppUtil.checkUpdate(MainActivity.this);
        // A non-empty "POPURL" preference opens that URL in WebActivity each time setUpData runs.
        String value = SpUtil.getInstance(this).getString("POPURL");
        if (!StringUtils.isEmpty(value))
            startActivity(new Intent(MainActivity.this, WebActivity.class).putExtra("url",value));
    }
    
    @Override
    public void initView() {
        super.initView();
        AppUtil.getDomain(this);
        String token = SpUtil.getInstance(this).getString("TOKEN");
        // Login is started on top without finishing this activity, so this screen stays underneath
        // it.
        if(StringUtils.isEmpty(token)){
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        }
        // A launch URI is handled here on first creation; onNewIntent handles later ones.
        openWebFromIntent(getIntent());
    }
    
    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered. The catch logs the
        // error, so release and unsubscribe still run.
        try {
            unregisterReceiver(DownloadUtils.getInstance(this).downloadReceiver);
        }catch (Exception e){
            LogUtil.logDebug(e.toString());
        }
        DownloadUtils.getInstance(this).release();
        
        // Unsubscribing before super stops the bus from calling handlers that touch navigateLayout
        // after teardown.
        RxBus.getInstance().unsubscribe(this);
        super.onDestroy();
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openWebFromIntent(intent);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called for any key, so Back reaches only exitOnDoubleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            exitOnDoubleBack();
        return false;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are passed to PermissionHelper instead of being handled here.
        PermissionHelper.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    // opens the part of the launch URI after the first '=' in the web page
    public final void openWebFromIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String webUrl = uri.toString();
            // For "a?b=c" this keeps "c". With no '=' present, indexOf returns -1, substring(0)
            // keeps the whole string, and that string is opened as is.
            webUrl = webUrl.substring(webUrl.indexOf("=") + 1);
            startActivity(new Intent(MainActivity.this, WebActivity.class).putExtra("url", webUrl));
        }
    }
    
    /**
     * When items is non-null, every tab reads its drawable pair from items.get(0), so that entry
     * must hold at least two drawables.
     */
    public final void initNavigateTabs(List<List<Drawable>> items) {
        navigateLayout.addTab(new NavigateLayout.NavigateTab(MainActivity.this, getString(R.string.tab_home),
                R.color.txt_unselect, R.color.txt_selected,
                R.mipmap.icon_home_unselected, R.mipmap.icon_home_selected,
                items == null ? null : items.get(0).get(0), items == null ? null : items.get(0).get(1)));
    
        navigateLayout.addTab(new NavigateLayout.NavigateTab(MainActivity.this, getString(R.string.tab_mall),
                R.color.txt_unselect, R.color.txt_selected,
                R.mipmap.icon_mall_unselected, R.mipmap.icon_mall_selected,
                items == null ? null : items.get(0).get(0), items == null ? null : items.get(0).get(1)));
        navigateLayout.addTab(new NavigateLayout.NavigateTab(MainActivity.this, getString(R.string.tab_course),
                R.color.txt_unselect, R.color.txt_selected,
                R.mipmap.icon_course_unselected, R.mipmap.icon_course_selected,
                items == null ? null : items.get(0).get(0), items == null ? null : items.get(0).get(1)));
        navigateLayout.addTab(new NavigateLayout.NavigateTab(MainActivity.this, getString(R.string.tab_my),
                R.color.txt_unselect, R.color.txt_selected,
                R.mipmap.icon_my_unselected, R.mipmap.icon_my_selected,
                items == null ? null : items.get(0).get(0), items == null ? null : items.get(0).get(1)));
        // Fragment classes are listed in tab order; entry i belongs to the i-th tab added above,
        // so the two lists must stay in step.
        ArrayList<Class> mFragmentList = new ArrayList<>();
        mFragmentList.add(HomeFragment.class);
        mFragmentList.add(MallFragment.class);
        mFragmentList.add(CourseFragment.class);
        mFragmentList.add(MyFragment.class);
        navigateLayout.bindFragments(R.id.content, mFragmentList, getSupportFragmentManager());
        navigateLayout.setIndicatorOffsets(4, 17);
        // The first tab, home, is selected at start.
        navigateLayout.setCheckedTab(0);
    }
    
    // a second back press within two seconds quits the app
    public void exitOnDoubleBack() {
        long currentTime = System.currentTimeMillis();
        // Example: presses at 10,000 ms and 11,500 ms differ by 1,500, which is under 2,000, so
        // the second press exits. A press at 12,500 after one at 10,000 differs by 2,500 and only
        // shows the hint again.
        if (currentTime - lastBackPressTime < 2000) {
            // Subjects are cleared first, because System.exit ends the process at once.
            SubjectManager.getInstance().clearSubjects();
            System.exit(0);
        } else {
            lastBackPressTime = currentTime;
            Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
        }
    }
    
    public final void selectTab(final int page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigateLayout.setCheckedTab(page);
            }
        });
    }
}
