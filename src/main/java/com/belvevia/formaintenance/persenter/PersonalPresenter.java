/*
 * Sends this screen's personal, password, technician, store, brand and image requests through the
 * shared OkHttpHelper singleton and hands each parsed response to the attached view. Every public
 * method follows one path: it fills a fresh parameter map, picks a typed BaseCallback, and when
 * the request ends it runs the base handler and then calls the view's onSuccess or onError. Two
 * request styles are used: maps keyed by "serviceno" with a Config constant, and maps keyed by
 * "method" with a dotted operation name. A view must be attached before any method is called,
 * because getMvpView() is read while the callback is built and again in each hook.
 */
package com.belvevia.formaintenance.persenter;

import android.util.Log;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.HuserDataResp;
import com.belvevia.formaintenance.model.StoreInfoResp;
import com.belvevia.formaintenance.model.TechInfoResp;
import com.belvevia.formaintenance.module.common.repository.bean.SetPwdResp;
import com.belvevia.formaintenance.module.common.repository.bean.TechMienImgPutResp;
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoPutResp;
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoResp;
import com.belvevia.formaintenance.module.common.repository.bean.UploadImgResp;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ShopInfoUpdateResp;
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class PersonalPresenter extends BasePresenter<IMvpView> {

    private static String TAG = "com.belvevia.formaintenance.persenter.PersonalPresenter";

    //个人信息请求
    public void Huser_personal(String guid) {
        // The map is the whole request payload, and each call builds a new one, so parameters from
        // one request never carry over into another.
        Map<String, Object> serviceParams = new HashMap<>(1);
        serviceParams.put("serviceno", Config.GET_PERSONAL_INFO);
        serviceParams.put("customerno", Config.CLIENT_ID);
        serviceParams.put("guid", guid);
        // This read does not override onRequestBefore or onRequestComplete, so it never calls the
        // view's showLoading or hideLoading.
        OkHttpHelper.getInstance().get("https://api-grab-ssl.example/ims_new/ClientServlet", serviceParams, new BaseCallback<HuserDataResp>(true, getMvpView().getFrameWorkContext()) {


            @Override
            public void onSuccess(Response response, HuserDataResp userInfoBeanCallback) {
                super.onSuccess(response, userInfoBeanCallback);
                getMvpView().onSuccess(userInfoBeanCallback);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // Only this method passes the transport's own errorCode to the view; the other
                // methods here replace it with a string resource id.
                getMvpView().onError("", errorCode);
            }
        });
    }


    //修改密码
    public void SetPwd_presenter(String guid,String oldPassword,String newPassword ) {
        Map<String, Object> serviceParams = new HashMap<>(1);

        serviceParams.put("method", "ims.bid.grab.user.changePwd");
        // The user name comes from the global AppProperty rather than from a parameter, so the
        // change applies to whichever name is stored there, paired with the caller's guid.
        serviceParams.put("username", AppProperty.Companion.getUserName());
        serviceParams.put("guid", guid);
        serviceParams.put("oldPassword", oldPassword);
        serviceParams.put("newPassword", newPassword);
        OkHttpHelper.getInstance().post("https://api-grab-ssl.example/v1", serviceParams, new BaseCallback<SetPwdResp>(true, getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {
                // Paired with hideLoading in onRequestComplete, so the indicator is shown only
                // while this request is in flight.
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response,  SetPwdResp userInfoBeanCallback) {
                super.onSuccess(response, userInfoBeanCallback);
                getMvpView().onSuccess(userInfoBeanCallback);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // The errorCode and exception are dropped here, so the view always receives
                // R.string.toast_server_failed as the code and has to resolve it as a string
                // resource.
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }





    /**
     * 技师个人信息维护。
     */
    public void TecherInfo_presenter(String guid,String company,String city,String address,String tel,String repair_mode,String brand,String username) {
        Map<String, Object> serviceParams = new HashMap<>(1);
        // This is a service-number request: the Config constant selects the operation, and the
        // remaining keys repeat the parameter names unchanged.
        serviceParams.put("serviceno", Config.SET_TECHER_PERSONAL_INFO);
        serviceParams.put("guid", guid);

         serviceParams.put("company", company);
        serviceParams.put("city", city);
        serviceParams.put("address", address);

        serviceParams.put("tel", tel);
        serviceParams.put("repair_mode", repair_mode);
        serviceParams.put( "brand",  brand);
        serviceParams.put( "username", username);

        // This method uses the no-argument BaseCallback constructor, while most methods here pass
        // true and the view's framework context.
        OkHttpHelper.getInstance().post("https://api-grab-ssl.example/bid/Service", serviceParams, new BaseCallback<TecherInfoResp>() {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response,  TecherInfoResp userInfoBeanCallback) {
                super.onSuccess(response, userInfoBeanCallback);
                getMvpView().onSuccess(userInfoBeanCallback);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }




    //图片上传
    public void uploadImg_presenter(String guid,String imagePath,String filetype,int index) {
        Map<String, Object> serviceParams = new HashMap<>(1);
        serviceParams.put("method", "ims.bid.business.uploadHeaderImage");
        serviceParams.put("guid", guid);
        // The type is fixed at "1" whatever the caller passes in filetype.
        serviceParams.put("type", "1");
        serviceParams.put("image", imagePath);
        // The same imagePath is sent twice, once as the "image" text field and once as the only
        // entry in the list of files to upload.
        List<String> filePaths = new ArrayList<>();
        filePaths.add(imagePath);
        // uploadImg sends the file list and the parameter map together in one request, and the
        // parsed UploadImgResp goes to the view on success.
        OkHttpHelper.getInstance().uploadImg("https://api-ssl.example/v1/", filePaths, serviceParams, new BaseCallback<UploadImgResp>(true,getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }
            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }
            @Override
            public void onSuccess(Response response, UploadImgResp uploadImgResp) {
                super.onSuccess(response, uploadImgResp);
                getMvpView().onSuccess(uploadImgResp);
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("",R.string.toast_server_failed);
            }
        });
    }


    /**
     * 请求技师维护的基础信息
     *
     * @param guid
     * @param username
     */
    public void TechDataGet_presenter(String guid, String username) {
        Map<String, Object> serviceParams = new HashMap<>(1);
        // This is a plain read with no loading hooks; it needs only the session guid and the user
        // name.
        serviceParams.put("serviceno", Config.FOR_TECH_DATA_GET);
        serviceParams.put("guid", guid);
        serviceParams.put("username", username);
        OkHttpHelper.getInstance().post("https://api-grab-ssl.example/bid/Service", serviceParams, new BaseCallback<TechInfoResp>(true, getMvpView().getFrameWorkContext()) {

            @Override
            public void onSuccess(Response response, TechInfoResp techInfoResp) {
                super.onSuccess(response, techInfoResp);
                getMvpView().onSuccess(techInfoResp);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }


    /**
     * 请求店维护的基础信息
     *
     * @param guid
     * @param username
     */
    public void StoreDataGet_presenter(String guid, String username) {
        Map<String, Object> serviceParams = new HashMap<>(1);
        // This mirrors TechDataGet_presenter, but uses the store service number and parses the
        // reply into StoreInfoResp.
        serviceParams.put("serviceno", Config.FOR_STORE_DATA_GET);
        serviceParams.put("guid", guid);
        serviceParams.put("username", username);
        OkHttpHelper.getInstance().post("https://api-grab-ssl.example/bid/Service", serviceParams, new BaseCallback<StoreInfoResp>(true, getMvpView().getFrameWorkContext()) {

            @Override
            public void onSuccess(Response response, StoreInfoResp storeInfoResp) {
                super.onSuccess(response, storeInfoResp);
                getMvpView().onSuccess(storeInfoResp);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }


    //品牌列表请求
    public void GetBrandList_presenter(String guid) {
        Map<String, Object> serviceParams = new HashMap<>(1);
        // The brand list request needs only the guid and is sent to the method-style endpoint.
        serviceParams.put("method", "ims.vehicle.brand.get");
        serviceParams.put("guid", guid);
        OkHttpHelper.getInstance().post("https://api-ssl.example/v1/", serviceParams, new BaseCallback<VehicleResp>(true, getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response,  VehicleResp userInfoBeanCallback) {
                super.onSuccess(response, userInfoBeanCallback);
                getMvpView().onSuccess(userInfoBeanCallback);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }


    /**
     *   个   人    维     护     信        息              提       交
     * @param guid
     * @param username
     * @param nickname
     * @param sex
     * @param age
     * @param province
     * @param city
     * @param region
     * @param contact
     * @param email
     * @param autograph
     * @param grade
     * @param brand
     * @param maintenanceType
     * @param repairAge
     * @param specialty
     */
    public void TecherInfo_put_presenter(String guid, String username, String nickname, String sex, String age, String province, String city, String region, String contact, String email, String autograph, String grade, String brand, String maintenanceType, String repairAge, String specialty) {
        Map<String, Object> serviceParams = new HashMap<>(1);
        // All sixteen arguments are copied under keys that match their parameter names, and
        // numeric-looking fields such as age and repairAge are sent as strings.
        serviceParams.put("method", "ims.bid.staff.manage.create.technician");
        serviceParams.put("guid", guid);
        serviceParams.put("username", username);
        serviceParams.put("nickname", nickname);
        serviceParams.put("sex", sex);
        serviceParams.put("age", age);
        serviceParams.put("province", province);
        serviceParams.put("city", city);
        serviceParams.put("region", region);
        serviceParams.put("contact", contact);
        serviceParams.put("email", email);
        serviceParams.put("autograph", autograph);                              //签名
        serviceParams.put("grade", grade);                                      //级别
        serviceParams.put("brand", brand);
        serviceParams.put("maintenanceType", maintenanceType);
        serviceParams.put("repairAge", repairAge);
        serviceParams.put("specialty", specialty);
        OkHttpHelper.getInstance().post("https://api-grab-ssl.example/v1", serviceParams, new BaseCallback<TecherInfoPutResp>(true, getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response,  TecherInfoPutResp userInfoBeanCallback) {
                super.onSuccess(response, userInfoBeanCallback);
                getMvpView().onSuccess(userInfoBeanCallback);
                // The response is logged only after the view has handled it, so the log entry
                // follows any UI work the view does.
                Log.e("yccs","技师编辑》》》》》"+userInfoBeanCallback.toString());
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // The failure is logged before the view is told, and the same generic toast code
                // is used as in the other methods.
                Log.e("yccs","技师编辑》》》》》onError");
                getMvpView().onError("", R.string.toast_server_failed);
            }
        });
    }



    /**
     * 维护门店信息
     *
     * @param guid
     * @param username
     * @param abbreviation
     * @param shop_hours
     * @param linkman
     * @param province
     * @param city
     * @param region
     * @param tel
     * @param street
     * @param address
     * @param level
     * @param brand
     * @param company
     * @param category
     * @param repair_mode
     * @param scope
     */
    public void StoreInfo_put_presenter(String guid,
                                        String username,
                                        String abbreviation,
                                        String shop_hours,
                                        String linkman,
                                        String province,
                                        String city,
                                        String region,
                                        String tel,
                                        String street,
                                        String address,
                                        String level,
                                        String brand,
                                        String company,
                                        String category,
                                        String repair_mode,
                                        String scope
                                       ) {
        Map<String, Object> serviceParams = new HashMap<>(1);
        // A HashMap keeps no order, so the order of these puts does not affect the request; each
        // key only has to match the name the service expects.
        serviceParams.put("serviceno", Config.FOR_STORE_DATA_PUT);
        serviceParams.put("guid", guid);
        serviceParams.put("username", username);
        serviceParams.put("company", company);
        serviceParams.put("abbreviation", abbreviation);
        serviceParams.put("shop_hours", shop_hours);
            serviceParams.put("linkman", linkman);
        serviceParams.put("province", province);
        serviceParams.put("city", city);
        serviceParams.put("region", region);
        serviceParams.put("tel", tel);
        serviceParams.put("street", street);
        serviceParams.put("address", address);
        serviceParams.put("level", level);
        serviceParams.put("category", category);
        serviceParams.put("repair_mode", repair_mode);
        serviceParams.put("brand", brand);
        serviceParams.put("scope", scope);
        OkHttpHelper.getInstance().post("https://api-grab-ssl.example/bid/Service", serviceParams, new BaseCallback<ShopInfoUpdateResp>(true, getMvpView().getFrameWorkContext()) {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response,  ShopInfoUpdateResp userInfoBeanCallback) {
                // Here the view is notified before super.onSuccess runs, which is the reverse of
                // the order used by the other callbacks in this class.
                getMvpView().onSuccess(userInfoBeanCallback);
                super.onSuccess(response, userInfoBeanCallback);
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("",R.string.toast_server_failed);
            }
        });
    }



    /**
     * 维护技师风采图片
     *
     * @param guid
     * @param username
     * @param filePaths
     * @param serviceNo
     */
    public void TechMienIamgePut_presenter(String guid, String username, List<String>filePaths, int serviceNo) {
        Map<String, Object> serviceParams = new HashMap<>(1);
        // The caller supplies the service number as an int, so this one method sends whichever
        // image operation the caller chooses, along with every path in filePaths.
        serviceParams.put("serviceno", serviceNo);
        serviceParams.put("guid", guid);
        serviceParams.put("username", username);
        // This uses the no-argument BaseCallback constructor, as TecherInfo_presenter does.
        OkHttpHelper.getInstance().uploadImg("https://api-grab-ssl.example/bid/Service", filePaths, serviceParams, new BaseCallback<TechMienImgPutResp>() {
            @Override
            public void onRequestBefore(Request request) {
                getMvpView().showLoading();
            }
            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }
            @Override
            public void onSuccess(Response response,  TechMienImgPutResp uploadImgResp) {
                super.onSuccess(response, uploadImgResp);
                getMvpView().onSuccess(uploadImgResp);
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                getMvpView().onError("",R.string.toast_server_failed);
            }
        });
    }



}
