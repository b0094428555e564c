/*
 * Shows a paged list of courses for one classType, in a user-chosen sort order. For classType -1
 * it hides the sort bar and adds a header with a banner and two limited-time-sale slots under a
 * shared countdown. Loads go through loadClassList to the presenter with the current type, grade,
 * sort and page. Results come back in onNetSucess, which advances mCurrentPage, hands the rows to
 * loadSuccess and, in header mode, fills the sale slots. The header fields stay null until
 * initHeaderView runs, and a TimeEndEvent restarts the list from page one.
 */
package com.calneza.fwclass.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.base.list.BaseListActivity;
import com.norsarel.ncrs.commonlib.base.list.BaseListFragmentMVP;
import com.norsarel.ncrs.commonlib.bean.ClassListBean;
import com.norsarel.ncrs.commonlib.bean.ClassListBeanClaz;
import com.norsarel.ncrs.commonlib.bean.SplashBean;
import com.norsarel.ncrs.commonlib.bean.TimeSaleBean;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.recycle.DividerItemDecoration;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.utils.UIUtil;
import com.norsarel.ncrs.commonlib.wieght.CountDownView;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.norsarel.ncrs.commonlib.wieght.event.TimeEndEvent;
import com.stx.xhb.xbanner.XBanner;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwlive.application.Env;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.DrawableUtils;
import com.calneza.fwclass.utils.PicUtils;
import com.calneza.fwclass.weight.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are ClassListBean items from mDataList, and the network result ClassListBeanClaz carries a
 * page of them plus, in header mode, the time-sale pair.
 */
