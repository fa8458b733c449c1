/*
 * Extends OkHttp requests to read or merge GET query and POST form parameters and to fake a 200
 * JSON response without network access. putParameters picks the GET or POST variant by method, and
 * each variant returns a new Request built from the receiver.
 */
package com.jallalor.arch.net.extension

import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

fun Request.isGet(): Boolean = "GET" == this.method()

fun Request.isPost(): Boolean = "POST" == this.method()

/**
 * A null or empty map returns the same request; otherwise each key's existing values are removed
 * first, so ?a=1&a=2 with {a=3} becomes ?a=3, and encoded means the values are already
 * percent-encoded.
 */
fun Request.putGetParameters(paramters: HashMap<String, String>?, encoded: Boolean): Request {
    if (paramters.isNullOrEmpty()) {
        return this
    }
    val builder = url().newBuilder()
    val keys = paramters.keys
    for (k in keys) {
        val v = paramters[k]
        if (!encoded) {
            builder.removeAllQueryParameters(k)
            builder.addQueryParameter(k, v)
        } else {
            builder.removeAllEncodedQueryParameters(k)
            builder.addEncodedQueryParameter(k, v)
        }
    }
    val url = builder.build()
    return newBuilder().url(url).build()
}

/**
 * A body that is not a form is discarded, leaving only the new fields; with a form body a=1&b=2
 * and {b=3}, the result is a=1&b=3.
 */
fun Request.putPostParameters(paramters: HashMap<String, String>?, encoded: Boolean): Request {
    if (paramters.isNullOrEmpty()) {
        return this
    }
    val body = this.body()
    val builder = FormBody.Builder()
    // keep existing form fields that are not overridden by the new parameters
    if (body is FormBody) {
        var i = 0
        val size = body.size()
        while (i < size) {
            val name = body.name(i)
            if (!paramters.containsKey(name)) {
                builder.add(name, body.value(i))
            }
            i++
        }
    }

    for (k in paramters.keys) {
        val v = paramters[k]
        if (!encoded) builder.add(k, v)
        else builder.addEncoded(k, v)
    }
    return newBuilder().post(builder.build()).build()
}

/**
 * Methods other than GET and POST come back unchanged.
 */
fun Request.putParameters(paramters: HashMap<String, String>, encoded: Boolean): Request {
    return when {
        this.isGet() -> putGetParameters(paramters, encoded)
        this.isPost() -> putPostParameters(paramters, encoded)
        else -> this
    }
}

/**
 * GET keeps each name's first query value, and names without a value map to an empty string; POST
 * reads only form bodies, where a repeated name keeps its last value; other methods give an empty
 * map.
 */
fun Request.getParams(): HashMap<String, String> {
    val map = HashMap<String, String>()
    when {
        this.isGet() -> {
            val url = this.url()
            val querys = url.queryParameterNames()
            querys?.forEach {
                map[it] = url.queryParameter(it) ?: ""
            }
        }
        this.isPost() -> {
            val body = this.body()
            if (body is FormBody) {
                var i = 0
                val size = body.size()
                while (i < size) {
                    val name = body.name(i)
                    map[name] = body.value(i)
                    i++
                }
            }
        }
    }
    return map
}

/**
 * 拦截请求并发起伪造的成功响应
 * @param data 要返回的数据实体类或者javabean
 */
fun Request.generateResponse(data: Any): Response? {
    // The JSON text is encoded as UTF-8 and passed to the byte overload; null comes back only when
    // the caught exception is thrown.
    val json = Gson().toJson(data)
    try {
        val bytes = json.toByteArray(Charset.forName("UTF-8"))
        return this.generateResponse(bytes)
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    return null
}

/**
 * 拦截请求并发起伪造的成功响应
 * @param data 要返回的json数据的byte[]
 */
fun Request.generateResponse(data: ByteArray): Response? {
    // Status 200 and HTTP/1.0 are fixed, and Content-Length is the byte count, for example "12"
    // for twelve bytes.
    return Response.Builder()
        .code(200)
        .request(this)
        .protocol(Protocol.HTTP_1_0)
        .body(ResponseBody.create(MediaType.parse("application/json"), data))
        .addHeader("content-type", "application/json")
        .addHeader("Content-Length", data.size.toString() + "")
        .message("jbt")
        .build()
}
