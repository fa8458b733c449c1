/*
 * Loads and saves a store's car-wash settings for a WashSettingView over the v1 API. Each method
 * builds a parameter map with a server method name and the current guid, posts it, and reports a
 * success flag and message to the view. A network error becomes a fixed network-error message.
 * Both calls read the view's context when the request starts, so the presenter must be attached to
 * its view at that moment.
 */
package com.belvevia.formaintenance.persenter;

import com.belvevia.formaintenance.activity.wash.WashSettingView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.model.WashSettingResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 *         洗车设置相关业务逻辑
 */
public class WashSettingPresenter extends BasePresenter<WashSettingView> {


    /**
     * 获取洗车服务设置信息
     */
    public void getWashServiceSettings(){

        // The server method name selects the operation, and the guid is read fresh on each call.
        Map<String,Object> param = new HashMap<>(2);
        param.put("method","ims.bid.carwash.settings");
        param.put("guid", AppProperty.Companion.getGuid());

        // getMvpView() is dereferenced here at call time. The callbacks below check it again
        // because the view can detach before the response arrives.
        OkHttpHelper.getInstance().post("http://api-online-test.example/v1", param, new BaseCallback<WashSettingResp>(true, getMvpView().getContext()) {
            @Override
            public void onSuccess(Response response, WashSettingResp washSettingResp) {
                super.onSuccess(response, washSettingResp);
                if (getMvpView() != null) {
                    // Settings are passed only when the server reports success; on failure the
                    // view gets null along with the server's message.
                    if (washSettingResp.isSuccess()) {
                        getMvpView().getWashServiceSettingsResult(true, washSettingResp.getMessage(), washSettingResp.getSetting());
                    } else {
                        getMvpView().getWashServiceSettingsResult(false, washSettingResp.getMessage(), null);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    // Transport errors reach the view through the same method as server failures,
                    // with a fixed message and null settings.
                    getMvpView().getWashServiceSettingsResult(false, "网络异常", null);
                }
            }
        });
    }

    /**
     * 设置洗车相关信息
     * @param supportAppointment    是否可以预约
     * @param queuedState           门店排队状态
     * @param queued                当前排队数量
     */
    public void updateSetting(int supportAppointment,int supportJbtcard,int queuedState,int queued){
        // The four int values are sent unchanged with no range check here, so the server alone
        // decides which values are valid.
        Map<String,Object> param = new HashMap<>(6);
        param.put("method","ims.bid.carwash.updateSetting");
        param.put("guid", AppProperty.Companion.getGuid());
        param.put("supportAppointment",supportAppointment);
        param.put("supportJbtcard",supportJbtcard);
        param.put("queuedState",queuedState);
        param.put("queued",queued);

        OkHttpHelper.getInstance().post("http://api-online-test.example/v1", param, new BaseCallback<BaseV1Resp>(true, getMvpView().getContext()) {
            @Override
            public void onSuccess(Response response, BaseV1Resp baseImsNewServiceResp) {
                super.onSuccess(response, baseImsNewServiceResp);
                if (getMvpView() != null) {
                    // Both branches forward the server's message; only the flag differs.
                    if (baseImsNewServiceResp.isSuccess()) {
                        getMvpView().updateSettingResult(true, baseImsNewServiceResp.getMessage());
                    } else {
                        getMvpView().updateSettingResult(false, baseImsNewServiceResp.getMessage());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().updateSettingResult(false, "网络异常");
                }
            }
        });

    }



}
