/*
 * Builds the overlay on construction, reads the title from LiveManager's login info and registers
 * itself as the room listener of DWLiveCoreHandler. Button clicks and room events that need the
 * hosting screen (close, share, full screen, live state, kick-out, video/document switch, OS) go
 * to the LiveRoomStatusListener and are dropped while none is set. setChatWidth resizes the parent
 * for the orientation. layoutDesmiss hides the bars and a tap on the overlay shows them again, and
 * keyboard heights move the landscape input.
 */
package com.calneza.fwlive.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.R;
import com.calneza.fwlive.bean.LoginInfo;
import com.calneza.fwlive.handle.DWLiveCoreHandler;
import com.calneza.fwlive.listener.DWLiveRoomListener;
import com.calneza.fwlive.provider.KeyboardHeightObserver;
import com.calneza.fwlive.utils.ScreenUtils;
import com.calneza.fwlive.weight.MoreFunctionLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 直播间浮层 over the video: title, online count and state on top; start time, share, more and
 * full screen below; in landscape a chat input. Room events from DWLiveCoreHandler are shown here or
 * handed to the LiveRoomStatusListener.
 */
public class LiveRoomLayout extends RelativeLayout implements DWLiveRoomListener, KeyboardHeightObserver {

    public Context mContext;
    public View mTopLayout;
    public View mBottomLayout;
    public TextView mTitle;
    public TextView mUserCount;
    public TextView mState;
    public TextView mStartTime;
    public TextView mFullScreen;
    public View mLandscapeInput;
    public EditText mLandscapeChat;
    public MoreFunctionLayout mMoreFunctionLayout;
    public LiveRoomStatusListener liveRoomStatusListener;

