// Stand-in for Luban (top.zibin.luban): compresses images to JPEG files in a target directory, scaled down so the long side stays near 1280 px.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int LONG_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public <T> Builder load(List<T> list) {
            for (T item : list) paths.add(item instanceof File ? ((File) item).getAbsolutePath() : String.valueOf(item));
            return this;
        }

        /** Files up to this size (KB) are not compressed. */
        public Builder ignoreBy(int sizeKb) {
            ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses each path in turn; the listener hears of each on the main thread. */
        public void launch() {
            // Each file is compressed on the calling thread before launch returns. The library
            // does this work on a background executor, and only its callbacks reach the main
            // thread.
            for (String path : paths) {
                post(() -> listener.onStart());
                try {
                    File result = compress(path);
                    post(() -> listener.onSuccess(result));
                } catch (IOException | RuntimeException e) {
                    post(() -> listener.onError(e));
                }
            }
        }

        private void post(Runnable r) {
            if (listener != null) handler.post(r);
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            if (predicate != null && !predicate.apply(path) || source.length() <= ignoreSizeKb * 1024L) return source;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Not an image: " + path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / LONG_SIDE);
            // No EXIF rotation is applied, unlike the library, which turns a rotated JPEG upright
            // before saving it.
            Bitmap bitmap = decode(path, options);
            if (bitmap == null) throw new IOException("Can't decode " + path);
            File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getAbsolutePath());
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("Can't create " + dir);
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        /**
         * Read through a stream of its own: BitmapFactory.decodeFile decodes from a file descriptor, which Robolectric's
         * native graphics read by reflection into java.io (needing --add-opens).
         */
        private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
