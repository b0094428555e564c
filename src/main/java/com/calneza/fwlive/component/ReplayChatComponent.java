/*
 * Shows replay chat messages in a vertical RecyclerView inflated from the portrait chat layout.
 * Construction inflates the layout, builds the adapter and registers this component as the chat
 * listener of the shared replay core handler. Each incoming Chat batch is mapped to ChatEntity
 * rows and handed to the adapter on the UI thread, while a backward seek records the seek time and
 * clears the list. Row clicks reach the listener set through setOnChatComponentClickListener as a
 * Bundle, and release cancels the timer.
 */
package com.calneza.fwlive.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calneza.fwlive.R;
import com.calneza.fwlive.adapter.ReplayChatAdapter;
import com.calneza.fwlive.bean.Chat;
import com.calneza.fwlive.bean.ChatEntity;
import com.calneza.fwlive.handle.DWReplayCoreHandler;
import com.calneza.fwlive.listener.DWReplayChatListener;
import com.calneza.fwlive.listener.OnChatComponentClickListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ReplayChatComponent extends RelativeLayout implements DWReplayChatListener, ReplayRoomLayout.SeekListener {

    public Context mContext;
    public RecyclerView mChatRecyclerView;
    public ReplayChatAdapter mChatAdapter;
    public ArrayList<ChatEntity> mChatEntities = new ArrayList<>();
    public Timer timer = new Timer();
    public TimerTask timerTask;

    public ArrayList<ChatEntity> tempChatEntities;
    public int lastChatTime = 0;
    public int currentPos = 0;

    public int mChatInfoLength;

    public static final boolean REPLAY_CHAT_FOLLOW_TIME = false;


    public OnChatComponentClickListener mChatComponentClickListener;
    public ReplayChatComponent(Context context) {
        super(context);
        // mContext must be set before initViews, because inflation and the adapter both use it.
        this.mContext = context;
        initViews();
        mChatInfoLength = 0;
    }


    public ReplayChatComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
        mChatInfoLength = 0;
    }

    /**
     * Runs from initViews once the RecyclerView has been found; if the handler singleton is null,
     * no chat messages will arrive.
     */
    public void initChat() {
        tempChatEntities = new ArrayList<>();
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mChatAdapter = new ReplayChatAdapter(mContext);
        mChatRecyclerView.setAdapter(mChatAdapter);
        // Clicks are dropped when no outer listener has been set yet, so setting it later is fine.
        mChatAdapter.setOnChatcomponentClickListener(new ReplayChatAdapter.OnChatComponentClickListener() {
            @Override
            public void onChatComponentClick(View view, Bundle info) {
                if (mChatComponentClickListener != null) {
                    mChatComponentClickListener.onClickChatComponent(info);
                }
            }
        });

        DWReplayCoreHandler drCoreHandler = DWReplayCoreHandler.getInstance();
        if (drCoreHandler != null) {
            drCoreHandler.setReplayChatListener(this);
        }
    }

    private void startTimerTask() {
        stopTimerTask();
        timerTask = new TimerTask() {
            @Override
            public void run() {
            }
        };
        timer.schedule(timerTask, 0, 2000);
    }

    /**
     * Cancelling and clearing the field means a second call does nothing.
     */
    public void stopTimerTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.replay_portrait_chat_layout, this, true);
        mChatRecyclerView = (RecyclerView)findViewById(R.id.chat_container);
        initChat();
    }

    public void addChatEntities(ArrayList<ChatEntity> entities) {
        mChatAdapter.add(entities);
    }

    public void appendChatEntities(ArrayList<ChatEntity> entities) {
        mChatAdapter.append(entities);
        // Scrolls to the last row index, so a list that now holds 10 entries scrolls to position
        // 9.
        mChatRecyclerView.smoothScrollToPosition(mChatAdapter.getChatListSize() - 1);
    }

    public void clearChatEntities() {
        mChatAdapter.clearChatData();
    }

    /**
     * Each call replaces mChatEntities with a fresh list rather than growing the old one; the
     * adapter decides how the batch is merged.
     */
    @Override
    public void onChatMessage(ArrayList<Chat> arrayList) {
        ArrayList<ChatEntity> tChatEntities = new ArrayList<>();

        for (Chat chat : arrayList) {
            tChatEntities.add(getReplayChatEntity(chat));
        }

        mChatEntities = tChatEntities;
        // Posting queues the adapter update on the view's message queue, so it runs on the UI
        // thread.
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                addChatEntities(mChatEntities);
            }
        });
    }

    /**
     * Own messages take the user_* fields and others take the from_* fields; every entry is marked
     * public and as publisher, and the time is stored as text, so 125 becomes "125".
     */
    private ChatEntity getReplayChatEntity(Chat chat) {
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setUserId(chat.isMine() ? chat.getUser_id() : chat.getFrom_id());
        chatEntity.setUserName(chat.isMine() ? chat.getUser_name() : chat.getFrom_name());
        chatEntity.setUserRole(chat.getRole());
        chatEntity.setPrivate(false);
        chatEntity.setPublisher(true);
        chatEntity.setMsg(chat.getContent());
        chatEntity.setTime(String.valueOf(chat.getTime()));
        chatEntity.setUserAvatar(chat.isMine() ? chat.getUser_avatar() : chat.getFrom_avatar());
        return chatEntity;
    }

    @Override
    public void onBackSeek(long time) {
        // The seek time is in milliseconds and is kept in whole seconds, so 65400 becomes 65.
        lastChatTime = (int) (time / 1000);
        currentPos = 0;
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                clearChatEntities();
            }
        });

    }


    public void setOnChatComponentClickListener(OnChatComponentClickListener listener) {
        mChatComponentClickListener = listener;
    }

    /**
     * Stops the task before the timer itself; the null checks make repeated calls harmless.
     */
    public void release() {
        stopTimerTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
