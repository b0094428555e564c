/*
 * Shows today's live classes in a list built on the shared list base class. Each refresh calls the
 * presenter's getTodayList. The reply arrives in onNetSucess and goes to loadSuccess, while a
 * failure shows a toast and ends the refresh. Rows are drawn by the inner viewHolder, which fills
 * the title, the status button, the time and up to two teachers from a TodayLiveBean, and opens
 * the class through LiveUtil when the button is tapped. Login events of type 0 on the bus start a
 * refresh until onDestroy removes the subscription.
 */
package com.calneza.fwclass.fragment.course;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsarel.ncrs.commonlib.base.list.BaseListFragmentMVP;
import com.norsarel.ncrs.commonlib.bean.TodayLiveBean;
import com.norsarel.ncrs.commonlib.bean.TodayLiveBeanClaz;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.recycle.DividerItemDecoration;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.event.LoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.calneza.fwclass.R;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.DrawableUtils;
import com.calneza.fwclass.utils.LiveUtil;
import com.calneza.fwclass.utils.PicUtils;
import com.calneza.fwclass.weight.AvatarImageView;

import rx.functions.Action1;

/**
 * 今日直播列表
 */

public class TodayLiveFragment extends BaseListFragmentMVP<HPresenter, HMode, TodayLiveBean> implements HContract.View<TodayLiveBeanClaz> {

