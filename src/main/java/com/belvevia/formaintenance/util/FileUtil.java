/*
 * Creates directory trees and deletes a file or a whole directory tree recursively.
 */
package com.belvevia.formaintenance.util;

import java.io.File;

/**
 * 文件与目录
 */
public class FileUtil {

    /** 建目录 (含上级目录), 已存在时不做任何事 */
    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** 删除文件; 目录时连同其中的文件一起删除 */
    public static void deleteFileS(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first, because File.delete fails on a non-empty directory. For a plain file
        // listFiles returns null, so only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileS(child);
            }
        }
        file.delete();
    }
}
