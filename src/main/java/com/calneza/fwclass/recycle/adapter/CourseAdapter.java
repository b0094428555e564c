/*
 * Lists courses as collapsible sections of a sectioned RecyclerView: each course is a header, its
 * units are rows, and each section has a footer. Rows are counted only for sections marked
 * expanded in expandedStates, and a header click leaves at most one section open. When a course
 * with no units is clicked, its units are fetched from HomeApi and appended to the course's own
 * list, and the adapter is then refreshed. Row buttons open the live or replay through LiveUtil,
 * or start WebActivity or DownLoadActivity with the unit's sequence id.
 */
package com.calneza.fwclass.recycle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norsarel.ncrs.commonlib.bean.CourseListBeanClaz;
import com.norsarel.ncrs.commonlib.bean.TodayLiveBean;
import com.norsarel.ncrs.commonlib.bean.TodayLiveBeanClaz;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.DownLoadActivity;
import com.calneza.fwclass.activity.WebActivity;
import com.calneza.fwlive.application.Env;
import com.calneza.fwclass.recycle.viewholder.CourseDescViewHolder;
import com.calneza.fwclass.recycle.viewholder.CourseHeadViewHolder;
import com.calneza.fwclass.utils.AppUtil;
import com.calneza.fwclass.utils.DrawableUtils;
import com.calneza.fwclass.utils.LiveUtil;
import com.calneza.fwclass.utils.PicUtils;
import com.calneza.fwclass.weight.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseAdapter extends  SectionedRecyclerViewAdapter<CourseHeadViewHolder, CourseDescViewHolder, BaseViewHolder>{

    /**
     * Held as passed in; fetched units are appended to these objects' unitList fields.
     */
    public ArrayList<CourseListBeanClaz.ListBean> courses;
    /**
     * Maps a section index to its expanded flag. Absent keys read as false, so every section
     * starts collapsed.
     */
    public SparseBooleanArray expandedStates;
    public LayoutInflater inflater;
    public Context context;
    public CourseAdapter(Context context, ArrayList<CourseListBeanClaz.ListBean> courses) {
        this.courses = courses;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        expandedStates = new SparseBooleanArray();
        UserManager.getInstance().getUser();
    }

    /**
     * Clearing the map collapses every section at once, because getRowCount then returns 0 for
     * each.
     */
    public void collapseAll() {

        expandedStates.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        // The data count given to the base class is the number of courses, not the total number of
        // rows.
        return getSectionCount();
    }

    @Override
    public BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Normal items reuse the section header layout and holder.
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    public int getSectionCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public CourseHeadViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return new CourseHeadViewHolder(inflater.inflate(R.layout.item_course_section, parent, false));
    }



    @Override
    public int getRowCount(int section) {

        // For example, a course with 4 units gives 4 only while its section is expanded and 0
        // otherwise; a null unitList always gives 0.
        int num = courses.get(section).unitList == null ? 0 : courses.get(section).unitList.size();

        if (num >= 0 && !expandedStates.get(section))
            num = 0;

        return courses.get(section).unitList == null ? 0 : num;


    }

    @Override
    public CourseDescViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CourseDescViewHolder(inflater.inflate(R.layout.item_course_item, parent, false));
    }

    @Override
    public void bindHeaderViewHolder(CourseHeadViewHolder holder, int position) {

        // The subject icon is used only when the subject is non-empty and DrawableUtils has an
        // icon for it (any id other than -1). Otherwise the title is shown alone.
        if (StringUtils.isEmpty(courses.get(position).subject) || DrawableUtils.getIconId(courses.get(position).subject) == -1){
            holder.tv_title.setText(courses.get(position).title);
        }else {
            Drawable drawable = ContextCompat.getDrawable(context, DrawableUtils.getIconId(courses.get(position).subject));
            Drawable upArrow = ContextCompat.getDrawable(context, R.mipmap.icon_course_up);

            // The icon's bounds are set to its minimum size before it is placed beside the title.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            StringUtils.setTextWithDrawables(courses.get(position).title, drawable, upArrow, holder.tv_title);

        }

        // An empty label hides the class tag, so a recycled holder does not keep an earlier
        // course's label.
        if (StringUtils.isEmpty(courses.get(position).label)){

            holder.tv_class.setVisibility(View.GONE);
        }else {

            holder.tv_class.setText(courses.get(position).label);
            holder.tv_class.setVisibility(View.VISIBLE);
        }

        // The first teacher fills the main slot. The second slot is shown only when a second
        // teacher exists, and neither when there is no teacher.
        holder.iv_teacher.setVisibility(courses.get(position).teacher_list.size() > 0 ? View.VISIBLE : View.GONE);
        holder.tv_teacher.setVisibility(courses.get(position).teacher_list.size() > 0 ? View.VISIBLE : View.GONE);
        if (courses.get(position).teacher_list.size() > 0){

            PicUtils.loadImage(context, holder.iv_teacher, courses.get(position). teacher_list.get(0).teacher_img);
            holder.tv_teacher.setText(courses.get(position).teacher_list.get(0).teacher_name);
            if (courses.get(position).teacher_list.size() > 1){

                PicUtils.loadImage(context, holder.iv_teacher2, courses.get(position). teacher_list.get(1).teacher_img);
                holder.tv_teacher2.setText(courses.get(position).teacher_list.get(1).teacher_name);
                holder.iv_teacher2.setVisibility(View.VISIBLE);
                holder.tv_teacher2.setVisibility(View.VISIBLE);
            }else {

                holder.iv_teacher2.setVisibility(View.GONE);
                holder.tv_teacher2.setVisibility(View.GONE);

            }
        }else {

            holder.iv_teacher2.setVisibility(View.GONE);
            holder.tv_teacher2.setVisibility(View.GONE);
        }



        // Each shown teacher image links to that teacher's id. The context must be an Activity for
        // these casts.
        if (courses.get(position).teacher_list.size() > 0){

            AppUtil.bindWebLinkClick((Activity)context, holder.iv_teacher, courses.get(position). teacher_list.get(0).teacher_id);

        }

        if (courses.get(position).teacher_list.size() > 1){

            AppUtil.bindWebLinkClick((Activity)context, holder.iv_teacher2, courses.get(position). teacher_list.get(1).teacher_id);

        }

        // Restores the arrow state on each bind, because holders are recycled between sections.
        holder.iv_course_up.setSelected(expandedStates.get(position));
        // The listener captures the position given at bind time. A click flips that section and
        // clears all others first, so opening one section closes any other.
        holder.ll_course.setOnClickListener( v -> {

            boolean expanded = expandedStates.get(position);
            holder.iv_course_up.setSelected(!expanded);
            // 只保留当前分组的展开状态
            expandedStates.clear();
            expandedStates.put(position, !expanded);
            LogUtil.logError("打开状态" + expanded);

            // When the course has no units, the refresh waits for loadTodayLives to return, and a
            // failed load leaves the section marked expanded with 0 rows. This check runs whether
            // the click opens or closes the section.
            if (courses.get(position).unitList.size() <= 0){

                loadTodayLives(courses.get(position).classroomid, courses.get(position).unitList);
            }else {

                notifyDataSetChanged();
            }

        });
    }

    @Override
    public BaseViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
        return new FooterViewHolder(view);
    }

    /**
     * 课程详情
     */
    public final void loadTodayLives(String classroomId, final ArrayList<TodayLiveBean> unitlist){

        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // list change and notifyDataSetChanged happen on the UI thread.
        ApiFactory.getInstance().getApi(HomeApi.class).getTodayList(classroomId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TodayLiveBeanClaz>() {
                    @Override
                    public void onError(String message) {

                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(TodayLiveBeanClaz data) {


                        // Appending into the course's own list lets getRowCount see the new rows.
                        // Repeated loads for the same course add to what is already there.
                        unitlist.addAll(data.list);
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void bindFooterViewHolder(BaseViewHolder holder, int position) {
        // Footer text is shown only for the last section; with 3 courses, only position 2.
        if (position == courses.size() - 1){

            ((FooterViewHolder)holder).footerText.setVisibility(View.VISIBLE);
        }else {

            ((FooterViewHolder)holder).footerText.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindItemViewHolder(CourseDescViewHolder holder, int section, int row) {
        // The row index counts within this section's unit list.
        final TodayLiveBean unit = courses.get(section).unitList.get(row);

        long currentTime = System.currentTimeMillis() / 1000;
        // The status picks the button and which time view shows. 0 gives a disabled wait label
        // with tv_time2; 1 and 2 give an enabled enter button with tv_time; 3 to 5 give a replay
        // button with tv_time2. Any other value leaves these views as the recycled holder last had
        // them.
        switch (unit.status){
                case 0:

                    holder.tv_living.setText("等待开始");
                    holder.tv_living.setTextColor(context.getResources().getColor(R.color.txt_8));
                    holder.tv_living.setBackground(context.getResources().getDrawable(R.drawable.shape_live_bg2));
                    holder.tv_living.setEnabled(false);
                    holder.tv_time2.setVisibility(View.VISIBLE);
                    holder.tv_time.setVisibility(View.GONE);
                    holder.tv_time2.setText(unit.sdt);
                    break;

                case 1:
                case 2:

                    holder.tv_living.setText("进入直播");
                    holder.tv_living.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_living.setBackground(context.getResources().getDrawable(R.drawable.shape_button_bg));
                    holder.tv_living.setEnabled(true);

                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_time2.setVisibility(View.GONE);
                    holder.tv_time.setText(unit.sdt);
                    break;

                case 3:

                case 4:

                case 5:
                    holder.tv_living.setText("查看回放");
                    holder.tv_living.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.tv_living.setBackground(context.getResources().getDrawable(R.drawable.shape_live_bg));
                    holder.tv_living.setEnabled(true);
                    holder.tv_time.setVisibility(View.GONE);
                    holder.tv_time2.setVisibility(View.VISIBLE);
                    holder.tv_time2.setText(unit.sdt);
                    break;
                default:
                    break;
                }

        holder.tv_num.setText(unit.num);


        holder.title.setText(unit.title);

        holder.tv_living.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast repeated taps are ignored.
                if (AppUtil.isFastClick()){
                    return;
                }
                // This check uses the unit's button label, not its status. A replay with an empty
                // record id only shows a wait message and opens nothing.
                if("查看回放".equals(unit.button) && StringUtils.isEmpty(unit.recordid)){
                    LogUtil.logError("回放生成中，请耐心等待");
                    Toast.makeText(context, "回放生成中，请耐心等待", Toast.LENGTH_LONG).show();
                    return;
                }
                UserManager.getInstance().getUser();
                // Passes the unit's class type, video url, room id, sequence id, record id and
                // title to LiveUtil.
                LiveUtil.openLive((Activity)context,unit.classtype, unit.videourl, unit.roomid, unit.sequenceid, unit.recordid, unit.title);
            }
        });


        holder.tv_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The URL is the app domain plus TEST_PATH, with type=1, action=dopaper and the
                // unit's sequence id as query parameters.
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("url", AppUtil.getDomain(context) + Env.TEST_PATH + "?type=1&action=dopaper&sequence_id=" + unit.sequenceid));
            }
        });

        holder.tv_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the test link, but with NOTE_PATH and only the sequence id.
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("url", AppUtil.getDomain(context) + Env.NOTE_PATH + "?sequence_id=" + unit.sequenceid));
            }
        });

        holder.tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download screen gets the unit title as "title" and the sequence id as "id".
                Intent intent =new Intent(context,DownLoadActivity.class);
                intent.putExtra("title",unit.title);
                intent.putExtra("id",unit.sequenceid);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public boolean hasFooter(int section) {

        // Every section gets a footer; bindFooterViewHolder decides whether its text shows.
        return true;
    }

    public class FooterViewHolder extends BaseViewHolder{

        public TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // bindData does nothing; bindFooterViewHolder does the footer binding.
            footerText = (TextView)itemView.findViewById(R.id.tv_footer);
        }

        @Override
        public void bindData(int position) {

        }
    }
}
