/*
 * Reads a whole asset file into memory through a 4 KB buffer and decodes the collected bytes as
 * UTF-8 in one step.
 */
package com.belvevia.formaintenance.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的文件
 */
public class AssetsUtils {

    /** 读出 assets 下的文本文件 (UTF-8); 读不到时返回空串 */
    public static String readText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding only after all bytes are collected keeps multi-byte characters that
            // straddle buffer boundaries intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing file, gives "", so callers cannot tell a missing
            // asset from an empty one.
            return "";
        }
    }
}
