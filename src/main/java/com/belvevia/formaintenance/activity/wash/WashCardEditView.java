/*
 * Two result callbacks, each carrying a success flag and a message, plus a context getter that has
 * a default.
 */
package com.belvevia.formaintenance.activity.wash;

import android.content.Context;

import com.belvevia.formaintenance.model.WashServiceAddBean;
import com.jallalor.framework.mvp.IBaseView;
import com.jallalor.framework.mvp.MvpArchKt;

import java.util.List;

/**
 * 洗车卡编辑 (WashCardEditPresenter) 的界面
 */
public interface WashCardEditView extends IBaseView {

    void echoWashResult(boolean success, String msg, List<WashServiceAddBean> data);

    void updateCarWashResult(boolean success, String msg);

    /**
     * getContext defaults to MvpArchKt's lookup for this view, so implementers need not provide
     * one.
     */
    default Context getContext() {
        return MvpArchKt.getContext(this);
    }
}
