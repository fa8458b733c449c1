/*
 * Loads the store's car-wash card list for the wash home screen with a GET request and reports the
 * outcome to a WashHomeView.
 */
package com.belvevia.formaintenance.persenter.wash;

import android.util.Log;

import com.belvevia.formaintenance.activity.wash.WashHomeView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.model.WashCardListResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 *         洗车服务首页
 */
public class WashHomePresenter extends BasePresenter<WashHomeView>{


    public void getCarwashList(){

        Map<String,Object> param = new HashMap<>(2);
        param.put("method","ims.bid.carwash.carwashList");
        // Writes the guid to the debug log before it is added to the parameters.
        Log.d("guid",AppProperty.Companion.getGuid());
        param.put("guid", AppProperty.Companion.getGuid());

        // getMvpView().getContext() is read immediately, so the view must be attached when this is
        // called.
        OkHttpHelper.getInstance().get("http://api-online-test.example/v1", param, new BaseCallback<WashCardListResp>(true, getMvpView().getContext()) {
            @Override
            public void onSuccess(Response response, WashCardListResp washCardListResp) {
                super.onSuccess(response, washCardListResp);
                if (getMvpView() != null) {
                    if (washCardListResp.isSuccess()) {
                        getMvpView().carwashListResult(true, washCardListResp.getMessage(), washCardListResp.getWashCards());
                    } else {
                        // A server-side failure still passes whatever card list the response
                        // holds, which may be null, unlike the network-error path.
                        getMvpView().carwashListResult(false, washCardListResp.getMessage(), washCardListResp.getWashCards());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    // A network error always gives the view a null list.
                    getMvpView().carwashListResult(false, "网络异常", null);
                }
            }
        });

    }
}
