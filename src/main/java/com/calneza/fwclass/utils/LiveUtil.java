/*
 * Sends a course session to the matching player. Type 999 opens a web page by URL. Otherwise a
 * present recordid chooses replay and a present roomid chooses live. The player details are not
 * passed as Intent extras. They are stored as a LoginInfo on the LiveManager or ReplayManager
 * singleton just before the activity starts.
 */
package com.calneza.fwclass.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.Live.LivePlayActivity;
import com.calneza.fwlive.bean.LoginInfo;
import com.calneza.fwlive.replay.ReplayManager;
import com.calneza.fwlive.replay.ReplayPlayActivity;

public class LiveUtil {

    public static void openLive(Activity mContext, int livetype, String liveUrl, String roomid, String sequenceid, String recordid, String title){

        // The user may be null, in which case an empty user id and viewer name are sent.
        User user= UserManager.getInstance().getUser();
        if (livetype == 999) {
            String url = liveUrl;
            if (!StringUtils.isEmpty(url)) {
                mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("url", url));
            } else {
                Toast.makeText(mContext, "直播未开始", Toast.LENGTH_LONG).show();

            }
        } else {

            // Replay needs both recordid and sequenceid; otherwise live needs both roomid and
            // sequenceid, and anything less shows the not-started toast. Example: recordid "",
            // roomid "12", sequenceid "3" goes to live play.
            if (StringUtils.isEmpty(recordid) || StringUtils.isEmpty(sequenceid)) {
                if (StringUtils.isEmpty(roomid) || StringUtils.isEmpty(sequenceid)) {
                    Toast.makeText(mContext, "直播未开始", Toast.LENGTH_LONG).show();
                } else {
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setRoomId(roomid);
                    loginInfo.setSequenceid(sequenceid);
                    loginInfo.setUserId(user == null ? "" : user.userid);
                    loginInfo.setViewerName(user == null ? "" : user.nickname);
                    loginInfo.setTitle(title);
                    // Token and org code come from SpUtil under the keys TOKEN and ORGCODE.
                    loginInfo.setViewerToken(SpUtil.getInstance(mContext).getString("TOKEN"));
                    loginInfo.setOrgCode(SpUtil.getInstance(mContext).getString("ORGCODE"));
                    // parseInt throws NumberFormatException for a non-numeric sequenceid; the
                    // parsed value is passed on but not used by startLivePlay.
                    startLivePlay(mContext, loginInfo, Integer.parseInt(sequenceid));
                }
            } else {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setRoomId(roomid);
                loginInfo.setRecordId(recordid);
                loginInfo.setUserId(user == null ? "" : user.userid);
                loginInfo.setViewerName(user == null ? "" : user.nickname);
                loginInfo.setSequenceid(sequenceid);
                loginInfo.setTitle(title);
                loginInfo.setViewerToken(SpUtil.getInstance(mContext).getString("TOKEN"));
                loginInfo.setOrgCode(SpUtil.getInstance(mContext).getString("ORGCODE"));
                startReplay(mContext, loginInfo, Integer.parseInt(sequenceid));
            }

        }


    }
    public static void startReplay(Activity activity, LoginInfo loginInfo, int sequenceId) {
        // The login info must be set before the activity starts, since the activity receives
        // nothing through its Intent.
        ReplayManager.getInstance().setLoginInfo(loginInfo);
        activity.startActivity(new Intent(activity, ReplayPlayActivity.class));
    }

    public static void startLivePlay(Activity activity, LoginInfo loginInfo, int sequenceId) {
        LiveManager.getInstance().setLoginInfo(loginInfo);
        activity.startActivity(new Intent(activity, LivePlayActivity.class));
    }
}
