/*
 * Two result callbacks, for the loaded service list and for the add request, each with a success
 * flag and a message.
 */
package com.belvevia.formaintenance.activity.wash;

import android.content.Context;

import com.belvevia.formaintenance.model.WashServiceAddBean;
import com.jallalor.framework.mvp.IBaseView;
import com.jallalor.framework.mvp.MvpArchKt;

import java.util.List;

/**
 * 洗车服务价格设置 (WashServiceAddPresenter) 的界面
 */
public interface WashServiceAddView extends IBaseView {

    void echoWashResult(boolean success, String msg, List<WashServiceAddBean> data);

    void addCarwashInfoResult(boolean success, String msg);

    /**
     * Default context lookup via MvpArchKt, so implementers need not provide one.
     */
    default Context getContext() {
        return MvpArchKt.getContext(this);
    }
}
