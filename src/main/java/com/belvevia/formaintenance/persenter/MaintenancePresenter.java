/*
 * Issues the maintenance-scheme requests named by Config method constants, each keyed by a guid
 * and, in four of the six methods, a scheme number. Five methods send a GET through OkHttpHelper
 * and handle the reply in an anonymous BaseCallback; AddSchemeItem instead calls IServiceKt with
 * the model from getIModel() and runs an RxJava chain. Results go to the attached IMvpView through
 * onSuccess with the response object, or onError with an empty text and a numeric code: the
 * callback's errorCode for the HTTP calls, 0 for the RxJava one.
 */
package com.belvevia.formaintenance.persenter;

import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.common.base.BaseObserver;
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp;
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp;
import com.belvevia.formaintenance.module.common.repository.bean.LoadCachItemsResp;
import com.belvevia.formaintenance.module.common.repository.bean.LoadGeneralStituationDataResp;
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp;
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean;
import com.belvevia.formaintenance.module.common.repository.bean.TakeEffectSchemeResp;
import com.belvevia.formaintenance.module.common.repository.service.IServiceKt;
import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds no fields of its own; every method reaches the UI only through getMvpView() from
 * BasePresenter.
 */
public class MaintenancePresenter extends BasePresenter<IMvpView> {

    /**
     * 加载保养项目
     *
     * @param guid
     */
    public void LoadItems(String guid) {
        // The capacity is only an initial sizing hint; the map grows as entries are added.
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("method", Config.MAIN_loadItems);
        paramsMap.put("guid", guid);
        OkHttpHelper.getInstance().get("https://service.example/v1", paramsMap, new BaseCallback<LoadItemResp>() {

            @Override
            public void onSuccess(Response response, LoadItemResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                // Unlike LoginPresenter, the callback's own errorCode is passed on instead of a
                // string resource id.
                getMvpView().onError("", errorCode);
            }
        });
    }


    /**
     * 添加保养方案
     *
     * @param guid
     * @param items
     */
    public void AddSchemeItem(String guid, List<MaintainItemBean> items) {

        // The order matters: bindToLifecycle from the view ties the stream to its lifecycle,
        // subscribeOn runs the request on the io scheduler, and observeOn delivers results on the
        // main thread so the view can be touched in the observer.
        IServiceKt.addSchemeItem(getIModel(), guid, items)
                .compose(getMvpView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AddSchemeItemResp>(getMvpView(), "正在保存...", null) {
                    @Override
                    public void onNext(AddSchemeItemResp addSchemeItemResp) {
                        super.onNext(addSchemeItemResp);
                        getMvpView().onSuccess(addSchemeItemResp);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A Throwable carries no HTTP code, so 0 is passed as the error code.
                        getMvpView().onError("", 0);
                    }
                });

    }

    /**
     * 修改已添加方案
     *
     * @param guid
     * @param schemeNumber
     * @param itemDetails
     * @param mileage
     * @param intervals
     */
    public void EditSchemeItem(String guid, String schemeNumber, String itemDetails, String mileage, String intervals) {
        // Six entries are put below; the capacity is only a starting size.
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("method", Config.MAIN_editSchemeItem);
        paramsMap.put("guid", guid);
        paramsMap.put("schemeNumber", schemeNumber);
        try {
            // itemDetails is URL-encoded as UTF-8 before it is added, for example "a b&c" becomes
            // "a+b%26c". If encoding threw, the key would be missing and the request would still
            // be sent, but every Java platform supports UTF-8, so the catch is not reached in
            // practice.
            paramsMap.put("itemDetails", URLEncoder.encode(itemDetails, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramsMap.put("mileage", mileage);
        paramsMap.put("intervals", intervals);
        // All fields, including the already encoded itemDetails, go out as GET parameters.
        OkHttpHelper.getInstance().get("https://service.example/v1", paramsMap, new BaseCallback<EditSchemeItemResp>() {
            @Override
            public void onSuccess(Response response, EditSchemeItemResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                getMvpView().onError("", errorCode);
            }

        });
    }

    /**
     * 加载保养概况数据
     *
     * @param guid
     * @param schemeNumber
     */
    public void LoadGeneralStituation(String guid, String schemeNumber) {
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("method", Config.MAIN_loadGeneralStituation);
        paramsMap.put("guid", guid);
        paramsMap.put("schemeNumber", schemeNumber);
        // The guid and scheme number select the scheme whose data is returned as
        // LoadGeneralStituationDataResp.
        OkHttpHelper.getInstance().get("https://service.example/v1", paramsMap, new BaseCallback<LoadGeneralStituationDataResp>() {
            @Override
            public void onSuccess(Response response, LoadGeneralStituationDataResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                getMvpView().onError("", errorCode);
            }
        });
    }

    /**
     * 生效保养方案
     *
     * @param guid
     * @param schemeNumber
     */
    public void TakeEffectScheme(String guid, String schemeNumber) {
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("method", Config.MAIN_takeEffectScheme);
        paramsMap.put("guid", guid);
        paramsMap.put("schemeNumber", schemeNumber);
        OkHttpHelper.getInstance().get("https://service.example/v1", paramsMap, new BaseCallback<TakeEffectSchemeResp>() {
            @Override
            public void onRequestBefore(Request request) {
                // This is the only request in this class that shows and hides the loading
                // indicator through the callback hooks; the two calls must stay paired.
                getMvpView().showLoading();
            }

            @Override
            public void onRequestComplete(Response response) {
                getMvpView().hideLoading();
            }

            @Override
            public void onSuccess(Response response, TakeEffectSchemeResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                getMvpView().onError("", errorCode);
            }
        });
    }

    /**
     * 加载上一步的保养项目
     *
     * @param guid
     * @param schemeNumber
     */
    public void LoadLastStepItems(String guid, String schemeNumber) {
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("method", Config.MAIN_loadLastStepItems);
        paramsMap.put("guid", guid);
        paramsMap.put("schemeNumber", schemeNumber);
        // The reply is typed as LoadCachItemsResp rather than LoadItemResp, so the view tells this
        // result apart from LoadItems by its class.
        OkHttpHelper.getInstance().get("https://service.example/v1", paramsMap, new BaseCallback<LoadCachItemsResp>() {
            @Override
            public void onSuccess(Response response, LoadCachItemsResp obj) {
                super.onSuccess(response, obj);
                getMvpView().onSuccess(obj);
            }

            @Override
            public void onError(Response response, int errorCode, Exception error) {
                super.onError(response, errorCode, error);
                getMvpView().onError("", errorCode);
            }

        });
    }
}
