/*
 * Bottom-anchored dialog that shows a two-item bundle from a parcelable CombinationBean and
 * switches the total between the bundle price and the first item's price with a checkbox.
 * newInstance packs the bean and a mode index into arguments. initViews reads them back, labels
 * the commit button, fills both item rows and syncs the price. A commit click is handed to the
 * base class's clickListener together with the checkbox, so the receiver can see whether the
 * bundle was chosen.
 */
package com.calneza.fwclass.weight.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.bean.CombinationBean;
import com.calneza.fwclass.R;

public class CombinationDialog extends BaseDialogFragment {

    public static CombinationDialog instance;
    /**
     * Read from the arguments in initViews; the item rows and updatePrice depend on it being set
     * first.
     */
    public CombinationBean bean;

    @BindView(R.id.ic_combinations)
    public LinearLayout ic_combinations;
    @BindView(R.id.ic_combinations2)
    public LinearLayout ic_combinations2;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    /**
     * Bound to R.id.tv_nums, not tv_num, which is the id each item row uses for its own discount
     * text.
     */
    @BindView(R.id.tv_nums)
    public TextView tv_num;
    @BindView(R.id.tv_commit)
    public TextView tv_commit;
    @BindView(R.id.cbox)
    public CheckBox cbox;

    /**
     * Both ids reach here through the generated binding. Commit passes code 1 and the checkbox to
     * clickListener and does not dismiss, while cancel dismisses.
     */
    @OnClick({R.id.tv_commit, R.id.iv_cancel})
    public void Onclick(View view){
        switch (view.getId()){
            case R.id.tv_commit:
                clickListener.onClick(1, cbox);
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_combination;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getStyle() {
        return R.style.Select_dialog;
    }

    @Override
    public void initViews() {
        // Stretches the window to full width, with height following the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bean = getArguments().getParcelable("combinationBean");
        // An index of 2 or 1 picks the commit label; any other value keeps the layout's text.
        int index = getArguments().getInt("index");
        if(index == 2){
            tv_commit.setText("加入购物车");
        }else if (index == 1){
            tv_commit.setText("立即支付");
        }

        // goods_list needs at least two entries, because with fewer, get(1) throws
        // IndexOutOfBoundsException.
        bindGoodsItem(ic_combinations, bean.goods_list.get(0));
        bindGoodsItem(ic_combinations2, bean.goods_list.get(1));
        // Runs once before the listener is attached so the total matches the box's starting state,
        // then again on every toggle.
        updatePrice(cbox.isChecked());
        cbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePrice(isChecked);
        });
    }
    /**
     * 初始化
     */
    public static CombinationDialog newInstance(int index,CombinationBean bean) {
        Bundle args = new Bundle();
        args.putParcelable("combinationBean",bean);
        args.putInt("index",index);
        // Every call reuses the static instance, until onDestroy drops it, and replaces its arguments.
        if (instance == null){
            instance = new CombinationDialog();
        }
        instance.setArguments(args);
        return instance;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field would otherwise keep the dialog, its views and the activity.
        instance = null;
    }

    /**
     * Reads cbox directly. When checked, it shows the bundle price and a discount line built with
     * the combination_num format. When unchecked, it shows the first item's price and makes the
     * discount line INVISIBLE, so the layout keeps its space.
     */
    public final void updatePrice(boolean checked) {
        if (cbox.isChecked()) {
            tv_total.setText(bean.bind.price);
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(String.format(getString(R.string.combination_num), bean.bind.discount));
        } else {
            tv_total.setText(bean.goods_list.get(0).price);
            tv_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills one included item row by looking up its children. The bean parameter here is a single
     * item and shadows the dialog's CombinationBean. Date, teacher and discount go through
     * string-resource formats.
     */
    public final void bindGoodsItem(View view, CombinationBean.GoodsListBean bean) {
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_date = view.findViewById(R.id.tv_date);
        TextView tv_teacher = view.findViewById(R.id.tv_teacher);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_dis = view.findViewById(R.id.tv_num);

        tv_title.setText(bean.title);
        tv_date.setText(String.format(getString(R.string.combination_date), bean.date));
        tv_teacher.setText(String.format(getString(R.string.combination_teacher), bean.teacher));
        tv_price.setText(bean.price);
        tv_dis.setText(String.format(getString(R.string.combination_price), bean.discount));
    }
}