public class MallListFragment extends BaseListFragmentMVP<HPresenter, HMode, ClassListBean> implements HContract.View<ClassListBeanClaz> {
    /**
     * Header views are set only by initHeaderView, so they are null when classType is not -1; the
     * plain names belong to the first sale slot and the names ending in 2 to the second.
     */
    public XBanner banner;
    public CountDownView countDownView;
    public TextView timeView;
    public ImageView rushToBuyImage, rushToBuyImage2;
    public TextView titleView, titleView2;
    public TextView moneyView, moneyView2;
    public TextView historyMoneyView, historyMoneyView2;
    public LinearLayout priceLayout, priceLayout2;
    public LinearLayout buyLayout;
    public LinearLayout emptyLayout, emptyLayout2;
    public RelativeLayout courseLayout, courseLayout2;
    /**
     * Arrow icons of the price button (iv_up, iv_down) and the sales button (iv_up2, iv_down2);
     * the selected state marks the active direction.
     */
    @BindView(R.id.iv_up)
    public ImageView iv_up;
    @BindView(R.id.iv_down)
    public ImageView iv_down;
    @BindView(R.id.iv_up2)
    public ImageView iv_up2;
    @BindView(R.id.iv_down2)
    public ImageView iv_down2;
    @BindView(R.id.ll_screen)
    public LinearLayout ll_screen;
    @BindView(R.id.tv_recommend)
    public TextView tv_recommend;
    @BindView(R.id.tv_hot)
    public TextView tv_hot;
    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.tv_sales_volume)
    public TextView tv_sales_volume;

    /**
     * Read again from SpUtil on every load, so a grade change takes effect with the next request.
     */
    public String grade;

    /**
     * -1 selects the header mode; the value is passed unchanged as the first argument of
     * getClassList.
     */
    public int classType = 0;

    /**
     * classType is fixed for the fragment's life, and only -1 selects the header mode. It is kept
     * in the arguments, so a fragment the system recreates with the empty constructor reads it
     * back in onCreateView.
     */
    public MallListFragment(int classType) {
        this.classType = classType;
        Bundle bundle = new Bundle();
        bundle.putInt("classType", classType);
        setArguments(bundle);
        LogUtil.logError("MallListFragment=====" + classType);
    }

    /**
     * Used when the system recreates the fragment; classType is then restored from the arguments
     * in onCreateView.
     */
    public MallListFragment() {
    }

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_public_course and binds its views through the inner viewHolder.
        return new viewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_public_course, parent, false));
    }

    @Override
    public void onActivityCreat() {
        // Starts loading through the base list's refresh, the same call the sort buttons use after
        // changing sortMode.
        setRefreshing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored here, before any layout work, so onActivityCreated and the load path see the
        // value from the arguments, including after recreation.
        classType = getArguments().getInt("classType");
        View view = inflater.inflate(R.layout.other_fragment, container, false);
        // Binds the sort-bar views, which onActivityCreated then shows or hides.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Header mode hides the sort bar, so sortMode stays at its default 1 there; the other
        // types show the bar with that default highlighted.
        if (classType == -1) {
            initHeaderView();
            styleCountDown();
            ll_screen.setVisibility(View.GONE);
        } else {
            ll_screen.setVisibility(View.VISIBLE);
            tv_recommend.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        // A TimeEndEvent with isEnd set reloads from scratch: the page goes back to 1 and the list
        // is emptied and redrawn before the request, so the new first page is not appended to the
        // old rows.
        RxBus.getInstance().subscribe(this, TimeEndEvent.class, timeEndEvent -> {
            if (timeEndEvent.isEnd) {
                mCurrentPage = 1;
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                loadClassList();
            }
        });
    }


    public int sortMode = 1;//排序方式 综合 1最热2 升序3 降序4 销量升序5 降序6
    public boolean priceSelected;//是否选择了价格
    public boolean saleSelected;//是否选择了销量、
    /**
     * priceDesc and saleDesc keep their value while another sort is active, so the next click on
     * the same button continues the toggle from where it stopped.
     */
    public boolean priceDesc;//是否降序排列了价格
    public boolean saleDesc;//是否降序排列了销量


    /**
     * Both selected flags are cleared first, so only the clicked button shows arrows. Price and
     * sales clicks flip their own direction flag. priceDesc starts false, so the first price click
     * makes it true and gives sortMode 4 (descending), and the second click gives 3. After the
     * colours and arrows are updated, setRefreshing reloads with the new sortMode.
     */
    @OnClick({R.id.tv_recommend, R.id.tv_hot, R.id.rl_price, R.id.rl_sale})
    public void onClick(View view) {
        priceSelected = false;
        saleSelected = false;

        switch (view.getId()) {
            case R.id.tv_recommend:
                sortMode = 1;
                break;
            case R.id.tv_hot:
                sortMode = 2;
                break;
            case R.id.rl_price:
                priceSelected = true;
                priceDesc = !priceDesc;
                if (priceDesc)
                    sortMode = 4;
                else
                    sortMode = 3;
                break;
            case R.id.rl_sale:
                saleSelected = true;
                saleDesc = !saleDesc;
                if (saleDesc)
                    sortMode = 6;
                else
                    sortMode = 5;
                break;
        }

        // Each label's colour comes from sortMode alone; price and sales are highlighted for
        // either of their two modes.
        tv_recommend.setTextColor(getResources().getColor(sortMode == 1 ? R.color.colorPrimary : R.color.txt_5));
        tv_hot.setTextColor(getResources().getColor(sortMode == 2 ? R.color.colorPrimary : R.color.txt_5));
        tv_price.setTextColor(getResources().getColor(sortMode == 3 | sortMode == 4 ? R.color.colorPrimary : R.color.txt_5));
        tv_sales_volume.setTextColor(getResources().getColor(sortMode == 5 | sortMode == 6 ? R.color.colorPrimary : R.color.txt_5));


        // Descending selects the down arrow and ascending the up arrow; a button not clicked in
        // this call shows neither.
        if (priceSelected) {
            if (priceDesc) {
                iv_up.setSelected(false);
                iv_down.setSelected(true);
            } else {
                iv_up.setSelected(true);
                iv_down.setSelected(false);
            }
        } else {
            iv_up.setSelected(false);
            iv_down.setSelected(false);
        }

        if (saleSelected) {
            if (saleDesc) {
                iv_up2.setSelected(false);
                iv_down2.setSelected(true);
            } else {
                iv_up2.setSelected(true);
                iv_down2.setSelected(false);
            }
        } else {
            iv_up2.setSelected(false);
            iv_down2.setSelected(false);
        }
        setRefreshing();
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // The last argument is true only in header mode.
        return new DividerItemDecoration(getContext(), R.drawable.widget_list_divider, 15, 15, classType == -1);
    }

    /**
     * Inflates the header without a parent, keeps references to its views for the banner and sale
     * binding, and adds it to the adapter; styleCountDown and the sale methods rely on these
     * fields.
     */
    public final void initHeaderView() {
        View headView = LayoutInflater.from(getMyActivity()).inflate(R.layout.other_mall_header, null);
        banner = headView.findViewById(R.id.banner);
        countDownView = headView.findViewById(R.id.cdv);
        timeView = headView.findViewById(R.id.tv_time);
        rushToBuyImage = headView.findViewById(R.id.iv_rush_to_buy);
        rushToBuyImage2 = headView.findViewById(R.id.iv_rush_to_buy2);
        priceLayout = headView.findViewById(R.id.ll_price);
        priceLayout2 = headView.findViewById(R.id.ll_price2);
        titleView = headView.findViewById(R.id.tv_title);
        titleView2 = headView.findViewById(R.id.tv_title2);
        moneyView = headView.findViewById(R.id.tv_money);
        moneyView2 = headView.findViewById(R.id.tv_money2);
        historyMoneyView = headView.findViewById(R.id.tv_hostry_money);
        historyMoneyView2 = headView.findViewById(R.id.tv_hostry_money2);
        emptyLayout = headView.findViewById(R.id.ll_empty);
        emptyLayout2 = headView.findViewById(R.id.ll_empty2);
        buyLayout = headView.findViewById(R.id.ll_buy);
        courseLayout = headView.findViewById(R.id.rl_course);
        courseLayout2 = headView.findViewById(R.id.rl_course2);
        mAdapter.addHeaderView(headView);
    }


    /**
     * Row holder for one course; classBean keeps the item bound last, so onItemClick opens that
     * course.
     */
    public class viewHolder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_money)
        public TextView tv_money;
        @BindView(R.id.tv_person)
        public TextView tv_person;
        @BindView(R.id.tv_hostry_money)
        public TextView tv_hostry_money;
        @BindView(R.id.tv_teacher)
        public TextView tv_teacher;
        @BindView(R.id.tv_teacher2)
        public TextView tv_teacher2;
        @BindView(R.id.iv_teacher)
        public AvatarImageView iv_teacher;
        @BindView(R.id.iv_teacher2)
        public AvatarImageView iv_teacher2;
        @BindView(R.id.rv_tag)
        public RecyclerView rv_tag;
        public ClassListBean classBean;

        public viewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(int position) {
            classBean = mDataList.get(position);
            // The subject icon is put before the title only when a subject is set and
            // getIconId maps it to something other than -1.
            if (!StringUtils.isEmpty(classBean.subject) && DrawableUtils.getIconId(classBean.subject) != -1) {
                Drawable drawable = ContextCompat.getDrawable(getMyActivity(), DrawableUtils.getIconId(classBean.subject));
                // The drawable needs bounds before it can be drawn beside the text, so its minimum
                // size is used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                StringUtils.setTextWithDrawable(classBean.title, drawable, tv_title);
            } else {
                tv_title.setText(classBean.title);
            }
            // A non-empty label is shown through a horizontal tag list that holds just that one
            // string.
            if (StringUtils.isEmpty(classBean.label)) {
                rv_tag.setVisibility(View.GONE);
            } else {
                List<String> labelList = new ArrayList<>();
                labelList.add(classBean.label);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getMyActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_tag.setLayoutManager(layoutManager);
                rv_tag.setFocusableInTouchMode(false);
                rv_tag.setVisibility(View.VISIBLE);
                // Adds 10 px of right spacing to a tag view the first time its offsets are asked
                // for, then tags the view with true, so later passes for that view leave outRect
                // unchanged.
                rv_tag.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        if (view.getTag() == null || !(boolean) view.getTag()) {
                            outRect.right = 10;
                        }
                        view.setTag(true);
                    }
                });
                rv_tag.setAdapter(new TagAdapter(labelList));
            }
            // Only the first two teachers are shown, the second avatar and name are hidden
            // when there is just one, and both slots when there is none.
            iv_teacher.setVisibility(classBean.teacherList.size() > 0 ? View.VISIBLE : View.GONE);
            tv_teacher.setVisibility(classBean.teacherList.size() > 0 ? View.VISIBLE : View.GONE);
            if (classBean.teacherList.size() > 0) {
                PicUtils.loadImage(getMyActivity(), iv_teacher, classBean.teacherList.get(0).teacher_img);
                tv_teacher.setText(classBean.teacherList.get(0).teacher_name);
                if (classBean.teacherList.size() > 1) {
                    PicUtils.loadImage(getMyActivity(), iv_teacher2, classBean.teacherList.get(1).teacher_img);
                    tv_teacher2.setText(classBean.teacherList.get(1).teacher_name);
                    iv_teacher2.setVisibility(View.VISIBLE);
                    tv_teacher2.setVisibility(View.VISIBLE);
                } else {
                    iv_teacher2.setVisibility(View.GONE);
                    tv_teacher2.setVisibility(View.GONE);
                }
            } else {
                iv_teacher2.setVisibility(View.GONE);
                tv_teacher2.setVisibility(View.GONE);
            }
            // A price of 0 shows the free text instead of an amount. The original price goes into
            // tv_person with a strike-through, and tv_hostry_money is always hidden in this list.
            tv_money.setText(classBean.price == 0 ? "免费" : "￥" + classBean.price);
            tv_person.setText("原价￥" + classBean.origin_price);
            tv_person.setVisibility(View.VISIBLE);
            tv_hostry_money.setVisibility(View.GONE);
            tv_money.setVisibility(View.VISIBLE);
            tv_person.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

            // Avatar taps open the teacher link only for the slots that were filled above.
            if (classBean.teacherList.size() > 0)
                AppUtil.bindWebLinkClick(getMyActivity(), iv_teacher, classBean.teacherList.get(0).teacher_id);
            if (classBean.teacherList.size() > 1)
                AppUtil.bindWebLinkClick(getMyActivity(), iv_teacher2, classBean.teacherList.get(1).teacher_id);
        }

        /**
         * AppUtil.isFastClick drops quick repeat taps. Otherwise WebActivity opens the course page
         * with the id as classroomid, for example id 12 gives "...?classroomid=12".
         */
        @Override
        public void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            if (AppUtil.isFastClick())
                return;
            startActivity(new Intent(getMyActivity(), WebActivity.class)
                    .putExtra("url", AppUtil.getDomain(getMyActivity()) + Env.CLASSROOM_PATH + "?classroomid=" + classBean.id));
        }
    }

    /**
     * Runs the base refresh first, then requests the page that mCurrentPage holds.
     */
    @Override
    public void onRefresh(int mode) {
        super.onRefresh(mode);
        loadClassList();
    }

    /**
     * Every call in header mode also refetches the banner; the page size is always
     * BaseListActivity.PAGE_SIZE.
     */
    public final void loadClassList() {
        grade = SpUtil.getInstance(getMyActivity()).getString("grade");
        if (classType == -1)
            loadLaunchPicture();
        mPresenter.getClassList(classType, grade, sortMode, mCurrentPage, BaseListActivity.PAGE_SIZE);
    }


    /**
     * Requests launch pictures with argument 4. Errors are ignored, so the banner keeps whatever
     * it showed before.
     */
    public final void loadLaunchPicture() {
        mModel.getlaunchPicture(4).subscribe(new ApiObserver<SplashBean>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(SplashBean beanClaz) {
                setBanner(beanClaz);
            }
        });
    }

    /**
     * An empty list gets one blank item so the banner still has a page to show. That item has no
     * url, so the click handler opens nothing for it. Each page loads its img through PicUtils.
     */
    public final void setBanner(SplashBean beanClaz) {
        if (beanClaz.list.size() == 0) {
            beanClaz.list.add(new SplashBean.ListBean());
        }
        banner.setBannerData(beanClaz.list);
        banner.setAutoPlayAble(true);
        banner.loadImage((banner, model, view, position) -> PicUtils.loadImage(getMyActivity(), (ImageView) view, ((SplashBean.ListBean) model).img));
        banner.setOnItemClickListener((banner, model, view, position) -> {
            SplashBean.ListBean item = (SplashBean.ListBean) model;
            if (!StringUtils.isEmpty(item.url)) {
                startActivity(new Intent(getMyActivity(), WebActivity.class)
                        .putExtra("url", item.url));
            }
        });
    }

    /**
     * The page counter advances before loadSuccess, so a first load sent with page 1 leaves it at
     * 2 for the next request; loadSuccess gets the fixed message to show when the grade has no
     * courses.
     */
    @Override
    public void onNetSucess(ClassListBeanClaz beanClaz) {
        mCurrentPage++;
        loadSuccess(beanClaz.class_list, "该年级没有在售课程，请重新选择");
        if (classType == -1) {
            setTimeSale(beanClaz.time_sale);
        }
    }

    /**
     * Expects at least two entries: index 0 feeds the first slot and index 1 the second. Any
     * running countdown is cancelled first. When both ids are empty, the header shows the
     * no-activity text, both slots show their empty layouts, the click handlers are reset to do
     * nothing and the stop time is set to 0. Otherwise bindTimeSale fills each slot on its own.
     */
    public final void setTimeSale(ArrayList<TimeSaleBean> timeSaleList) {
        if (countDownView != null)
            countDownView.cancel();
        if (StringUtils.isEmpty(timeSaleList.get(0).id) && StringUtils.isEmpty(timeSaleList.get(1).id)) {
            timeView.setText("暂无活动");
            buyLayout.setClickable(false);
            setTimeSaleState(5);
            bindCourseClick(courseLayout, "", "");
            bindCourseClick(courseLayout2, "", "");
            countDownView.setStopTime(0L);
        } else {
            timeView.setText("低价抢购");
            buyLayout.setClickable(true);
            bindTimeSale(timeSaleList.get(0), timeSaleList.get(1));
        }
    }

    /**
     * Each slot is filled or emptied independently, with state 1 or 3 for the first and 2 or 4 for
     * the second. The countdown follows the first slot's end time. edt is in seconds and is turned
     * into milliseconds, for example edt 90 gives 90000.
     */
    public final void bindTimeSale(TimeSaleBean timeSale1Bean,
                                   TimeSaleBean timeSale2Bean) {
        if (timeSale1Bean == null || StringUtils.isEmpty(timeSale1Bean.id)) {
            bindCourseClick(courseLayout, "", "");
            setTimeSaleState(3);
        } else {
            bindCourseClick(courseLayout, timeSale1Bean.id, timeSale1Bean.sid);
            PicUtils.loadImage(getMyActivity(), rushToBuyImage, timeSale1Bean.img);
            titleView.setText(timeSale1Bean.title);
            moneyView.setText("￥" + timeSale1Bean.price);
            historyMoneyView.setText("￥" + timeSale1Bean.origin_price);
            countDownView.setStopTime(timeSale1Bean.edt * 1000L);
            setTimeSaleState(1);
        }

        if (timeSale2Bean == null || StringUtils.isEmpty(timeSale2Bean.id)) {
            bindCourseClick(courseLayout2, "", "");
            setTimeSaleState(4);
        } else {
            bindCourseClick(courseLayout2, timeSale2Bean.id, timeSale2Bean.sid);
            PicUtils.loadImage(getMyActivity(), rushToBuyImage2, timeSale2Bean.img);
            titleView2.setText(timeSale2Bean.title);
            moneyView2.setText("￥" + timeSale2Bean.price);
            historyMoneyView2.setText("￥" + timeSale2Bean.origin_price);
            if (StringUtils.isEmpty(timeSale1Bean.id)) {//第一条为空时才用第二条的结束时间
                countDownView.setStopTime(timeSale2Bean.edt * 1000L);
            }
            setTimeSaleState(2);
        }
    }

    /**
     * 1显示第一条，2显示第二条
     */
    public final void setTimeSaleState(int state) {
        // 3 and 4 empty the first and second slot, 5 empties both, and any other value changes
        // nothing.
        switch (state) {
            case 1:
                rushToBuyImage.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                break;
            case 2:
                rushToBuyImage2.setVisibility(View.VISIBLE);
                priceLayout2.setVisibility(View.VISIBLE);
                emptyLayout2.setVisibility(View.GONE);
                break;
            case 3:
                rushToBuyImage.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                rushToBuyImage2.setVisibility(View.GONE);
                priceLayout2.setVisibility(View.GONE);
                emptyLayout2.setVisibility(View.VISIBLE);
                break;
            case 5:
                rushToBuyImage.setVisibility(View.GONE);
                rushToBuyImage2.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                priceLayout2.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Always replaces the view's click listener, so a slot that was emptied stops opening its
     * earlier course. An empty classid makes the tap do nothing. Otherwise the course page opens
     * with the time-sale id and saleType=timeSale added to the query.
     */
    public final void bindCourseClick(View view, String classid, String timesaleid) {
        view.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(classid)) {
                startActivity(new Intent(getMyActivity(), WebActivity.class)
                        .putExtra("url", AppUtil.getDomain(getMyActivity()) + Env.CLASSROOM_PATH
                                + "?classroomid=" + classid + "&timeSaleId=" + timesaleid + "&saleType=timeSale"));
            }
        });
    }

    /**
     * Sets the countdown's colours and 2 dp of padding on each side of its text views; it needs
     * countDownView, so it runs only after initHeaderView.
     */
    public final void styleCountDown() {
        countDownView.setColors(R.color.white, R.color.txt_unselect);
        countDownView.setTextViewBgColor(R.color.txt_unselect);
        countDownView.setTextViewPadding(UIUtil.dp2px(getMyActivity(), 2.0F),
                UIUtil.dp2px(getMyActivity(), 2.0F),
                UIUtil.dp2px(getMyActivity(), 2.0F),
                UIUtil.dp2px(getMyActivity(), 2.0F));
    }


    /**
     * Shows the error and ends the refresh indicator; mCurrentPage is not advanced, so the next
     * request asks for the same page.
     */
    @Override
    public void onNetFaild(String errorMsg) {
        showToast(errorMsg);
        recycler.refreshComplete();
    }


    /**
     * Shows each string of the given list in an other_mall_tag row; the list is kept by reference,
     * not copied.
     */
    public class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {
        public List<String> tags;

        public TagAdapter(List<String> tags) {
            this.tags = tags;
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new TagViewHolder(LayoutInflater.from(getMyActivity()).inflate(R.layout.other_mall_tag, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            holder.tagText.setText(tags.get(position));
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * countDownView exists only in header mode, hence the null check before it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownView != null)
            countDownView.destroy();
    }

}
