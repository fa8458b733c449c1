/*
 * Creates missing directories, parents included, before returning them.
 */
package com.jallalor.mds.im.utils;

import android.content.Context;

import java.io.File;

public class NewFileUtils {

    /** 应用内部存储下的目录（不存在则创建），如 getInternalStorageDir(ctx, "/sound") */
    public static File getInternalStorageDir(Context context, String dirName) {
        // A leading slash still resolves under getFilesDir: "/sound" becomes files/sound.
        File dir = new File(context.getFilesDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
