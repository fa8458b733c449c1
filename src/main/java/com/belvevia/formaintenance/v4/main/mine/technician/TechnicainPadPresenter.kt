/*
 * Sends a technician's account requests to a remote service and passes the outcome to the attached
 * view. Each of the four methods builds a parameter map and hands it to the shared OkHttpHelper.
 * The callback shows loading before the request, hides it on completion, and forwards the typed
 * response or a failure. Every success goes to the same View.onSuccess(Any), so the view must tell
 * SetPwdResp, UploadImgResp, BrandInfoResp and TecherInfoPutResp apart by type. Each access goes
 * through mView!!, so a view must be attached both when a method is called and when its callback
 * fires.
 */
package com.belvevia.formaintenance.v4.main.mine.technician

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.model.BrandInfoResp
import com.belvevia.formaintenance.module.common.repository.bean.SetPwdResp
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoPutResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImgResp
import com.belvevia.formaintenance.okhttp.BaseCallback
import com.belvevia.formaintenance.okhttp.OkHttpHelper
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import okhttp3.Request
import okhttp3.Response

class TechnicainPadPresenter: BasePresenterV4<ITechnicianPad.View>(), ITechnicianPad.Presenter
{
    /**
     * presenter:修改密码
     */
    override fun SetPwd_presenter(guid: String, oldpsw: String, newpsw: String) {
        // Capacity 1 is only a starting size; the map grows to hold all five entries.
        val params = HashMap<String,Any>(1)
        // Service number and customer id come from Config; this is the only request here that also
        // sends customerno.
        var servceNo = Config.MODIFY_PWD//服务号
        var customerno = Config.CLIENT_ID
        params["serviceno"] = servceNo
        params["customerno"]= customerno
        params["guid"]= guid
        params["oldpsw"]= oldpsw
        params["newpsw"]= newpsw
        // mView!! is read here to build the callback, so calling with no view attached throws
        // before any request is made.
        OkHttpHelper.getInstance().post("https://api.maintenance.example/ims_new/ClientServlet", params,object: BaseCallback<SetPwdResp>(true,mView!!.frameWorkContext) {
            override fun onRequestBefore(request: Request) {
                mView!!.showLoading()


            }

            override fun onRequestComplete(response: Response) {
                mView!!.hideLoading()
            }

            // The base class handler runs first, then the parsed SetPwdResp is passed to the view
            // unchanged.
            override fun onSuccess(response: Response, s: SetPwdResp) {
                super.onSuccess(response, s)
                mView!!.onSuccess(s)
            }

            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                // The HTTP code and exception are not forwarded: the view gets an empty message
                // and the string resource id of a generic server-failure toast in the code slot.
                mView!!.onError("", R.string.toast_server_failed)
            }
        } )
    }
    /**
     * presenter:上传技师头像
     */
    override fun uploadImg_presenter(guid: String, path: String,username:String,serviceno:Int) {
        val params = HashMap<String,Any>(1)
        // Unlike the password request, the service number is supplied by the caller and no
        // customerno is sent.
        var servceNo = serviceno//服务号
        params["serviceno"] = servceNo
        params["guid"]= guid
        params["username"] = username
        // The upload API takes a list of paths; this request always sends exactly one image.
        val list = mutableListOf<String>()
        list.add(path)

        OkHttpHelper.getInstance().uploadImg("https://api.maintenance.example/bid/Service",list,params,object: BaseCallback<UploadImgResp>(true,mView!!.frameWorkContext) {
            override fun onRequestBefore(request: Request) {
                mView!!.showLoading()
            }
            override fun onRequestComplete(response: Response) {
                mView!!.hideLoading()
            }
            override fun onSuccess(response: Response, s: UploadImgResp) {
                super.onSuccess(response, s)
                mView!!.onSuccess(s)
            }
            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                mView!!.onError("",R.string.toast_server_failed)
            }
        })
    }

    /**
     * presenter:获取品牌列表信息
     */
    fun GetBrandList_presenter(guid: String)
    {
        // This method is not declared in ITechnicianPad.Presenter, so callers need the concrete
        // presenter type to reach it.
        var params = HashMap<String,Any>(1)
        // Only the service number and guid are sent; the brand list comes back as a BrandInfoResp
        // through View.onSuccess.
        params["serviceno"] = Config.FOR_VEHICLE_LIST_GET
        params["guid"] = guid
        OkHttpHelper.getInstance().post("https://api.maintenance.example/bid/Service",params,object : BaseCallback<BrandInfoResp>(true,mView!!.frameWorkContext)
        {
            override fun onRequestBefore(request: Request) {
                mView!!.showLoading()
            }
            override fun onRequestComplete(response: Response) {
                mView!!.hideLoading()
            }
            override fun onSuccess(response: Response, brandInfo: BrandInfoResp) {
                super.onSuccess(response, brandInfo)
                mView!!.onSuccess(brandInfo)

            }

            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                mView!!.onError("",R.string.toast_server_failed)

            }
        })
    }
    /**
     * presenter:更新技师信息
     */
    fun TecherInfo_put_presenter(guid: String, username:String,
                                 nickname:String,
                                 sex:String,
                                 age:String,
                                 province:String,
                                 city:String,
                                 region:String,
                                 contact:String,
                                 email:String,
                                 autograph:String,
                                 grade:String,
                                 brand:String,
                                 maintenance_type:String,
                                 repair_age:String,
                                 specialty:String
    )
    {
        // Like the brand request, this one is not part of the interface; every argument is sent
        // as-is under a key of the same name, so empty strings reach the server rather than being
        // dropped.
        val params = HashMap<String,Any>(1)
        params["serviceno"] = Config.FOR_TECH_DATA_PUT
        params["guid"] = guid
        params["username"]=username
        params["nickname"]=nickname
        params["sex"] = sex
        params["age"]= age
        params["province"] = province
        params["city"] = city
        params["region"] = region
        params["contact"]= contact
        params["email"] = email
        params["autograph"] = autograph
        params["grade"] = grade
        params["brand"] = brand
        params["maintenance_type"] = maintenance_type
        params["repair_age"] = repair_age
        params["specialty"] = specialty

        // Shares its endpoint with the brand and upload requests; the serviceno values set above
        // are what distinguish them.
        OkHttpHelper.getInstance().post("https://api.maintenance.example/bid/Service", params,object: BaseCallback<TecherInfoPutResp>(true,mView!!.frameWorkContext) {
            override fun onRequestBefore(request: Request) {
                mView!!.showLoading()
            }
            override fun onRequestComplete(response: Response) {
                mView!!.hideLoading()
            }
            override fun onSuccess(response: Response, s: TecherInfoPutResp) {
                super.onSuccess(response, s)
                mView!!.onSuccess(s)
            }
            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                mView!!.onError("",R.string.toast_server_failed)
            }
        })
    }

}
