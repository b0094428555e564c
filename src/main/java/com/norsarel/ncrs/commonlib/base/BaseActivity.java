/*
 * Base activity for the MVP screens: it records each instance in ActivityStackManager from
 * creation until destroy and builds the presenter and model from its type arguments. Subclasses
 * also get a toast helper, one lazily created progress dialog, and soft keyboard hiding.
 */
package com.norsarel.ncrs.commonlib.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.norsarel.ncrs.commonlib.manager.ActivityStackManager;
import com.norsarel.ncrs.commonlib.utils.GenericUtil;

/**
 * MVP base: P and M are created from the type arguments and joined before the hooks run, in the
 * order setUpContentView, ButterKnife.bind, initView, setUpView, setUpData.
 */
public abstract class BaseActivity<P extends BasePresenter, M extends BaseModel> extends AppCompatActivity {

    public P mPresenter;
    public M mModel;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        mPresenter = GenericUtil.newTypeArgumentInstance(this, 0);
        mModel = GenericUtil.newTypeArgumentInstance(this, 1);
        // The presenter is wired only when one was created; a null model is still passed to it, so
        // presenters must cope with having no model.
        if (mPresenter != null) {
            mPresenter.mModel = mModel;
            mPresenter.mView = this;
        }
        setUpContentView();
        // Views are bound after setUpContentView, so subclasses must set their layout there for
        // the bindings to find views.
        ButterKnife.bind(this);
        initView();
        setUpView();
        setUpData();
    }

    protected void setUpContentView() {
    }

    protected void initView() {
    }

    protected void setUpView() {
    }

    protected void setUpData() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void handProgressbar(boolean show) {
        if (show) {
            // One dialog is created on first use and reused afterwards, so repeated calls do not
            // stack dialogs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("加载中...");
            }
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void hideSoftPanel(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so no shown dialog outlives its
        // window.
        handProgressbar(false);
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
