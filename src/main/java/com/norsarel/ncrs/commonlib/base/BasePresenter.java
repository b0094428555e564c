package com.norsarel.ncrs.commonlib.base;

/**
 * mModel and mView are set by BaseActivity / BaseFragmentMvp right after both are created.
 */
public abstract class BasePresenter<M, V> {
    public M mModel;
    public V mView;
}
