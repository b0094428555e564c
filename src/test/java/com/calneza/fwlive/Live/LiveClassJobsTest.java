/*
 * Robolectric tests of the live room, entered from the home screen's first recommended card with a
 * logged-in user. setUp stores the session and starts MainActivity. enter() taps the card, builds
 * the LivePlayActivity that the tap started and waits for LiveManager's chat socket to connect.
 * The teacher's side is played through TestBackend's teacher events, and a second member talks
 * over a raw TCP socket with length-prefixed JSON frames. Every screen built by start() is kept in
 * screens, which tearDown destroys before resetting the room's status for the next test.
 */
package com.calneza.fwlive.Live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calneza.fwclass.TestBackend;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwlive.R;
import com.calneza.fwlive.adapter.ReplayChatAdapter;
import com.calneza.fwlive.bean.ChatEntity;
import com.calneza.fwlive.bean.LoginInfo;
import com.calneza.fwlive.popup.RollCallPopup;
import com.calneza.fwlive.utils.EmojiUtil;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.wieght.dialog.InputDialog;
import com.norsarel.ncrs.commonlib.wieght.dialog.ShareDialog;
import com.pili.pldroid.player.PLOnErrorListener;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The live class, entered from the home screen's live card with a logged-in user; the teacher's side acts through the back end. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassJobsTest {
    /**
     * The room the card opens; it appears in the stream URL, in the teacher events and in the
     * member's frames.
     */
    private static final String ROOM = "1001";
    /**
     * Controllers are kept so tearDown can destroy each screen a test built, including ones the
     * test left running.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private Application app;
    private User user;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = TestBackend.logIn(app);
        main = start(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        // Screens are destroyed newest first, so the live room goes before the home screen; ones a
        // test already destroyed are skipped.
        for (int k = screens.size() - 1; k >= 0; k--) {
            if (!screens.get(k).get().isDestroyed()) screens.get(k).pause().stop().destroy();
        }
        // The room's status is set back to 1, so a test that ended or closed the room does not
        // change the next test's start.
        teacher("liveStatus", "state", "1");
    }

    @Test
    public void enteringShowsTitleOnlineCountAndState() {
        LivePlayActivity live = enter();
        // The title joins the class name and the lesson title with " | ".
        TestBackend.waitFor(() -> text(live, R.id.tv_live_title).equals("初一数学同步提高班 | 第2讲 整式"));
        // The count shows one person online, the only viewer in the room.
        assertEquals("1人在线", text(live, R.id.tv_live_user_count));
        assertEquals("直播中", text(live, R.id.tv_live_state));
    }

    @Test
    public void watchingFollowsTheTeachersStateUntilTheRoomCloses() {
        LivePlayActivity live = enter();
        String stream = TestBackend.server().baseUrl() + "/media/live/" + ROOM + ".m3u8";
        // The player's path is private, so it is read by reflection; it must be the room's HLS
        // stream on the backend.
        TestBackend.waitFor(() -> stream.equals(ReflectionHelpers.getField(live.mLiveVideoView, "videoPath")));
        assertEquals(View.GONE, live.ll_state.getVisibility());

        // Each teacher status brings up the state overlay with its own text: 0 and 2 give two
        // waiting texts, and 3 gives the ended text.
        teacher("liveStatus", "state", "0");
        TestBackend.waitFor(() -> live.tv_state.getText().toString().equals("教师正在准备中，请耐心等待"));
        assertEquals(View.VISIBLE, live.ll_state.getVisibility());
        teacher("liveStatus", "state", "2");
        TestBackend.waitFor(() -> live.tv_state.getText().toString().equals("教师暂时离开，请耐心等待"));
        teacher("liveStatus", "state", "3");
        TestBackend.waitFor(() -> live.tv_state.getText().toString().equals("直播已结束"));
        assertEquals("直播结束", text(live, R.id.tv_live_state));
        // Status 10 closes the room screen.
        teacher("liveStatus", "state", "10");
        TestBackend.waitFor(live::isFinishing);
    }

    @Test
    public void chatShowsHistorySentAndReceivedMessagesWithEmojiImages() throws IOException {
        LivePlayActivity live = enter();
        TestBackend.waitFor(() -> messages(live).contains("欢迎来到第2讲"));

        // The text carries an emoji code in square brackets, which the chat turns into an image.
        live.mChatLayout.mInput.setText("你好[daxiao]");
        live.findViewById(R.id.tv_live_send).performClick();
        TestBackend.waitFor(() -> messages(live).contains("你好[daxiao]"));
        RecyclerView list = live.findViewById(R.id.chat_container);
        int mine = messages(live).indexOf("你好[daxiao]");
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(mine) != null);
        // The row's text is a Spanned holding exactly one ImageSpan for the one code.
        CharSequence shown = ((ReplayChatAdapter.ChatViewHolder) list.findViewHolderForAdapterPosition(mine)).tvMsg.getText();
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
        // The chat history API must return the sent text too, so the message reached the server
        // and not just the local list.
        assertTrue(ApiFactory.getInstance().getApi(HomeApi.class).getHostory(ROOM).toBlocking().first().data.toString().contains("你好[daxiao]"));

        try (Socket other = member()) {
            // A message from the second member reaches this user through the server.
            say(other, "小明你好");
            TestBackend.waitFor(() -> messages(live).contains("小明你好"));
        }
    }

    @Test
    public void barrageRunsMessagesOverTheVideoWhileOn() throws IOException {
        LivePlayActivity live = enter();
        List<TextView> lines = new ArrayList<>();
        // Every line added to the barrage view is recorded, so the test can count lines and read
        // their position.
        live.mLiveBarrage.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                lines.add((TextView) child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The first tap turns the barrage on.
        live.findViewById(R.id.tv_more_barrage).performClick();
        try (Socket other = member()) {
            say(other, "弹幕来了");
            TestBackend.waitFor(() -> lines.size() == 1 && lines.get(0).getTranslationX() < 0);   // ran from the right edge to the left
            assertEquals("弹幕来了", lines.get(0).getText().toString());

            // The second tap turns it off; the next message still reaches the chat list, but no
            // new line is added.
            live.findViewById(R.id.tv_more_barrage).performClick();
            say(other, "看不见我");
            TestBackend.waitFor(() -> messages(live).contains("看不见我"));
            assertEquals(1, lines.size());
        }
    }

    @Test
    public void roomMessagesMuteCountAndRemoval() {
        LivePlayActivity live = enter();
        teacher("roomNotice", "type", "1", "content", "请同学们准备好笔记本");
        // A notice of type 1 comes up as an AlertDialog showing its content.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("请同学们准备好笔记本", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.dismiss();
        // A notice of type 2 goes into the chat list instead.
        teacher("roomNotice", "type", "2", "content", "十分钟后下课");
        TestBackend.waitFor(() -> messages(live).contains("十分钟后下课"));

        // stopTalk for this user disables the chat input, and startTalk enables it again.
        teacher("stopTalk", "uid", user.userid);
        TestBackend.waitFor(() -> !live.mChatLayout.mInput.isEnabled());
        teacher("startTalk", "uid", user.userid);
        TestBackend.waitFor(() -> live.mChatLayout.mInput.isEnabled());

        // roomNum replaces the online count with the student figure sent.
        teacher("roomNum", "student", "42");
        TestBackend.waitFor(() -> text(live, R.id.tv_live_user_count).equals("42人在线"));

        // leaveRoom for this user closes the room and shows the removal toast.
        teacher("leaveRoom", "uid", user.userid);
        TestBackend.waitFor(live::isFinishing);
        assertEquals("您已经被踢出直播间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rollCallCountsDownAndSignsIn() {
        LivePlayActivity live = enter();
        // Sign-in opens with 30 seconds; after one tick the popup shows 29.
        teacher("openSign", "seconds", "30");
        RollCallPopup popup = live.mFunctionHandler.rollCallHandler.mRollCallPopup;
        TestBackend.waitFor(popup::isShowing);
        TestBackend.waitFor(() -> popup.tvTime.getText().toString().equals("29秒后结束签到"));

        // Signing in shows the signed-in toast and closes the popup.
        popup.getContentView().findViewById(R.id.tv_rollcall_sign).performClick();
        TestBackend.waitFor(() -> "您已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup.isShowing());
    }

    @Test
    public void shareTheRoomAndWriteANote() {
        // Storage is granted before entering, so sharing goes on without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LivePlayActivity live = enter();
        live.findViewById(R.id.tv_live_share).performClick();
        TestBackend.waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ShareDialog);
        ((ShareDialog) live.getSupportFragmentManager().findFragmentByTag("dialog")).wechatView.performClick();
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() == 2);   // at once, then the back end's add_share reply
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The note button opens InputDialog under the same "dialog" tag the share sheet used.
        live.findViewById(R.id.tv_more_note).performClick();
        TestBackend.waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("dialog") instanceof InputDialog);
        InputDialog note = (InputDialog) live.getSupportFragmentManager().findFragmentByTag("dialog");
        note.inputView2.setText("整式的加减要合并同类项");
        note.confirmView.performClick();
        TestBackend.waitFor(() -> "打点成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingClosesTheRoomAndEnteringAgainWorks() throws IOException {
        LivePlayActivity live = enter();
        // Back does not leave at once; it shows the exit popup first.
        live.onBackPressed();
        assertTrue(live.mExitPopupWindow.isShowing());
        live.mExitPopupWindow.getContentView().findViewById(R.id.tv_exit_confirm).performClick();
        TestBackend.waitFor(live::isFinishing);
        // Confirming disconnects the chat socket as the room finishes.
        assertFalse(LiveManager.getInstance().socket.connected());
        // The finished screen is destroyed before entering again, as the system would do; tearDown
        // then skips it.
        screens.get(screens.size() - 1).pause().stop().destroy();

        LivePlayActivity again = enter();
        // The new room loads the chat history again and receives new messages over a new
        // connection.
        TestBackend.waitFor(() -> messages(again).contains("欢迎来到第2讲"));
        try (Socket other = member()) {
            say(other, "又见面了");
            TestBackend.waitFor(() -> messages(again).contains("又见面了"));
        }
    }

    @Test
    public void networkLostShowsTheOverlayAndTheRoomRecovers() {
        LivePlayActivity live = enter();
        // The test waits for the playing state: a path is set, and both the loading view and the
        // state overlay are gone.
        TestBackend.waitFor(() -> ReflectionHelpers.getField(live.mLiveVideoView, "videoPath") != null   // the stream is playing
                && live.loadingView.getVisibility() == View.GONE && live.ll_state.getVisibility() == View.GONE);

        // With no active network the room shows its network overlay and state text.
        network(false);
        TestBackend.waitFor(() -> live.tv_state.getText().toString().equals("网络异常，请重新连接网络"));
        assertEquals(View.VISIBLE, live.ll_state.getVisibility());
        assertEquals("网络异常", text(live, R.id.tv_live_state));

        // Once the network is back, the overlay goes and the state returns to live.
        network(true);
        TestBackend.waitFor(() -> live.ll_state.getVisibility() == View.GONE);
        assertEquals("直播中", text(live, R.id.tv_live_state));
    }

    @Test
    public void streamBreakingOffWithTheNetworkUpShowsTheTeacherAway() {
        LivePlayActivity live = enter();
        TestBackend.waitFor(() -> ReflectionHelpers.getField(live.mLiveVideoView, "videoPath") != null
                && live.loadingView.getVisibility() == View.GONE && live.ll_state.getVisibility() == View.GONE);

        ((PLOnErrorListener) ReflectionHelpers.getField(live.mLiveVideoView, "onErrorListener")).onError(-3);   // the teacher's stream stops
        // A player error while the network is up is shown as the teacher being away, not as a
        // network fault.
        TestBackend.waitFor(() -> live.tv_state.getText().toString().equals("教师暂时离开，请耐心等待"));
        assertEquals("暂时离开", text(live, R.id.tv_live_state));
    }

    @Test
    public void roomWithoutIdOpensWithoutChatAndLeaves() {
        // The login info is filled by hand with an empty room id and this user's token, and the
        // room is started without the home card.
        LoginInfo info = new LoginInfo();
        info.setRoomId("");
        info.setViewerToken(user.token);
        LiveManager.getInstance().setLoginInfo(info);
        LivePlayActivity live = start(LivePlayActivity.class, null);
        // With no room id the chat panel is hidden, and the screen closes with the room-missing
        // toast.
        assertEquals(View.GONE, live.findViewById(R.id.live_portrait_info_chat).getVisibility());
        TestBackend.waitFor(live::isFinishing);
        assertTrue(ShadowToast.showedToast("直播间不存在"));
    }

    @Test
    public void emojiDeleteKeyRemovesTheWholeCode() {
        LivePlayActivity live = enter();
        live.findViewById(R.id.iv_live_emoji).performClick();
        GridView emoji = live.findViewById(R.id.gv_live_emoji);
        // Two taps on position 9 put the same emoji code in twice.
        emoji.performItemClick(null, 9, 9);     // [up]
        emoji.performItemClick(null, 9, 9);
        // The position just past the last emoji, EmojiUtil.imgNames.length, is the delete key; it
        // removes the last code whole, leaving one copy.
        emoji.performItemClick(null, EmojiUtil.imgNames.length, EmojiUtil.imgNames.length);   // the delete key
        assertEquals("[up]", live.mChatLayout.mInput.getText().toString());
    }

    @Test
    public void chatSentWhileTheServerIsAwaySaysItFailed() throws IOException {
        LivePlayActivity live = enter();
        // The live room's own socket is reached through LiveManager, so the manager swapped in
        // below is the one sends use.
        com.calneza.fwlive.socket.Socket socket = LiveManager.getInstance().socket;
        socket.disconnect();
        int away;
        // Binding port 0 gets a free port; closing the ServerSocket leaves nothing listening on
        // it.
        try (ServerSocket gone = new ServerSocket(0)) {
            away = gone.getLocalPort();
        }
        // The socket's manager is replaced with one pointed at that port but with the same
        // options, so sends fail to connect.
        socket.mManager = OkSocket.open(new ConnectionInfo("127.0.0.1", away)).option(socket.mOkOptions);   // the chat server no longer answers

        live.mChatLayout.mInput.setText("还在吗");
        live.findViewById(R.id.tv_live_send).performClick();
        TestBackend.waitFor(() -> ShadowToast.showedToast("发送失败，请检测网络"));
        // A failed send shows the failure toast and the message is not added to the chat.
        assertFalse(messages(live).contains("还在吗"));
    }

    /** Clicks the live card on the home screen and builds the live room it opens. */
    private LivePlayActivity enter() {
        RecyclerView courses = main.findViewById(com.calneza.fwclass.R.id.rv_recommend);
        // The card must be present and the chat-record flag stored as "1" before the tap.
        TestBackend.waitFor(() -> courses.getChildCount() > 0 && "1".equals(SpUtil.getInstance(main).getString("IS_CHAT_RECORD")));
        AppUtil.lastClickTime = 0;      // a person's taps on the card are more than a second apart
        courses.getChildAt(0).findViewById(com.calneza.fwclass.R.id.ll_course).performClick();
        // The card starts the room on its own; the test waits for that start and builds the screen
        // from its intent.
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        LivePlayActivity live = start(LivePlayActivity.class, shadowOf(main).getNextStartedActivity());
        // Teacher events and member messages only reach the room once its chat socket is
        // connected.
        TestBackend.waitFor(() -> LiveManager.getInstance().socket != null && LiveManager.getInstance().socket.connected());
        return live;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, and the controller is kept
        // for tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> messages(LivePlayActivity live) {
        List<String> list = new ArrayList<>();
        // The list is the chat adapter's entries in order, so indexOf gives the adapter position
        // of a message.
        for (ChatEntity e : live.mChatLayout.mChatAdapter.mChatEntities) list.add(e.getMsg());
        return list;
    }

    private static void teacher(String command, String... fields) {
        Map<String, String> map = new HashMap<>();
        // The fields come in key and value pairs; an odd count would make fields[k + 1] throw.
        for (int k = 0; k < fields.length; k += 2) map.put(fields[k], fields[k + 1]);
        TestBackend.server().teacherEvent(ROOM, command, map);
    }

    /** The second user in the room through the socket's frames (4-byte big-endian length + JSON). */
    private static Socket member() throws IOException {
        // The second seeded user logs in through the API, so the member has its own token.
        User other = ApiFactory.getInstance().getApi(HomeApi.class)
                .login("13900000000", "654321", "Demo School", "").toBlocking().first().getResultBean(User.class);
        Socket socket = new Socket("127.0.0.1", TestBackend.server().socketPort());
        // Entering the group with the token, org code and room joins the member to the same room
        // as the test's user.
        frame(socket, "enterGroup", "{\"token\":\"" + other.token + "\",\"orgcode\":\"demo\",\"roomid\":\"" + ROOM + "\"}");
        return socket;
    }

    private static void say(Socket member, String text) throws IOException {
        frame(member, "publishMsg", "{\"content\":\"" + text + "\",\"msg_type\":2}");
    }

    private static void frame(Socket socket, String command, String body) throws IOException {
        // msgId uses System.nanoTime so each frame gets its own id.
        byte[] bytes = ("{\"head\":{\"command\":\"" + command + "\",\"msgId\":\"m" + System.nanoTime() + "\"},\"body\":" + body + "}")
                .getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // The length is the UTF-8 byte count, not the character count: each Chinese character used
        // here takes 3 bytes, so a four-character message is 12 bytes.
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    /** The phone loses or gets back its network; the system then sends CONNECTIVITY_ACTION. */
    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the phone is offline; on a network comes back as connected
        // Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast is sent by hand so that the app's connectivity receivers run now.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
