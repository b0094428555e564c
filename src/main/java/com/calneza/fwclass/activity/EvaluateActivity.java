/*
 * Shows a paged list of reviews, choosing between the reviews of one class and those of one
 * teacher from the launching intent. onRefresh asks the presenter for page mCurrentPage, 15 rows
 * at a time, and the presenter answers through onNetSucess or onNetFaild. onNetSucess advances
 * mCurrentPage and passes the rows to loadSuccess. The view holder binds each row from mDataList.
 */
package com.calneza.fwclass.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsarel.ncrs.commonlib.base.list.BaseListActivity;
import com.norsarel.ncrs.commonlib.bean.EvaluataBean;
import com.norsarel.ncrs.commonlib.http.contract.HContract;
import com.norsarel.ncrs.commonlib.http.mode.HMode;
import com.norsarel.ncrs.commonlib.http.presenter.HPresenter;
import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.norsarel.ncrs.commonlib.utils.StringUtils;
import com.calneza.fwclass.R;
import com.calneza.fwclass.utils.PicUtils;

/**
 * 课程评价列表。extras：classroomId、teacherId。
 * 按课程查 getComment(type 1, classroomId)；没有课程 id 时按老师查 getComment(type 2, teacherId)。
 */
public class EvaluateActivity extends BaseListActivity<HPresenter, HMode, EvaluataBean.ListBean> implements HContract.View<EvaluataBean> {

    @Override
    public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, as RecyclerView requires for item views.
        return new viewHolder(LayoutInflater.from(this).inflate(R.layout.item_evaluate, parent, false));
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public class viewHolder extends BaseViewHolder {
        public ImageView iv_img;
        public TextView tv_name, tv_time, tv_content, tv_course;

        public viewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_course = itemView.findViewById(R.id.tv_course);
        }

        @Override
        public void bindData(int position) {
            // position indexes mDataList, the rows held by the list base class.
            EvaluataBean.ListBean bean = mDataList.get(position);
            PicUtils.loadImage(EvaluateActivity.this, iv_img, bean.img);
            tv_name.setText(bean.name);
            tv_time.setText(bean.time);
            tv_content.setText(bean.comments);
            tv_course.setText(bean.fromCourse);
        }
    }

    @Override
    public void onRefresh(int page) {
        // super runs first. The request then uses mCurrentPage, not the page argument.
        super.onRefresh(page);
        String classroomId = getIntent().getStringExtra("classroomId");
        // A non-empty classroomId wins, and teacherId is read only when classroomId is missing or
        // empty. Type 1 or 2 tells the presenter which kind of id it received.
        if (StringUtils.isNotEmpty(classroomId)) {
            mPresenter.getComment(1, classroomId, mCurrentPage, 15);
        } else {
            mPresenter.getComment(2, getIntent().getStringExtra("teacherId"), mCurrentPage, 15);
        }
    }

    @Override
    public void setUpView() {
        super.setUpView();
        setUpTitle(R.string.evaluate_title);
        recycler.setBackgroundColor(getResources().getColor(R.color.bg_color3));
    }

    @Override
    public void onNetSucess(EvaluataBean bean) {
        // The page counter moves only on success, so after a failure the next call asks for the
        // same page.
        mCurrentPage++;
        loadSuccess(bean.list, "暂无评价");
    }

    @Override
    public void onNetFaild(String message) {
        showToast(message);
        // Only the refresh indicator is stopped; the rows already shown stay as they are.
        recycler.refreshComplete();
    }
}
