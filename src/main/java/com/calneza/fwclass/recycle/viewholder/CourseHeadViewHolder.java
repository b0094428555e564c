/*
 * Caches a course header row's views: the title, the class, two teacher name and avatar pairs, the
 * iv_course_up arrow and the ll_course area. All lookups run once against itemView in the
 * constructor, so the binder reuses them each time the row is recycled.
 */
package com.calneza.fwclass.recycle.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.calneza.fwclass.R;

/**
 * 我的课程里一门课的标题行（item_course_section），由 CourseAdapter 绑定，点 ll_course 展开课节
 */
public class CourseHeadViewHolder extends BaseViewHolder {

    public TextView tv_title, tv_class, tv_teacher, tv_teacher2;
    public ImageView iv_teacher, iv_teacher2, iv_course_up;
    public View ll_course;

    public CourseHeadViewHolder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_class = itemView.findViewById(R.id.tv_class);
        tv_teacher = itemView.findViewById(R.id.tv_teacher);
        tv_teacher2 = itemView.findViewById(R.id.tv_teacher2);
        iv_teacher = itemView.findViewById(R.id.iv_teacher);
        iv_teacher2 = itemView.findViewById(R.id.iv_teacher2);
        iv_course_up = itemView.findViewById(R.id.iv_course_up);
        ll_course = itemView.findViewById(R.id.ll_course);
    }
}
