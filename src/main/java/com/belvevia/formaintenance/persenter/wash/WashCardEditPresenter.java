/*
 * Fetches existing car-wash cards for editing and submits the edited cards for a WashCardEditView.
 * echoWash posts the wash type and guid and passes the returned cards to the view; updateCarWash
 * posts the edited cards as a JSON string. Both report a success flag and message, with a fixed
 * network-error message when the transport fails.
 */
package com.belvevia.formaintenance.persenter.wash;

import com.belvevia.formaintenance.activity.wash.WashCardEditView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.model.WashServiceAddBeanResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 *         洗车样式编辑业务逻辑
 */
public class WashCardEditPresenter extends BasePresenter<WashCardEditView> {

    /**
     * 回显洗车服务内容
     */
    public void echoWash(int washTypes){

        // washTypes is sent as given and selects which cards the server echoes back.
        Map<String,Object> param = new HashMap<>(2);
        param.put("method","ims.bid.carwash.echoWash");
        param.put("washTypes",washTypes);
        param.put("guid", AppProperty.Companion.getGuid());

        // Reads the view's context when the request is made, so the view must be attached.
        // updateCarWash uses the no-argument callback and does not need it.
        OkHttpHelper.getInstance().post("http://api-online-test.example/v1", param, new BaseCallback<WashServiceAddBeanResp>(true, getMvpView().getContext()) {
            @Override
            public void onSuccess(Response response, WashServiceAddBeanResp washServiceAddBeanResp) {
                super.onSuccess(response, washServiceAddBeanResp);
                if (getMvpView() != null) {
                    // Cards reach the view only on success; otherwise it receives null.
                    if (washServiceAddBeanResp.isSuccess()) {
                        getMvpView().echoWashResult(true, washServiceAddBeanResp.getMessage(), washServiceAddBeanResp.getWashCards());
                    } else {
                        getMvpView().echoWashResult(false, washServiceAddBeanResp.getMessage(), null);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().echoWashResult(false, "网络异常", null);
                }
            }
        });

    }


    /**
     * 修改洗车服务
     */
    public void updateCarWash(String carWashJson){

        // carWashJson is forwarded without parsing, so the caller must build a string the server
        // accepts.
        Map<String,Object> param = new HashMap<>(3);
        param.put("method","ims.bid.carwash.updateCarWash");
        param.put("guid", AppProperty.Companion.getGuid());
        param.put("carWashJson",carWashJson);

        OkHttpHelper.getInstance().post("http://api-online-test.example/v1", param, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp baseImsNewServiceResp) {
                super.onSuccess(response, baseImsNewServiceResp);
                if (getMvpView() != null) {
                    if (baseImsNewServiceResp.isSuccess()) {
                        getMvpView().updateCarWashResult(true, baseImsNewServiceResp.getMessage());
                    } else {
                        getMvpView().updateCarWashResult(false, baseImsNewServiceResp.getMessage());
                    }
                }
            }

            // A network failure goes through the same view method as a server rejection, so only
            // the message tells them apart.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().updateCarWashResult(false, "网络异常");
                }
            }
        });

    }
}
