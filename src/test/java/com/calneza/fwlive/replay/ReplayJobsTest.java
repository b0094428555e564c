/*
 * Tests of the replay screen, which is reached in two ways: by tapping a finished course's card on
 * MainActivity, or by calling a method by name on the web view's JavaScript bridge in WebActivity.
 * Both routes end in open(). It takes the intent the source activity started, checks that it
 * targets ReplayPlayActivity, and builds that activity. The controller is kept in `replay` so that
 * leave() can tear it down. Assertions read the player held by the ReplayManager singleton, the
 * latest toast, the chat adapter, and the records the test server stores under "notes" and
 * "users".
 */
package com.calneza.fwlive.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calneza.fwclass.R;
import com.calneza.fwclass.TestBackend;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwlive.application.Env;
import com.calneza.fwlive.component.ReplayChatComponent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** Replays of finished classes, opened from the home card or a page, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class ReplayJobsTest {
    private Context context;
    /**
     * Set only by open(). It stays null when a test fails before the replay screen starts, which
     * is why leave() checks it.
     */
    private ActivityController<ReplayPlayActivity> replay;

    @Before
    public void logIn() {
        context = RuntimeEnvironment.getApplication();
        TestBackend.logIn(context);
    }

    @After
    public void leave() {
        // Runs pause, stop and destroy in lifecycle order so the activity does not outlive its
        // test.
        if (replay != null) replay.pause().stop().destroy();
    }

    @Test
    public void homeCardPlaysRecordWithPauseSeekAndRetry() {
        ReplayPlayActivity screen = fromHomeCard("初一英语阅读专项");
        // Read from the singleton after the screen opens, so it is the player this screen drives.
        DWReplayPlayer player = ReplayManager.getInstance().dwReplayPlayer;
        TestBackend.waitFor(player::isPlaying);
        // Record 3002 must resolve to its video on the test server, which shows the card passed
        // the right record through.
        assertEquals(TestBackend.server().baseUrl() + "/media/record/3002.mp4", player.dataSource);

        TextView play = screen.findViewById(R.id.tv_replay_play);
        // The same button toggles between pause and play, so two taps return to playing.
        play.performClick();
        assertFalse(player.isPlaying());
        play.performClick();
        assertTrue(player.isPlaying());

        // 600000 ms is ten minutes. The upper bound of 605000 leaves up to five seconds of
        // playback between the seek and the check.
        drag(screen, 600000);
        assertTrue(player.getCurrentPosition() >= 600000 && player.getCurrentPosition() < 605000);

        // Calls the player's error listener directly with -1 to simulate a failed decode, without
        // needing a real media error.
        player.mediaPlayer.onErrorListener.onError(-1);      // the decoder gives up
        TestBackend.waitFor(() -> "播放失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        play.performClick();
        TestBackend.waitFor(player::isPlaying);
        // The window of 600000 to 610000 shows the retry resumes near the seek point rather than
        // from zero.
        assertTrue(player.getCurrentPosition() >= 600000 && player.getCurrentPosition() < 610000);
    }

    @Test
    public void recordWithoutVideoShowsItsMessageAndPlaysNothing() {
        // The arguments go unchanged to the bridge method named first. The note test shows the
        // first two reach the server as roomid and sequenceid.
        fromPage("replay", "1003", "5004", "3004", "第1讲 略读");
        // String.valueOf turns a missing toast into "null" instead of throwing, and trim tolerates
        // padding around the message.
        TestBackend.waitFor(() -> "获取播放地址失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()).trim()));
        // Advances the main looper one second so that any delayed start would already have
        // happened before the state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DWReplayPlayer.State.IDLE, ReplayManager.getInstance().dwReplayPlayer.getPlayerState());
    }

    @Test
    public void unknownRecordShowsWhyNothingPlays() {
        fromPage("replay", "1003", "5004", "3999", "第1讲 略读");
        TestBackend.waitFor(() -> "获取播放地址失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast()).trim()));
    }

    @Test
    public void recordChatShowsAndSeekingBackClearsIt() {
        ReplayPlayActivity screen = fromPage("replay", "1000", "5001", "3001", "第1讲 有理数");
        ReplayChatComponent chat = screen.findViewById(R.id.replay_chat_component);
        // The record carries three chat messages, and the first should be the teacher's greeting.
        TestBackend.waitFor(() -> chat.mChatAdapter.getItemCount() == 3);
        assertEquals("同学们好，我们开始上课", chat.mChatAdapter.mChatEntities.get(0).getMsg());
        assertEquals("王老师", chat.mChatAdapter.mChatEntities.get(0).getUserName());

        // Waits until playback has moved past 0, so that dragging to 0 is a seek backwards.
        TestBackend.waitFor(() -> ReplayManager.getInstance().dwReplayPlayer.getCurrentPosition() > 0);
        drag(screen, 0);
        TestBackend.waitFor(() -> chat.mChatAdapter.getItemCount() == 0);
    }

    @Test
    public void watchedRecordIsReported() {
        // Reads the server-side counter before playback so the check below measures only this
        // replay's report.
        int before = studyLength();
        fromPage("replay", "1004", "5005", "3002", "第2讲 精读");
        TestBackend.waitFor(() -> studyLength() >= before + 5);
    }

    @Test
    public void noteTakesCurrentPositionInSeconds() {
        ReplayPlayActivity screen = fromPage("replay", "1004", "5005", "3002", "第2讲 精读");
        TestBackend.waitFor(ReplayManager.getInstance().dwReplayPlayer::isPlaying);
        drag(screen, 83400);
        screen.findViewById(R.id.tv_replay_note).performClick();
        // A one-element array lets the lambda store the fragment it finds, because a captured
        // local must be effectively final.
        DialogFragment[] dialog = new DialogFragment[1];
        // The fragment can exist before its dialog is created, so both must be present before the
        // input is filled.
        TestBackend.waitFor(() -> (dialog[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")) != null
                && dialog[0].getDialog() != null);
        ((EditText) dialog[0].getDialog().findViewById(R.id.et_input2)).setText("精读的步骤");
        dialog[0].getDialog().findViewById(R.id.goin).performClick();
        TestBackend.waitFor(() -> ShadowToast.showedToast("打点成功"));

        JsonArray notes = TestBackend.server().stored("notes");
        // Takes the last stored entry, the note this tap added.
        JsonObject note = notes.get(notes.size() - 1).getAsJsonObject();
        assertEquals("精读的步骤", note.get("note").getAsString());
        assertEquals("1004", note.get("roomid").getAsString());
        assertEquals("5005", note.get("sequenceid").getAsString());
        // The drag put playback at 83400 ms, and the note stores 83, the position in whole
        // seconds.
        assertEquals(83, note.get("play_length").getAsLong());
    }

    @Test
    public void noteOnPageStartsReplayAtItsTime() {
        // jumpNote takes an extra argument, 83, before the title. The replay should start near 83
        // s, so the check below allows 83000 to 88000 ms.
        fromPage("jumpNote", "1000", "5001", "3001", 83, "第1讲 有理数");
        DWReplayPlayer player = ReplayManager.getInstance().dwReplayPlayer;
        TestBackend.waitFor(player::isPlaying);
        assertTrue(player.getCurrentPosition() >= 83000 && player.getCurrentPosition() < 88000);
    }

    /** Taps the home card of a finished course. */
    private ReplayPlayActivity fromHomeCard(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] card = new View[1];
        TestBackend.waitFor(() -> (card[0] = card(main.getWindow().getDecorView(), title)) != null);
        card[0].performClick();
        return open(main);
    }

    /** A page of the school site (the note list, a class) calls the app from its script. */
    private ReplayPlayActivity fromPage(String call, Object... args) {
        // Opens the web screen on the note page of the test server, the page whose bridge the call
        // goes through.
        Intent intent = new Intent(context, WebActivity.class).putExtra("url", TestBackend.server().baseUrl() + Env.NOTE_PATH);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        Object js = shadowOf(web.webView).getJavascriptInterface("jsMessage");
        try {
            // Invokes every public method with that name, matching by name only. Exceptions thrown
            // inside the method arrive wrapped in InvocationTargetException and are rethrown as
            // IllegalStateException.
            for (Method m : js.getClass().getMethods()) {
                if (m.getName().equals(call)) m.invoke(js, args);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return open(web);
    }

    private ReplayPlayActivity open(Activity from) {
        // Peeking leaves the intent queued; getNextStartedActivity then takes it off.
        TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ReplayPlayActivity.class.getName(), intent.getComponent().getClassName());
        replay = Robolectric.buildActivity(ReplayPlayActivity.class, intent).setup();
        return replay.get();
    }

    /** Drags the progress bar to the position and lets go. */
    private static void drag(ReplayPlayActivity screen, int position) {
        SeekBar bar = screen.findViewById(R.id.sb_replay_progress);
        // Waits until the bar's maximum exceeds the target, that is, until the duration is known,
        // so setProgress does not clamp the value.
        TestBackend.waitFor(() -> bar.getMax() > position);
        bar.setProgress(position);
        // Calls the listener's onStopTrackingTouch directly, as lifting a finger would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static View card(View v, String title) {
        // The card is matched before its children, on an ll_course view whose tv_title text equals
        // the title after trimming. The cast assumes every ll_course holds a tv_title.
        if (v.getId() == R.id.ll_course && ((TextView) v.findViewById(R.id.tv_title)).getText().toString().trim().equals(title)) {
            return v;
        }
        // Searches depth first and returns the first match. Leaf views fail the instanceof check
        // and end the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = card(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    private static int studyLength() {
        // Finds the logged-in user by phone number; a missing user fails the test with
        // AssertionError.
        for (JsonElement u : TestBackend.server().stored("users")) {
            if (u.getAsJsonObject().get("tel").getAsString().equals(TestBackend.PHONE)) {
                return u.getAsJsonObject().get("studylength").getAsInt();
            }
        }
        throw new AssertionError("no user");
    }
}
