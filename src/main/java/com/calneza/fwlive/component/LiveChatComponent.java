/*
 * Shows the live room's chat: received public, silenced-user, history and system messages become
 * ChatEntity rows in a RecyclerView, and public ones also go to the BarrageLayout when one is set.
 * The constructor inflates the layout, wires the emoji grid and buttons, and registers this view
 * as the chat listener of the DWLiveCoreHandler singleton, which forwards LiveManager's events
 * here. Typed text is trimmed and sent through LiveManager. The emoji panel state is mirrored to
 * the LiveRoomLayout given to setChatLayout, and keyboard height changes move the input bar.
 */
package com.calneza.fwlive.component;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.R;
import com.calneza.fwlive.adapter.ReplayChatAdapter;
import com.calneza.fwlive.bean.Chat;
import com.calneza.fwlive.bean.ChatEntity;
import com.calneza.fwlive.handle.DWLiveCoreHandler;
import com.calneza.fwlive.listener.DWLiveChatListener;
import com.calneza.fwlive.provider.KeyboardHeightObserver;
import com.calneza.fwlive.utils.EmojiUtil;
import com.calneza.fwlive.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 聊天页 of the live room: the message list and an input bar with an emoji panel. Sent text goes
 * out through LiveManager; received and history messages are listed and, while the barrage is on,
 * also run over the video. Messages may arrive off the main thread, so list changes are posted.
 */
public class LiveChatComponent extends RelativeLayout implements DWLiveChatListener, KeyboardHeightObserver {

    public Context mContext;
    public RecyclerView mChatList;
    public ReplayChatAdapter mChatAdapter;
    public View mInputBar;
    public EditText mInput;
    public GridView mEmojiGrid;
    public boolean isEmojiShow = false;
    public LiveRoomLayout mLiveRoomLayout;
    public BarrageLayout mBarrageLayout;

    public LiveChatComponent(Context context) {
        super(context);
        mContext = context;
        // Inflated with attach set to true, so the layout's views become children of this
        // RelativeLayout and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.live_portrait_chat_layout, this, true);
        mChatList = findViewById(R.id.chat_container);
        mInputBar = findViewById(R.id.ll_live_chat_bottom);
        mInput = findViewById(R.id.et_live_chat);
        mEmojiGrid = findViewById(R.id.gv_live_emoji);
        mChatList.setLayoutManager(new LinearLayoutManager(context));
        mChatAdapter = new ReplayChatAdapter(context);
        mChatList.setAdapter(mChatAdapter);
        initEmojiGrid();
        // Toggles the emoji panel; the soft keyboard is hidden first so the panel and the keyboard
        // are not open together.
        findViewById(R.id.iv_live_emoji).setOnClickListener(v -> {
            if (isEmojiShow) {
                hideEmoji();
            } else {
                hideKeyboard();
                showEmoji(true);
            }
        });
        // Tapping the text field, which brings the keyboard back, closes the emoji panel.
        mInput.setOnClickListener(v -> hideEmoji());
        findViewById(R.id.tv_live_send).setOnClickListener(v -> sendMsg());
        // Replaces whatever chat listener the handler held, so chat events go to the most recently
        // built component.
        DWLiveCoreHandler.getInstance().setDwLiveChatListener(this);
    }

    private void initEmojiGrid() {
        mEmojiGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return EmojiUtil.imgs.length;
            }

