/*
 * Fills the intro tab once, at construction: the title comes from LiveManager's login info and the
 * description from the socket's room info. Later changes to either are not shown.
 */
package com.calneza.fwlive.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.R;
import com.calneza.fwlive.bean.LoginInfo;
import com.calneza.fwlive.socket.Socket;

/**
 * 简介页: the class title and the room description from the room info.
 */
public class LiveIntroComponent extends LinearLayout {

    public LiveIntroComponent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.live_portrait_intro_layout, this, true);
        TextView title = findViewById(R.id.tv_intro_title);
        TextView desc = findViewById(R.id.tv_intro_desc);
        LoginInfo loginInfo = LiveManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            title.setText(loginInfo.getTitle());
        }
        Socket socket = LiveManager.getInstance().socket;
        // The description is null when there is no socket or no room info yet, and null or empty
        // text shows the "暂无简介" placeholder.
        String text = socket != null && socket.roomInfo != null ? socket.roomInfo.getDesc() : null;
        desc.setText(StringUtils.isEmpty(text) ? "暂无简介" : text);
    }
}
