/*
 * Sends order-record, quotation, shipping, self-diagnosis and completion requests and forwards
 * each reply to the attached IMvpView. Every public method builds a parameter map and hands it to
 * the OkHttpHelper singleton with an anonymous BaseCallback typed to the expected response class.
 * The view is reached later, from that callback. All methods except AutoResport_presenter post to
 * one shared endpoint, where the serviceno value picks the operation; AutoResport_presenter issues
 * a GET to a separate host. getMvpView() is read once when the call starts, for the callback's
 * context, and again when the reply arrives.
 */
package com.belvevia.formaintenance.persenter;

import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.AutoReportDataResp;
import com.belvevia.formaintenance.model.NoForRecordDataResp;
import com.belvevia.formaintenance.model.OrderInfoResp;
import com.belvevia.formaintenance.module.common.repository.bean.QuotationRecordResp;
import com.belvevia.formaintenance.module.common.repository.bean.ServerFinishResp;
import com.belvevia.formaintenance.module.common.repository.bean.SubmitBiddingResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/*
 * 订单记录:器修订单记录，报价记录，报价，发货状态，自助诊断，器修完工
 * */
@SuppressWarnings({"ALL", "unused"})
public class ForRecordPresenter extends BasePresenter<IMvpView> {

    private static String TAG = ForRecordPresenter.class.getCanonicalName();

