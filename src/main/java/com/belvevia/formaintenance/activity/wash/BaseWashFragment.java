/*
 * Generic base that ties a presenter's lifetime to the fragment. The presenter is made and
 * attached after the base onCreate and detached before the base onDestroy. A null from
 * onCreatePresenter is allowed and skips both steps.
 */
package com.belvevia.formaintenance.activity.wash;

import android.content.Context;
import android.os.Bundle;

import com.belvevia.formaintenance.base.BaseFragment;
import com.belvevia.formaintenance.base.BasePresenter;

/**
 * 带 presenter 的 Fragment 基类: 创建时生成 presenter 并绑定本页, 销毁时解绑
 */
public abstract class BaseWashFragment<P extends BasePresenter> extends BaseFragment {

    protected P mPrensenter;

    protected Context context;

    protected abstract P onCreatePresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is cached in onCreate, so it is null if read before this point.
        context = getActivity();
        mPrensenter = onCreatePresenter();
        if (mPrensenter != null) {
            mPrensenter.attachView(this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDestroy() {
        if (mPrensenter != null) {
            mPrensenter.detachView(this);
        }
        super.onDestroy();
    }
}
