/*
 * Uploads a local file as a multipart form to a storage endpoint using pre-signed credentials,
 * then reports the resulting public URL. Callers set credentials and callbacks through the nested
 * Builder, whose build step runs the constructor's non-empty checks. uploadFile then names the
 * object, sends the signed form through the shared OkHttpHelper and routes the outcome to
 * whichever of the two callback interfaces was set. Both callbacks are optional and are held per
 * client, so every upload a client starts reports to the same listeners.
 */
package com.belvevia.formaintenance.util;

import android.text.TextUtils;

import com.belvevia.formaintenance.okhttp.BaseCallback;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp;

import java.util.HashMap;
import java.util.Random;

import okhttp3.Response;

public class AliOSSFileUploadClient {

    private String oSSAccessKeyId, policy, signature, url, path;
    private OSSFileUploadSuccess mOSSFileUploadSuccess;
    private OSSFileUpLoadError mOSSFileUpLoadError;

    /**
     * Builder
     */
    public static Builder builder() {
        return new Builder();
    }

    private AliOSSFileUploadClient(String oSSAccessKeyId, String policy, String signature, String url, String path,
                                   OSSFileUploadSuccess mOSSFileUploadSuccess, OSSFileUpLoadError mOSSFileUpLoadError) {
        this.oSSAccessKeyId = oSSAccessKeyId;
        this.policy = policy;
        this.signature = signature;
        this.url = url;
        this.path = path;
        this.mOSSFileUploadSuccess = mOSSFileUploadSuccess;
        this.mOSSFileUpLoadError = mOSSFileUpLoadError;
        // The check runs after the fields are assigned, so build fails with
        // IllegalArgumentException whenever the key id, policy, signature or url is null or empty;
        // path and both callbacks may be left unset.
        if (TextUtils.isEmpty(oSSAccessKeyId) || TextUtils.isEmpty(policy) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("上传数据不能为空");
        }
    }

    public void uploadFile(String folder, String filePath, String downloadUrl) {
        // Everything after the last dot becomes the extension; a path with no dot gives
        // lastIndexOf -1, so the whole path is used.
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
        // The key is the folder, the current millis and six random letters or digits, e.g. folder
        // "img/" and "a.jpg" give "img/" + millis + "x7Qa2b" + ".jpg"; folder is prepended as
        // given, so it must carry its own trailing separator.
        final String finalObjectKey = folder+(System.currentTimeMillis() + getCharAndNumr(6)) + "." + extension;
        HashMap<String, Object> map = new HashMap<>();
        map.put("key", finalObjectKey);
        map.put("AccessKeyId", oSSAccessKeyId);
        map.put("policy", policy);
        map.put("signature", signature);
        // These form fields carry the signed policy so the endpoint accepts the upload; the ACL
        // field marks the stored object as publicly readable.
        map.put("x-obs-acl", "public-read");
        map.put("content-type", "text/plain");
        OkHttpHelper.getInstance().uploadOneImg(downloadUrl, filePath, map, new BaseCallback<BaseV4Resp>() {
            @Override
            public void onSuccess(Response response, BaseV4Resp baseV4Resp) {
                super.onSuccess(response, baseV4Resp);
                // The public URL is downloadUrl joined directly to the key, so downloadUrl must
                // end with the separator that comes before the key.
                String fileUrl = downloadUrl + finalObjectKey;
                if (mOSSFileUploadSuccess != null) {
                    mOSSFileUploadSuccess.onSuccess(fileUrl);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                if (mOSSFileUpLoadError != null) {
                    // The numeric code is passed on as a string together with the HTTP response
                    // message.
                    mOSSFileUpLoadError.onError(code + "", response.message());
                }
            }
        });
    }


    /**
     * Builds a string of the given length where a coin toss makes each position a letter or a
     * digit; a new Random is created on each call.
     */
    private static String getCharAndNumr(int length) {
        String val = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // 产生随机数
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 产生随机字中母
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                // 产生随机数字
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }


    public interface OSSFileUploadSuccess {
        void onSuccess(String fileUrl);
    }

    public interface OSSFileUpLoadError {
        void onError(String code, String message);
    }

    /**
     * Each fluent setter stores one value and returns the same builder, so the calls may come in
     * any order before build.
     */
    public static class Builder {

        private String oSSAccessKeyId, policy, signature, url, path;
        private OSSFileUploadSuccess mOSSFileUploadSuccess;
        private OSSFileUpLoadError mOSSFileUpLoadError;

        public Builder withKeyId(String oSSAccessKeyId) {
            this.oSSAccessKeyId = oSSAccessKeyId;
            return this;
        }

        public Builder withPolicy(String policy) {
            this.policy = policy;
            return this;
        }

        public Builder withSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder success(OSSFileUploadSuccess success) {
            this.mOSSFileUploadSuccess = success;
            return this;
        }

        public Builder error(OSSFileUpLoadError error) {
            this.mOSSFileUpLoadError = error;
            return this;
        }

        public AliOSSFileUploadClient build() {
            return new AliOSSFileUploadClient(oSSAccessKeyId, policy, signature, url, path,
                    mOSSFileUploadSuccess, mOSSFileUpLoadError);
        }
    }

}
