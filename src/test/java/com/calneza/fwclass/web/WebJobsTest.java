/*
 * Robolectric tests that start the app at its splash screen, reach the home screen and open a
 * course page in WebActivity. Each test then calls methods on the object registered with the
 * page's WebView, the way the page's script would. The tests check the dialogs, toasts and started
 * screens that follow, and the records TestBackend keeps. The helpers must run in order: startMain
 * stores a session and passes the splash, openCoursePage taps the home card, and bridge, dialog
 * and fragment look up what the page produced. lastStarted takes the next entry off the shadow's
 * queue of started screens, so each call reads a different start.
 */
package com.calneza.fwclass.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calneza.fwclass.R;
import com.calneza.fwclass.TestBackend;
import com.calneza.fwclass.activity.CarListActivity;
import com.calneza.fwclass.activity.CommitEvaluateActivity;
import com.calneza.fwclass.activity.EvaluateActivity;
import com.calneza.fwclass.activity.ImageActivity;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.activity.SplashActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwclass.manager.SubjectManager;
import com.calneza.fwclass.weight.dialog.AnswerDialog;
import com.calneza.fwclass.weight.dialog.ChooseCouponDialog;
import com.calneza.fwclass.weight.dialog.CombinationDialog;
import com.calneza.fwclass.weight.dialog.KefuDialog;
import com.calneza.fwclass.weight.dialog.TipDialog;
import com.calneza.fwclass.weight.dialog.ToastDialog;
import com.calneza.fwclass.wxapi.WXPayEntryActivity;
import com.calneza.fwlive.Live.LiveManager;
import com.calneza.fwlive.Live.LivePlayActivity;
import com.calneza.fwlive.application.Env;
import com.calneza.fwlive.replay.ReplayManager;
import com.calneza.fwlive.replay.ReplayPlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsarel.ncrs.commonlib.bean.CarListBean;
import com.norsarel.ncrs.commonlib.bean.SubjectList;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.wieght.dialog.InputDialog;
import com.norsarel.ncrs.commonlib.wieght.dialog.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The school's pages (WebActivity) and what their scripts ask of the app: each test reaches a page from
 * the app's start and calls the registered "jsMessage" bridge object as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * The same Application object the app itself runs in, so SpUtil values and the clipboard read
     * here are the ones the app wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageOpensWithSessionCookiesAndBackWalksHistoryThenCloses() {
        // The page is the one the home card opens; its WebView is reached through the shadow to
        // read what it loaded and to drive its history.
        WebActivity web = openCoursePage(startMain(false));
        ShadowWebView page = shadowOf(web.webView);
        // The course page is the backend's class details path with the card's classroomid, 104, so
        // it must equal what the page loaded.
        String url = TestBackend.server().baseUrl() + Env.classDetailsPath + "?classroomid=104";
        assertEquals(url, page.getLastLoadedUrl());
        // The session must reach the page as cookies for its URL: the stored token and the seeded
        // user's id 10001 both have to be in the cookie string.
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("token=" + SpUtil.getInstance(context).getString("TOKEN")));
        assertTrue(cookies, cookies.contains("userid=10001"));

        // History entries are pushed by hand so the shadow reports one earlier page after the
        // second push.
        page.pushEntryToHistory(url);
        // A link on the same site goes through the page's WebViewClient, as a tap in the page
        // would.
        page.getWebViewClient().shouldOverrideUrlLoading(web.webView, url + "&tab=2");
        page.pushEntryToHistory(url + "&tab=2");
        // With one page to go back to, the first back press calls goBack once and the screen
        // stays.
        pressBack(web);
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        // The second press finds no earlier entry and finishes the screen.
        pressBack(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowser() {
        WebActivity web = openCoursePage(startMain(false));
        ShadowWebView page = shadowOf(web.webView);
        // The URL loaded before the tap is kept to show that the foreign link is not loaded in the
        // WebView.
        String own = page.getLastLoadedUrl();
        page.getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://news.example/today.html");
        assertEquals(own, page.getLastLoadedUrl());
        // The foreign link is handed to another app with ACTION_VIEW and the same address.
        Intent browser = lastStarted(web).intent;
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/today.html", browser.getDataString());
    }

    @Test
    public void addToCartOffersBundleOrSingleCourseAndShowsSuccess() {
        WebActivity web = openCoursePage(startMain(false));
        // carCount asks with the course's id; the dialog it opens labels its button for the cart,
        // not for paying.
        bridge(web).carCount("104");
        CombinationDialog choice = dialog(web, CombinationDialog.class);
        assertEquals("加入购物车", choice.tv_commit.getText().toString());
        // With the bundle box cleared, only the single course goes into the cart.
        choice.cbox.setChecked(false);
        synchronized (TestBackend.server()) {      // the reply comes once the choice has closed, as over a phone's network
            choice.tv_commit.performClick();
            TestBackend.waitFor(() -> !choice.isAdded());
        }
        // The success text is checked inside try so the row is removed even when the assertion
        // fails.
        try {
            assertEquals("添加购物车成功", dialogText(dialog(web, ToastDialog.class)));
        } finally {
            // The cart is shared with the other tests, so the single-course row added here must go
            // again.
            removeFromCart("初一数学思维拓展");
        }
    }

    @Test
    public void buyNowHandsTheGoodsToTheOrderScreenAndShowsItsResult() {
        WebActivity web = openCoursePage(startMain(false));
        // getCombination with "0" opens the same choice dialog, but its button pays at once.
        bridge(web).getCombination("104", "0");
        CombinationDialog choice = dialog(web, CombinationDialog.class);
        assertEquals("立即支付", choice.tv_commit.getText().toString());
        choice.cbox.setChecked(true);
        choice.tv_commit.performClick();
        TestBackend.waitFor(() -> !choice.isAdded());
        // Buying starts the order screen for a result with request code 105, carrying goods 601 of
        // type 2 from the backend's seed.
        ShadowActivity.IntentForResult order = lastStarted(web);
        assertEquals(WXPayEntryActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals(105, order.requestCode);
        assertEquals("601", order.intent.getStringExtra("goods_id"));
        assertEquals("2", order.intent.getStringExtra("goods_type"));

        // The order screen's answer is read from its "content" extra: this exact text shows the
        // success dialog.
        shadowOf(web).receiveResult(order.intent, Activity.RESULT_OK, new Intent().putExtra("content", "购买成功"));
        ToastDialog result = dialog(web, ToastDialog.class);
        assertEquals("购买成功", dialogText(result));
        // The first result dialog is closed and its removal awaited; otherwise dialog() could
        // return it again under the same tag.
        result.contentView.findViewById(R.id.goin).performClick();
        TestBackend.waitFor(() -> !result.isAdded());
        // Any other content, here the not-paid text, shows the failure text instead.
        shadowOf(web).receiveResult(order.intent, Activity.RESULT_OK, new Intent().putExtra("content", "未支付"));
        assertEquals("购买失败", dialogText(dialog(web, ToastDialog.class)));
    }

    @Test
    public void claimCourseCouponFromCouponDialog() {
        // The second seeded user is used, presumably one who has not yet claimed the coupons.
        WebActivity web = openCoursePage(startMain(true));
        bridge(web).addCoupon("104");
        ChooseCouponDialog coupons = dialog(web, ChooseCouponDialog.class);
        RecyclerView list = coupons.rv_coupon;
        // The coupon list loads from the backend after the dialog opens, so the test waits for
        // both rows.
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        TextView claim = list.getChildAt(0).findViewById(R.id.tv_commit);
        assertEquals("立即领取", claim.getText().toString());
        claim.performClick();
        TestBackend.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // After claiming, the first row's button is rebound with the claimed label, so its view is
        // looked up again on each check.
        TestBackend.waitFor(() -> "已领取".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_commit)).getText().toString()));
    }

    @Test
    public void askTeacherWithCroppedPictureForTheChosenGrade() throws Exception {
        MainActivity main = startMain(false);
        // Index 0 of the middle row picks the first grade listed there; the stored grade is what
        // the answer dialog and the request use.
        chooseGrade(main, 0);     // 初一: 语文 数学 英语 生物; the dialog leaves out the first
        WebActivity web = openCoursePage(main);
        // Permissions and mounted storage must be in place before answer() runs, or the photo and
        // video paths below are not reached.
        allowCameraAndStorage();
        // Calling off the main thread and joining makes sure the call has returned before the test
        // looks for the dialog.
        Thread bridgeThread = new Thread(() -> bridge(web).answer());     // the page calls from the WebView's thread
        bridgeThread.start();
        bridgeThread.join();
        AnswerDialog ask = dialog(web, AnswerDialog.class);
        // Both spinners show three entries, one fewer than the grade's four subjects.
        assertEquals(3, ask.sp_subject.getAdapter().getCount());
        assertEquals(3, ask.spinner.getAdapter().getCount());
        ask.et_question.setText("这道题怎么做？");

        ask.ll_photo.performClick();
        // The photo button shows an AlertDialog with two choices; its rows exist only after
        // layout, hence the wait.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        TestBackend.waitFor(() -> choices.getChildCount() == 2);
        // The second choice, index 1, opens the gallery with ACTION_PICK.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult album = lastStarted(web);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // A real PNG is written because the app goes on to crop the file it is given.
        File picked = picture(new File(context.getCacheDir(), "picked.png"));
        // The gallery result hands back a file URI; the app answers it by starting the crop
        // screen.
        shadowOf(web).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = lastStarted(web);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop screen does not run here, so the test writes its output to the path the page
        // gave it before sending the crop result.
        picture(new File(web.cropImagePath));
        shadowOf(web).receiveResult(crop.intent, Activity.RESULT_OK, null);

        ask.iv_normal.performClick();
        Intent preview = lastStarted(web).intent;
        // The preview button opens ImageActivity with the cropped file's path in the "path" extra.
        assertEquals(web.cropImagePath, preview.getStringExtra("path"));
        // Building the preview screen checks that it accepts that file and does not close at once.
        assertFalse(Robolectric.buildActivity(ImageActivity.class, preview).setup().get().isFinishing());
        settle();
        ask.contentView.findViewById(R.id.tv_commit).performClick();
        TestBackend.waitFor(() -> "提交答疑成功".equals(ShadowToast.getTextOfLatestToast()) && !ask.isAdded());
        // The stored answer holds filetype 1 for a picture, grade 7 for the grade chosen above,
        // and a URL on the backend for the uploaded file.
        JsonObject sent = lastStored("answers");
        assertEquals(1, sent.get("filetype").getAsInt());
        assertEquals(7, sent.get("grade").getAsInt());
        assertTrue(sent.get("url").getAsString().startsWith(TestBackend.server().baseUrl()));
    }

    @Test
    public void askTeacherWithRecordedVideo() throws IOException {
        WebActivity web = openCoursePage(startMain(false));
        allowCameraAndStorage();
        bridge(web).answer();
        AnswerDialog ask = dialog(web, AnswerDialog.class);
        ask.et_question.setText("老师请看我的解题过程");
        // The camera button starts the recorder with ACTION_VIDEO_CAPTURE and keeps the target
        // file in pendingPath.
        ask.contentView.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult record = lastStarted(web);
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
        // The recorder does not run, so 4096 zero bytes are written where the dialog expects the
        // recording.
        try (FileOutputStream out = new FileOutputStream(ask.pendingPath)) {
            out.write(new byte[4096]);
        }
        shadowOf(web).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(ask.pendingPath))));
        settle();

        ask.iv_normal.performClick();
        Intent preview = lastStarted(web).intent;
        assertEquals(ImageActivity.class.getName(), preview.getComponent().getClassName());
        // For a video, the preview gets action 4 and not a path as the picture did.
        assertEquals(4, preview.getIntExtra("action", 0));
        settle();
        ask.contentView.findViewById(R.id.tv_commit).performClick();
        TestBackend.waitFor(() -> "提交答疑成功".equals(ShadowToast.getTextOfLatestToast()) && !ask.isAdded());
        JsonObject sent = lastStored("answers");
        // A video answer is stored with filetype 4 and an uploaded URL.
        assertEquals(4, sent.get("filetype").getAsInt());
        assertTrue(sent.get("url").getAsString().startsWith(TestBackend.server().baseUrl()));

        // The count is taken first, so the wait below only passes once a new record arrives;
        // otherwise lastStored could still read the video answer.
        int asked = TestBackend.server().stored("answers").size();
        bridge(web).answer();       // the next question is text only
        AnswerDialog next = dialog(web, AnswerDialog.class);
        next.et_question.setText("第二题呢？");
        settle();
        next.contentView.findViewById(R.id.tv_commit).performClick();
        TestBackend.waitFor(() -> TestBackend.server().stored("answers").size() > asked && !next.isAdded());
        // A question with no attachment is stored with filetype 2 and an empty URL.
        assertEquals(2, lastStored("answers").get("filetype").getAsInt());
        assertEquals("", lastStored("answers").get("url").getAsString());
    }

    @Test
    public void askTeacherInAGradeWithOneSubject() {
        WebActivity web = openCoursePage(startMain(false));
        // Subjects load after the home screen opens, so they must be present before the list is
        // trimmed.
        TestBackend.waitFor(() -> SubjectManager.getInstance().getSubjects() != null);
        List<SubjectList> grade = SubjectManager.getInstance().getSubjects().get(SpUtil.getInstance(context).getInt("gradeId"));
        // subList().clear() removes every entry after the first from the list the manager
        // returned, so the dialog built next sees one subject.
        grade.subList(1, grade.size()).clear();     // the school teaches one subject in this grade
        bridge(web).answer();
        AnswerDialog ask = dialog(web, AnswerDialog.class);
        assertEquals(1, ask.sp_subject.getAdapter().getCount());
        ask.et_question.setText("这道题怎么做？");
        settle();
        ask.contentView.findViewById(R.id.tv_commit).performClick();
        TestBackend.waitFor(() -> "提交答疑成功".equals(ShadowToast.getTextOfLatestToast()) && !ask.isAdded());
        // With one subject there is nothing to choose, and the request carries that subject's id.
        assertEquals(grade.get(0).id, lastStored("answers").get("subject").getAsInt());
    }

    @Test
    public void shareCourseIsReportedAndCopyLinkFillsClipboard() {
        WebActivity web = openCoursePage(startMain(false));
        String link = TestBackend.server().baseUrl() + Env.shareItPath + "?id=104";
        // The share call passes the course title, a type, the id 104, an empty string, the page's
        // URL and the link built above.
        bridge(web).share("初一数学思维拓展", 1, 104, "", web.url, link);
        ShareDialog sheet = fragment(web, "dialog", ShareDialog.class);
        sheet.contentView.findViewById(com.norsarel.ncrs.commonlib.R.id.wechat).performClick();
        settle();       // the sheet closes; the storage prompt is answered back through the platform's dispatch
        // The storage prompt is a started screen with ACTION_REQUEST_PERMISSIONS, taken off the
        // queue to answer it.
        Intent prompt = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        // The permission is granted on the application too, so a later permission check agrees
        // with the prompt's answer.
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(web).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        // Two toasts are expected, and the last one must be the share-success text.
        TestBackend.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 2);

        bridge(web).copyUrl(link);
        // copyUrl puts the same link on the system clipboard as plain text.
        assertEquals(link, ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void signUpFormIsSentAndLoggedOutUserLogsInFirst() {
        WebActivity web = openCoursePage(startMain(false));
        bridge(web).zixun("初一数学思维拓展");
        KefuDialog form = dialog(web, KefuDialog.class);
        // The form starts filled with the logged-in user's phone, TestBackend.PHONE.
        assertEquals(TestBackend.PHONE, form.et_phone.getText().toString());
        form.et_name.setText("小明家长");
        form.et_zixun.setText("想报名");
        form.tv_commit.performClick();
        TestBackend.waitFor(() -> "报课成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success is shown as a toast and the form then removes itself; both are awaited.
        TestBackend.waitFor(() -> !form.isAdded());

        // An empty USER_ID counts as logged out, so the same call opens login instead of the form.
        SpUtil.getInstance(context).putString("USER_ID", "");
        bridge(web).zixun("初一数学思维拓展");
        Intent login = lastStarted(web).intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is opened with isCheck set to true.
        assertTrue(login.getBooleanExtra("isCheck", false));
    }

    @Test
    public void callCustomerServiceAsksThenDialsStoredNumber() {
        WebActivity web = openCoursePage(startMain(false));
        // The service number is fetched after start and stored in SpUtil; the call needs it to be
        // there.
        TestBackend.waitFor(() -> !SpUtil.getInstance(context).getString("CUSTOMER_TEL").isEmpty());
        bridge(web).callPhone();
        TipDialog confirm = dialog(web, TipDialog.class);
        assertTrue(confirm.tv_title.getText().toString().contains("400-000-0000"));
        // Confirming asks for CALL_PHONE before anything is dialled.
        confirm.goin.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);
        // an interrupted prompt answers with empty arrays: no call yet
        web.onRequestPermissionsResult(shadowOf(web).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        // After the empty answer the app asks again, so the latest start is another permission
        // prompt and not a call.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, lastStarted(web).intent.getAction());
        web.onRequestPermissionsResult(shadowOf(web).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = lastStarted(web).intent;
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Once granted, the stored number is dialled directly with ACTION_CALL.
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void liveReplayAndNoteOpenThePlayers() {
        WebActivity web = openCoursePage(startMain(false));
        // live() fills LiveManager's login info with the room id and starts the live player.
        bridge(web).live("1001", "5002", "第2讲 整式");
        assertEquals(LivePlayActivity.class.getName(), lastStarted(web).intent.getComponent().getClassName());
        assertEquals("1001", LiveManager.getInstance().loginInfo.roomId);
        // replay() does the same for ReplayManager and the record id, starting the replay player.
        bridge(web).replay("1004", "5005", "3002", "第2讲 精读");
        assertEquals(ReplayPlayActivity.class.getName(), lastStarted(web).intent.getComponent().getClassName());
        assertEquals("3002", ReplayManager.getInstance().loginInfo.recordId);
        bridge(web).jumpNote("1000", "5001", "3001", 90, "第1讲 有理数");
        assertEquals(ReplayPlayActivity.class.getName(), lastStarted(web).intent.getComponent().getClassName());
        assertEquals("3001", ReplayManager.getInstance().loginInfo.recordId);
        // jumpNote's 90 becomes a start position of 90000, a factor of 1000, so the replay opens
        // at the noted point.
        assertEquals(90000, ReplayManager.getInstance().lastPosition);
    }

    @Test
    public void classNoteIsSentFromNoteDialog() {
        WebActivity web = openCoursePage(startMain(false));
        // updateNote opens InputDialog under the "dialog" tag, not the "MyDialog" tag the other
        // dialogs use.
        bridge(web).updateNote("1000", "5001", "");
        InputDialog note = fragment(web, "dialog", InputDialog.class);
        assertEquals("打点记录", note.titleView.getText().toString());
        note.inputView2.setText("有理数的分类要记牢");
        note.confirmView.performClick();
        TestBackend.waitFor(() -> "打点成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void evaluateClassShowsItAndSendsTextButNotAnEmptyOne() {
        WebActivity web = openCoursePage(startMain(false));
        bridge(web).addEvaluate("105", "5008");
        ShadowActivity.IntentForResult started = lastStarted(web);
        // The evaluation screen is started for a result with request code 102.
        assertEquals(102, started.requestCode);
        // The screen is built from the started intent, so it reads the same extras the page
        // passed.
        CommitEvaluateActivity evaluate = Robolectric.buildActivity(CommitEvaluateActivity.class, started.intent).setup().get();
        TestBackend.waitFor(() -> "初一英语语法精讲".equals(evaluate.tv_title.getText().toString()));
        assertEquals("￥199.00", evaluate.tv_price.getText().toString());
        // An empty text only shows the prompt toast; nothing is sent.
        evaluate.findViewById(R.id.tv_commit).performClick();
        assertEquals("请对课程内容和教师授课进行评价吧~", ShadowToast.getTextOfLatestToast());
        settle();
        evaluate.et_evaluate.setText("语法讲得很透彻");
        // The count is read before sending, to prove that two taps store one comment.
        int comments = TestBackend.server().stored("comments").size();
        evaluate.findViewById(R.id.tv_commit).performClick();
        // settle() re-enables the button, so the second tap reaches the handler, which must ignore
        // it while the first is pending.
        settle();
        evaluate.findViewById(R.id.tv_commit).performClick();     // a second tap before the answer
        TestBackend.waitFor(evaluate::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The screen closes with RESULT_OK so its caller can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
        assertEquals(comments + 1, TestBackend.server().stored("comments").size());
    }

    @Test
    public void classEvaluationsAreListed() {
        WebActivity web = openCoursePage(startMain(false));
        bridge(web).evaluate("101", "1");
        // TestBackend.next builds the screen the page started, typed as EvaluateActivity.
        EvaluateActivity list = TestBackend.next(web, EvaluateActivity.class);
        // The list fills from the backend, so the test waits until a seeded comment is among the
        // loaded items.
        TestBackend.waitFor(() -> list.mDataList.stream().anyMatch(e -> "王老师讲得很清楚，例题很有代表性".equals(e.comments)));
    }

    @Test
    public void cartOpensFromPageAndBackClosesIt() {
        WebActivity web = openCoursePage(startMain(false));
        bridge(web).jumpCar();
        ShadowActivity.IntentForResult cart = lastStarted(web);
        assertEquals(CarListActivity.class.getName(), cart.intent.getComponent().getClassName());
        // The cart is started for a result with request code 103.
        assertEquals(103, cart.requestCode);
        // A cancelled cart result leaves the page open.
        shadowOf(web).receiveResult(cart.intent, Activity.RESULT_CANCELED, null);
        assertFalse(web.isFinishing());
        bridge(web).back(0);
        assertTrue(web.isFinishing());
        // back(0) closes the page and reports RESULT_OK to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void loginAgainAndRecordedPaymentResult() {
        WebActivity web = openCoursePage(startMain(false));
        bridge(web).goLogin(0);
        ShadowActivity.IntentForResult login = lastStarted(web);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // goLogin(0) starts login for a result with code 102 and leaves the page open.
        assertEquals(102, login.requestCode);

        // paySuccess(1) is recorded before the next order, so the not-paid result below still
        // shows success.
        bridge(web).paySuccess(1);
        // With a second id this call starts the order screen directly, with goods type 4, and no
        // choice dialog.
        bridge(web).getCombination("103", "701");
        ShadowActivity.IntentForResult order = lastStarted(web);
        assertEquals("4", order.intent.getStringExtra("goods_type"));
        TextView pay = Robolectric.buildActivity(WXPayEntryActivity.class, order.intent).setup().get().findViewById(R.id.tv_total_num);
        // The order screen's total shows the time-sale price loaded from the backend.
        TestBackend.waitFor(() -> pay.getText().toString().contains("49.00"));     // the time sale's price
        shadowOf(web).receiveResult(order.intent, Activity.RESULT_OK, new Intent().putExtra("content", "未支付"));
        assertEquals("购买成功", dialogText(dialog(web, ToastDialog.class)));
        // The recorded payment code is used once and reset to 0.
        assertEquals(0, SpUtil.getInstance(context).getInt("paySuccessCode"));

        bridge(web).goLogin(1);
        assertEquals(LoginActivity.class.getName(), lastStarted(web).intent.getComponent().getClassName());
        // goLogin(1) opens login, closes the page and clears the stored user id.
        assertTrue(web.isFinishing());
        TestBackend.waitFor(() -> SpUtil.getInstance(context).getString("USER_ID").isEmpty());
    }

    /** The app from its start with a stored session (the seed's first user, or the second one). */
    private MainActivity startMain(boolean secondUser) {
        // TestBackend.logIn stores the seeded first user's session before any screen starts.
        TestBackend.logIn(context);
        if (secondUser) {
            // The second user logs in through the API, and its id, token and user object replace
            // the first user's everywhere the app reads them.
            User user = ApiFactory.getInstance().getApi(HomeApi.class).login("13900000000", "654321", "Demo School", "")
                    .toBlocking().first().getResultBean(User.class);
            SpUtil.getInstance(context).putString("USER_ID", user.userid);
            SpUtil.getInstance(context).putString("TOKEN", user.token);
            UserManager.getInstance().setUser(user);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Tapping the timer skips the splash wait; TestBackend.next then builds the screen it
        // starts.
        splash.findViewById(R.id.time).performClick();
        return TestBackend.next(splash, MainActivity.class);
    }

    /** The home screen's card of a class still to come (初一数学思维拓展, sold alone or in a bundle) opens its page. */
    private static WebActivity openCoursePage(MainActivity main) {
        // The home screen fills its cards after loading, so the card may not exist right after
        // creation.
        TestBackend.waitFor(() -> main.findViewById(R.id.rl_item3) != null);
        main.findViewById(R.id.rl_item3).performClick();
        return TestBackend.next(main, WebActivity.class);
    }

    /** The grade dialog of the home screen; index within its middle row (初一 初二 初三). */
    private static void chooseGrade(MainActivity main, int index) {
        TestBackend.waitFor(() -> main.findViewById(R.id.tv_choose) != null);
        main.findViewById(R.id.tv_choose).performClick();
        // Any shown dialog holding the gv2 grid counts; the grid is then taken from the first
        // shown one that has it.
        TestBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.gv2) != null));
        GridView row = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> d.<GridView>findViewById(R.id.gv2))
                .filter(Objects::nonNull).findFirst().get();
        TestBackend.waitFor(() -> row.getChildCount() > index);
        // Position and id are both the index, as the grid's click listener receives them.
        row.performItemClick(row.getChildAt(index), index, index);
    }

    /** A phone whose user has allowed camera and storage, with its storage mounted (public folders in it, as on a device). */
    private static void allowCameraAndStorage() {
        // Permissions are granted on the application, where the app's permission checks look.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The public directory is pointed into external storage so the folders the app writes to
        // exist.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Runs what the last step posted (ButterKnife enables clicks again on the next loop), as a phone would between taps. */
    private static void settle() {
        // idle() runs every task already due on the main looper and returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app started last, with its request code (-1 when no result is asked). */
    private static ShadowActivity.IntentForResult lastStarted(Activity activity) {
        // The entry is taken off the shadow's queue, so two calls in a row return different
        // starts.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static WebActivity.JsObject bridge(WebActivity web) {
        // The cast only works because the page registers a WebActivity.JsObject under the name
        // "jsMessage".
        return (WebActivity.JsObject) shadowOf(web.webView).getJavascriptInterface("jsMessage");
    }

    private static <T extends Fragment> T dialog(WebActivity web, Class<T> type) {
        // The app's own dialogs are shown under the tag "MyDialog".
        return fragment(web, "MyDialog", type);
    }

    private static <T extends Fragment> T fragment(WebActivity web, String tag, Class<T> type) {
        // It waits until the fragment under the tag is of the wanted type and added; a different
        // dialog under the same tag keeps it waiting.
        TestBackend.waitFor(() -> type.isInstance(web.getSupportFragmentManager().findFragmentByTag(tag))
                && web.getSupportFragmentManager().findFragmentByTag(tag).isAdded());
        return type.cast(web.getSupportFragmentManager().findFragmentByTag(tag));
    }

    private static String dialogText(ToastDialog dialog) {
        return ((TextView) dialog.contentView.findViewById(R.id.tv_content)).getText().toString();
    }

    private static void pressBack(Activity activity) {
        // Back is sent as a full press, key down then key up, as a hardware key delivers it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static File picture(File file) throws IOException {
        // A 64 by 64 bitmap with varying pixels makes a real, non-blank PNG for the gallery and
        // crop steps.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The top byte sets full alpha; the largest sum, 63 times 4099 plus 63 times 7919, is
        // 757134, well below 2 to the 24, so the OR never touches alpha.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) bitmap.setPixel(x, y, 0xff000000 | (x * 4099 + y * 7919));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static JsonObject lastStored(String key) {
        JsonArray all = TestBackend.server().stored(key);
        // The newest record is the last element; an empty array would make get(-1) throw.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** Puts the cart back as it was: the row this test added goes. */
    private static void removeFromCart(String title) {
        HomeApi api = ApiFactory.getInstance().getApi(HomeApi.class);
        // The cart is read through the API with a blocking call, so the rows are current when this
        // runs.
        for (CarListBean.ListBean row : api.cartList().toBlocking().first().getResultBean(CarListBean.class).list) {
            // Only rows with exactly one item of that title are deleted; bundle rows holding the
            // same course stay.
            if (row.goods.size() == 1 && title.equals(row.goods.get(0).title)) api.delCart(row.id).toBlocking().first();
        }
    }
}
