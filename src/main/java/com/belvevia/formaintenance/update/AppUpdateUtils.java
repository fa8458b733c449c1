/*
 * Keeps downloaded update packages in one directory. Path building and cleanup both resolve that
 * directory through the same helper. Cleanup also wipes FileDownloader's stored task records, so
 * after a failed download the next attempt starts from scratch.
 */
package com.belvevia.formaintenance.update;

import android.content.Context;
import android.os.Environment;

import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 更新包的保存位置(应用的外部下载目录, FileProvider 的 external-files-path 可达)
 */
public class AppUpdateUtils {

    private static File getApkDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable; a subfolder of
        // the same name under internal files is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 更新包的保存路径
     *
     * @param apkName app名
     */
    public static String getUserApkDownSavePath(Context context, String apkName) {
        // For apkName "app" the result is the download directory plus "/app.apk".
        return new File(getApkDir(context), apkName + ".apk").getAbsolutePath();
    }

    /**
     * 下载异常: 删掉下载目录里的文件(含未完成的临时文件)和下载记录, 下次重新下载
     */
    public static void clearDownload(Context context) {
        File[] files = getApkDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        FileDownloader.getImpl().clearAllTaskData();
    }
}
