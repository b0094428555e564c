/*
 * Looks up each view of a lesson row once in the constructor, so binding code can set texts
 * directly on every recycle. Any id missing from the inflated layout leaves its field null.
 */
package com.calneza.fwclass.recycle.viewholder;

import android.view.View;
import android.widget.TextView;

import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.calneza.fwclass.R;

/**
 * 我的课程里一个课节的行（item_course_item）：直播/回放按钮、时间、序号、标题、测试、笔记、课件下载
 */
public class CourseDescViewHolder extends BaseViewHolder {

    public TextView tv_living, tv_time, tv_time2, tv_num, title, tv_test, tv_note, tv_download;

    public CourseDescViewHolder(View itemView) {
        super(itemView);
        tv_living = itemView.findViewById(R.id.tv_living);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_time2 = itemView.findViewById(R.id.tv_time2);
        tv_num = itemView.findViewById(R.id.tv_num);
        title = itemView.findViewById(R.id.title);
        tv_test = itemView.findViewById(R.id.tv_test);
        tv_note = itemView.findViewById(R.id.tv_note);
        tv_download = itemView.findViewById(R.id.tv_download);
    }
}
