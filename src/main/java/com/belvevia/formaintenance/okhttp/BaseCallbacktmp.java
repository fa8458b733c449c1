/*
 * onRequestBefore runs on the caller's thread before enqueue, and OkHttpHelper posts the others to
 * the main thread. The result is onFailure, or else onRequestComplete followed by either onError
 * or progress then onSuccess.
 */
package com.belvevia.formaintenance.okhttp;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttpHelper.okHttpDownload 的回调 (在主线程调用)
 */
public abstract class BaseCallbacktmp {

    public abstract void onRequestBefore(Request request);

    /** 网络错误 */
    public abstract void onFailure(Request request, IOException e);

    public abstract void onRequestComplete(Response response);

    /** 下载完成, data 为保存的文件路径 */
    public abstract void onSuccess(Response response, Object data);

    /** 进度: 文件总长度, 已下载到的位置 */
    public abstract void onProgressSize(long total, long limitIndex);

    public abstract void onError(Response response, int errorCode, Exception e);
}
