/*
 * Passes Retrofit bodies of every type except String to a Gson converter factory built from the
 * given Gson. It declines String, so Retrofit tries the next factory, such as
 * StringConverterFactory, for those bodies.
 */
package com.jallalor.arch.net.converter

import com.google.gson.Gson

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson转换: JSON bodies to and from every type but String, which it leaves to StringConverterFactory.
 */
class GsonStringConverterFactory private constructor(gson: Gson) : Converter.Factory() {
    private val gsonFactory = GsonConverterFactory.create(gson)

    /**
     * Only the exact String class is declined; a List<String> or any other parameterized type
     * still goes to Gson.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            if (type == String::class.java) null else gsonFactory.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
            if (type == String::class.java) null else gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        // Without an argument a default Gson instance is used.
        fun create(gson: Gson = Gson()) = GsonStringConverterFactory(gson)
    }
}