    /**
     * Set to the current user each time a row's status button is tapped.
     */
    public User user;

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), R.drawable.widget_list_divider, 15, 15, false);
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new viewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_public_course, parent, false));
    }

    @Override
    public void onActivityCreat() {

        setRefreshing();
        // The recycler's empty-view flag is switched off before the first load finishes, even
        // though loadSuccess is later given an empty-day message.
        recycler.emptyViewEnable = false;

        UserManager.getInstance().getUser();

        RxBus.getInstance().subscribe(this, LoginEvent.class, new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent loginEvent) {
                if (loginEvent.type == 0) {
                    setRefreshing();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unsubscribe(this);
    }

    @Override
    public void onNetFaild(String msg) {
        showToast(msg);
        recycler.refreshComplete();
    }

    @Override
    public void onRefresh(int type) {
        super.onRefresh(type);

        // The request always passes "0" and carries no page number, unlike the course lists,
        // although onNetSucess still advances mCurrentPage.
        mPresenter.getTodayList("0");
    }

    @Override
    public void onNetSucess(TodayLiveBeanClaz res) {
        mCurrentPage++;

        loadSuccess(res.list, "今日无直播");
    }

    /**
     * Holds one row's views, bound by ButterKnife from item_public_course, and keeps the bean it
     * last showed so that the click listener can read it.
     */
    public class viewHolder extends BaseViewHolder {

        public TodayLiveBean bean;

        @BindView(R.id.iv_teacher)
        public AvatarImageView iv_teacher;

        @BindView(R.id.iv_teacher2)
        public AvatarImageView iv_teacher2;

        @BindView(R.id.ll_sale)
        public LinearLayout ll_sale;

        @BindView(R.id.tv_living)
        public TextView tv_living;

        @BindView(R.id.tv_teacher)
        public TextView tv_teacher;

        @BindView(R.id.tv_teacher2)
        public TextView tv_teacher2;

        @BindView(R.id.tv_time)
        public TextView tv_time;

        @BindView(R.id.tv_title)
        public TextView tv_title;

        public viewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        public void bindData(int position) {
            // Kept in a field so the click listener set below opens whichever item was bound to
            // this holder most recently.
            bean = mDataList.get(position);

            // Visibility is reset on every bind because holders are reused; the sale block stays
            // hidden, the status and time views are forced to show, and a teacher slot shows only
            // when the list has that many entries.
            ll_sale.setVisibility(View.GONE);
            tv_living.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            iv_teacher.setVisibility(bean.teacher_list.size() > 0 ? View.VISIBLE : View.GONE);
            tv_teacher.setVisibility(bean.teacher_list.size() > 0 ? View.VISIBLE : View.GONE);
            iv_teacher2.setVisibility(bean.teacher_list.size() > 1 ? View.VISIBLE : View.GONE);
            tv_teacher2.setVisibility(bean.teacher_list.size() > 1 ? View.VISIBLE : View.GONE);

            // The subject icon is used only when subject is non-empty and getIconId
            // returns a resource other than -1; otherwise the plain title is set.
            if (!StringUtils.isEmpty(bean.subject) && DrawableUtils.getIconId(bean.subject) != -1) {
                Drawable drawable = ContextCompat.getDrawable(getMyActivity(), DrawableUtils.getIconId(bean.subject));
                // A drawable shown beside text needs bounds, so they are set to its minimum width
                // and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                StringUtils.setTextWithDrawable(bean.title, drawable, tv_title);
            } else {
                tv_title.setText(bean.title);
            }

            // "进入直播" (enter live) and "查看回放" (view replay) are enabled, while "等待开始"
            // (waiting to start) and any other label, shown as it comes, are not. Enabled rather
            // than clickable, because setting the click listener below makes the view clickable.
            switch (bean.button) {
                case "进入直播":
                    tv_living.setText("进入直播");
                    tv_living.setTextColor(getResources().getColor(R.color.white));
                    tv_living.setBackground(getResources().getDrawable(R.drawable.shape_button_bg));
                    tv_living.setEnabled(true);
                    break;

                case "查看回放":
                    tv_living.setText("查看回放");
                    tv_living.setEnabled(true);
                    tv_living.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tv_living.setBackground(getResources().getDrawable(R.drawable.shape_live_bg));
                    break;

                case "等待开始":
                default:
                    tv_living.setText(bean.button);
                    tv_living.setTextColor(getResources().getColor(R.color.txt_8));
                    tv_living.setBackground(getResources().getDrawable(R.drawable.shape_live_bg2));
                    tv_living.setEnabled(false);
                    break;

            }

            // An empty time_str leaves the time view with its previous text.
            if (!StringUtils.isEmpty(bean.time_str)) {
                tv_time.setText(bean.time_str);
            }

            // A teacher slot is filled only if the list has that many entries; the slots without
            // one were hidden above. Entries after the second are ignored.
            if (bean.teacher_list.size() > 0) {
                PicUtils.loadImage(getMyActivity(), iv_teacher, bean.teacher_list.get(0).teacher_img);
            }
            if (bean.teacher_list.size() > 1) {
                PicUtils.loadImage(getMyActivity(), iv_teacher2, bean.teacher_list.get(1).teacher_img);
            }
            if (bean.teacher_list.size() > 0) {
                tv_teacher.setText(bean.teacher_list.get(0).teacher_name);
            }
            if (bean.teacher_list.size() > 1) {
                tv_teacher2.setText(bean.teacher_list.get(1).teacher_name);
            }

            if (bean.teacher_list.size() > 0) {
                // teacher_id is parsed as an int for bindWebLinkClick; a non-numeric value makes
                // Integer.parseInt throw NumberFormatException during binding.
                AppUtil.bindWebLinkClick(getMyActivity(), iv_teacher, Integer.parseInt(bean.teacher_list.get(0).teacher_id));
            }

            if (bean.teacher_list.size() > 1) {
                AppUtil.bindWebLinkClick(getMyActivity(), iv_teacher2, Integer.parseInt(bean.teacher_list.get(1).teacher_id));
            }

            tv_living.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that isFastClick reports as too quick are dropped, so a rapid double
                    // tap opens the class only once.
                    if(AppUtil.isFastClick())return;

                    user = UserManager.getInstance().getUser();
                    // Every detail passed to openLive comes from the bean bound to this holder at
                    // the moment of the tap.
                    LiveUtil.openLive(getMyActivity(), bean.classtype, bean.videourl, bean.roomid, bean.sequenceid, bean.recordid, bean.title);
                }
            });

        }

        @Override
        public void onItemClick(View v, int position) {
            super.onItemClick(v, position);
        }
    }
}
