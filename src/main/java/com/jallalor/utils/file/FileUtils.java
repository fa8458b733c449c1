/*
 * Path helpers built on java.io.File that report failure as false or null instead of throwing.
 */
package com.jallalor.utils.file;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** 创建目录(及其上级目录); true when it exists afterwards */
    public static boolean mkDir(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** 创建文件(及其目录); true when it exists afterwards */
    public static boolean mkFile(String path) {
        File file = new File(path);
        // An existing path returns true even if it is a directory.
        if (file.exists()) return true;
        File parent = file.getParentFile();
        if (parent != null) mkDir(parent.getPath());
        try {
            // If the parent could not be made, createNewFile throws an IOException, and the method
            // returns false.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 删除文件或目录(连同其内容) */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file, which ends the recursion. Children go first
        // because File.delete cannot remove a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return !file.exists() || file.delete();
    }

    /** 统一路径分隔符并去掉重复的分隔符 */
    public static String formatPath(String path) {
        // Example: "a\\b//c" becomes "a/b/c".
        return path.replace('\\', '/').replaceAll("/+", "/");
    }

    /** The first file in dir whose name matches the regex, or null. */
    public static String findFileFirst(String dir, String regex) {
        File[] files = new File(dir).listFiles();
        if (files == null) return null;
        for (File file : files) {
            // matches must cover the whole name, so a regex of "log" does not find "app.log".
            if (file.isFile() && file.getName().matches(regex)) return file.getAbsolutePath();
        }
        return null;
    }
}
