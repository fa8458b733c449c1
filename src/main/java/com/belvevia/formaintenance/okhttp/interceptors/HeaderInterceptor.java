/*
 * An OkHttp interceptor that copies each outgoing request, sets three client-identifying headers
 * on the copy and passes the copy on down the chain.
 */
package com.belvevia.formaintenance.okhttp.interceptors;

import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance_shell.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求带上客户端标识: 客户端编号、版本号、平台
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value already set under the same name, so a caller's own clientId,
        // version or platform is overwritten rather than sent twice.
        Request request = chain.request().newBuilder()
                .header("clientId", Config.CLIENT_ID)
                .header("version", BuildConfig.VERSION_NAME)
                .header("platform", "android")
                .build();
        return chain.proceed(request);
    }
}
