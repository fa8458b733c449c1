/*
 * Turns a Bitmap into PNG bytes for a share thumbnail and can free the bitmap afterwards.
 */
package com.belvevia.formaintenance.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的小工具
 */
public class WeChatUtil {

    /** 图片转 PNG 字节 (分享缩略图); needRecycle 时转换后回收原图 */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // The bytes are already in the stream at this point; after recycling, the caller must
            // not draw or read bmp again.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
