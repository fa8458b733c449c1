// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): a message element; its files are fetched by copying the sender's local file.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class V2TIMElem {

    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }

    /** Copies the stored file {@code source} to {@code path}; the outcome reaches the callback on the main looper. */
    static void download(String source, String path, V2TIMDownloadCallback callback) {
        File from = source == null ? null : new File(source);
        if (from == null || !from.isFile()) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_FILE_NOT_FOUND, "file not found: " + source));
            return;
        }
        try {
            File to = new File(path);
            if (to.getParentFile() != null) {
                to.getParentFile().mkdirs();
            }
            if (!from.getCanonicalPath().equals(to.getCanonicalPath())) {
                try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            long size = from.length();
            V2TIMManager.post(() -> {
                callback.onProgress(new V2ProgressInfo(size, size));
                callback.onSuccess();
            });
        } catch (Exception e) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_FILE_NOT_FOUND, String.valueOf(e.getMessage())));
        }
    }

    static long sizeOf(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
