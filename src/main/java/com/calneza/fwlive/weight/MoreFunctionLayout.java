/*
 * Panel of extra room actions, inflated into itself and registered with DWLiveCoreHandler as the
 * more-function listener when it is built. Its buttons toggle the barrage, add a note and show the
 * announcement, and pushed events show a new announcement as a dialog and private messages as
 * toasts. Opening a private chat asks for text through InputDialog and sends it with LiveManager.
 * The barrage toggle and the private chat rely on the hosting context's type: the first on
 * DWLiveBarrageListener, the second on AppCompatActivity.
 */
package com.calneza.fwlive.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.dialog.InputDialog;
import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.R;
import com.calneza.fwlive.bean.ChatEntity;
import com.calneza.fwlive.bean.PrivateChatInfo;
import com.calneza.fwlive.handle.DWLiveCoreHandler;
import com.calneza.fwlive.listener.DWLiveBarrageListener;
import com.calneza.fwlive.listener.DWLiveMoreFunctionListener;

/**
 * 更多功能: barrage on/off (told to the screen, a DWLiveBarrageListener), note, announcement. A new
 * announcement pops up by itself; private messages are shown as toasts.
 */
public class MoreFunctionLayout extends LinearLayout implements DWLiveMoreFunctionListener {

    public TextView mBarrage;
    /**
     * Local barrage state, starting off; it is changed only by this panel's button.
     */
    public boolean isBarrageOn = false;

    public MoreFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.live_more_function_layout, this, true);
        mBarrage = findViewById(R.id.tv_more_barrage);
        mBarrage.setOnClickListener(v -> {
            // When the host context is not a DWLiveBarrageListener, the click changes nothing,
            // neither the state nor the label.
            if (getContext() instanceof DWLiveBarrageListener) {
                isBarrageOn = !isBarrageOn;
                if (isBarrageOn) {
                    ((DWLiveBarrageListener) getContext()).onBarrageOn();
                } else {
                    ((DWLiveBarrageListener) getContext()).onBarrageOff();
                }
                // The label names the action of the next click: once the barrage is on, it offers
                // to turn it off.
                mBarrage.setText(isBarrageOn ? "关弹幕" : "开弹幕");
            }
        });
        findViewById(R.id.tv_more_note).setOnClickListener(v -> LiveManager.getInstance().addNote());
        findViewById(R.id.tv_more_announce).setOnClickListener(v -> showAnnouncement(LiveManager.getInstance().getAnnouncement()));
        DWLiveCoreHandler.getInstance().setDwLiveMoreFunctionListener(this);
    }

    private void showAnnouncement(String content) {
        new AlertDialog.Builder(getContext())
                .setTitle("公告")
                .setMessage(StringUtils.isEmpty(content) ? "暂无公告" : content)
                .setPositiveButton("知道了", null)
                .show();
    }

    @Override
    public void onAnnouncement(boolean clear, String content) {
        // A clearing event shows nothing; only a new announcement pops up.
        if (!clear) {
            showAnnouncement(content);
        }
    }

    @Override
    public void onPrivateChat(PrivateChatInfo privateChatInfo) {
        // Messages from others stay on screen longer than the echo of the user's own message
        // below.
        Toast.makeText(getContext(), privateChatInfo.getFromUserName() + "（私聊）：" + privateChatInfo.getMsg(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPrivateChatSelf(PrivateChatInfo privateChatInfo) {
        Toast.makeText(getContext(), "我（私聊）：" + privateChatInfo.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 私聊: asks for the text and sends it to the user of the chat line.
     */
    @Override
    public void jump2PrivateChat(ChatEntity chatEntity) {
        InputDialog dialog = InputDialog.newInstance("私聊 " + chatEntity.getUserName(), "", "", "取消", "发送");
        // The hosting context must be an AppCompatActivity, since the dialog needs its support
        // fragment manager; other contexts fail the cast.
        dialog.showDialog(((AppCompatActivity) getContext()).getSupportFragmentManager());
        dialog.setInputListener((inputDialog, input) -> {
            // Empty input sends nothing; the message goes to the user id carried by the chosen
            // chat line.
            if (!StringUtils.isEmpty(input)) {
                LiveManager.getInstance().sendPrivateChatMsg(chatEntity.getUserId(), input);
            }
        });
    }
}
