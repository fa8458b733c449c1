/*
 * Interceptor that, for every request except the token-exchange method, replaces a non-empty guid
 * parameter with the value stored in the app profile and then proceeds with the rewritten request.
 * Token-exchange calls proceed unchanged. Parameters go through OkHttpBuilderHelper, so only GET
 * query and POST form parameters are seen.
 */
package com.jallalor.arch.net.https;

import android.text.TextUtils;
import android.util.Log;

import cn.qqtheme.framework.utils.JBTSharedPreference;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Token的拦截器，把本地保存的guid替换到请求参数中
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        if (useFormaintenanceToken(chain)) {
            return reOperation(chain);   //这里是加入鉴权的逻辑
        } else {
            return chain.proceed(chain.request());
        }


    }


    /**
     * 重新操作
     */
    private Response reOperation(Interceptor.Chain chain) throws IOException {
        HashMap<String, String> params = OkHttpBuilderHelper.getParams(chain.request());
        //用本地保存的guid替换请求中的guid
        if (!TextUtils.isEmpty(params.get("guid"))) {
            // An absent or empty guid is left as it is, so no guid is added to a request that
            // lacked one.
            params.put("guid", JBTSharedPreference.getCustomAppProfile("guid"));
        }

        Request request = OkHttpBuilderHelper.putParameters(chain.request(), params, false);
        Log.d("NET1","TokenInterceptor");

        return chain.proceed(request);
    }

    /**
     * 是否使用更新后的token
     */
    private boolean useFormaintenanceToken(Interceptor.Chain chain) {
        HashMap<String, String> params = OkHttpBuilderHelper.getParams(chain.request());
        String methodName = params.get("method");
        // The method name is read from the request's own parameters, so a request with no method
        // parameter still gets the stored guid.
        if ("ims.bid.grab.user.exchange.token".equals(methodName)) {
            return false;
        }
        return true;
    }

}
