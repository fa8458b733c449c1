/*
 * Implements the contract by turning each presenter call into a request and passing the result to
 * the view. Five of the calls build a query map and send it through OkHttpHelper with a callback.
 * Each map holds a method name from Config, the guid, and a schemeNumber for every call except
 * LoadItems. AddSchemeItem instead uses the repository's RxJava stream, which is tied to the
 * view's lifecycle. Every failure reaches the view with an empty message, so the view only gets a
 * code.
 */
package com.belvevia.formaintenance.activity.maintenance

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.EditSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadCachItemsResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadGeneralStituationDataResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.bean.TakeEffectSchemeResp
import com.belvevia.formaintenance.module.common.repository.service.addSchemeItem
import com.belvevia.formaintenance.okhttp.BaseCallback
import com.belvevia.formaintenance.okhttp.OkHttpHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap

import okhttp3.Request
import okhttp3.Response

/**
 * Every OkHttpHelper call in this class goes to this one address, so the requests differ only by
 * the method entry and the other parameters in their map.
 */
private const val baseUrl = "https://api.maintenance.example/v1"

/**
 * The model defaults to the app-wide repository from AppProperty, and passing another IRepository
 * swaps the data source.
 */
class MaintainceSelectV4Presenter(view: IMaintainSelectV4Contract.IView,model: IRepository = AppProperty.repository) : AbsPresenter<IMaintainSelectV4Contract.IView,IRepository>(view,model),IMaintainSelectV4Contract.IPresenter{

    override fun LoadItems(guid: String) {
        // The capacity of 1 is only a starting size; the map grows as more entries are put.
        var paramMap = HashMap<String, String>(1)
        paramMap.put("method", Config.MAIN_loadItems)
        paramMap.put("guid", guid)
        // Each callback calls super first, so BaseCallback's own handling runs before the view is
        // told.
        OkHttpHelper.getInstance().get(baseUrl, paramMap, object :
                BaseCallback<LoadItemResp>() {
            override fun onSuccess(response: Response, o: LoadItemResp) {

                super.onSuccess(response, o)
                iView.onSuccess(o)
            }

            override fun onError(response: Response, errorCode: Int, e: Exception) {
                super.onError(response, errorCode, e)
                // The message is left empty, so errorCode is the only detail the view receives.
                iView.onError("", errorCode)
            }
        })
    }

    override fun AddSchemeItem(schemeNumber: String, items: List<MaintainItemBean>) {

        // compose binds the stream to the view lifecycle so that emissions stop when the screen's
        // lifecycle ends. The work runs on an IO thread and results are delivered on the Android
        // main thread.
        iModel.addSchemeItem(schemeNumber, items)
                .compose(iView.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AddSchemeItemResp>() {
                    override fun onNext(t: AddSchemeItemResp) {
                        super.onNext(t)
                        iView.onSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The Throwable is not passed on and the code is fixed at 0, so the view
                        // cannot tell one failure cause from another here.
                        iView.onError("",0)
                    }
                })
    }

    override fun EditSchemeItem(guid: String, schemeNumber: String, itemDetails: String, mileage: String, intervals: String) {
        var paramMap = HashMap<String, String>(1)
        paramMap.put("method", Config.MAIN_editSchemeItem)
        paramMap.put("guid", guid)
        paramMap.put("schemeNumber", schemeNumber)
        // itemDetails is URL-encoded as UTF-8 before it goes into the map. For example, "a b&c"
        // becomes "a+b%26c", so an ampersand in the text cannot split into an extra parameter.
        // UTF-8 is a charset every JVM must support, so the catch is not expected to run. If it
        // did, itemDetails would be absent from the request.
        try {
            // 设置编码
            paramMap.put("itemDetails", URLEncoder.encode(itemDetails, "utf-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // mileage and intervals are put as given, with no encoding.
        paramMap.put("mileage", mileage)
        paramMap.put("intervals", intervals)

        OkHttpHelper.getInstance().get(baseUrl, paramMap, object :
                BaseCallback<EditSchemeItemResp>() {
            override fun onSuccess(response: Response, o: EditSchemeItemResp) {
                super.onSuccess(response, o)
               iView.onSuccess(o)
            }

            override fun onError(response: Response, errorCode: Int, e: Exception) {
                super.onError(response, errorCode, e)
                iView.onError("",errorCode)
            }
        })

    }

    /**
     * Sends the same three parameters as TakeEffectScheme and LoadLastStepItems: method, guid and
     * schemeNumber.
     */
    override fun LoadGeneralStituation(guid: String, schemeNumber: String) {
        var paramMap = HashMap<String, String>(1)
        paramMap.put("method", Config.MAIN_loadGeneralStituation)
        paramMap.put("guid", guid)
        paramMap.put("schemeNumber", schemeNumber)
        OkHttpHelper.getInstance().get(baseUrl, paramMap, object : BaseCallback<LoadGeneralStituationDataResp>() {
            override fun onSuccess(response: Response, o: LoadGeneralStituationDataResp) {
                super.onSuccess(response, o)
                iView.onSuccess(o)
            }

            override fun onError(response: Response, errorCode: Int, e: Exception) {
                super.onError(response, errorCode, e)
                iView.onError("",errorCode)
            }
        })
    }

    override fun TakeEffectScheme(guid: String, schemeNumber: String) {
        var paramMap = HashMap<String, String>(1)
        paramMap.put("method", Config.MAIN_takeEffectScheme)
        paramMap.put("guid", guid)
        paramMap.put("schemeNumber", schemeNumber)
        OkHttpHelper.getInstance().get(baseUrl, paramMap, object : BaseCallback<TakeEffectSchemeResp>() {

            // This is the only request that drives the loading indicator. showLoading runs before
            // the request is sent, and hideLoading runs when BaseCallback reports the request
            // complete. These two overrides do not call super.
            override fun onRequestBefore(request: Request) {
                iView.showLoading()
            }
            override fun onRequestComplete(response: Response) {
                iView.hideLoading()
            }

            override fun onSuccess(response: Response, o: TakeEffectSchemeResp) {
                super.onSuccess(response, o)
                iView.onSuccess(o)
            }

            override fun onError(response: Response, errorCode: Int, e: Exception) {
                super.onError(response, errorCode, e)
                iView.onError("",errorCode)

            }
        })
    }

    override fun LoadLastStepItems(guid: String, schemeNumber: String) {
        var paramMap = HashMap<String, String>(1)
        paramMap.put("method", Config.MAIN_loadLastStepItems)
        paramMap.put("guid", guid)
        paramMap.put("schemeNumber", schemeNumber)
        OkHttpHelper.getInstance().get(baseUrl, paramMap, object : BaseCallback<LoadCachItemsResp>() {

            // Only the parameter names differ from the other callbacks. The flow is the same: base
            // handling first, then the bean goes to the view.
            override fun onSuccess(response: Response, loadCachItems: LoadCachItemsResp) {

                super.onSuccess(response, loadCachItems)
                iView.onSuccess(loadCachItems)
            }

            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                iView.onError("",code)
            }
        })
    }
}
