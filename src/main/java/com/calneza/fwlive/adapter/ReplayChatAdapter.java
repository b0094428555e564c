/*
 * Recycler adapter for chat messages. It holds its own list, which can be replaced, appended to or
 * cleared, and it notifies the view to match each change. A bound row shows the sender's name,
 * with the time when there is one, coloured by publisher status. It shows the message after
 * EmojiUtil converts face codes, and the avatar loaded through PicUtils. A row tap packs the
 * sender's fields and message into a Bundle for the optional click listener.
 */
package com.calneza.fwlive.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calneza.fwlive.R;
import com.calneza.fwlive.bean.ChatEntity;
import com.calneza.fwlive.utils.EmojiUtil;
import com.calneza.fwlive.utils.PicUtils;

import java.util.ArrayList;

/**
 * 聊天列表: avatar, name and time, then the message with its emoji shown as images. Teacher
 * messages have their name in the theme colour.
 */
public class ReplayChatAdapter extends RecyclerView.Adapter<ReplayChatAdapter.ChatViewHolder> {

    public Context mContext;
    public ArrayList<ChatEntity> mChatEntities = new ArrayList<>();
    public OnChatComponentClickListener mChatCompontentClickListener;

    public ReplayChatAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list.
     */
    public void add(ArrayList<ChatEntity> chatEntities) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // don't reach the adapter. Every row is rebound.
        mChatEntities.clear();
        mChatEntities.addAll(chatEntities);
        notifyDataSetChanged();
    }

    public void append(ArrayList<ChatEntity> chatEntities) {
        // The start index is taken before adding. For example, 10 rows plus 3 new ones give
        // notifyItemRangeInserted(10, 3), which animates only the new rows.
        int start = mChatEntities.size();
        mChatEntities.addAll(chatEntities);
        notifyItemRangeInserted(start, chatEntities.size());
    }

    public int getChatListSize() {
        return mChatEntities.size();
    }

    public void clearChatData() {
        mChatEntities.clear();
        notifyDataSetChanged();
    }

    public void setOnChatcomponentClickListener(OnChatComponentClickListener listener) {
        mChatCompontentClickListener = listener;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(mContext).inflate(R.layout.replay_chat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        final ChatEntity chatEntity = mChatEntities.get(position);
        // A non-null time is joined to the name with two spaces, as in "name  time"; a null time
        // shows the name alone.
        holder.tvName.setText(chatEntity.getTime() == null ? chatEntity.getUserName()
                : chatEntity.getUserName() + "  " + chatEntity.getTime());
        // Publisher messages get the first colour constant and all other messages the second. Both
        // are set on every bind, so a recycled row never keeps the wrong colour.
        holder.tvName.setTextColor(chatEntity.isPublisher() ? 0xFFFF9800 : 0xFF888888);
        // A null message becomes "", so SpannableString always gets text to wrap before emoji
        // parsing.
        holder.tvMsg.setText(EmojiUtil.parseFaceMsg(mContext, new SpannableString(chatEntity.getMsg() == null ? "" : chatEntity.getMsg())));
        PicUtils.loadAvatarRect(mContext, holder.ivAvatar, chatEntity.getUserAvatar());
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps on rows already shown.
        holder.itemView.setOnClickListener(v -> {
            if (mChatCompontentClickListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", chatEntity.getUserId());
                bundle.putString("userName", chatEntity.getUserName());
                bundle.putString("userRole", chatEntity.getUserRole());
                bundle.putString("msg", chatEntity.getMsg());
                mChatCompontentClickListener.onChatComponentClick(v, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChatEntities.size();
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvName;
        public TextView tvMsg;

        public ChatViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_chat_avatar);
            tvName = itemView.findViewById(R.id.tv_chat_name);
            tvMsg = itemView.findViewById(R.id.tv_chat_msg);
        }
    }

    /**
     * Receives the tapped row view and a Bundle with the keys userId, userName, userRole and msg.
     */
    public interface OnChatComponentClickListener {
        void onChatComponentClick(View view, Bundle info);
    }
}
