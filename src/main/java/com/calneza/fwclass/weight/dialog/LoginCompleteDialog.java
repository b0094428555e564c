/*
 * Dialog that cannot be closed by touching outside it, whose single button calls the registered
 * CommitListener and then dismisses. getInstance returns one shared object until onDestroy clears
 * it, and the next call creates a fresh one.
 */
package com.calneza.fwclass.weight.dialog;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calneza.fwclass.R;

public class LoginCompleteDialog extends BaseDialogFragment {

    public TextView commitButton;
    public static LoginCompleteDialog instance;
    /**
     * Must be set before the button is tapped, because the click calls it directly.
     */
    public CommitListener commitListener;

    /**
     * Creates the single shared instance on first use and returns that same object until it is
     * destroyed.
     */
    public static LoginCompleteDialog getInstance() {
        if (instance == null) {
            instance = new LoginCompleteDialog();
        }
        return instance;
    }

    public interface CommitListener {
        void onCommit(View view);
    }

    public void setCommitListener(CommitListener commitListener) {
        this.commitListener = commitListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once closed, its views and the listener's screen are let go.
        instance = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_complete;
    }

    @Override
    public int getStyle() {
        return R.style.Comm_dialog_style;
    }

    @Override
    public void initViews() {
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Looked up by hand from the base class's contentView instead of through a binding.
        commitButton = contentView.findViewById(R.id.tv_commit);
        getDialog().setCanceledOnTouchOutside(false);

        // The listener runs before dismiss, so it sees the dialog still showing.
        commitButton.setOnClickListener(view -> {
            commitListener.onCommit(view);
            dismiss();
        });
    }
}
