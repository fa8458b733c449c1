// Stand-in for the certificate camera's file helper: the file a certificate photo is saved to.
package com.lzy.imagepickers.certifiedphoto.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
