/*
 * Reads and rewrites the parameters of OkHttp requests and builds local JSON responses. GET
 * requests carry parameters in the query string and POST requests in a form body. getParams and
 * putParameters both dispatch on the method, so together they can read a request, change the map
 * and write it back. Any other HTTP method yields an empty map and is returned unchanged.
 * generateResponse builds a 200 response from any object without using the network.
 */
package com.belvevia.formaintenance.okhttp.interceptors.sign;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpBuilderHelper {
    public static boolean isMethodGet(Request request) {
        return "GET".equals(request.method());
    }

    public static boolean isMethodPost(Request request) {
        return "POST".equals(request.method());
    }

    /**
     * Each key first loses every existing query value, so it ends up with exactly one value.
     * encoded=true means the value is already percent-encoded, while false lets OkHttp encode it.
     * A null or empty map returns the request untouched.
     */
    public static Request putGetParameters(Request request, HashMap<String, String> newParams, boolean encoded) {
        if (newParams != null && newParams.size() > 0) {
            HttpUrl.Builder httpBuilder = request.url().newBuilder();
            for (String key : newParams.keySet()) {
                String value = newParams.get(key);
                if (!encoded) {
                    httpBuilder.removeAllQueryParameters(key);
                    httpBuilder.addQueryParameter(key, value);
                } else {
                    httpBuilder.removeAllEncodedQueryParameters(key);
                    httpBuilder.addEncodedQueryParameter(key, value);
                }
            }
            HttpUrl modifiedUrl = httpBuilder.build();
            request = request.newBuilder().url(modifiedUrl).build();
        }
        return request;
    }

    /**
     * Rebuilds the form body. Original fields whose names are not in newParams keep their order,
     * and every new pair is appended after them. A body that is not a FormBody, or a missing body,
     * is replaced by a form holding only newParams.
     */
    public static Request putPostParameters(Request request, HashMap<String, String> newParams, boolean encoded) {
        if (newParams != null && newParams.size() > 0) {
            RequestBody originalRequestBody = request.body();
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            if (null != originalRequestBody && originalRequestBody instanceof FormBody) {
                FormBody fb = (FormBody) originalRequestBody;
                for (int index = 0; index < fb.size(); ++index) {
                    String key = fb.name(index);
                    if (!newParams.containsKey(key)) {
                        bodyBuilder.add(key, fb.value(index));
                    }
                }
            }
            for (String key : newParams.keySet()) {
                String value = newParams.get(key);
                if (!encoded) {
                    bodyBuilder.add(key, value);
                } else {
                    bodyBuilder.addEncoded(key, value);
                }
            }
            Request newRequest = request.newBuilder()
                    .post(bodyBuilder.build())
                    .build();
            request = newRequest;
        }
        return request;
    }

    public static Request putParameters(Request request, HashMap<String, String> newParams, boolean encoded) {
        if (isMethodGet(request)) {
            request = putGetParameters(request, newParams, encoded);
        } else if (isMethodPost(request)) {
            request = putPostParameters(request, newParams, encoded);
        }
        return request;
    }

    /**
     * Duplicate names collapse to one entry. For GET the first query value wins, because
     * queryParameter returns the first value. For form bodies the last field wins, because later
     * puts overwrite earlier ones.
     */
    public static HashMap<String, String> getParams(Request request) {
        HashMap<String, String> map = new HashMap<>();

        if (isMethodGet(request)) {
            loadParamGet(request, map);
        } else if (isMethodPost(request)) {
            loadParamPost(request, map);
        }

        return map;
    }

    public static void loadParamGet(Request request, Map<String, String> map) {
        HttpUrl url = request.url();
        if (url != null) {
            Set<String> param_names = url.queryParameterNames();
            if (param_names != null) {
                for (String key : param_names) {
                    map.put(key, url.queryParameter(key));
                }
            }
        }
    }

    public static void loadParamPost(Request request, Map<String, String> map) {
        RequestBody body = request.body();
        if (body != null && body instanceof FormBody) {
            FormBody fb = (FormBody) body;
            for (int i = 0; i < fb.size(); i++) {
                map.put(fb.name(i), fb.value(i));
            }
        } else {
            // A POST whose body is not a form, such as JSON, reports its query parameters instead.
            loadParamGet(request, map);
        }
    }

    /**
     * Serializes data with Gson to UTF-8 bytes and returns null only if that encoding is
     * unsupported.
     */
    public static Response generateResponse(Request request, Object data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        byte[] bytes = null;
        try {
            bytes = json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return generateResponse(request, bytes);
    }

    /**
     * Response.Builder needs a request, protocol, code and message before build() succeeds, so all
     * four are set. The Content-Length header equals the body's byte count.
     */
    private static Response generateResponse(Request request, byte[] bytes) {
        return new Response.Builder()
                .code(200)
                .request(request)
                .protocol(Protocol.HTTP_1_0)
                .body(ResponseBody.create(MediaType.parse("application/json"), bytes))
                .addHeader("content-type", "application/json")
                .addHeader("Content-Length", bytes.length + "")
                .message("exampleco")
                .build();
    }
}
