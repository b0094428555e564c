/*
 * Update prompt built from a parcelled version bean. update_mode 1 makes it forced: the back key
 * can't close it and there is no cancel button. Accepting dismisses the prompt and hands the
 * package url, a file name and the mode to DownloadUtils, which uses the activity passed to
 * newInstance.
 */
package com.calneza.fwclass.weight.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsarel.ncrs.commonlib.bean.UpdataBean;
import com.calneza.fwclass.R;
import com.calneza.fwclass.activity.MainActivity;
import com.calneza.fwclass.utils.DownloadUtils;

/**
 * 版本更新弹窗：显示新版本号和更新说明，点“立即更新”交给 DownloadUtils 下载安装。
 * update_mode 为 1 时是强制更新，没有“以后再说”，也不能取消。
 */
public class UpdatatDialog extends BaseDialogFragment {

    public MainActivity activity;

    public static UpdatatDialog newInstance(UpdataBean.VersionListBean bean, MainActivity activity) {
        UpdatatDialog dialog = new UpdatatDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("version", bean);
        dialog.setArguments(bundle);
        // The activity is kept only in a field, not in the arguments, so it is null on an instance
        // that the system rebuilds.
        dialog.activity = activity;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }

    @Override
    public void initViews() {
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        UpdataBean.VersionListBean bean = getArguments().getParcelable("version");
        boolean force = bean.update_mode == 1;
        // Blocks the back key only when the update is forced.
        setCancelable(!force);
        // A touch outside never closes the dialog, even when the update is optional.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        View cancel = contentView.findViewById(R.id.cancel);
        tv_title.setText("发现新版本 " + bean.revision);
        tv_content.setText(bean.note);
        cancel.setVisibility(force ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.goin).setOnClickListener(v -> {
            dismiss();
            // The file name is the url's last path segment, so a path ending in /pkg/app.apk gives
            // app.apk.
            DownloadUtils.getInstance(activity).startDownload(bean.url, Uri.parse(bean.url).getLastPathSegment(), bean.update_mode);
        });
    }
}