    //器修订单记录
    public void forRecord(final String strGuid, final String strStatus, String strUserName, String strCity,
                          String strIsThePrice, String strOrdering, String strBrand, final Map<Integer, String> map,
                          String position, final int refresh_type) {
        // refresh_type is never sent to the server. It is copied onto a successful response and
        // passed to onError in every other case.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.NO_OFFER_RECORD);
        params.put("guid", strGuid);
        params.put("status", strStatus);
        params.put("username", strUserName);
        params.put("city", strCity);
        params.put("is_the_price", strIsThePrice);
        params.put("ordering", strOrdering);
        params.put("brand", strBrand);
        params.put("gps", position);
        String strRepairMode = "";
        // 未修复/已修复
        if ((map.get(1).equals("1")) && (map.get(2).equals("0"))) {
            strRepairMode = "2";
        } else if ((map.get(1).equals("1")) && !(map.get(2).equals("0"))) {
            strRepairMode = "1";
        } else if ((map.get(2).equals("0")) && !(map.get(1).equals("1"))) {
            strRepairMode = "0";
        } else {
            strRepairMode = "";
        }
        params.put("repair_mode", strRepairMode);
        // Entries 3 and 4 are sent as they are and may be null.
        params.put("allow_contact", map.get(3));
        params.put("is_cly", map.get(4));
        // The callback is created with true and the view's framework context, and that context is
        // read now, when the call is made, not when the reply arrives.
        OkHttpHelper.getInstance().post("https://api.service.example/bid/Service", params, new BaseCallback<NoForRecordDataResp>(true, getMvpView().getFrameWorkContext()) {
            // These empty overrides replace BaseCallback's hooks without calling super. Nothing
            // runs before or after this request, unlike joinMaintenanceUp, which shows and hides
            // the loading view.
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onRequestComplete(Response response) {
            }

            @Override
            public void onSuccess(Response response, NoForRecordDataResp obj) {
                super.onSuccess(response, obj);
                // A null body is reported through onError with refresh_type. Any exception thrown
                // while delivering to the view is printed and swallowed, so it does not propagate
                // into BaseCallback.
                try {
                    if (null != obj) {
                        obj.setRefresh_type(refresh_type);
                        getMvpView().onSuccess(obj);
                    } else {
                        getMvpView().onError("", refresh_type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                try {
                    // Failures pass refresh_type instead of errorCode, so the view receives no
                    // error cause from this call.
                    getMvpView().onError("", refresh_type);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //获取报价记录列表数据
    public void quotationRecord(String strGuid, String strStatus, String strUserName, String state, final int refresh_type) {
        // Follows the same flow as forRecord, without the repair-mode mapping. The state argument
        // is sent alongside status, and refresh_type is handled the same way.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.OFFER_RECORD);
        params.put("guid", strGuid);
        params.put("status", strStatus);
        params.put("username", strUserName);
        params.put("state", state);
        OkHttpHelper.getInstance().post("https://api.service.example/bid/Service", params, new BaseCallback<QuotationRecordResp>(true, getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onRequestComplete(Response response) {
            }

            @Override
            public void onSuccess(Response response, QuotationRecordResp obj) {
                super.onSuccess(response, obj);
                try {
                    if (null != obj) {
                        obj.setRefresh_type(refresh_type);
                        getMvpView().onSuccess(obj);
                    } else {
                        getMvpView().onError("", refresh_type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                try {
                    getMvpView().onError("", refresh_type);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //吊起报价
    public void joinMaintenanceUp(String strRID, String strRepairsItem, String strPrice, String strUsername, String strGUID) {
        // Uses the same Config.UP_PRICE as BiddingMaintenanceUp but sends only the price and
        // repair-item fields.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.UP_PRICE);
        params.put("guid", strGUID);
        params.put("rid", strRID);
        params.put("price", strPrice);
        params.put("repairs_item", strRepairsItem);
        params.put("username", strUsername);
        OkHttpHelper.getInstance().post("https://api.service.example/bid/Service", params, new BaseCallback<SubmitBiddingResp>(true, getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {
                // The loading view is shown here and hidden in onRequestComplete, so the two hooks
                // must stay paired.
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, SubmitBiddingResp obj) {
                super.onSuccess(response, obj);
                // Unlike the list methods, obj is not null-checked and exceptions from the view
                // are not caught. onError receives errorCode rather than a refresh type.
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", errorCode);
            }
        });
    }

    //提交报价
    public void BiddingMaintenanceUp(String strRID, String strRepairsItem, float strPrice, String strUsername, String strGUID, String strMaintenanceProject, String strDiscountType, float strOriginalPrice, float strDiscount) {
        // Also sends the project, discount type and original and discounted prices. The three
        // float arguments go into the Object map as boxed Float values next to the strings.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.UP_PRICE);
        params.put("guid", strGUID);
        params.put("rid", strRID);
        params.put("price", strPrice);
        params.put("repairs_item", strRepairsItem);
        params.put("username", strUsername);
        params.put("maintanence_project", strMaintenanceProject);
        params.put("original_price", strOriginalPrice);
        params.put("discount_type", strDiscountType);
        params.put("discount", strDiscount);
        OkHttpHelper.getInstance().post("https://api.service.example/bid/Service", params, new BaseCallback<SubmitBiddingResp>(true, getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, SubmitBiddingResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", errorCode);
            }
        });
    }

    //发货状态
    public void OrderTrack_presenter(String guid, String username, String order_num) {
        // Fetches the shipping status for one order_num. No loading view is toggled, and the
        // response is passed on without a null check.
        Map<String, Object> param = new HashMap<>(1);
        param.put("serviceno", Config.FOR_ORDER_LIST_GET);
        param.put("guid", guid);
        param.put("username", username);
        param.put("order_num", order_num);
        OkHttpHelper.getInstance().post("https://api.service.example/bid/Service", param, new BaseCallback<OrderInfoResp>(true, getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onRequestComplete(Response response) {

            }

            @Override
            public void onSuccess(Response response, OrderInfoResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", errorCode);
            }
        });
    }

    //获取自助诊断数据
    public void AutoResport_presenter(String brand, String time, Boolean payment, String status, String pageSize, final int refresh_type) {
        // Unlike the other methods, this sends no serviceno, guid or username and uses GET against
        // a separate plain-HTTP host. payment is a boxed Boolean and may be null.
        Map<String, Object> params = new HashMap<>(1);
        params.put("brand", brand);
        params.put("time", time);
        params.put("payment", payment);
        params.put("status", status);
        params.put("pageSize", pageSize);
        OkHttpHelper.getInstance().get("http://ims.service.example:8000/service-diagnose/v1/order", params, new BaseCallback<AutoReportDataResp>(true, getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onRequestComplete(Response response) {

            }

            @Override
            public void onSuccess(Response response, AutoReportDataResp obj) {
                super.onSuccess(response, obj);
                try {
                    if (null != obj) {
                        obj.setRefresh_type(refresh_type);
                        getMvpView().onSuccess(obj);
                    } else {
                        getMvpView().onError("", refresh_type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // This onError is not wrapped in try/catch, unlike onSuccess above, and it reports
                // refresh_type rather than errorCode.
                super.onError(response, errorCode, e);
                getMvpView().onError("", refresh_type);
            }
        });

    }

    //器修完工
    public void serverFinish_presenter(String strGuid, String strUsername, String strOrder_num, String strCheckCode) {
        // Marks an order finished, with checkCode sent under a camel-case key. The loading view
        // brackets the request, as in joinMaintenanceUp.
        Map<String, Object> params = new HashMap<>(1);
        params.put("serviceno", Config.FOR_SERVER_FINISH);
        params.put("guid", strGuid);
        params.put("username", strUsername);
        params.put("order_num", strOrder_num);
        params.put("checkCode", strCheckCode);
        OkHttpHelper.getInstance().post("https://api.service.example/bid/Service", params, new BaseCallback<ServerFinishResp>(true, getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, ServerFinishResp obj) {
                super.onSuccess(response, obj);
                // The ServerFinishResp is forwarded even when it is null.
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", errorCode);
            }
        });
    }
}
