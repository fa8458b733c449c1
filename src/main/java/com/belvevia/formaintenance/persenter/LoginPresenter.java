/*
 * Sends the account requests for login-related work (phone lookup by user name, code sending and
 * checking, registration, password reset, phone change and update check) through the shared
 * OkHttpHelper instance, and reports results to the attached IMvpView through onSuccess with the
 * typed response or onError with a text and a string resource id. Each public method builds its
 * own parameter map, picks GET or POST and an endpoint, and handles the reply in its own anonymous
 * BaseCallback, so calls share no state inside this class. Requesting a code is two-step:
 * Register_GetCode looks up the phone by user name, and only a successful lookup then calls
 * sendCheckCode with that number.
 */
package com.belvevia.formaintenance.persenter;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.CodeCheckResp;
import com.belvevia.formaintenance.model.FindPwdDataResp;
import com.belvevia.formaintenance.model.PhoneCodeResp;
import com.belvevia.formaintenance.model.RegisterDataResp;
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp;
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.user.GetPhoneResponse;
import com.jallalor.arch.common.configurator.JBT;
import com.jallalor.utils.app.AppUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Bound to IMvpView through BasePresenter; getMvpView() from the base class is the only path by
 * which any request result reaches the UI.
 */
public class LoginPresenter extends BasePresenter<IMvpView> {

