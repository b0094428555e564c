/*
 * View holder whose six TextViews ButterKnife fills by id from the row layout.
 */
package com.calneza.fwclass.weight;

import android.widget.TextView;

import butterknife.BindView;

import com.norsarel.ncrs.commonlib.recycle.BaseViewHolder;
import com.calneza.fwclass.R;

public class CouponPop$ViewHolder extends BaseViewHolder {
    @BindView(R.id.tv_num)
    public TextView tv_num;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_rule)
    public TextView tv_rule;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_n)
    public TextView tv_n;
    @BindView(R.id.tv_commit)
    public TextView tv_commit;

    /**
     * Passes null to BaseViewHolder; the fields stay null until the binding class assigns them.
     */
    protected CouponPop$ViewHolder() {
        super(null);
    }
}
