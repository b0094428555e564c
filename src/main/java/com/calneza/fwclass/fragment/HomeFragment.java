/*
 * Builds the home screen from several requests: a picture banner, a vertical course list for the
 * stored grade, a two-column grid of why_choose cards, and the title from the site configuration.
 * initViews sets up the views, loads the config, runs refreshHome and registers RxBus listeners
 * that re-run the config, user or home loads when other screens post events. refreshHome is the
 * one reload path, used at start, by swipe-to-refresh and after a grade change. onNetSucess
 * renders the HomeBean and stops the spinner; onNetFaild toasts and stops it. Every course row
 * goes through bindLiveClick, which sends signed-out users to login with request code 103 and
 * resumes the chosen class in onActivityResult.
 */
package com.calneza.fwclass.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.norsarel.ncrs.commonlib.base.BaseFragmentMvp;
import com.norsarel.ncrs.commonlib.bean.HomeBean;
import com.norsarel.ncrs.commonlib.bean.SplashBean;
import com.norsarel.ncrs.commonlib.bean.SubjectList;
import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.recycle.DividerItemDecoration;
import com.norsarel.ncrs.commonlib.recycle.MySwipeRefreshLayout;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.norsarel.ncrs.commonlib.wieght.event.GradeChooseEvent;
import com.norsarel.ncrs.commonlib.wieght.event.OutLoginEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.norsarel.ncrs.commonlib.wieght.event.ShowGradeChooseEvent;
import com.norsarel.ncrs.commonlib.wieght.event.UserInfoEvent;
import com.stx.xhb.xbanner.XBanner;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwclass.activity.login.LoginActivity;
import com.calneza.fwlive.application.Env;
import com.calneza.fwclass.manager.SubjectManager;
import com.calneza.fwclass.recycle.viewholder.BaseCourseViewHolder;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.DrawableUtils;
import com.calneza.fwclass.utils.LiveUtil;
import com.calneza.fwclass.utils.PicUtils;
import com.calneza.fwclass.weight.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragmentMvp<HPresenter, HMode> implements HContract.View<HomeBean> {
    /**
     * Middle advert entries from the last HomeBean; only the first is shown, by CourseViewHolder2.
     * onNetSucess assigns it, and it must be set before that row is bound, since bind calls size()
     * on it.
     */
    public List<HomeBean.MidAdvBean> midAdvList;
    @BindView(R.id.banner)
    public XBanner banner;
    @BindView(R.id.rv_recommend)
    public RecyclerView rv_recommend;
    @BindView(R.id.rv_choose)
    public RecyclerView rv_choose;
    @BindView(R.id.refresh_layout)
    public MySwipeRefreshLayout refresh_layout;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_choose)
    public TextView tv_choose;
    /**
     * Grade last read from the "grade" preference by refreshHome; it is passed to
     * showChooseGradeDialog when the label is tapped.
     */
    public String grade;

    @Override
    public int getLayoutId() {
        return R.layout.other_fragment_home;
    }

    @Override
    public void init() {
        initViews();
    }

    /**
     * loadConfig sets the org domain in RetrofitUrlManager synchronously before its own request,
     * so the domain is already in place when refreshHome starts the banner, index and user loads.
     * The RxBus listeners are registered last and tied to this fragment.
     */
    public final void initViews() {
        refresh_layout.setColorSchemeResources(R.color.app_theme_color, R.color.app_theme_color2, R.color.app_theme_color3, R.color.app_theme_color4);
        setupLinearRecycler(rv_recommend);
        setupGridRecycler(rv_choose);
        refresh_layout.setOnRefreshListener(this::refreshHome);
        loadConfig();
        refreshHome();
        //加载全部科目
        if (SubjectManager.getInstance().getSubjects() == null) {
            // Subjects are fetched once and cached in SubjectManager; the same null check in
            // onResume retries when this load failed and left the cache empty.
            loadSubjects();
        }
        // A UserInfoEvent always reloads the site config, and also the user profile when
        // refreshUser is true.
        RxBus.getInstance().subscribe(this, UserInfoEvent.class, new Action1<UserInfoEvent>() {
            @Override
            public void call(UserInfoEvent userInfoEvent) {
                if (userInfoEvent.refreshUser) {
                    //重新请求用户信息
                    loadUserInfo();
                }
                //请求站点信息
                loadConfig();
            }
        });

        // A grade change reloads banner, courses and user; an event with changed false is ignored.
        RxBus.getInstance().subscribe(this, GradeChooseEvent.class, new Action1<GradeChooseEvent>() {
            @Override
            public void call(GradeChooseEvent gradeChooseEvent) {
                if (gradeChooseEvent.changed) {
                    //刷新首页数据
                    refreshHome();
                }
            }
        });
        //用于外部跳转到选择年级页面
        RxBus.getInstance().subscribe(this, ShowGradeChooseEvent.class, new Action1<ShowGradeChooseEvent>() {
            @Override
            public void call(ShowGradeChooseEvent showGradeChooseEvent) {
                // Opens the grade dialog with an empty current grade, whereas the label tap passes
                // grade.
                AppUtil.showChooseGradeDialog(getChildFragmentManager(), "");
            }
        });

        RxBus.getInstance().subscribe(this, OutLoginEvent.class, new Action1<OutLoginEvent>() {
            @Override
            public void call(OutLoginEvent outLoginEvent) {
                // Only an event of type 2 clears the user in UserManager and calls
                // AppUtil.clearUserInfo; other types are ignored here.
                if (outLoginEvent.type == 2) {
                    UserManager.getInstance().clearUser();
                    AppUtil.clearUserInfo(getActivity());
                }
            }
        });
    }

    /**
     * Reloads everything that depends on the chosen grade. Example: with "grade" stored as G, the
     * label shows G and getIndexInfo receives G; with nothing stored, the label shows 选择年级 (choose
     * grade) and getIndexInfo receives an empty string. It also starts the banner and user loads.
     */
    public final void refreshHome() {
        grade = SpUtil.getInstance(getMyActivity()).getString("grade");
        tv_choose.setText(StringUtils.isEmpty(grade) ? "选择年级" : grade);
        //加载轮播图片
        loadLaunchPicture();
        //加载首页数据
        mPresenter.getIndexInfo(!StringUtils.isEmpty(grade) ? grade : "");
        loadUserInfo();
    }

    /**
     * Bound by ButterKnife to tv_choose only, so the switch has a single case; the dialog receives
     * the current grade.
     */
    @OnClick({R.id.tv_choose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose:
                //选择年级
                AppUtil.showChooseGradeDialog(getChildFragmentManager(), grade);
                break;
        }
    }

    /**
     * 加载轮播图片
     */
    public final void loadLaunchPicture() {
        // Failures show the message as a toast; success hands the whole SplashBean to setupBanner,
        // which replaces the banner's data.
        mModel.getlaunchPicture(2).subscribe(new ApiObserver<SplashBean>() {
            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(SplashBean bean) {
                setupBanner(bean);
            }
        });
    }


    /**
     * 加载全部科目
     */
    public final void loadSubjects() {
        // Requests all subjects with an empty argument and stores the result, a list of subject
        // lists, in SubjectManager.
        ApiFactory.getInstance().getApi(HomeApi.class)
                .getSubjectInfo("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ArrayList<ArrayList<SubjectList>>>() {
                    @Override
                    public void onSuccess(ArrayList<ArrayList<SubjectList>> bean) {
                        SubjectManager.getInstance().saveSubjects(bean);
                    }

                    // Failures are silent; the cache stays empty, so the next onResume tries
                    // again.
                    @Override
                    public void onError(String message) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 103 is the login launched from bindLiveClick. The tapped class is read back from
        // the returned Intent's "freeClassbean" extra and opened with the same state checks
        // bindLiveClick makes. mUser is re-read from UserManager after the login screen returns.
        if (requestCode == 103 && data != null) {
            mUser = UserManager.getInstance().getUser();

            HomeBean.FreeClassBean freeClass = data.getParcelableExtra("freeClassbean");
            if ("待开始".equals(freeClass.sequence_state)) {
                startActivity(new Intent(getMyActivity(), WebActivity.class)
                        .putExtra("url", AppUtil.getDomain(getMyActivity()) + Env.classDetailsPath + "?classroomid=" + freeClass.id));
            } else if ("正在直播".equals(freeClass.sequence_state) || "已结束".equals(freeClass.sequence_state) && !StringUtils.isEmpty(freeClass.sequence_recordid)) {
                LiveUtil.openLive(getMyActivity(), freeClass.classtype, freeClass.videourl, freeClass.sequence_roomid, freeClass.sequence_id, freeClass.sequence_recordid, freeClass.title);
            } else {
                showToast("已结束".equals(freeClass.sequence_state) ? "未生成回放" : "直播未开始");
            }
        }
    }


    /**
     * Adapter for the recommended courses. It keeps the list it is given, already reshaped by
     * nestExtraCourses, and picks one of two row layouts per position through getItemViewType.
     */
    public class CourseAdapter extends RecyclerView.Adapter<BaseCourseViewHolder> {
        public List<HomeBean.FreeClassBean> freeClasses;

        public CourseAdapter(Context context, List<HomeBean.FreeClassBean> data) {
            freeClasses = data;
        }

        @Override
        public BaseCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseCourseViewHolder holder = null;
            View view = null;
            // Only 100 and 200 come from getItemViewType; any other value would leave holder null.
            switch (viewType) {
                case 100:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_course, parent, false);
                    holder = new CourseViewHolder(view);
                    break;
                case 200:
                    view = View.inflate(parent.getContext(), R.layout.item_public_course2, null);
                    holder = new CourseViewHolder2(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseCourseViewHolder viewHolder, int i) {
            viewHolder.bind(freeClasses.get(i), i);
        }

        @Override
        public int getItemCount() {
            return freeClasses.size();
        }

        /**
         * Position 2 gets the three-course layout (200) only when nestExtraCourses has attached
         * extra courses to it; every other row, and position 2 of a short list, uses the
         * single-course layout (100). Example: six courses become four rows, and row 2 is type
         * 200.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 100;
            if (position == 2 && freeClasses.get(position).freeClassBeans != null) {
                type = 200;
            }
            return type;
        }
    }

    /**
     * Row that shows three courses in one cell, the row's own course plus the two nested in its
     * freeClassBeans, together with the middle advert image.
     */
    public class CourseViewHolder2 extends BaseCourseViewHolder {
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_title2)
        public TextView tv_title2;
        @BindView(R.id.tv_title3)
        public TextView tv_title3;
        @BindView(R.id.tv_money)
        public TextView tv_money;
        @BindView(R.id.tv_money2)
        public TextView tv_money2;
        @BindView(R.id.tv_money3)
        public TextView tv_money3;
        @BindView(R.id.tv_person)
        public TextView tv_person;
        @BindView(R.id.tv_person2)
        public TextView tv_person2;
        @BindView(R.id.tv_person3)
        public TextView tv_person3;
        @BindView(R.id.tv_hostry_money)
        public TextView tv_hostry_money;
        @BindView(R.id.tv_hostry_money2)
        public TextView tv_hostry_money2;
        @BindView(R.id.tv_hostry_money3)
        public TextView tv_hostry_money3;
        @BindView(R.id.tv_teacher)
        public TextView tv_teacher;
        @BindView(R.id.tv_teacher2)
        public TextView tv_teacher2;
        @BindView(R.id.tv_teacher3)
        public TextView tv_teacher3;
        @BindView(R.id.tv_teacher4)
        public TextView tv_teacher4;
        @BindView(R.id.tv_time)
        public TextView tv_time;
        @BindView(R.id.tv_time2)
        public TextView tv_time2;
        @BindView(R.id.tv_time3)
        public TextView tv_time3;
        @BindView(R.id.iv_teacher)
        public AvatarImageView iv_teacher;
        @BindView(R.id.iv_teacher2)
        public AvatarImageView iv_teacher2;
        @BindView(R.id.iv_teacher3)
        public AvatarImageView iv_teacher3;
        @BindView(R.id.iv_teacher4)
        public AvatarImageView iv_teacher4;
        @BindView(R.id.ll_item3)
        public LinearLayout ll_item3;
        @BindView(R.id.iv_middle_adv)
        public ImageView iv_middle_adv;
        @BindView(R.id.rl_item3)
        public RelativeLayout rl_item3;
        @BindView(R.id.rl_item4)
        public RelativeLayout rl_item4;

        public CourseViewHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Binds the middle advert, then the row's own course into the first set of views, the
         * second teacher of that course, then freeClassBeans entries 0 and 1 into the second and
         * third sets, and finally a separate live click target for each course. It needs
         * freeClassBeans to hold at least two entries and midAdvList to be non-null, which
         * nestExtraCourses and onNetSucess provide.
         */
        @Override
        public void bind(HomeBean.FreeClassBean freeClass, int position) {
            //绑定图片
            if (midAdvList.size() > 0) {
                iv_middle_adv.setVisibility(View.VISIBLE);
                PicUtils.loadImage(getMyActivity(), iv_middle_adv, midAdvList.get(0).img);
                // The advert only becomes clickable when its url is non-empty; the tap opens
                // WebActivity with the url and the banner flag, the same extras the top banner
                // sends.
                if (!StringUtils.isEmpty(midAdvList.get(0).url)) {
                    iv_middle_adv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getMyActivity(), WebActivity.class)
                                    .putExtra("url", midAdvList.get(0).url)
                                    .putExtra("banner", true)
                            );
                        }
                    });
                }
            } else {
                iv_middle_adv.setVisibility(View.GONE);
            }
            //绑定第一个course
            bindCourseItem(freeClass, tv_time, tv_title, iv_teacher, tv_teacher, tv_money, tv_person, tv_hostry_money);
            //绑定第二个teacher
            if (freeClass.teacher_list.size() > 1) {
                // The second teacher of the row's own course gets its avatar link, picture and
                // name; with only one teacher both views are hidden. bindCourseItem handles just
                // the first teacher of each course.
                AppUtil.bindWebLinkClick(getMyActivity(), iv_teacher2, freeClass.teacher_list.get(1).id);
            }
            if (freeClass.teacher_list.size() > 1) {
                PicUtils.loadImage(getMyActivity(), iv_teacher2, freeClass.teacher_list.get(1).teacher_img);
                tv_teacher2.setText(freeClass.teacher_list.get(1).teacher_name);
                iv_teacher2.setVisibility(View.VISIBLE);
                tv_teacher2.setVisibility(View.VISIBLE);
            } else {
                iv_teacher2.setVisibility(View.GONE);
                tv_teacher2.setVisibility(View.GONE);
            }
            //绑定第二个course
            bindCourseItem(freeClass.freeClassBeans.get(0), tv_time2, tv_title2, iv_teacher3, tv_teacher3, tv_money2, tv_person2, tv_hostry_money2);
            //绑定第三个course
            bindCourseItem(freeClass.freeClassBeans.get(1), tv_time3, tv_title3, iv_teacher4, tv_teacher4, tv_money3, tv_person3, tv_hostry_money3);

            //绑定第一个点击
            bindLiveClick(freeClass, ll_item3);
            //绑定第二个点击
            bindLiveClick(freeClass.freeClassBeans.get(0), rl_item3);
            //绑定第三个点击
            bindLiveClick(freeClass.freeClassBeans.get(1), rl_item4);
        }

        /**
         * Fills one course's views: title with optional subject icon, first teacher, state badge,
         * prices and study count. The row's own course and both nested ones go through here, each
         * with its own set of views.
         */
        public final void bindCourseItem(HomeBean.FreeClassBean freeClass, TextView tv_time, TextView tv_title, AvatarImageView iv_teacher, TextView tv_teacher, TextView tv_money, TextView tv_person, TextView tv_hostry_money) {
            // DrawableUtils.getIconId returns -1 when it has no icon for the subject;
            // then the plain title is shown.
            if (!StringUtils.isEmpty(freeClass.subject) && DrawableUtils.getIconId(freeClass.subject) != -1) {
                //获取图片
                Drawable drawable = ContextCompat.getDrawable(getMyActivity(), DrawableUtils.getIconId(freeClass.subject));
                // A Drawable's bounds start empty, so they are set to its minimum size before it
                // is drawn beside the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                StringUtils.setTextWithDrawable(freeClass.title, drawable, tv_title);
            } else {
                tv_title.setText(freeClass.title);
            }
            if (freeClass.teacher_list.size() > 0) {
                PicUtils.loadImage(getMyActivity(), iv_teacher, freeClass.teacher_list.get(0).teacher_img);
                tv_teacher.setText(freeClass.teacher_list.get(0).teacher_name);
            }
            // Badge by state: 正在直播 (live now) shows the live icon and label; 已结束 (ended) shows the
            // clock icon only when a recording id exists; anything else hides the badge. A null
            // sequence_state throws NullPointerException in this String switch.
            switch (freeClass.sequence_state) {
                case "正在直播":
                    tv_time.setVisibility(View.VISIBLE);
                    Drawable drawable = ContextCompat.getDrawable(getMyActivity(), R.mipmap.icon_live);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    StringUtils.setTextWithDrawable("", drawable, tv_time);
                    tv_time.setText("正在直播");
                    break;
                case "已结束":
                    if (!StringUtils.isEmpty(freeClass.sequence_recordid)) {
                        //获取图片
                        Drawable timeIcon = ContextCompat.getDrawable(getMyActivity(), R.mipmap.icon_time);
                        timeIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());

                        StringUtils.setTextWithDrawable("", timeIcon, tv_time);
                        tv_time.setVisibility(View.VISIBLE);
                    } else {
                        tv_time.setVisibility(View.GONE);
                    }
                    break;
                default:
                    tv_time.setVisibility(View.GONE);
                    break;
            }
            if (freeClass.teacher_list.size() > 0) {
                AppUtil.bindWebLinkClick(getMyActivity(), iv_teacher, freeClass.teacher_list.get(0).id);
            }
            // Example: sale_price 0 shows 免费 (free), sale_price 99 shows ￥99. The original price
            // is always prefixed with ￥ and drawn struck through.
            tv_money.setText(freeClass.sale_price == 0 ? "免费" : "￥" + freeClass.sale_price);
            tv_hostry_money.setText("￥" + freeClass.origin);
            tv_person.setVisibility(View.VISIBLE);
            tv_hostry_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_hostry_money.setVisibility(View.VISIBLE);
            tv_money.setVisibility(View.VISIBLE);
            // The struck price is hidden when the course is free or has no original price;
            // example: sale 99 with origin 0 shows only ￥99.
            if (freeClass.sale_price == 0 || freeClass.origin == 0) {
                tv_hostry_money.setVisibility(View.GONE);
            } else {
                tv_hostry_money.setVisibility(View.VISIBLE);
            }
            // R.string.look_person is a format string filled with study_num.
            tv_person.setText(String.format(getString(R.string.look_person), freeClass.study_num));
        }
    }

    /**
     * Single-course row, used for every position except a nested position 2. Unlike
     * CourseViewHolder2, it binds its second teacher and its click target inside bind.
     */
    public class CourseViewHolder extends BaseCourseViewHolder {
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
        @BindView(R.id.tv_time)
        public TextView tv_time;
        @BindView(R.id.tv_teacher2)
        public TextView tv_teacher2;
        @BindView(R.id.iv_teacher)
        public AvatarImageView iv_teacher;
        @BindView(R.id.iv_teacher2)
        public AvatarImageView iv_teacher2;
        @BindView(R.id.ll_course)
        public LinearLayout ll_course;

        public CourseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }


        /**
         * Same title, badge and price rules as bindCourseItem, except the struck original price is
         * hidden only when sale_price is 0, not when origin is 0.
         */
        @Override
        public void bind(HomeBean.FreeClassBean freeClass, int position) {
            if (!StringUtils.isEmpty(freeClass.subject) && DrawableUtils.getIconId(freeClass.subject) != -1) {
                //获取图片
                Drawable drawable = ContextCompat.getDrawable(getMyActivity(), DrawableUtils.getIconId(freeClass.subject));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                StringUtils.setTextWithDrawable(freeClass.title, drawable, tv_title);
            } else {
                tv_title.setText(freeClass.title);
            }
            if (freeClass.teacher_list.size() > 0) {
                PicUtils.loadImage(getMyActivity(), iv_teacher, freeClass.teacher_list.get(0).teacher_img);
                tv_teacher.setText(freeClass.teacher_list.get(0).teacher_name);
                // A second teacher is shown only when the course lists at least two; otherwise its
                // avatar and name are hidden.
                if (freeClass.teacher_list.size() > 1) {
                    PicUtils.loadImage(getMyActivity(), iv_teacher2, freeClass.teacher_list.get(1).teacher_img);
                    tv_teacher2.setText(freeClass.teacher_list.get(1).teacher_name);
                    iv_teacher2.setVisibility(View.VISIBLE);
                    tv_teacher2.setVisibility(View.VISIBLE);
                } else {
                    iv_teacher2.setVisibility(View.GONE);
                    tv_teacher2.setVisibility(View.GONE);
                }
            }
            switch (freeClass.sequence_state) {
                case "正在直播":
                    tv_time.setVisibility(View.VISIBLE);
                    Drawable drawable = ContextCompat.getDrawable(getMyActivity(), R.mipmap.icon_live);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    StringUtils.setTextWithDrawable("", drawable, tv_time);
                    tv_time.setText("正在直播");
                    break;
                case "已结束":
                    if (!StringUtils.isEmpty(freeClass.sequence_recordid)) {
                        //获取图片
                        Drawable timeIcon = ContextCompat.getDrawable(getMyActivity(), R.mipmap.icon_time);
                        timeIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());

                        StringUtils.setTextWithDrawable("", timeIcon, tv_time);
                        tv_time.setVisibility(View.VISIBLE);
                    } else {
                        tv_time.setVisibility(View.GONE);
                    }
                    break;
                default:
                    tv_time.setVisibility(View.GONE);
                    break;
            }
            tv_money.setText(freeClass.sale_price == 0 ? "免费" : "￥" + freeClass.sale_price);
            tv_hostry_money.setText("￥" + freeClass.origin);
            tv_person.setVisibility(View.VISIBLE);
            tv_hostry_money.setVisibility(View.VISIBLE);
            tv_money.setVisibility(View.VISIBLE);
            tv_person.setText(String.format(getString(R.string.look_person), freeClass.study_num));
            tv_hostry_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (freeClass.sale_price == 0) {
                tv_hostry_money.setVisibility(View.GONE);
            } else {
                tv_hostry_money.setVisibility(View.VISIBLE);
            }
            // The whole ll_course area leads to playback, replay or the detail page through
            // bindLiveClick; the teacher avatars get their own web-link clicks below.
            bindLiveClick(freeClass, ll_course);
            if (freeClass.teacher_list.size() > 0) {
                AppUtil.bindWebLinkClick(getMyActivity(), iv_teacher, freeClass.teacher_list.get(0).id);
            }
            if (freeClass.teacher_list.size() > 1) {
                AppUtil.bindWebLinkClick(getMyActivity(), iv_teacher2, freeClass.teacher_list.get(1).id);
            }
        }
    }

    /**
     * Adapter for the two-column grid of why_choose cards; each card shows an image, title and
     * content and opens its url in WebActivity when tapped.
     */
    public class WhyChooseAdapter extends RecyclerView.Adapter<WhyChooseViewHolder> {

        public Context context;
        public List<HomeBean.WhyChooseBean> items;

        public WhyChooseAdapter(Context context, List<HomeBean.WhyChooseBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public WhyChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_home_teacher, null);
            return new WhyChooseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WhyChooseViewHolder viewHolder, int i) {
            PicUtils.loadImage(context, viewHolder.iv_teacher, items.get(i).img);
            viewHolder.tv_title.setText(items.get(i).title);
            viewHolder.tv_description.setText(items.get(i).content);
            // The index is copied to a final local so the anonymous listener can use it; the item
            // is looked up again at click time.
            final int position = i;
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A card with an empty url ignores taps. Unlike the banner, no "banner" extra
                    // is sent.
                    if (!StringUtils.isEmpty(items.get(position).url)) {
                        Intent intent = new Intent(getMyActivity(), WebActivity.class);
                        intent.putExtra("url", items.get(position).url);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null why_choose list counts as empty.
            return items == null ? 0 : items.size();
        }
    }

    public class WhyChooseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_teacher)
        public ImageView iv_teacher;
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_description)
        public TextView tv_description;
        @BindView(R.id.ll_item)
        public LinearLayout ll_item;

        public WhyChooseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Retries the subject load on every return to the fragment while SubjectManager still has no
     * subjects.
     */
    @Override
    public void onResume() {
        super.onResume();
        //加载全部科目
        if (SubjectManager.getInstance().getSubjects() == null) {
            loadSubjects();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All bus subscriptions of this fragment are released here, so config and user reloads from
        // a UserInfoEvent stop once the fragment is destroyed.
        RxBus.getInstance().unsubscribe(this);
    }

    /**
     * Each HomeBean gets fresh adapters that replace the old ones instead of updating them;
     * midAdvList is stored for the three-course row and the spinner is stopped.
     */
    @Override
    public void onNetSucess(HomeBean bean) {
        // free_class is reshaped in place by nestExtraCourses before the adapter sees it.
        CourseAdapter adapter = new CourseAdapter(getMyActivity(), nestExtraCourses(bean.free_class));
        rv_recommend.setAdapter(adapter);
        WhyChooseAdapter whyChooseAdapter = new WhyChooseAdapter(getMyActivity(), bean.why_choose);
        rv_choose.setAdapter(whyChooseAdapter);

        // Assigned after setAdapter but still before any row is bound, since RecyclerView binds
        // rows in the layout pass that follows on the main thread.
        midAdvList = bean.mid_adv;
        refresh_layout.setRefreshing(false);
    }

    /**
     * Folds the courses at indices 3 and 4 into the course at index 2, so one row can show three.
     * Example: [A,B,C,D,E,F] gives C.freeClassBeans = [D,E] and the list becomes [A,B,C,F]. Null
     * lists and lists of four or fewer come back unchanged. The list is changed in place and the
     * same reference is returned.
     */
    public final List<HomeBean.FreeClassBean> nestExtraCourses(List<HomeBean.FreeClassBean> courses) {
        int startIndex = 2;

        if (courses != null && courses.size() > 4) {
            if (courses.get(startIndex).freeClassBeans == null) {
                courses.get(startIndex).freeClassBeans = new ArrayList<>();
            }

            courses.get(startIndex).freeClassBeans.add(courses.get(startIndex + 1));
            courses.get(startIndex).freeClassBeans.add(courses.get(startIndex + 2));
            // Both removals use index 3: removing D shifts E down into index 3, so the second call
            // removes E.
            courses.remove(startIndex + 1);
            courses.remove(startIndex + 1);
        }

        return courses;
    }

    /**
     * Shows the error and stops the spinner; the adapters from the last success stay on screen.
     */
    @Override
    public void onNetFaild(String error) {
        showToast(error);
        refresh_layout.setRefreshing(false);
    }

    /**
     * 绑定直播点击事件
     */
    public final void bindLiveClick(HomeBean.FreeClassBean bean, View view) {
        // Each tap first drops rapid repeat clicks via AppUtil.isFastClick, then branches on login
        // state and course state. The bean is captured per view, so rebinding replaces the
        // listener with one for the new course.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isFastClick()) {
                    return;
                }
                mUser = UserManager.getInstance().getUser();
                // Sign-in is judged by a non-empty USER_ID preference, not by mUser. Without it
                // the login screen opens carrying the bean, and onActivityResult with code 103
                // goes through the state checks below.
                if (StringUtils.isEmpty(SpUtil.getInstance(getMyActivity()).getString("USER_ID"))) {
                    startActivityForResult(new Intent(getMyActivity(), LoginActivity.class).putExtra("freeClassbean", bean), 103);
                } else {
                    // Same states as the badge: live starts playback; ended plays the replay only
                    // when sequence_recordid exists, else toasts 未生成回放 (no replay yet); 待开始 (not
                    // started) opens the class detail page; any other state toasts 直播未开始 (live not
                    // started).
                    switch (bean.sequence_state) {
                        case "正在直播":
                            LiveUtil.openLive(getMyActivity(), bean.classtype, bean.videourl, bean.sequence_roomid, bean.sequence_id, bean.sequence_recordid, bean.title);
                            break;
                        case "已结束":
                            if (StringUtils.isEmpty(bean.sequence_recordid)) {
                                showToast("未生成回放");
                            } else {
                                LiveUtil.openLive(getMyActivity(), bean.classtype, bean.videourl, bean.sequence_roomid, bean.sequence_id, bean.sequence_recordid, bean.title);
                            }
                            break;
                        case "待开始":
                            // The detail URL is the current domain, then Env.classDetailsPath,
                            // then the classroom id; for id 57 the query part is ?classroomid=57.
                            startActivity(new Intent(getMyActivity(), WebActivity.class)
                                    .putExtra("url", AppUtil.getDomain(getMyActivity()) + Env.classDetailsPath + "?classroomid=" + bean.id));
                            break;
                        default:
                            showToast("直播未开始");
                            break;
                    }
                }
            }
        });
    }

    /**
     * 布置Linear列表布局
     */
    public final void setupLinearRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.widget_list_divider, 15, 15, false));
        // Nested scrolling is off, so the list does not send its own nested scroll events to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 布置Grid列表布局
     */
    public final void setupGridRecycler(RecyclerView recyclerView) {
        // Two-column grid for the why_choose cards, otherwise set up like the linear list.
        recyclerView.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.widget_list_divider24px, 0));
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Replaces the banner data with the SplashBean list and turns on auto-play. An empty list
     * first gets one blank ListBean added to it, so the banner never receives an empty list; this
     * changes the bean's own list.
     */
    public final void setupBanner(SplashBean splashBean) {
        if (splashBean.list.size() == 0) {
            splashBean.list.add(new SplashBean.ListBean());
        }
        banner.setBannerData(splashBean.list);
        banner.setAutoPlayAble(true);
        // The callback given to banner.loadImage casts each model to SplashBean.ListBean and loads its img
        // into the item view with PicUtils.loadImage.
        banner.loadImage((banner, model, view, position) ->
                PicUtils.loadImage(getMyActivity(), (ImageView) view, ((SplashBean.ListBean) model).img));
        // An entry with a non-empty url opens in WebActivity with the banner flag; entries without
        // a url ignore taps.
        banner.setOnItemClickListener((banner, model, view, position) -> {
            SplashBean.ListBean data = (SplashBean.ListBean) model;
            if (!StringUtils.isEmpty(data.url)) {
                startActivity(new Intent(getMyActivity(), WebActivity.class)
                        .putExtra("url", data.url)
                        .putExtra("banner", true)
                );
            }
        });
    }

    /**
     * 网校功能配置
     */
    public final void loadConfig() {
        //修改域名
        RetrofitUrlManager.getInstance().putDomain("org", AppUtil.getDomain(getMyActivity()));
        // The org domain is set from AppUtil.getDomain just before this request; the config JSON
        // is then parsed in onSuccess.
        ApiFactory.getInstance().getApi(HomeApi.class)
                .config()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement bean) {
                        // JSONObject.getString throws JSONException for a missing key, which stops
                        // parsing there: a key missing before name leaves the title and all five
                        // preferences unchanged, and one missing after it leaves only the
                        // preferences unwritten.
                        try {
                            JSONObject data = new JSONObject(bean.toString());
                            data.getString("website_logo");
                            String customer = data.getString("customer");
                            data.getString("wechat");
                            data.getString("qq");
                            String name = data.getString("name");
                            tv_title.setText(name);
                            String is_chat_record = data.getString("is_chat_record");
                            String is_change_nickname = data.getString("is_change_nickname");
                            String is_review_note = data.getString("is_review_note");

                            // customer is stored as CUSTOMER_TEL, name as CUSTOMER_NAME, and the
                            // three flags as strings.
                            SpUtil.getInstance(getMyActivity()).putString("CUSTOMER_TEL", customer);
                            SpUtil.getInstance(getMyActivity()).putString("CUSTOMER_NAME", name);
                            SpUtil.getInstance(getMyActivity()).putString("IS_CHAT_RECORD", is_chat_record);
                            SpUtil.getInstance(getMyActivity()).putString("IS_CHANGE_NICKNAME", is_change_nickname);
                            SpUtil.getInstance(getMyActivity()).putString("IS_REVIEW_NOTE", is_review_note);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Config failures are silent; the title and stored flags keep their previous
                    // values.
                    @Override
                    public void onError(String message) {

                    }
                });

    }

    /**
     * 获取个人信息
     */
    public final void loadUserInfo() {
        //修改域名
        if (!StringUtils.isEmpty(SpUtil.getInstance(getContext()).getString("USER_ID"))) {
            // The org domain is reset only while a USER_ID is stored; the user request below is
            // sent either way.
            RetrofitUrlManager.getInstance().putDomain("org", AppUtil.getDomain(getMyActivity()));
        }
        // On success the User replaces the one in UserManager; failures are shown as a toast.
        mModel.getUserInfo().subscribe(new ApiObserver<User>() {
            @Override
            public void onSuccess(User bean) {
                UserManager.getInstance().setUser(bean);
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }
        });
    }
}