            @Override
            public Object getItem(int position) {
                return EmojiUtil.imgs[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
                imageView.setImageResource(EmojiUtil.imgs[position]);
                imageView.setPadding(10, 10, 10, 10);
                return imageView;
            }
        });
        // the last image is the delete key
        mEmojiGrid.setOnItemClickListener((parent, view, position, id) -> {
            // A position equal to imgNames.length is the delete key and removes one unit from the
            // input through EmojiUtil.deleteInputOne; any other position inserts the emoji at that
            // index.
            if (position == EmojiUtil.imgNames.length) {
                EmojiUtil.deleteInputOne(mInput);
            } else {
                EmojiUtil.addEmoji(mContext, mInput, position);
            }
        });
    }

    public void setChatLayout(LiveRoomLayout liveRoomLayout) {
        mLiveRoomLayout = liveRoomLayout;
    }

    public void setBarrageLayout(BarrageLayout barrageLayout) {
        mBarrageLayout = barrageLayout;
    }

    private void sendMsg() {
        String msg = mInput.getText().toString().trim();
        // Blank input, including text of only spaces since it was trimmed, shows a toast and sends
        // nothing; the field keeps its text.
        if (StringUtils.isEmpty(msg)) {
            Toast.makeText(mContext, "聊天内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        LiveManager.getInstance().sendPublicChatMsg(msg);
        // After sending, the field is cleared and both the emoji panel and the keyboard are
        // closed.
        mInput.setText("");
        hideEmoji();
        hideKeyboard();
    }

    private void showEmoji(boolean show) {
        isEmojiShow = show;
        mEmojiGrid.setVisibility(show ? VISIBLE : GONE);
        // Without a LiveRoomLayout set, only the grid changes; otherwise the room layout passes
        // the state on to its status listener's EmoijShow.
        if (mLiveRoomLayout != null) {
            mLiveRoomLayout.showEmoji(show);
        }
    }

    private void hideEmoji() {
        // Acts only while the panel is shown, so the room layout is not told about a close that
        // did not happen.
        if (isEmojiShow) {
            showEmoji(false);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }

    private ChatEntity getChatEntity(Chat chat) {
        ChatEntity chatEntity = new ChatEntity();
        // 自己发的消息用 user_* 字段
        chatEntity.setUserId(chat.isMine() ? chat.getUser_id() : chat.getFrom_id());
        chatEntity.setUserName(chat.isMine() ? chat.getUser_name() : chat.getFrom_name());
        chatEntity.setUserAvatar(chat.isMine() ? chat.getUser_avatar() : chat.getFrom_avatar());
        chatEntity.setUserRole(chat.getRole());
        chatEntity.setPrivate(false);
        // Any non-null role other than "student" counts as publisher: "teacher" gives true, while
        // "student" or a missing role gives false.
        chatEntity.setPublisher(chat.getRole() != null && !"student".equals(chat.getRole()));
        chatEntity.setMsg(chat.getContent());
        // Messages without a time get the current time from TimeUtil.
        chatEntity.setTime(chat.getTime() == null ? TimeUtil.getCurrentTime() : chat.getTime());
        return chatEntity;
    }

    private ChatEntity getSystemEntity(String msg) {
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setUserName("系统消息");
        chatEntity.setPublisher(true);
        chatEntity.setMsg(msg);
        chatEntity.setTime(TimeUtil.getCurrentTime());
        return chatEntity;
    }

    private void addChat(final ChatEntity chatEntity) {
        // Posted to the view's thread because listener callbacks may come from elsewhere. Each
        // message is wrapped in a one-item list for append, and the list then scrolls to its last
        // row, index size minus one.
        post(() -> {
            ArrayList<ChatEntity> list = new ArrayList<>();
            list.add(chatEntity);
            mChatAdapter.append(list);
            mChatList.scrollToPosition(mChatAdapter.getChatListSize() - 1);
        });
    }

    @Override
    public void onPublicChatMessage(Chat chat) {
        final ChatEntity chatEntity = getChatEntity(chat);
        addChat(chatEntity);
        if (mBarrageLayout != null) {
            // Only public messages go to the barrage. The text goes through EmojiUtil.parseFaceMsg
            // first, and BarrageLayout.addBarrage drops it while the barrage is stopped or not yet
            // laid out.
            post(() -> mBarrageLayout.addBarrage(EmojiUtil.parseFaceMsg(mContext, new SpannableString(chatEntity.getMsg()))));
        }
    }

    @Override
    public void onSilenceUserChatMessage(Chat chat) {
        // Listed like a public message but never sent to the barrage.
        addChat(getChatEntity(chat));
    }

    /**
     * History goes before what has been received so far.
     */
    @Override
    public void onHistoryChatMessage(ArrayList<Chat> data) {
        // Entities are built on the calling thread. The merge with the adapter's current rows
        // happens in the posted task, so rows from addChat tasks posted earlier are already in
        // mChatEntities when it is read.
        final ArrayList<ChatEntity> list = new ArrayList<>();
        for (Chat chat : data) {
            list.add(getChatEntity(chat));
        }
        post(() -> {
            list.addAll(mChatAdapter.mChatEntities);
            mChatAdapter.add(list);
            mChatList.scrollToPosition(mChatAdapter.getChatListSize() - 1);
        });
    }

    @Override
    public void onBanChat(int state) {
        post(() -> {
            // Clears any unsent text and disables the field until onUnBanChat arrives.
            mInput.setText("");
            mInput.setHint("您已被禁言");
            mInput.setEnabled(false);
        });
    }

    @Override
    public void onUnBanChat(int state) {
        post(() -> {
            // Re-enables input with the normal hint; text cleared by the ban is not restored.
            mInput.setHint("说点什么吧");
            mInput.setEnabled(true);
        });
    }

    @Override
    public void onChatMessageStatus(String message) {
        addChat(getSystemEntity(message));
    }

    @Override
    public void onBroadcastMsg(String message) {
        addChat(getSystemEntity(message));
    }

    /**
     * Keeps the input bar above the soft keyboard; the emoji panel closes when the keyboard opens.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // A positive height means the keyboard is open, so the emoji panel closes and the two do
        // not show at once.
        if (height > 0) {
            hideEmoji();
        }
        // Only in portrait is the bar lifted by the keyboard height: 800 px gives translationY
        // -800. In landscape it stays at 0 because LiveRoomLayout moves its own landscape input.
        mInputBar.setTranslationY(orientation == Configuration.ORIENTATION_PORTRAIT ? -height : 0);
    }
}
