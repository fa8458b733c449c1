/*
 * Runs legacy HTTP calls through one lazily created OkHttpClient, whose interceptor passes every
 * request through redirect. get, post and uploadImg build requests and hand them to request.
 * request calls onRequestBefore on the caller's thread, reads the body on OkHttp's thread and
 * posts the outcome to the main thread. The body is passed raw when the callback's type is String,
 * or else parsed by Gson into that type. okHttpDownload writes a ranged response into a file from
 * an offset, posting progress per chunk. The latest download call is kept so that cancleDown can
 * cancel it.
 */
package com.belvevia.formaintenance.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧版网络请求: GET / 表单 POST / 图片上传 / 断点下载, 结果按 BaseCallback 的类型解析后在主线程回调.
 * With the system property "formaintenance.server" (e.g. http://127.0.0.1:8080) every request
 * goes to that scheme, host and port instead of the coded one; without it the coded hosts stay.
 */
public class OkHttpHelper {

    /**
     * Read on every request, so changing it at runtime affects later requests.
     */
    public static final String SERVER_PROPERTY = "formaintenance.server";

    private static OkHttpHelper instance;

    private final OkHttpClient client;

    private final Gson gson = new Gson();

    /**
     * Every callback except onRequestBefore is posted through this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only the latest download is tracked; starting another replaces it, so cancleDown reaches
     * only that one.
     */
    private Call downloadCall;

    private OkHttpHelper() {
        // The interceptor rewrites every request, downloads included.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                .build();
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    /** 按系统属性 formaintenance.server 改写请求的 scheme、host 与 port */
    public static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or empty property, or one HttpUrl.parse rejects, leaves the request unchanged.
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target == null) {
            return request;
        }
        // Only scheme, host and port change, while path and query stay. A property without a port
        // takes the scheme's default, such as 80 for http.
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).build();
    }

    public <T> void get(String url, Map<String, ?> params, BaseCallback<T> callback) {
        // HttpUrl.get throws on a malformed url, on the caller's thread and before any callback.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Values go through String.valueOf, so a null value is sent as "null".
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        request(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public <T> void post(String url, Map<String, ?> params, BaseCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Builds a form-encoded body with the same value conversion as get.
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        request(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    /** 上传多张图片 (字段名 file), 其余参数作为表单字段 */
    public <T> void uploadImg(String url, List<String> filePaths, Map<String, ?> params, BaseCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // filePaths must not be null. Each path becomes its own part named "file".
        for (String path : filePaths) {
            File file = new File(path);
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        request(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    public <T> void uploadOneImg(String url, String filePath, Map<String, ?> params, BaseCallback<T> callback) {
        uploadImg(url, java.util.Collections.singletonList(filePath), params, callback);
    }

    private <T> void request(final Request request, final BaseCallback<T> callback) {
        // Runs synchronously on the caller's thread before the call is enqueued.
        callback.onRequestBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure has no response, so onError gets null and -1 and
                // onRequestComplete is not called.
                handler.post(() -> callback.onError(null, -1, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The body is read here on OkHttp's thread because string() blocks; a missing
                    // body is treated as an empty string.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A failed read still reports onRequestComplete before onError, with -1.
                    handler.post(() -> {
                        callback.onRequestComplete(response);
                        callback.onError(response, -1, e);
                    });
                    return;
                }
                final String json = body;
                handler.post(() -> {
                    callback.onRequestComplete(response);
                    // A non-2xx status is not parsed; for example, 404 gives onError(response,
                    // 404, IOException("HTTP 404")).
                    if (!response.isSuccessful()) {
                        callback.onError(response, response.code(), new IOException("HTTP " + response.code()));
                        return;
                    }
                    T result;
                    try {
                        // Gson returns null for an empty body, so an empty 200 reaches onSuccess
                        // with null. Parse exceptions go to onError with -1.
                        result = callback.mType == String.class ? (T) json : gson.fromJson(json, callback.mType);
                    } catch (Exception e) {
                        callback.onError(response, -1, e);
                        return;
                    }
                    callback.onSuccess(response, result);
                });
            }
        });
    }

    /**
     * 断点下载: 从 beginIndex 起 (Range 请求) 写入 path (目录时写入其下与地址同名的文件), 进度回调
     * onProgressSize(总长度, 当前位置), 完成后 onSuccess(response, 文件路径). limit 为已知的总长度 (未知时传 0).
     */
    public void okHttpDownload(final String url, final String path, final long beginIndex, final long limit, final BaseCallbacktmp callback) {
        // Asks for everything from beginIndex on; for example, 1000 gives "bytes=1000-".
        Request request = new Request.Builder().url(url).header("RANGE", "bytes=" + beginIndex + "-").build();
        callback.onRequestBefore(request);
        // Kept so that cancleDown can cancel this call.
        downloadCall = client.newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, cancellation included, reach onFailure rather than onError.
                handler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Posted first, so the FIFO handler delivers it before every other result
                // callback.
                handler.post(() -> callback.onRequestComplete(response));
                if (!response.isSuccessful() || response.body() == null) {
                    // Here errorCode is the HTTP status and the exception is null.
                    handler.post(() -> callback.onError(response, response.code(), null));
                    response.close();
                    return;
                }
                // 服务器未按 Range 返回部分内容时, 从文件开头写入完整内容
                final long start = response.code() == java.net.HttpURLConnection.HTTP_PARTIAL ? beginIndex : 0;
                // contentLength is -1 when the server does not send a length.
                long length = response.body().contentLength();
                // A known limit wins. Otherwise, for example, a 206 from 1000 with 500 bytes gives
                // 1500, and an unknown length gives -1.
                final long total = limit > 0 ? limit : (length < 0 ? -1 : start + length);
                // path 为目录 (以 / 结尾) 时, 文件名取下载地址的最后一段
                File file = path.endsWith("/") ? new File(path, url.substring(url.lastIndexOf('/') + 1)) : new File(path);
                // Creates missing parent directories before the file is opened.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // try-with-resources closes both the body stream and the file on success or error.
                try (InputStream in = response.body().byteStream();
                     RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    // start is 0 for a full response, so writing begins at the head of the file.
                    out.seek(start);
                    // The file is written in 8 KB chunks, with one progress post per chunk.
                    byte[] buffer = new byte[8192];
                    long position = start;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        position += read;
                        // The lambda needs a fixed copy of position, which keeps changing.
                        final long current = position;
                        handler.post(() -> callback.onProgressSize(total, current));
                    }
                    // Posted after the last progress call, carrying the path that was actually
                    // written.
                    handler.post(() -> callback.onSuccess(response, file.getPath()));
                } catch (IOException e) {
                    // An I/O error mid-write, cancellation included, gives onError with -1, and
                    // the bytes already written stay in the file.
                    handler.post(() -> callback.onError(response, -1, e));
                }
            }
        });
    }

    /** 取消下载 */
    public void cancleDown() {
        // Calling before any download or a second time does nothing.
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
    }
}
