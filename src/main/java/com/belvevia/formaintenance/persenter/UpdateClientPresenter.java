/*
 * Downloads an install package to a local path through OkHttpHelper.okHttpDownload and passes
 * progress and completion on to the attached view through its generic onSuccess and onError
 * callbacks.
 */
package com.belvevia.formaintenance.persenter;

import com.belvevia.formaintenance.base.BasePresenter;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.okhttp.BaseCallbacktmp;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.util.LogMds;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class UpdateClientPresenter extends BasePresenter<IMvpView> {

    private static String TAG = "com.belvevia.formaintenance.persenter.UpdateClientPresenter";

    /**
     * 下载安装包，进度通过 onSuccess 回传
     *
     * @param apkUrl
     * @param app_path
     * @param beginIndex
     * @param limit
     */
    public void ProgressBar_presenter(String apkUrl, String app_path, final long beginIndex, final long limit) {

        // beginIndex and limit are passed to the helper unchanged, so any byte range or resume
        // logic lives there.
        OkHttpHelper.getInstance().okHttpDownload(apkUrl,app_path,beginIndex,limit,new BaseCallbacktmp() {
            // The request, failure, complete and error hooks have empty bodies, so the view hears
            // nothing from them.
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onRequestComplete(Response response) {

            }

            @Override
            public void onSuccess(Response response, Object userBeanCallback) {
                try {
                    LogMds.d(TAG, "==app_path=" + userBeanCallback.toString());
                    // The finished download reaches the view through onError with code 1, so the
                    // view has to treat that code as completion.
                    getMvpView().onError("",1);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onProgressSize(long total, long limitIndex) {
                try {
                    // Each progress tick sends the view a new map, with the total under "allTotal"
                    // and the current position under "currentShowFragment".
                    Map<String,Object> map=new HashMap<>();
                    map.put("allTotal",total);
                    map.put("currentShowFragment",limitIndex);
                        getMvpView().onSuccess(map);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }
    }
