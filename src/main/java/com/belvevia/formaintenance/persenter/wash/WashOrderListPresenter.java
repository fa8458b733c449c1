/*
 * Sends car-wash order requests through the shared OkHttpHelper singleton as GET calls and reports
 * each outcome to the attached WashOrderListView through one result method per request.
 * getWashOrderList sends a parameter map built by the caller. The other four methods build their
 * own map from a method name, the app guid and the order number. Every callback first runs the
 * BaseCallback super method, then reports only if the view is still attached. A reply the server
 * marks as unsuccessful passes on the server's message, and a transport error passes a fixed
 * network-error text. No state is kept between calls, so requests may run in any order.
 */
package com.belvevia.formaintenance.persenter.wash;

import com.belvevia.formaintenance.activity.wash.WashOrderListView;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.model.WashOrderListResponse;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;
import com.belvevia.formaintenance.v4.base.repository.service.wash.bean.WashOrderResp;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 洗车订单相关接口请求   <br>
 * 订单列表，接受，完成订单等
 **/

public class WashOrderListPresenter extends BasePresenter<WashOrderListView> {

    /**
     * 业务员洗车订单列表
     */
    public void getWashOrderList(HashMap<String, Object> params) {
        // The caller's map is sent unchanged, so the method name and guid are whatever the caller
        // put there. This callback is built with false, while the other four use the no-argument
        // constructor.
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<WashOrderListResponse>(false) {
            @Override
            public void onSuccess(Response response, WashOrderListResponse washOrderListResponse) {
                super.onSuccess(response, washOrderListResponse);
                // The reply can arrive after the view has detached; without this check
                // getMvpView() would be null here, and the result is simply dropped.
                if (getMvpView() != null) {
                    // The order list is passed only on success; on failure the view gets null and
                    // must handle it.
                    if (washOrderListResponse.isSuccess())
                        getMvpView().businessOrderResult(true, washOrderListResponse.getMessage(), washOrderListResponse.getOrderList());
                    else
                        getMvpView().businessOrderResult(false, washOrderListResponse.getMessage(), null);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    // No parsed response exists on a transport error, so a fixed message replaces
                    // the server's text.
                    getMvpView().businessOrderResult(false, "网络异常", null);
                }
            }
        });
    }

    public void getOrder(String orderNum) {
        // An initial capacity of 6 rounds up to a table of 8 with a resize threshold of 6, so the
        // three or four entries put here never trigger a resize.
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.getOrder");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("orderNum", orderNum);
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<WashOrderResp>() {
            @Override
            public void onSuccess(Response response, WashOrderResp getOrderResponse) {
                super.onSuccess(response, getOrderResponse);
                if (getMvpView() != null) {
                    // Success alone is not enough: a success reply with no order is reported as a
                    // failure, still carrying the server's message.
                    if (getOrderResponse.isSuccess() && getOrderResponse.getOrder() != null)
                        getMvpView().getOrderResult(true, getOrderResponse.getMessage(), getOrderResponse.getOrder());
                    else
                        getMvpView().getOrderResult(false, getOrderResponse.getMessage(), null);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().getOrderResult(false, "网络异常", null);
                }
            }
        });

    }


    public void acceptOrder(String orderNum) {
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.acceptOrder");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("orderNum", orderNum);
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp baseImsNewServiceResp) {
                super.onSuccess(response, baseImsNewServiceResp);
                if (getMvpView() != null) {
                    // The order number is echoed back in every outcome so the view can tell which
                    // order the result belongs to. The anonymous callback can capture it because
                    // it is never reassigned.
                    if (baseImsNewServiceResp.isSuccess())
                        getMvpView().acceptOrderResult(true, baseImsNewServiceResp.getMessage(), orderNum);
                    else
                        getMvpView().acceptOrderResult(false, baseImsNewServiceResp.getMessage(), orderNum);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    // Even a transport error reports the order number, so the view can restore
                    // that order's state.
                    getMvpView().acceptOrderResult(false, "网络异常", orderNum);
                }
            }
        });
    }

    public void finishOrder(String orderNum, String checkCode) {
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.finishOrder");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("orderNum", orderNum);
        // finishOrder is the only request here that sends a fourth parameter, the check code,
        // alongside the order number.
        params.put("checkCode", checkCode);
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp baseImsNewServiceResp) {
                super.onSuccess(response, baseImsNewServiceResp);
                if (getMvpView() != null) {
                    if (baseImsNewServiceResp.isSuccess())
                        getMvpView().finishOrderResult(true, baseImsNewServiceResp.getMessage(), orderNum);
                    else
                        getMvpView().finishOrderResult(false, baseImsNewServiceResp.getMessage(), orderNum);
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
     * 业务员删除订单
     */
    public void delOrderBusiness(String orderNum) {
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("method", "ims.bid.carwash.delOrderBusiness");
        params.put("guid", AppProperty.Companion.getGuid());
        params.put("orderNum", orderNum);
        OkHttpHelper.getInstance().get("http://api.example/v1", params, new BaseCallback<BaseV1Resp>() {
            @Override
            public void onSuccess(Response response, BaseV1Resp baseImsNewServiceResp) {
                super.onSuccess(response, baseImsNewServiceResp);
                if (getMvpView() != null) {
                    // Same pattern as accepting: the flag and server message go to the view
                    // together with the order number, whether the server accepted the deletion or
                    // not.
                    if (baseImsNewServiceResp.isSuccess()) {
                        getMvpView().delOrderBusinessResult(true, baseImsNewServiceResp.getMessage(), orderNum);
                    } else {
                        getMvpView().delOrderBusinessResult(false, baseImsNewServiceResp.getMessage(), orderNum);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                if (getMvpView() != null) {
                    getMvpView().delOrderBusinessResult(false, "网络异常", orderNum);
                }
            }
        });
    }
}