    /**
     * 通过用户名找手机号
     *
     * @param username
     */
    private void getPhoneByUserName(String username) {

        // The capacity is only an initial sizing hint; the HashMap grows as the entries are added.
        Map<String, Object> paramsMap = new HashMap<>(1);
        // The method value selects the server operation; six of the eight requests in this class
        // use this endpoint with a method key, the other two use the servlet endpoint keyed by
        // serviceno.
        paramsMap.put("method", "ims.bid.grab.user.getTel");
        paramsMap.put("username", username);
        // The lookup is sent by GET, and BaseCallback's type argument sets the response type
        // handed to onSuccess.
        OkHttpHelper.getInstance().get("https://service.example/v1", paramsMap, new BaseCallback<GetPhoneResponse>() {
            // Empty hooks: no loading indicator is shown for the lookup or for the code it
            // triggers.
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onRequestComplete(Response response) {
            }

            @Override
            public void onSuccess(Response response, GetPhoneResponse obj) {
                super.onSuccess(response, obj);
                // Both the response and its data object must be present, so a reply without data
                // counts as a failed lookup and no code is sent.
                if (obj != null && obj.getData() != null) {
                    // Chains straight into sending the code, so the view never receives the phone
                    // number itself, only the later PhoneCodeResp or an error.
                    sendCheckCode(obj.getData().getTel());
                } else {
                    getMvpView().onError("找找手机号失败", R.string.toast_server_failed);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                // Transport or parse failure of the lookup reports a different message than a
                // lookup that returned no data, but with the same resource id.
                getMvpView().onError("访问服务器失败", R.string.toast_server_failed);
            }
        });

    }

    /**
     * 发送验证码
     *
     * @param tel
     */
    public void sendCheckCode(String tel) {
        // Public, so a caller that already knows the number can send a code directly and skip the
        // user name lookup.
        Map<String, Object> paramsMap = new HashMap<String, Object>(1);
        paramsMap.put("method", "ims.message.code.send");
        paramsMap.put("tel", tel);
        OkHttpHelper.getInstance().get("https://service.example/v1", paramsMap, new BaseCallback<PhoneCodeResp>() {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onRequestComplete(Response response) {
            }

            @Override
            public void onSuccess(Response response, PhoneCodeResp obj) {
                super.onSuccess(response, obj);
                // The response is forwarded without a null check, unlike the lookup above, so
                // reading its status is left to the view.
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                getMvpView().onError("访问服务器失败", R.string.toast_server_failed);
            }
        });
    }

    /**
     * 注册找手机号
     *
     * @param username
     */
    public void Register_GetCode(String username) {
        // Only starts the lookup; the view's onSuccess later receives a PhoneCodeResp, not a phone
        // record.
        getPhoneByUserName(username);
    }

    /**
     * 提交匹配码与校验码进行校验
     *
     * @param matchReault
     * @param captcha
     */
    public void Register_CodeCheck(String matchReault, String captcha) {
        // This check goes to the servlet endpoint, which takes a service number and a customer
        // number from Config instead of a method name.
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("serviceno", Config.REQUEST_CODE_CHECK);
        paramsMap.put("customerno", Config.CLIENT_ID);
        paramsMap.put("matchcode", matchReault);
        paramsMap.put("checkcode", captcha);
        OkHttpHelper.getInstance().get("https://service.example/ims_new/ClientServletNew", paramsMap, new BaseCallback<CodeCheckResp>() {
            @Override
            public void onSuccess(Response response, CodeCheckResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                // The message text is empty here and in all later handlers of this class, so the
                // view has only the resource id to show.
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }

    /**
     * 校验验证码
     *
     * @param phone
     * @param code
     */
    public void checkCode(String phone, String code) {
        // Checks a code by phone number on the method endpoint, whereas Register_CodeCheck checks
        // it by match code on the servlet endpoint.
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("method", "ims.message.code.check");
        paramsMap.put("tel", phone);
        paramsMap.put("checkCode", code);
        OkHttpHelper.getInstance().get("https://service.example/v1", paramsMap, new BaseCallback<CodeCheckResp>() {
            @Override
            public void onSuccess(Response response, CodeCheckResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }

    /**
     * 注册
     *
     * @param username
     * @param pwdok
     * @param phone
     * @param captcha
     */
    public void Register_Presenter(String username, String pwdok, String phone, String captcha) {

        // Capacity 5 matches the five entries put below.
        Map<String, Object> paramsMap = new HashMap<>(5);
        paramsMap.put("method", "ims.bid.grab.user.register");
        paramsMap.put("username", username);
        paramsMap.put("password", pwdok);
        paramsMap.put("tel", phone);
        paramsMap.put("checkCode", captcha);
        // Sent by POST, unlike the lookup and code requests above.
        OkHttpHelper.getInstance().post("https://service.example/v1", paramsMap, new BaseCallback<RegisterDataResp>() {
            @Override
            public void onRequestBefore(Request request) {
                // The loading indicator is shown here and hidden only in onRequestComplete, so the
                // two hooks must stay paired.
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, RegisterDataResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }

    /**
     * 找回密码
     *
     * @param userName
     * @param pwdok
     */
    public void FindPwd_Presenter(String userName, String pwdok) {
        // Only the user name and the new password are sent; no code is included in this request.
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("serviceno", Config.FIND_PWD);
        paramsMap.put("customerno", Config.CLIENT_ID);
        paramsMap.put("username", userName);
        paramsMap.put("newpsw", pwdok);
        // Unlike the earlier callbacks, this one is built with a flag and the view's framework
        // context, and getMvpView() is read when the request is created, not when the reply
        // arrives.
        OkHttpHelper.getInstance().post("https://service.example/ims_new/ClientServlet", paramsMap, new BaseCallback<FindPwdDataResp>(true, getMvpView().getFrameWorkContext()) {

            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, FindPwdDataResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                getMvpView().onError("", R.string.toast_server_failed);
            }

        });
    }

    /**
     * 修改手机号
     *
     * @param tel
     * @param captcha
     */
    public void updatePhone(String tel, String captcha) {
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("method", "ims.bid.grab.user.changeTel");
        // User name and guid come from AppProperty's stored values, so the request relies on them
        // having been set beforehand.
        paramsMap.put("username", AppProperty.Companion.getUserName());
        paramsMap.put("newTel", tel);
        paramsMap.put("checkCode", captcha);
        paramsMap.put("guid", AppProperty.Companion.getGuid());
        // A successful change is answered with a TecherInfoResp, which the view receives as is.
        OkHttpHelper.getInstance().post("https://service.example/v1", paramsMap, new BaseCallback<TecherInfoResp>(true, getMvpView().getFrameWorkContext()) {

            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, TecherInfoResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                getMvpView().onError("", R.string.toast_server_failed);
            }

        });
    }

    /**
     * 更新检查
     *
     * @param clientnumber
     */
    public void UpdateClient_presenter(String clientnumber) {
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("method", "ims.bid.grab.checkUpdate");
        // The server receives Config.CLIENT_ID as the client number.
        paramsMap.put("clientNumber", Config.CLIENT_ID);
        // Sends the installed app version name, read through the application context from JBT.
        paramsMap.put("currentVersion", AppUtils.getAppVersionName(JBT.getApplicationContext()));
        OkHttpHelper.getInstance().post("https://service.example/v1", paramsMap, new BaseCallback<CheckUpdateResp>() {
            @Override
            public void onSuccess(Response response, CheckUpdateResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }
}
