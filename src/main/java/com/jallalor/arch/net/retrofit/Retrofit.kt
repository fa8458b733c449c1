/*
 * Builds OkHttp clients and Retrofit service proxies for RxJava-based calls. okHttpClientBuilder
 * sets up the interceptor chain and timeouts. okHttpsClientBuilder reuses that builder and adds an
 * SSL socket factory from HttpsUtils. The build functions turn either builder into a client, and
 * createService uses the HTTPS client by default to create the interface proxy.
 */
package com.jallalor.arch.net.retrofit

import com.jallalor.arch.common.Common
import com.jallalor.arch.common.configurator.ConfigKeys
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.net.converter.GsonStringConverterFactory
import com.jallalor.arch.net.converter.StringConverterFactory
import com.jallalor.arch.net.https.HttpsUtils
import com.jallalor.arch.net.https.TokenInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * RxJava + Retromfit(用于网络请求)封装调用的Retrofit构建方法
 */
/**
 * 构建OkHttpClient.Builder
 * openLog:是否需要打印HTTP日志
 * timeoutSecond:设置超时时间，默认2分钟
 *
 * 返回OkHttpClient实例，如不特殊要求，使用此默认配置即可，非HTTPS：[buildOkHttpClient]或者HTTPS：[buildOkHttpsClient]
 */
fun okHttpClientBuilder(openLog: Boolean = Common.debug,
                        timeoutSecond: Long = 60 * 2): OkHttpClient.Builder {
    val builder = OkHttpClient.Builder()
    // The logging interceptor is added first, so as the outermost application interceptor it sees
    // the request before the later interceptors change it. At BODY level it logs full request and
    // response bodies.
    if (openLog) {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        builder.addInterceptor(interceptor)
    }
    builder.addInterceptor(TokenInterceptor())
    // The setting formaintenance.server (see OkHttpHelper.redirect) points every request at that server.
    builder.addInterceptor { chain -> chain.proceed(com.belvevia.formaintenance.okhttp.OkHttpHelper.redirect(chain.request())) }

    // 读取配置的拦截器（当前未添加到builder）
    val configuration = JBT.getConfiguration<Any>(ConfigKeys.INTERCEPTOR) as ArrayList<*>?
    builder.connectTimeout(timeoutSecond, TimeUnit.SECONDS) //连接超时
    // The connect, write and read timeouts each get timeoutSecond on their own. The default 60 * 2
    // therefore allows 120 s per phase, not 120 s for the whole call.
    builder.writeTimeout(timeoutSecond, TimeUnit.SECONDS) //写入超时
    builder.readTimeout(timeoutSecond, TimeUnit.SECONDS) //读取超时
    // OkHttp may quietly send a request again after some connection failures, so one call can
    // reach the server more than once before an error reaches the Rx chain.
    builder.retryOnConnectionFailure(true)
    // The builder is returned unbuilt so callers such as okHttpsClientBuilder can add settings
    // before build().
    return builder
}

/**
 * 构建支持HTTPS的OkHttpClient.Builder
 */
fun okHttpsClientBuilder(): OkHttpClient.Builder {
    // Takes no parameters, so the HTTPS builder always uses the defaults: logging follows
    // Common.debug and each timeout is 120 s.
    val builder = okHttpClientBuilder()
    val params = HttpsUtils.buildSSLParams()
    builder.sslSocketFactory(params.sSLSocketFactory, params.trustManager)
    return builder
}

/**
 *  构建不支持HTTPS的OkHttpClient
 */
fun buildOkHttpClient(openLog: Boolean = Common.debug,
                      timeoutSecond: Long = 60 * 2): OkHttpClient {
    return okHttpClientBuilder(openLog, timeoutSecond).build()
}

/**
 *  构建支持HTTPS的OkHttpClient
 */
fun buildOkHttpsClient(): OkHttpClient {
    return okHttpsClientBuilder().build()
}

/**
 * 创建Retrofit接口
 *[service] :接口类
 * [url]: BASE URL
 * [client]: OkHttpClient
 */
fun <T> createService(service: Class<T>, url: String, client: OkHttpClient = buildOkHttpsClient()): T {
    // Retrofit tries converter factories in the order they are added. GsonStringConverterFactory
    // gets the first chance at each type, and StringConverterFactory only sees types it declines.
    // When the client argument is left out, a new HTTPS client is built on each call.
    val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonStringConverterFactory.create())
            .addConverterFactory(StringConverterFactory.create())
            //注意此处配置支持RxJava2
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    return retrofit.create(service)
}
