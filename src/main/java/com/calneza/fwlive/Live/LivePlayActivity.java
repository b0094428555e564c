/*
 * Runs the screen for watching a live room: a PLVideoView plays the stream, a ViewPager with
 * radio-button tabs holds side pages such as chat, and barrage, state and room layouts sit around
 * the video. Room events arrive through roomStatusListener, which is registered on LiveRoomLayout.
 * A live state of 1 fetches the stream URL from the server and starts playback, while the other
 * handled states stop the player and show a message. The player's error and info listeners refine
 * this: they tell a network loss from a stalled stream and restore the display when playback
 * reports back. Lifecycle methods pair each setup with its teardown: LiveManager connection,
 * keyboard observers, player, barrage, receiver and a five-second countdown that calls
 * layoutDesmiss after touches stop.
 */
package com.calneza.fwlive.Live;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.bean.ShareBean;
import com.norsarel.ncrs.commonlib.bean.ShareLiveBean;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.utils.PcUtils;
import com.norsarel.ncrs.commonlib.utils.PermissionHelper;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.utils.TimeUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoView;
import com.calneza.fwlive.BaseActivity;
import com.calneza.fwlive.R;
import com.calneza.fwlive.application.Env;
import com.calneza.fwlive.bean.LoginInfo;
import com.calneza.fwlive.component.BarrageLayout;
import com.calneza.fwlive.component.LiveChatComponent;
import com.calneza.fwlive.component.LiveIntroComponent;
import com.calneza.fwlive.component.LiveRoomLayout;
import com.calneza.fwlive.handle.DWLiveCoreHandler;
import com.calneza.fwlive.handle.FunctionHandler;
import com.calneza.fwlive.listener.DWLiveBarrageListener;
import com.calneza.fwlive.provider.KeyboardHeightProvider;
import com.calneza.fwlive.receiver.MyBRReceiver;
import com.calneza.fwlive.utils.NetworkUtils;
import com.calneza.fwlive.weight.ExitPopupWindow;
import com.calneza.fwlive.weight.MoreFunctionLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements DWLiveBarrageListener so the barrage can be switched on and off from outside; the
 * public view fields are filled in initView and are null until onCreate has run it.
 */
public class LivePlayActivity extends BaseActivity implements DWLiveBarrageListener {
    public View mRoot;
    public RelativeLayout mLiveTopLayout;
    public PLVideoView mLiveVideoView;
    public LiveChatComponent mChatLayout;
    public LiveIntroComponent mIntroComponent;
    public BarrageLayout mLiveBarrage;
    public LinearLayout loadingView;
    public LinearLayout ll_state;
    public TextView tv_state;
    public ImageView iv_state;
    public RelativeLayout mLiveVideoContainer;
    public RelativeLayout mLiveMsgLayout;
    public MoreFunctionLayout mMoreFunctionLayout;

    public LiveRoomLayout mLiveRoomLayout;

    public ViewPager mViewPager;
    public RadioGroup mRadioGroup;
    public RadioButton mIntroTag;
    public RadioButton mQaTag;
    public RadioButton mChatTag;
    public RadioButton mDocTag;
    public FunctionHandler mFunctionHandler;

    /**
     * The three lists are parallel: entry i of mIdList is the radio button id, of mTagList the
     * button, and of mLiveInfoList the page view for tab i. Each init*Layout method appends to all
     * three in the same order, and the pager adapter, page listener and radio listener rely on
     * that alignment.
     */
    public List<View> mLiveInfoList = new ArrayList<>();
    public List<Integer> mIdList = new ArrayList<>();
    public List<RadioButton> mTagList = new ArrayList<>();

    /**
     * Set by the player error listener when a failure happens with no connectivity; the info
     * listener clears it after requesting room info again.
     */
    public boolean isNoNetWork;
    /**
     * Remembered so onResume can restart the barrage that onPause always stops.
     */
    public boolean isBarrageOn = false;

    public MyBRReceiver myReceiver;
    public LoginInfo loginInfo;
    public View mRootView;
    public KeyboardHeightProvider keyboardHeightProvider;
    public ExitPopupWindow mExitPopupWindow;
    /**
     * Last live state reported by onLiveState. It starts at 1, the value onLiveState treats as
     * live, and the player error listener only relabels the room while it is 1.
     */
    public int states = 1;
    /**
     * Inactivity countdown, built lazily by startTimer; countTime is its length in milliseconds,
     * so 5000 gives five seconds.
     */
    public CountDownTimer countDownTimer;
    public long countTime = 5000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        hideActionBar();
        //程序在播放时候保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        mRootView = findViewById(android.R.id.content);
        loginInfo = LiveManager.getInstance().getLoginInfo(this);
        // initView must run before initViewPager and initRoomStatusListener, because both use the
        // views it looks up.
        initView();

