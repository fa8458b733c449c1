/*
 * Generic activity base that reads arguments and sets up a presenter before the BaseActivity
 * lifecycle runs, then detaches the presenter on destroy; a null presenter is allowed.
 */
package com.belvevia.formaintenance.activity.wash;

import android.os.Bundle;

import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.base.BasePresenter;

/**
 * 带 presenter 的页面基类: onGetBunlde 先读取参数, 再创建 presenter 并绑定本页, 然后按 BaseActivity
 * 的顺序 initView / initData / setListener
 */
public abstract class WashBaseActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPrensenter;

    protected WashBaseActivity<P> mBaseActivity;

    public abstract P onCreatePresenter();

    /** 读取 intent 参数, 在 initView 之前调用 */
    public void onGetBunlde(Bundle savedInstanceState) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        mBaseActivity = this;
        // All of this runs before super.onCreate, so onGetBunlde cannot use views or the
        // presenter, while initView can already use both the read arguments and mPrensenter.
        onGetBunlde(savedInstanceState);
        mPrensenter = onCreatePresenter();
        if (mPrensenter != null) {
            mPrensenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDestroy() {
        if (mPrensenter != null) {
            mPrensenter.detachView(this);
        }
        super.onDestroy();
    }
}
