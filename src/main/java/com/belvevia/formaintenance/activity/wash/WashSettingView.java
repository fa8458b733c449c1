/*
 * Callbacks for the wash-service settings screen. Loaded settings arrive with a success flag and a
 * message, and a save reports its own success flag and message. getContext defaults to
 * MvpArchKt.getContext(this).
 */
package com.belvevia.formaintenance.activity.wash;

import android.content.Context;

import com.belvevia.formaintenance.model.WashSettingBean;
import com.jallalor.framework.mvp.IBaseView;
import com.jallalor.framework.mvp.MvpArchKt;

/**
 * 洗车服务设置 (WashSettingPresenter) 的界面
 */
public interface WashSettingView extends IBaseView {

    void getWashServiceSettingsResult(boolean success, String msg, WashSettingBean setting);

    void updateSettingResult(boolean success, String msg);

    default Context getContext() {
        return MvpArchKt.getContext(this);
    }
}