    public LiveRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.live_room_overlay, this, true);
        mTopLayout = findViewById(R.id.ll_live_top_bar);
        mBottomLayout = findViewById(R.id.ll_live_bottom_bar);
        mTitle = findViewById(R.id.tv_live_title);
        mUserCount = findViewById(R.id.tv_live_user_count);
        mState = findViewById(R.id.tv_live_state);
        mStartTime = findViewById(R.id.tv_live_start_time);
        mFullScreen = findViewById(R.id.tv_live_full_screen);
        mLandscapeInput = findViewById(R.id.ll_landscape_input);
        mLandscapeChat = findViewById(R.id.et_landscape_chat);

        // The login info title is only the first value; showRoomTitle overwrites it when the room
        // sends its own.
        LoginInfo loginInfo = LiveManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            mTitle.setText(loginInfo.getTitle());
        }
        findViewById(R.id.tv_live_close).setOnClickListener(v -> {
            if (liveRoomStatusListener != null) {
                liveRoomStatusListener.closeRoom();
            }
        });
        findViewById(R.id.tv_live_share).setOnClickListener(v -> {
            if (liveRoomStatusListener != null) {
                liveRoomStatusListener.showShare();
            }
        });
        findViewById(R.id.tv_live_more).setOnClickListener(v -> {
            // The more panel is a separate view passed in through setMoreButton; until then this
            // button does nothing.
            if (mMoreFunctionLayout != null) {
                mMoreFunctionLayout.setVisibility(mMoreFunctionLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        mFullScreen.setOnClickListener(v -> {
            // In landscape the button leaves full screen here by forcing portrait, then restores
            // the bars and hides the input. Entering full screen from portrait is left to the
            // status listener. The cast needs this view to be built with an Activity context.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                quitFullScreen();
            } else if (liveRoomStatusListener != null) {
                liveRoomStatusListener.fullScreen();
            }
        });
        findViewById(R.id.tv_landscape_send).setOnClickListener(v -> {
            String msg = mLandscapeChat.getText().toString().trim();
            // Empty or blank text is ignored without a message, unlike the portrait input, which
            // shows a toast.
            if (!StringUtils.isEmpty(msg)) {
                LiveManager.getInstance().sendPublicChatMsg(msg);
                mLandscapeChat.setText("");
            }
        });
        // 点击画面重新显示控制栏
        setOnClickListener(v -> {
            mTopLayout.setVisibility(VISIBLE);
            mBottomLayout.setVisibility(VISIBLE);
        });
        // Replaces any room listener held before, so room events reach the most recently built
        // overlay.
        DWLiveCoreHandler.getInstance().setDwLiveRoomListener(this);
    }

    public void setLiveRoomStatusListener(LiveRoomStatusListener listener) {
        liveRoomStatusListener = listener;
    }

    public void setMoreButton(MoreFunctionLayout moreFunctionLayout) {
        mMoreFunctionLayout = moreFunctionLayout;
    }

    /**
     * Landscape: the video fills the screen and the chat input takes half its width; portrait:
     * 16:9 video and no input here.
     */
    public void setChatWidth(boolean isPortrait) {
        // Works on the parent view's layout params, so this overlay must already have a parent.
        // With a screen width of 1080, portrait gives a parent height of 1080 * 9 / 16 = 607 by
        // integer division. The input width is set to 540 in both orientations, though the input
        // is hidden in portrait.
        int width = ScreenUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams videoParams = ((View) getParent()).getLayoutParams();
        videoParams.height = isPortrait ? width * 9 / 16 : ViewGroup.LayoutParams.MATCH_PARENT;
        ((View) getParent()).setLayoutParams(videoParams);
        ViewGroup.LayoutParams inputParams = mLandscapeInput.getLayoutParams();
        inputParams.width = width / 2;
        mLandscapeInput.setLayoutParams(inputParams);
        mLandscapeInput.setVisibility(isPortrait ? GONE : VISIBLE);
        mFullScreen.setText(isPortrait ? "全屏" : "退出全屏");
    }

    public void setState(String state) {
        mState.setText(state);
    }

    public void quitFullScreen() {
        mLandscapeInput.setVisibility(GONE);
        mFullScreen.setText("全屏");
        mTopLayout.setVisibility(VISIBLE);
        mBottomLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏控制栏, after a while without touches.
     */
    public void layoutDesmiss() {
        mTopLayout.setVisibility(GONE);
        mBottomLayout.setVisibility(GONE);
    }

    /**
     * The chat component tells the room when its emoji panel opens or closes.
     */
    public void showEmoji(boolean show) {
        if (liveRoomStatusListener != null) {
            liveRoomStatusListener.EmoijShow(show);
        }
    }

    @Override
    public void showRoomUserNum(int roomUserNum) {
        // -1: the room does not show its count
        mUserCount.setVisibility(roomUserNum < 0 ? GONE : VISIBLE);
        // The text is set on every call, hidden or not; a count of 35 shows "35人在线".
        mUserCount.setText(roomUserNum + "人在线");
    }

    @Override
    public void showRoomTitle(String roomTitle) {
        mTitle.setText(roomTitle);
    }

    @Override
    public void onLiveState(int liveState) {
        // The live state is not shown here; the status listener decides what to do with it.
        if (liveRoomStatusListener != null) {
            liveRoomStatusListener.onLiveState(liveState);
        }
    }

    @Override
    public void onStartTime(int startTime) {
        // seconds since 1970; 0 when the class has no start time
        if (startTime > 0) {
            // Multiplying by 1000L makes the product a long, because in int arithmetic any value
            // above 2,147,483 would overflow. Only hour and minute are shown, in the device's
            // default time zone.
            mStartTime.setText("开始时间 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(startTime * 1000L)));
        }
    }

    @Override
    public void onKickOut() {
        if (liveRoomStatusListener != null) {
            liveRoomStatusListener.kickOut();
        }
    }

    @Override
    public void onSwitchVideoDoc(boolean state) {
        if (liveRoomStatusListener != null) {
            liveRoomStatusListener.switchVideoDoc(state);
        }
    }

    @Override
    public void onOs(String os) {
        if (liveRoomStatusListener != null) {
            liveRoomStatusListener.onOs(os);
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Counterpart of the chat component's handler: only landscape lifts this input by the
        // keyboard height, and portrait resets it to 0.
        mLandscapeInput.setTranslationY(orientation == Configuration.ORIENTATION_LANDSCAPE ? -height : 0);
    }

    /**
     * Implemented by the hosting screen. This layout calls it for button clicks, the emoji panel
     * state and forwarded room events.
     */
    public interface LiveRoomStatusListener {
        void switchVideoDoc(boolean isVideo2Doc);

        void fullScreen();

        void EmoijShow(boolean show);

        void onClickDocScaleType(int docScaleType);

        void onLiveState(int liveState);

        void showShare();

        void kickOut();

        void closeRoom();

        void onOs(String os);
    }
}
