/*
 * Runs the cart, order and payment screens under Robolectric, starting from the splash screen and
 * talking to the server behind TestBackend. Each test logs in first, either as the stored user
 * through TestBackend.logIn or as a freshly registered user through logInNewUser. It then reaches
 * CarListActivity by way of splash, the main screen, the "my" tab and the cart entry. Every tap
 * goes through click, which idles the main looper so the app's handlers have run before the next
 * check. Results between screens built here are passed on by hand with receiveResult, using the
 * finished screen's result code and intent. The static phones counter and the main field are the
 * only state shared between calls.
 */
package com.calneza.fwclass.cart;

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
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calneza.fwclass.R;
import com.calneza.fwclass.TestBackend;
import com.calneza.fwclass.activity.CarListActivity;
import com.calneza.fwclass.activity.CouponListActivity;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.activity.SplashActivity;
import com.calneza.fwclass.fragment.MyFragment;
import com.calneza.fwclass.weight.dialog.BaseDialog;
import com.calneza.fwclass.weight.dialog.ToastDialog;
import com.calneza.fwclass.wxapi.WXPayEntryActivity;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Cart, order and payment (J28, J29), from the app's start against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /**
     * Static, so it keeps counting across every test in the run; logInNewUser pre-increments it,
     * so the first call builds 13700090001 and the second builds 13700090002, and no phone number
     * is registered twice.
     */
    private static int phones;
    /**
     * Set by each startCart call; the deletion test reads it after the cart is left, to check
     * which bottom tab the main screen selected.
     */
    private MainActivity main;

    @Test
    public void cartShowsRowsAndRefusesBoughtAndOffSaleRows() {
        TestBackend.logIn(RuntimeEnvironment.getApplication());
        CarListActivity cart = openCart();
        RecyclerView rows = cart.findViewById(R.id.rv_order);
        // The stored user's cart has four adapter items; the later row checks use positions 0 to
        // 3.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(200, rows.getAdapter().getItemViewType(1));
        // iv_payed is hidden on row 0 but shown on rows 2 and 3, the two rows the test name calls
        // bought and off sale.
        assertEquals(View.GONE, row(cart, 0).findViewById(R.id.iv_payed).getVisibility());
        assertEquals(View.VISIBLE, row(cart, 2).findViewById(R.id.iv_payed).getVisibility());
        assertEquals(View.VISIBLE, row(cart, 3).findViewById(R.id.iv_payed).getVisibility());
        // Row 3's checkbox is disabled, so tapping the whole row below must be refused with a
        // toast instead of ticking it.
        assertFalse(row(cart, 3).findViewById(R.id.cbox).isEnabled());

        click(row(cart, 3));
        assertEquals("此商品不可购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tickingRowsOrAllRecalculatesTheTotal() {
        TestBackend.logIn(RuntimeEnvironment.getApplication());
        CarListActivity cart = openCart();
        TextView total = cart.findViewById(R.id.tv_total);
        // Ticking row 0 alone gives a total of 99.00 and enables the commit button.
        click(row(cart, 0));
        TestBackend.waitFor(() -> total.getText().toString().contains("99.00"));
        assertTrue(cart.findViewById(R.id.tv_commit).isEnabled());

        // Select-all also ticks row 1, which is checked next, and the total becomes 447.00; with
        // no coupon chosen, tv_free shows 0.00.
        click(cart.findViewById(R.id.cbox_all));
        TestBackend.waitFor(() -> total.getText().toString().contains("447.00"));
        assertTrue(((CheckBox) row(cart, 1).findViewById(R.id.cbox)).isChecked());
        assertTrue(((TextView) cart.findViewById(R.id.tv_free)).getText().toString().contains("0.00"));

        click(cart.findViewById(R.id.cbox_all));              // nothing chosen costs nothing
        // The pattern needs a non-digit right before 0.00, so "￥0.00" matches but "10.00" or
        // "100.00" does not; a merely shrinking total cannot pass.
        TestBackend.waitFor(() -> total.getText().toString().matches(".*\\D0\\.00"));
    }

    @Test
    public void aRowScrolledBackToAfterSelectAllCanStillBeTicked() {
        TestBackend.logIn(RuntimeEnvironment.getApplication());
        HomeApi api = ApiFactory.getInstance().getApi(HomeApi.class);
        // Each addCart reply carries a cart_id; the two are joined with a comma, for example
        // "a,b", so that a single delCart in the finally block removes both, and the stored user's
        // cart is back to four rows for the other tests.
        String added = api.addCart("104", "1").toBlocking().first().data.getAsJsonObject().get("cart_id").getAsString() + ","
                + api.addCart("107", "1").toBlocking().first().data.getAsJsonObject().get("cart_id").getAsString();
        try {       // two courses to buy below the bought and the off-sale one
            CarListActivity cart = openCart();
            // Visiting 3, 5, 0 and 5 creates view holders and scrolls them away again before
            // select-all, so that later binds reuse holders.
            for (int position : new int[]{3, 5, 0, 5}) row(cart, position);      // the cart looked over
            click(cart.findViewById(R.id.cbox_all));
            // With all rows ticked, including the two added courses, the total is 1145.00.
            TestBackend.waitFor(() -> ((TextView) cart.findViewById(R.id.tv_total)).getText().toString().contains("1145.00"));
            // Scrolling to 2 and then back to 0 rebinds row 0 after select-all; its checkbox must
            // still be enabled.
            row(cart, 2);
            assertTrue(row(cart, 0).findViewById(R.id.cbox).isEnabled());
        } finally {
            api.delCart(added).toBlocking().first();
        }
    }

    @Test
    public void selectAllBeforeTheListHasComeSelectsNothing() {
        TestBackend.logIn(RuntimeEnvironment.getApplication());
        CarListActivity cart;
        // The cart is started and select-all is tapped while this thread holds the server object's
        // monitor.
        synchronized (TestBackend.server()) {      // the list is still on its way
            // startCart is used instead of openCart because openCart would wait for the adapter.
            cart = startCart();
            click(cart.findViewById(R.id.cbox_all));
        }
        // Select-all stays unchecked because it was tapped while no rows were there.
        assertFalse(((CheckBox) cart.findViewById(R.id.cbox_all)).isChecked());
        // Waiting for the list after the lock is released lets the reply be handled before the
        // test ends.
        TestBackend.waitFor(() -> ((RecyclerView) cart.findViewById(R.id.rv_order)).getAdapter() != null);
    }

    @Test
    public void deletingChosenRowsEmptiesTheCartWhichOffersTheMall() {
        // Two goods, 102 and 105, each with type "1".
        logInNewUser("102", "1", "105", "1");
        CarListActivity cart = openCart();
        // Edit is tapped before select-all and delete, so those two taps act on the cart in its
        // edit state.
        click(cart.findViewById(R.id.tv_edit));
        click(cart.findViewById(R.id.cbox_all));
        click(cart.findViewById(R.id.tv_delete));
        // The confirmation is a DialogFragment added under the tag "MyDialog", and its goin button
        // confirms the deletion.
        DialogFragment confirm = (DialogFragment) cart.getSupportFragmentManager().findFragmentByTag("MyDialog");
        click(confirm.getDialog().findViewById(R.id.goin));
        // The empty layout appears only once the deletion reply has been handled and the list has
        // nothing left.
        TestBackend.waitFor(() -> cart.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // tv_go leads back to the main screen with bottom tab 1 checked, and the cart finishes
        // itself.
        click(cart.findViewById(R.id.tv_go));
        TestBackend.waitFor(() -> ((RadioButton) ((ViewGroup) main.findViewById(R.id.NavigateLayout)).getChildAt(1)).isChecked());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void couponSheetClaimsAndAppliesACouponAndPriceDetailShowsTheSum() {
        // A single good, 601 of type "2".
        logInNewUser("601", "2");
        CarListActivity cart = openCart();
        click(row(cart, 0));
        TextView total = cart.findViewById(R.id.tv_total);
        // The ticked row alone gives 348.00, the sum the price detail shows at the end.
        TestBackend.waitFor(() -> total.getText().toString().contains("348.00"));

        click(cart.findViewById(R.id.tv_coupon));
        // The coupon sheet is a BaseDialog; its list needs two rows, and the second one starts out
        // unclaimed.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        RecyclerView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_coupon);
        TestBackend.waitFor(() -> coupons.getChildCount() == 2);
        TextView claim = coupons.getChildAt(1).findViewById(R.id.tv_commit);
        assertEquals("立即领取", claim.getText().toString());
        click(claim);
        // Claiming changes the same row's button label; the view is then looked up again before it
        // is used to apply the coupon.
        TestBackend.waitFor(() -> "已领取".equals(((TextView) coupons.getChildAt(1).findViewById(R.id.tv_commit)).getText().toString()));
        View use = coupons.getChildAt(1).findViewById(R.id.tv_commit);
        assertTrue(use.isEnabled());
        click(use);
        // Applying the coupon lowers 348.00 to 328.00, and tv_free shows the 20.00 difference.
        TestBackend.waitFor(() -> total.getText().toString().contains("328.00"));
        assertTrue(((TextView) cart.findViewById(R.id.tv_free)).getText().toString().contains("20.00"));

        // The price detail dialog shows the full 348.00 and, separately, the 20.00 taken off by
        // the coupon.
        click(cart.findViewById(R.id.tv_free_detail));
        android.app.Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) detail.findViewById(R.id.tv_money)).getText().toString().contains("348.00"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_coupon)).getText().toString().contains("20.00"));
    }

    @Test
    public void orderWithACouponStaysUnpaidWithoutWeChat() {
        logInNewUser("102", "1");
        // Coupon 802 is claimed through the API before the cart opens, so the order's coupon list
        // has exactly one entry.
        ApiFactory.getInstance().getApi(HomeApi.class).getCoupon("802").toBlocking().first();
        CarListActivity cart = openCart();
        click(row(cart, 0));
        TestBackend.waitFor(() -> cart.findViewById(R.id.tv_commit).isEnabled());
        click(cart.findViewById(R.id.tv_commit));
        // TestBackend.next returns the activity that the cart started, which here is the order
        // screen.
        WXPayEntryActivity order = TestBackend.next(cart, WXPayEntryActivity.class);
        TextView pay = order.findViewById(R.id.tv_total_num);
        // The order for good 102 starts at 199.00.
        TestBackend.waitFor(() -> pay.getText().toString().contains("199.00"));

        click(order.findViewById(R.id.tv_chose_coupon));
        CouponListActivity coupons = TestBackend.next(order, CouponListActivity.class);
        RecyclerView list = coupons.findViewById(R.id.rv_coupon);
        TestBackend.waitFor(() -> list.getChildCount() == 1);
        click(list.getChildAt(0));
        click(coupons.findViewById(R.id.tv_commit));
        // The coupon list is not wired to the order screen here, so its result code and intent are
        // handed to the order screen by hand.
        shadowOf(order).receiveResult(new Intent(order, CouponListActivity.class), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 199.00 minus the 20.00 coupon gives 179.00.
        TestBackend.waitFor(() -> pay.getText().toString().contains("179.00"));

        click(order.findViewById(R.id.tv_commit));
        DialogFragment payDialog = (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("MyDialog");
        // Confirming in the pay dialog finishes the order screen with "content" set to "未支付", as
        // the test name says, when WeChat is not there.
        click(payDialog.getDialog().findViewById(R.id.tv_commit));
        TestBackend.waitFor(order::isFinishing);
        assertEquals("未支付", shadowOf(order).getResultIntent().getStringExtra("content"));

        // The order's result is passed on to the cart the same way; idle lets the cart show it in
        // a ToastDialog under "MyDialog".
        shadowOf(cart).receiveResult(new Intent(cart, WXPayEntryActivity.class), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        idle();
        ToastDialog shown = (ToastDialog) cart.getSupportFragmentManager().findFragmentByTag("MyDialog");
        assertEquals("未支付", ((TextView) shown.getDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void couponListRefreshedAfterItsCouponWentToAnotherOrderHandsNoneBack() {
        logInNewUser("102", "1");
        HomeApi api = ApiFactory.getInstance().getApi(HomeApi.class);
        // The user_coupon_id is kept so the same coupon can be spent on another order below.
        String coupon = api.getCoupon("802").toBlocking().first().data.getAsJsonObject().get("user_coupon_id").getAsString();
        // The coupon list is built on its own, with the extras goods_id, goods_type and total_fee
        // that the order screen would pass.
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, new Intent()
                .putExtra("goods_id", "102").putExtra("goods_type", "1").putExtra("total_fee", "199.00")).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv_coupon);
        TestBackend.waitFor(() -> list.getChildCount() == 1);
        // Choosing the only coupon before it is spent elsewhere means the list has a selection to
        // drop on refresh.
        click(list.getChildAt(0));
        api.submitOrder("102", "1", coupon, "199.00", "179.00").toBlocking().first();     // on another phone
        // The refresh listener is read from the SwipeRefreshLayout's mListener field by reflection
        // and called as a pull-to-refresh would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(coupons.findViewById(R.id.refresh_layout), "mListener").onRefresh();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        click(coupons.findViewById(R.id.tv_commit));
        // After the refresh the list is empty and commit returns an empty coupon_id, not the spent
        // one.
        assertEquals("", shadowOf(coupons).getResultIntent().getStringExtra("coupon_id"));
    }

    @Test
    public void weChatResultBecomesTheContentTheCallerReads() {
        TestBackend.logIn(RuntimeEnvironment.getApplication());
        // ERR_OK and ERR_USER_CANCEL map to two different "content" strings.
        assertEquals("购买成功", payResult(BaseResp.ErrCode.ERR_OK));
        assertEquals("未支付", payResult(BaseResp.ErrCode.ERR_USER_CANCEL));
    }

    /** What the order screen returns when WeChat reports this code (the report is made here, in the test). */
    private static String payResult(int errCode) {
        // Good 103 of type "1" with an empty coupon_id, the same extras the cart would send.
        Intent intent = new Intent().putExtra("goods_id", "103").putExtra("goods_type", "1").putExtra("coupon_id", "");
        WXPayEntryActivity order = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // onResp is called directly, without the WeChat SDK, and the screen must finish at once.
        order.onResp(resp);
        assertTrue(order.isFinishing());
        return shadowOf(order).getResultIntent().getStringExtra("content");
    }

    /** The app's start with the stored user: main screen, "my" tab, cart entry. */
    private CarListActivity openCart() {
        CarListActivity cart = startCart();
        RecyclerView rows = cart.findViewById(R.id.rv_order);
        // Waiting for the adapter means callers can ask for rows straight away.
        TestBackend.waitFor(() -> rows.getAdapter() != null);
        return cart;
    }

    private CarListActivity startCart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Tapping the splash screen's time view leaves for the main screen without waiting.
        click(splash.findViewById(R.id.time));
        main = TestBackend.next(splash, MainActivity.class);
        // Child 3 of the bottom bar is the "my" tab; its fragment is found under its class name as
        // the tag.
        click(((ViewGroup) main.findViewById(R.id.NavigateLayout)).getChildAt(3));
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        click(my.getView().findViewById(R.id.lt_car));
        return TestBackend.next(main, CarListActivity.class);
    }

    private static View row(Activity cart, int position) {
        RecyclerView rows = cart.findViewById(R.id.rv_order);
        // A holder exists only for a laid-out position, so the list is scrolled first and the
        // lookup waits until the holder is there.
        rows.scrollToPosition(position);
        TestBackend.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A newly registered user of the demo school, logged in, with these goods (id, type, ...) in his cart. */
    private static void logInNewUser(String... goods) {
        Context context = RuntimeEnvironment.getApplication();
        // The stored login comes first, so the API calls below go through the back end that
        // TestBackend set up.
        TestBackend.logIn(context);
        String phone = String.format("1370009%04d", ++phones);
        HomeApi api = ApiFactory.getInstance().getApi(HomeApi.class);
        // A code is requested for the new phone, then read back from the server to complete
        // registration.
        api.getMsgCode(phone).toBlocking().first();
        api.register(phone, TestBackend.server().smsCode(phone), "123456", "Demo School").toBlocking().first();
        User user = api.login(phone, "123456", "Demo School", "").toBlocking().first().getResultBean(User.class);
        // USER_ID and TOKEN go into the preferences and the user into UserManager, so the screens
        // opened next act as this user.
        SpUtil.getInstance(context).putString("USER_ID", user.userid);
        SpUtil.getInstance(context).putString("TOKEN", user.token);
        UserManager.getInstance().setUser(user);
        // goods is read in pairs of id and type, so ("601", "2") adds one line; an odd count
        // throws at goods[i + 1].
        for (int i = 0; i < goods.length; i += 2) api.addCart(goods[i], goods[i + 1]).toBlocking().first();
    }

    /** A tap, then the looper runs (ButterKnife drops a second tap within one pass of the looper). */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now, including ones posted by the tap.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