        initViewPager();
        initRoomStatusListener();

        mFunctionHandler = new FunctionHandler();
        mFunctionHandler.initFunctionHandler(this);

        keyboardHeightProvider = new KeyboardHeightProvider(this);
        // The keyboard provider is started from a global layout callback rather than directly
        // here; the listener stays registered, so start is called again on every later layout
        // pass.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> keyboardHeightProvider.start());
        //注册网络状态监听广播
        myReceiver = new MyBRReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity lifetime.
        registerReceiver(myReceiver, filter);
    }

    private void initView() {
        // mRoot is the content frame; it anchors the exit popup and is the root handed to
        // FunctionHandler in onResume.
        mRoot = getWindow().getDecorView().findViewById(android.R.id.content);
        mLiveTopLayout = findViewById(R.id.rl_pc_live_top_layout);
        mLiveVideoContainer = findViewById(R.id.rl_video_container);
        mLiveVideoView = findViewById(R.id.live_video_view);
        mLiveRoomLayout = findViewById(R.id.live_room_layout);
        mLiveBarrage = findViewById(R.id.live_barrage);
        loadingView = findViewById(R.id.LoadingView);
        tv_state = findViewById(R.id.tv_state);
        ll_state = findViewById(R.id.ll_state);
        iv_state = findViewById(R.id.iv_state);
        mLiveMsgLayout = findViewById(R.id.ll_pc_live_msg_layout);

        mViewPager = findViewById(R.id.live_portrait_container_viewpager);
        mRadioGroup = findViewById(R.id.rg_infos_tag);
        mIntroTag = findViewById(R.id.live_portrait_info_intro);
        mQaTag = findViewById(R.id.live_portrait_info_qa);
        mChatTag = findViewById(R.id.live_portrait_info_chat);
        mDocTag = findViewById(R.id.live_portrait_info_document);
        mMoreFunctionLayout = findViewById(R.id.more_function_layout);
        mExitPopupWindow = new ExitPopupWindow(this);
        mLiveRoomLayout.setMoreButton(mMoreFunctionLayout);

        // setOptions runs last because it configures mLiveVideoView and uses loadingView, both
        // looked up above.
        setOptions();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //调整弹幕大小
        mLiveBarrage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLiveBarrage.init();

        mLiveRoomLayout.setChatWidth(isPortrait());
    }

    private void initViewPager() {
        // initComponents must run first, because it fills the parallel lists that the adapter and
        // listeners below index into.
        initComponents();

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mLiveInfoList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page view is itself the key object, which is why isViewFromObject compares
                // by identity.
                container.addView(mLiveInfoList.get(position));
                return mLiveInfoList.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(mLiveInfoList.get(position));
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the tab fires the radio group listener, which asks for the page that is
                // already current, so the two listeners do not loop.
                mTagList.get(position).setChecked(true);
                //切换界面时隐藏键盘
                hideKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Maps the checked radio id to its page index through mIdList; indexOf gives -1 for an id
        // that is not in the list.
        mRadioGroup.setOnCheckedChangeListener((radioGroup, id) -> mViewPager.setCurrentItem(mIdList.indexOf(id), true));

        // Clicking the first tab checks it and, through the radio listener, shows page 0; with no
        // tabs the pager stays empty and no tab is checked.
        if (mTagList != null && mTagList.size() > 0) {
            mTagList.get(0).performClick();
        }
    }

    /**
     * 初始化ViewPager各子页组件
     */
    private void initComponents() {
        DWLiveCoreHandler dwLiveCoreHandler = DWLiveCoreHandler.getInstance();

        // Without a core handler no page is added, which leaves all three lists and the pager
        // empty.
        if (dwLiveCoreHandler == null) {
            return;
        }

        // Only the chat page is added here, and only when the handler reports a chat view.
        if (dwLiveCoreHandler.hasChatView()) {
            initChatLayout();
            mChatLayout.setChatLayout(mLiveRoomLayout);
        }

    }

    /**
     * Appends the intro tab to mIdList, mTagList and mLiveInfoList together, which keeps their
     * indexes aligned.
     */
    private void initIntroLayout() {
        mIdList.add(R.id.live_portrait_info_intro);
        mTagList.add(mIntroTag);
        mIntroTag.setVisibility(View.VISIBLE);
        mIntroComponent = new LiveIntroComponent(this);
        mLiveInfoList.add(mIntroComponent);
    }

    /**
     * Follows the same pattern as initIntroLayout for the chat tab, and also hands the barrage
     * view to the chat component.
     */
    private void initChatLayout() {
        mIdList.add(R.id.live_portrait_info_chat);
        mTagList.add(mChatTag);
        mChatTag.setVisibility(View.VISIBLE);
        mChatLayout = new LiveChatComponent(this);
        mLiveInfoList.add(mChatLayout);
        //set live barrage
        mChatLayout.setBarrageLayout(mLiveBarrage);
    }

    /**
     * 直播页面状态回调
     */
    public LiveRoomLayout.LiveRoomStatusListener roomStatusListener = new LiveRoomLayout.LiveRoomStatusListener() {
        @Override
        public void switchVideoDoc(boolean isVideo2Doc) {

            if (DWLiveCoreHandler.getInstance() == null) {
                return;
            }
        }

        @Override
        public void fullScreen() {
            // Forces landscape and hides the message panel, leaving the video area on screen;
            // quitFullScreen reverses both and also tells the room layout.
            runOnUiThread(() -> {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mLiveMsgLayout.setVisibility(View.GONE);
            });

        }

        @Override
        public void EmoijShow(boolean show) {
            // The more-function layout is hidden while the emoji panel shows and comes back when
            // it closes.
            mMoreFunctionLayout.setVisibility(show ? View.GONE : View.VISIBLE);

        }

        @Override
        public void onClickDocScaleType(int docScaleType) {

        }

        @Override
        public void onLiveState(int liveState) {
            // The state is stored first so the player error listener sees the current value.
            // Handled values are 0 not started, 1 live, 2 teacher away, 3 to 5 ended and 10 leave
            // the room; any other value only updates states.
            states = liveState;
            switch (liveState) {
                case 0://初始
                    ll_state.setVisibility(View.VISIBLE);
                    setState("教师正在准备中，请耐心等待", R.mipmap.img_live_praper);
                    mLiveVideoView.stopPlayback();
                    mLiveRoomLayout.setState("直播未开始");
                    break;
                case 1: // 直播
                    mLiveRoomLayout.setState("直播中");
                    // Playback needs a fresh stream URL, so entering the live state requests one;
                    // the overlay is hidden at once while the request runs in the background.
                    getLiveUrl(loginInfo.getOrgCode(), loginInfo.getRoomId());
                    ll_state.setVisibility(View.GONE);
                    break;
                case 2://离开
                    ll_state.setVisibility(View.VISIBLE);
                    setState("教师暂时离开，请耐心等待", R.mipmap.img_live_teacher);
                    mLiveVideoView.stopPlayback();
                    mLiveRoomLayout.setState("暂时离开");
                    break;
                case 3: //结束
                case 4:
                case 5:
                    ll_state.setVisibility(View.VISIBLE);
                    setState("直播已结束", R.mipmap.img_live_end);
                    mLiveRoomLayout.setState("直播结束");
                    mLiveVideoView.stopPlayback();
                    break;
                case 10:

                    //退出直播间
                    runOnUiThread(() -> {
                        LiveManager.getInstance().disConnect();
                        LivePlayActivity.this.finish();
                    });
                    break;
            }
        }

        @Override
        public void showShare() {
            getShareLive();
        }

        @Override
        public void kickOut() {
            // Shows a short notice, then takes the same disconnect-and-finish path as case 10.
            runOnUiThread(() -> {
                Toast.makeText(LivePlayActivity.this, "您已经被踢出直播间", Toast.LENGTH_SHORT).show();
                LiveManager.getInstance().disConnect();
                LivePlayActivity.this.finish();
            });
        }

        @Override
        public void closeRoom() {
            runOnUiThread(() -> {
                // The popup only asks for confirmation; the room is left only when the user
                // confirms through confirmExitRoomListener.
                if (mExitPopupWindow != null) {
                    mExitPopupWindow.setConfirmExitRoomListener(confirmExitRoomListener);
                    mExitPopupWindow.show(mRoot);
                }
            });
        }

        /**
         * 横竖屏切换
         *
         */
        @Override
        public void onOs(String os) {
            runOnUiThread(() -> {
                // Only the string 1 selects landscape; any other value, null included, selects
                // portrait.
                int orientation = "1".equals(os) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                setRequestedOrientation(orientation);
            });
        }
    };

    /**
     * 获取直播流地址
     *
     * @param orgCode org码
     * @param roomid  房间id
     */
    private void getLiveUrl(String orgCode, String roomid) {
        // The live base URL is registered with RetrofitUrlManager under the name live before the
        // request is built, so calls mapped to that name go to Env.BASE_URL_LIVE.
        RetrofitUrlManager.getInstance().putDomain("live", Env.BASE_URL_LIVE);
        // The request runs on the io scheduler and its callbacks run on the main thread, so both
        // branches can touch views directly.
        ApiFactory.getInstance().getApi(HomeApi.class)
                .getLiveUrl(orgCode, roomid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                        // A failed URL request falls back to the not-started display: overlay
                        // shown with the preparing message, room label set, spinner hidden, and
                        // the server message shown in a long toast.
                        ll_state.setVisibility(View.VISIBLE);
                        setState("教师正在准备中，请耐心等待", R.mipmap.img_live_praper);
                        mLiveRoomLayout.setState("直播未开始");
                        loadingView.setVisibility(View.GONE);
                        Toast.makeText(LivePlayActivity.this, msg, Toast.LENGTH_LONG).show();
                        Log.e("error====", msg);
                    }

                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        String url = null;
                        try {
                            // The response is parsed again as a JSONObject. If it has no url key,
                            // getString throws, the catch only prints the trace, and playback is
                            // not started while the overlay stays hidden.
                            JSONObject data = new JSONObject(jsonElement.toString());
                            url = data.getString("url");
                            mLiveVideoView.setVideoPath(url);
                            mLiveVideoView.start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("LiveUrl====", jsonElement.toString());
                    }
                });
    }

    public ExitPopupWindow.ConfirmExitRoomListener confirmExitRoomListener = new ExitPopupWindow.ConfirmExitRoomListener() {
        @Override
        public void onConfirmExitRoom() {
            // Dismisses the popup, disconnects from LiveManager, then finishes; both closeRoom and
            // back press reach this listener.
            runOnUiThread(() -> {
                mExitPopupWindow.dismiss();
                LiveManager.getInstance().disConnect();
                LivePlayActivity.this.finish();
            });
        }
    };

    /**
     * 初始化直播间回调监听器
     */
    private void initRoomStatusListener() {

        if (mLiveRoomLayout == null) {
            return;
        }
        mLiveRoomLayout.setLiveRoomStatusListener(roomStatusListener);
    }

    /**
     * 退出全屏
     */
    private void quitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mLiveMsgLayout.setVisibility(View.VISIBLE);
        mLiveRoomLayout.quitFullScreen();
    }

    /**
     * 获取分享的直播的
     */
    private void getShareLive() {
        ApiFactory.getInstance().getApi(HomeApi.class)
                .shareLive(loginInfo.getRoomId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ShareLiveBean>() {

                    @Override
                    public void onSuccess(ShareLiveBean info) {
                        // An empty share URL only shows a toast. Otherwise the response is copied
                        // into a ShareBean, with descr as content, url as typeid, img_id as value,
                        // img as img_url and type fixed at 4, before the share dialog opens.
                        if (StringUtils.isEmpty(info.url)) {
                            toastOnUiThread("请后台设置分享地址~");
                        } else {
                            ShareBean share = new ShareBean();
                            share.title = info.title;
                            share.content = info.descr;
                            share.type = 4;
                            share.typeid = info.url;//指定不为空的字串
                            share.value = info.img_id;
                            share.img_url = info.img;
                            PcUtils.showShareDialog(LivePlayActivity.this, share);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Request errors are shown to the user as a toast.
                        toastOnUiThread(msg);
                    }
                });
    }

    private void setOptions() {
        // The player shows loadingView itself while buffering, which is why the state handlers in
        // this class only ever hide it.
        mLiveVideoView.setBufferingIndicator(loadingView);

        String videoPath = getIntent().getStringExtra("videoPath");
        // Looping comes from the launching intent's loop extra and defaults to off.
        mLiveVideoView.setLooping(getIntent().getBooleanExtra("loop", false));


        // 通过 AVOption 进行自定义配置
        AVOptions options = new AVOptions();
        // 如果视频为直播流，可以适当加大这个配置, 100 * 1000 代表 100s
        options.setInteger("timeout", 10 * 1000);
        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger("mediacodec", 0);
        // By the scale given in the comment above, 10 * 1000 means a 10 second timeout.
        mLiveVideoView.setAVOptions(options);

        mLiveVideoView.setDisplayAspectRatio(2);
        // The error and info listeners are attached once, during view setup.
        setLiveStateListener(mLiveVideoView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBarrageOn() {
        // Both barrage callbacks do nothing when the barrage view is missing; otherwise they
        // record the choice in isBarrageOn.
        if (mLiveBarrage != null) {
            mLiveBarrage.start();
            isBarrageOn = true;
        }
    }

    @Override
    public void onBarrageOff() {
        if (mLiveBarrage != null) {
            mLiveBarrage.stop();
            isBarrageOn = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects to LiveManager on every resume, including the first.
        LiveManager.getInstance().connect();

        // Observers are added on each resume and cleared in onPause, so each resume starts from an
        // empty set; the chat observer is added only when the chat page was built.
        if (mChatLayout != null) {
            keyboardHeightProvider.addKeyboardHeightObserver(mChatLayout);
        }
        keyboardHeightProvider.addKeyboardHeightObserver(mLiveRoomLayout);

        mFunctionHandler.setRootView(mRoot);
        mLiveVideoView.start();
        DWLiveCoreHandler.getInstance().start();
        // The barrage is restarted only if it was on, since onPause stops it unconditionally.
        if (isBarrageOn) {
            mLiveBarrage.start();
        }
        // Starts the inactivity countdown, so layoutDesmiss runs after five seconds without a
        // touch.
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume set up: keyboard observers, FunctionHandler root view, playback,
        // barrage and countdown.
        keyboardHeightProvider.clearObserver();
        mFunctionHandler.removeRootView();
        mLiveVideoView.pause();
        mLiveBarrage.stop();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyboardHeightProvider.close();
        // Releases the player, the TimeUtils timer, the core handler and the receiver registered
        // in onCreate, and cancels the countdown.
        mLiveVideoView.stopPlayback();
        TimeUtils.getInstance().cancelTimer();
        DWLiveCoreHandler.getInstance().destroy();
        unregisterReceiver(myReceiver);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it opens the same exit confirmation as closeRoom.
        if (mExitPopupWindow != null) {
            mExitPopupWindow.setConfirmExitRoomListener(confirmExitRoomListener);
            mExitPopupWindow.show(mRoot);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Any view attached to the window supplies the token needed to hide the keyboard;
            // mLiveTopLayout is used, with flags 0.
            imm.hideSoftInputFromWindow(mLiveTopLayout.getWindowToken(), 0);
        }
    }

    private void setState(String text, int img) {
        // Posts to the UI thread, so callers on other threads, such as room callbacks, can still
        // update the overlay text and image.
        runOnUiThread(() -> {
            tv_state.setText(text);
            iv_state.setImageResource(img);
        });

    }


    /*
     * 监听直播状态
     */
    private void setLiveStateListener(PLVideoView mVideoView) {
        // Errors are judged after a 3000 ms delay, and only if the overlay is still hidden, so a
        // message that onLiveState set in the meantime is left alone.
        mVideoView.setOnErrorListener(errorCode -> {
            new Handler().postDelayed(() -> {
                if (ll_state.getVisibility() == View.GONE) {
                    //1、确认网络状况，2、判断是否暂时离开
                    if (this.states == 1) { // 直播中
                        ll_state.setVisibility(View.VISIBLE);
                        // The connectivity check separates a real disconnect, which sets
                        // isNoNetWork, from a live stream that stopped while the network is up.
                        if (!NetworkUtils.isConnected()) {
                            setState("网络异常，请重新连接网络", R.mipmap.img_live_net_error);
                            isNoNetWork = true;
                            mLiveRoomLayout.setState("网络异常");
                        } else {
                            setState("教师暂时离开，请耐心等待", R.mipmap.img_live_teacher);
                            mLiveRoomLayout.setState("暂时离开");
                        }
                    }
                    loadingView.setVisibility(View.GONE);
                }
            }, 3000);
            return false;
        });

        mVideoView.setOnInfoListener((what, extra) -> {
            // On info code 340 the listener undoes the error display: the overlay is hidden and
            // the room is labelled live. If a network loss was recorded, room info is requested
            // once and the flag cleared, and then LiveManager reconnects.
            if (what == 340) {

                ll_state.setVisibility(View.GONE);
                mLiveRoomLayout.setState("直播中");
                if (isNoNetWork) {
                    LiveManager.getInstance().getRoomInfo();
                    isNoNetWork = false;
                }
                loadingView.setVisibility(View.GONE);
                LiveManager.getInstance().connect();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Touch down cancels the countdown and touch up restarts it from five seconds, so
        // layoutDesmiss runs only after five seconds without a touch. Other actions leave the
        // timer alone, and every event is still passed to super.
        switch (action) {
            case MotionEvent.ACTION_UP:
                startTimer();
                break;
            case MotionEvent.ACTION_DOWN:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates the countdown on first use with one-second ticks that do nothing; later calls
     * restart the same timer from countTime.
     */
    public void startTimer() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mLiveRoomLayout.layoutDesmiss();
                }
            };
            countDownTimer.start();
        } else {
            countDownTimer.start();

        }
    }
}
