/*
 * Adds a signature to every outgoing request before it continues down the OkHttp chain. It reads
 * the request's parameters through OkHttpBuilderHelper and fills in a timestamp and a random
 * string when they are absent. It then signs the full map with InterceptorSign.hmacMd5Params and
 * writes the map, plus the sign, back into the request.
 */
package com.belvevia.formaintenance.okhttp.interceptors.sign;

import com.belvevia.formaintenance.util.LogMds;
import com.belvevia.formaintenance.util.RandomUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    public static final String PARAM_SIGN = "sign";
    public static final String PARAM_METHOD = "method";
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_RANSTR = "ranstr";

    public static final String SERVICE = "SERVICE";
    public static final String ACCESSTOKEN = "ACCESSTOKEN";


    protected String TAG = getClass().getSimpleName();
    private InterceptorSign mInterceptorSign = new InterceptorSign();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        HashMap<String, String> params = OkHttpBuilderHelper.getParams(request);

        if (isNeedSign(request, params)) {
            LogMds.d("SIGN", "========================开始签名==============================");
            LogMds.d("SIGN", "原始参数：" + params.toString());

            // A caller-supplied timestamp or ranstr is reused as is. Only missing ones are
            // generated: the timestamp as milliseconds since the epoch and ranstr as a
            // six-character random string.
            String timestamp = params.get(PARAM_TIMESTAMP);
            if (timestamp == null) {
                timestamp = System.currentTimeMillis() + "";
                params.put(PARAM_TIMESTAMP, timestamp);
            }

            String ranstr = params.get(PARAM_RANSTR);
            if (ranstr == null) {
                ranstr = RandomUtils.randomString(6);
                params.put(PARAM_RANSTR, ranstr);
            }
            LogMds.d("SIGN", "新增时间戳/随机数据参数：" + params.toString());
            // The signed map still holds any sign parameter already on the request, so that old
            // value becomes part of the signed text before it is overwritten below.
            String sign = mInterceptorSign.hmacMd5Params(ranstr, timestamp, params);
            params.put(PARAM_SIGN, sign);
            LogMds.d(params.toString());
            // Values are written back unencoded so OkHttp percent-encodes them. For methods other
            // than GET and POST the request comes back unchanged, so the computed sign is not
            // sent.
            request = OkHttpBuilderHelper.putParameters(request, params, false);
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }

    // every request is currently signed
    private boolean isNeedSign(Request request, Map<String, String> map) {
        String url = request.url().url().toString();
        String method = map.get(PARAM_METHOD);
        {
            return true;
        }
    }

}
