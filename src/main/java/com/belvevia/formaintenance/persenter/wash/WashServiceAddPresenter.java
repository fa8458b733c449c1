/*
 * Posts two car-wash setup requests through OkHttpHelper and forwards their outcomes to
 * WashServiceAddView. echoWash asks for the wash cards of three fixed wash types, and
 * addCarwashInfo submits the chosen settings as one JSON string. Both callbacks first run the
 * BaseCallback super method, then report only if the view is still attached. Each passes the
 * server's message when the server marks the reply unsuccessful, and a fixed network-error text on
 * a transport error.
 */
package com.belvevia.formaintenance.persenter.wash;

import com.belvevia.formaintenance.activity.wash.WashServiceAddView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.model.WashServiceAddBeanResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class WashServiceAddPresenter extends BasePresenter<WashServiceAddView> {
    /**
     * 选择完洗车方式后    <br/>
     * 根据洗车方式查询相应信息
     */

    public void echoWash() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("method", "ims.bid.carwash.echoWash");
        // The wash types go as one comma-separated string, and the same three are requested on
        // every call.
        params.put("washTypes","1,2,3");
        params.put("guid", AppProperty.Companion.getGuid());
        // getMvpView().getContext() is read while the request is built, so echoWash needs the view
        // attached when called; only the callbacks check for a null view.
        OkHttpHelper.getInstance().post("http://api.example/v1", params, new BaseCallback<WashServiceAddBeanResp>(true,getMvpView().getContext()) {
            @Override
            public void onSuccess(Response response, WashServiceAddBeanResp washServiceAddBeanResp) {
                super.onSuccess(response, washServiceAddBeanResp);
                if(getMvpView()!=null){
                    if(washServiceAddBeanResp.isSuccess()){
                        // Only a successful reply hands the wash cards to the view; a failure
                        // passes null.
                        getMvpView().echoWashResult(true,washServiceAddBeanResp.getMessage(),washServiceAddBeanResp.getWashCards());
                    }else{
                        getMvpView().echoWashResult(false,washServiceAddBeanResp.getMessage(),null);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if(getMvpView()!=null){
                    getMvpView().echoWashResult(false,"网络异常",null);
                }
            }
        });
    }

    public void addCarwashInfo(String carWashJson){
        Map<String,Object> params=new HashMap<>(2);
        params.put("method","ims.bid.carwash.addCarwashInfo");
        params.put("guid", AppProperty.Companion.getGuid());
        // The JSON string is passed through as a single parameter value; nothing here parses or
        // checks it.
        params.put("carWashJson",carWashJson);
        OkHttpHelper.getInstance().post("http://api.example/v1", params, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp baseImsNewServiceResp) {
                super.onSuccess(response, baseImsNewServiceResp);
                if(getMvpView()!=null){
                    // This result has no payload: the view gets only the flag and the message.
                    if(baseImsNewServiceResp.isSuccess())
                        getMvpView().addCarwashInfoResult(true,baseImsNewServiceResp.getMessage());
                    else
                        getMvpView().addCarwashInfoResult(false,baseImsNewServiceResp.getMessage());
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if(getMvpView()!=null){
                    getMvpView().addCarwashInfoResult(false,"网络异常");
                }
            }
        });
    }
}
