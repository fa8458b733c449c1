// Stand-in for Tencent TUIKit (host: Tencent IM, not available here): file paths and saved pictures.
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileUtil {

    public static Uri getUriFromPath(String path) {
        return Uri.fromFile(new File(path));
    }

    /** the file path of a file: uri; other uris give their path part */
    public static String getPathFromUri(Uri uri) {
        return uri == null ? null : uri.getPath();
    }

    /** saves the bitmap as a JPEG in the folder {@code dir} of the app's files; returns its path, or "" on failure */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        File folder = new File(TUIKit.getAppContext().getFilesDir(), dir);
        folder.mkdirs();
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
