/*
 * Shows a dialog of grade choices split across three grids, highlights the current grade, and
 * stores a new choice when a cell is tapped. initViews reads the starting grade from the arguments
 * and gives each grid one slice of the grade list and a click handler for that slice. Every
 * adapter reads the shared gradle field, so after a tap changes it, notifyAdapters redraws all
 * grids. The choice is saved to preferences and posted on the event bus, and the dialog closes
 * half a second later.
 */
package com.calneza.fwclass.weight.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsarel.ncrs.commonlib.utils.LogUtil;
import com.norsarel.ncrs.commonlib.utils.SpUtil;
import com.norsarel.ncrs.commonlib.wieght.event.GradeChooseEvent;
import com.norsarel.ncrs.commonlib.wieght.event.RxBus;
import com.calneza.fwclass.R;
import com.calneza.fwclass.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseGradleDialog extends BaseDialogFragment {

    @BindView(R.id.gv1)
    public GridView gv1;
    @BindView(R.id.gv2)
    public GridView gv2;
    @BindView(R.id.gv3)
    public GridView gv3;

    public MyAdapter firstAdapter;
    public MyAdapter secondAdapter;
    public MyAdapter thirdAdapter;

    /**
     * Current grade: each tap replaces it, and every MyAdapter's getView reads it to pick the
     * selected cell.
     */
    public String gradle;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_gradle;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }

    @Override
    public void initViews() {
        // The ranges below need at least 12 entries, or subList throws IndexOutOfBoundsException.
        ArrayList<String> list = AppUtil.getGradeList();

        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Bundle arguments = getArguments();
        gradle = arguments.getString("gradle");
        // newInstance stores no such key, so getBoolean falls back to false and touches outside
        // the dialog do not cancel it.
        boolean cancelable = arguments.getBoolean("canCanceable");
        getDialog().setCanceledOnTouchOutside(cancelable);


        // Grid one gets entries 0 to 5, grid two 6 to 8 and grid three 9 to 11. setupItemClick
        // gets the same ranges, so a click position maps to the item shown.
        firstAdapter = new MyAdapter(list.subList(0, 6));
        secondAdapter = new MyAdapter(list.subList(6, 9));
        thirdAdapter = new MyAdapter(list.subList(9, 12));
        gv1.setAdapter(firstAdapter);

        gv2.setAdapter(secondAdapter);
        gv3.setAdapter(thirdAdapter);

        setupItemClick(gv1, list.subList(0, 6));
        setupItemClick(gv2, list.subList(6, 9));
        setupItemClick(gv3, list.subList(9, 12));
    }

    public static ChooseGradleDialog newInstance(String gradle) {
        ChooseGradleDialog dialog = new ChooseGradleDialog();
        Bundle bundle = new Bundle();
        bundle.putString("gradle", gradle);
        dialog.setArguments(bundle);
        return dialog;
    }

    public final void setupItemClick(GridView gridView, List<String> items) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position counts from the start of this grid's slice. For example, position 2
                // in gv2 is item 8 of the full list.
                gradle = items.get(i);
                SpUtil.getInstance(getActivity()).putString("grade", gradle);
                // The stored id is the index in the full list, so that example is saved as 8.
                SpUtil.getInstance(getActivity()).putInt("gradeId", AppUtil.getGradeList().indexOf(gradle));
                // All three grids are refreshed because the old selection may be in a different
                // grid.
                notifyAdapters();
                RxBus.getInstance().post(new GradeChooseEvent(true));

                LogUtil.logError(gradle +"===================");

                // The dialog stays open for 500 ms, so the new highlight is visible before it
                // closes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, 500);
            }
        });

    }

    public final void notifyAdapters() {
        thirdAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
        firstAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                        dialog.dismiss();

                break;
            default:
                break;
        }
    }


    public class ViewHolder {
        public TextView label;
    }

    public class MyAdapter extends BaseAdapter {
        public List<String> items;

        public MyAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated and get a ViewHolder tag. Recycled rows reuse theirs.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.gradle_item, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv_choice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The selected state is set on every bind because recycled views keep their old state.
            // Only the first position whose item equals gradle is selected.
            if (items.contains(gradle)) {
                if (items.indexOf(gradle) == position) {
                    holder.label.setSelected(true);
                } else {
                    holder.label.setSelected(false);

                }
            } else {
                holder.label.setSelected(false);
            }
            holder.label.setText(items.get(position));
            return convertView;
        }
    }

}
