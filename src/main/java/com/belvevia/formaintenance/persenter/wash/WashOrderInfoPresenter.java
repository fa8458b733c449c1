/*
 * Completes and accepts car-wash orders for a WashOrderInfoView using GET requests to the v1 API.
 * finishOrder builds its own parameters and echoes the order number back to the view in every
 * outcome. acceptOrder sends a parameter map the caller builds. Neither callback reads the view's
 * context when the request starts.
 */
package com.belvevia.formaintenance.persenter.wash;

import com.belvevia.formaintenance.activity.wash.WashOrderInfoView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.HashMap;

import okhttp3.Response;

/**
 *         洗车订单详细信息逻辑
 */
public class WashOrderInfoPresenter extends BasePresenter<WashOrderInfoView> {


    public void finishOrder(String orderNum, String checkCode) {
        // orderNum and checkCode are sent as given, without validation here.
        HashMap<String, Object> param = new HashMap<>(6);
        param.put("method", "ims.bid.carwash.finishOrder");
        param.put("guid", AppProperty.Companion.getGuid());
        param.put("orderNum", orderNum);
        param.put("checkCode", checkCode);
        OkHttpHelper.getInstance().get("http://api-online-test.example/v1", param, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp baseImsNewServiceResp) {
                super.onSuccess(response, baseImsNewServiceResp);
                if (getMvpView() != null) {
                    if (baseImsNewServiceResp.isSuccess()) {
                        // orderNum is captured from the parameter and returned in every branch, so
                        // the view knows which order the result belongs to.
                        getMvpView().finishOrderResult(true, baseImsNewServiceResp.getMessage(), orderNum);
                    } else {
                        getMvpView().finishOrderResult(false, baseImsNewServiceResp.getMessage(), orderNum);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().finishOrderResult(false, "网络异常", orderNum);
                }
            }
        });
    }


    /**
     * The caller must supply the whole map, including 'method' and 'guid', because nothing is
     * added here.
     */
    public void acceptOrder(HashMap<String, Object> param) {
        OkHttpHelper.getInstance().get("http://api-online-test.example/v1", param, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp baseImsNewServiceResp) {
                super.onSuccess(response, baseImsNewServiceResp);
                if (getMvpView() != null) {
                    if (baseImsNewServiceResp.isSuccess()) {
                        getMvpView().acceptOrderResult(true, baseImsNewServiceResp.getMessage());
                    } else {
                        getMvpView().acceptOrderResult(false, baseImsNewServiceResp.getMessage());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    // Failure returns only a flag and a message; unlike finishOrder, no order
                    // number is passed back.
                    getMvpView().acceptOrderResult(false, "网络异常");
                }
            }
        });

    }
}
