// Stand-in for Tencent TUIKit (host: Tencent IM, not available here): where downloaded chat files go (the app's files folder).
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

public class TUIKitConstants {
    private static final String BASE = base();
    public static final String IMAGE_DOWNLOAD_DIR = BASE + "/image/download/";
    public static final String VIDEO_DOWNLOAD_DIR = BASE + "/video/download/";

    private static String base() {
        Context context = TUIKit.getAppContext();
        File dir = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return dir.getAbsolutePath() + "/tuikit";
    }
}
