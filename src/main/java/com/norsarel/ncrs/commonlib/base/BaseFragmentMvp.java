/*
 * Gives every MVP fragment a presenter and a model built by reflection, linked to each other and
 * to the fragment before any view exists. Lifecycle order carries the setup: onCreate builds and
 * links the pair, onCreateView inflates and binds, and onActivityCreated loads the cached user
 * before subclass code runs. The toast and progress helpers use the host activity.
 */
package com.norsarel.ncrs.commonlib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.norsarel.ncrs.commonlib.bean.User;
import com.norsarel.ncrs.commonlib.manager.UserManager;
import com.norsarel.ncrs.commonlib.utils.GenericUtil;

/**
 * Fragment MVP base: P and M come from the type arguments; the view of getLayoutId is bound with
 * ButterKnife, and init runs once the activity is created (also when a subclass inflates its own
 * view in onCreateView).
 */
public abstract class BaseFragmentMvp<P extends BasePresenter, M extends BaseModel> extends Fragment {

    public P mPresenter;
    public M mModel;
    public User mUser;

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 is P and index 1 is M, following the order of the type arguments the subclass
        // gives. Either is null when that argument is not a plain class.
        mPresenter = GenericUtil.newTypeArgumentInstance(this, 0);
        mModel = GenericUtil.newTypeArgumentInstance(this, 1);
        // When no presenter could be built, the fields are not linked and mPresenter stays null.
        if (mPresenter != null) {
            mPresenter.mModel = mModel;
            mPresenter.mView = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mUser is read before init so subclasses can use it there. It is null when no user is
        // stored.
        mUser = UserManager.getInstance().getUser();
        init();
    }

    public Activity getMyActivity() {
        return getActivity();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing happens when the host is not a BaseActivity, including when the fragment is detached
     * and getActivity is null.
     */
    public void handProgressbar(boolean show) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handProgressbar(show);
        }
    }
}
