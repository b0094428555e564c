/*
 * Shows the signed-in user's profile screen and routes taps on its entries to other screens. Each
 * time the fragment starts, it paints the name, avatar and study length from the user cached in
 * UserManager. When a user is cached, it also asks the presenter for fresh data. The reply arrives
 * in onNetSucess, which stores it back in UserManager and repaints every field, including points,
 * the unread count and the gender icon; onNetFaild only reports the error. The @BindView fields
 * are assigned by MyFragment_ViewBinding.
 */
package com.calneza.fwclass.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.base.BaseFragmentMvp;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.wieght.LabelTextView;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.CarListActivity;
import com.calneza.fwclass.activity.MessageActivity;
import com.calneza.fwclass.activity.MyCouponActivity;
import com.calneza.fwclass.activity.PersonActivity;
import com.calneza.fwclass.activity.SettingActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwlive.application.Env;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.PicUtils;
import com.calneza.fwclass.weight.AvatarImageView;

/**
 * 我的
 */
public class MyFragment extends BaseFragmentMvp<HPresenter, HMode> implements HContract.View<User> {

    @BindView(R.id.iv_head)
    public AvatarImageView iv_head;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_description)
    public TextView tv_description;

    @BindView(R.id.iv_sex)
    public ImageView iv_sex;

    @BindView(R.id.iv_message)
    public ImageView iv_message;
    @BindView(R.id.tv_messages)
    public TextView tv_messages;

    /**
     * Only onNetSucess writes this label, so it keeps its layout text until a request succeeds.
     */
    @BindView(R.id.lt_fen)
    public LabelTextView lt_fen;

    /**
     * Skips the request when no user is cached, so a signed-out user triggers no network call and
     * the view keeps what it already shows.
     */
    public final void loadUserInfo() {
        if (UserManager.getInstance().getUser() != null) {
            mPresenter.getUserInfo();
        }
    }

    @OnClick({R.id.iv_message,
            R.id.ll_medal, R.id.ll_collection, R.id.ll_share,
            R.id.lt_order, R.id.lt_fen, R.id.lt_car, R.id.lt_coupon,
            R.id.lt_setting, R.id.lt_about, R.id.iv_head})
    public void onClick(View view) {
        // Web entries build their address from the domain given by AppUtil plus a path constant
        // from Env and open it through openWebPage; the other entries start an activity directly.
        switch (view.getId()) {
            case R.id.iv_head:
                startActivity(new Intent(getMyActivity(), PersonActivity.class));
                break;
            case R.id.iv_message:
                startActivity(new Intent(getMyActivity(), MessageActivity.class));
                break;
            case R.id.ll_medal:
                openWebPage(AppUtil.getDomain(getMyActivity()) + Env.myMedalPath);
                break;
            case R.id.ll_collection:
                openWebPage(AppUtil.getDomain(getMyActivity()) + Env.myCollectPath);
                break;
            case R.id.ll_share:
                openWebPage(AppUtil.getDomain(getMyActivity()) + Env.shareItPath);
                break;
            case R.id.lt_order:
                openWebPage(AppUtil.getDomain(getMyActivity()) + Env.myFormPath);
                break;
            case R.id.lt_fen:
                openWebPage(AppUtil.getDomain(getMyActivity()) + Env.pointMarketPath);
                break;
            case R.id.lt_setting:
                startActivity(new Intent(getMyActivity(), SettingActivity.class));
                break;
            case R.id.lt_car:
                startActivity(new Intent(getMyActivity(), CarListActivity.class));
                break;
            case R.id.lt_coupon:
                startActivity(new Intent(getMyActivity(), MyCouponActivity.class));
                break;
            case R.id.lt_about:
                // Only this entry appends a query string to its path before opening it.
                openWebPage(AppUtil.getDomain(getMyActivity()) + Env.pageInfoPath + "?type=2");
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.other_fragment_my;
    }

    @Override
    public void init() {

    }

    @Override
    public void onNetFaild(String emsg) {
        // The progress indicator is cleared after the toast so a failed request does not leave it
        // showing.
        showToast(emsg);
        handProgressbar(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The request starts before the cached values are painted, but its reply comes later
        // through onNetSucess, so the cached name, avatar and study length show first and are then
        // overwritten.
        loadUserInfo();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            tv_title.setText(user.nickname);
            PicUtils.loadImage(getMyActivity(), iv_head, user.img);
            tv_description.setText(String.format(getString(R.string.my_description), user.studylength));
        }
    }

    /**
     * Passes the complete address to WebActivity under the extra key "url"; callers build it from
     * the domain and a path.
     */
    public final void openWebPage(String url) {
        Intent intent = new Intent(getMyActivity(), WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onNetSucess(User user) {
        handProgressbar(false);
        // The fresh user replaces the cached one, so the next onStart paints these values before
        // requesting again.
        UserManager.getInstance().setUser(user);
        // 更新状态
        PicUtils.loadImage(getMyActivity(), iv_head, user.img);
        tv_title.setText(user.nickname);
        lt_fen.setText(String.format(getString(R.string.my_point), user.point));
        tv_description.setText(String.format(getString(R.string.my_description), user.studylength));
        // For example, a message_num of 3 shows the badge with the text "3", while 0 or a negative
        // count hides it with GONE so it takes no space.
        if (user.message_num > 0) {
            tv_messages.setVisibility(View.VISIBLE);
            tv_messages.setText(user.message_num + "");
        } else {
            tv_messages.setVisibility(View.GONE);
        }
        // Gender 0 shows icon_boy, 1 shows icon_girl, and any other value hides the icon.
        switch (user.gender) {
            case 0:
                iv_sex.setVisibility(View.VISIBLE);
                iv_sex.setImageResource(R.mipmap.icon_boy);
                break;
            case 1:
                iv_sex.setVisibility(View.VISIBLE);
                iv_sex.setImageResource(R.mipmap.icon_girl);
                break;
            default:
                iv_sex.setVisibility(View.GONE);
                break;
        }
    }
}
