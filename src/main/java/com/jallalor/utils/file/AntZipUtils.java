package com.jallalor.utils.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * @Desc 使用 Ant Zip 压缩、解压文件工具
 */
public class AntZipUtils {
    /**
     * Charset for entry names, used when writing archives and as the default for reading them.
     */
    public static final String ENCODING_DEFAULT = "UTF-8";//指定编码的名称
    /**
     * Copy buffer size in bytes, shared by zipping and unzipping.
     */
    public static final int BUFFER_SIZE_DEFAULT = 128;//缓冲区大小

    /**
     * 获得本类的实例
     *
     * @return
     */
    public static AntZipUtils newInstance() {
        return new AntZipUtils();
    }

    /**
     * 定义监听函数
     */
    public interface OnUnZipListener {
        /**
         * 解压开始
         *
         * @param srcZip
         * @param destDir
         */
        void onUnZipStart(String srcZip, String destDir);

        /**
         * 解压元素开始
         *
         * @param unZipRelPath 解压元素相对路径
         * @param unZipPath 解压元素绝对路径
         * @param isDir 解压元素是否为文件夹
         */
        void onUnZipElementStart(String unZipRelPath, String unZipPath, boolean isDir);

        /**
         * 解压元素结束
         *
         * @param unZipRelPath 解压元素相对路径
         * @param unZipPath 解压元素绝对路径
         * @param isDir 解压元素是否为文件夹
         */
        void onUnZipElementDone(String unZipRelPath, String unZipPath, boolean isDir);

        /**
         * 解压结束
         *
         * @param srcZip 源压缩文件
         * @param destDir 解压目标文件夹
         * @param unZipFiles 解压的文件列表
         * @param cost 解压耗费时间
         */
        void onUnZipDone(String srcZip, String destDir, List<String> unZipFiles, long cost);
    }

    //指定编码的名称
    private String encoding = ENCODING_DEFAULT;
    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Refilled on each unZip call, so it only ever holds the files from the latest extraction on
     * this instance.
     */
    private List<String> mUnZipFiles = new ArrayList<>();//解压文件列表

    public List<String> getUnZipFiles() {
        return mUnZipFiles;
    }

    /**
     * The list passed in here is cleared and reused by the next unZip call.
     */
    public void setUnZipFiles(List<String> mUnZipFiles) {
        this.mUnZipFiles = mUnZipFiles;
    }

    /**
     * 描述:压缩文件和文件夹
     *
     * @param srcPathNames 待压缩的文件路径
     * @param zipName      压缩文件名称
     * @throws Exception
     */
    public void makeZip(String[] srcPathNames, String zipName)
            throws Exception {
        makeZip(srcPathNames, zipName, encoding);
    }

    /**
     * 描述:压缩文件和文件夹
     *
     * @param srcPathNames 待压缩的文件路径
     * @param zipName      压缩文件名称
     * @param encoding     编码的名称
     * @throws Exception
     */
    public void makeZip(String[] srcPathNames, String zipName, String encoding)
            throws Exception {
        File[] srcFiles = new File[srcPathNames.length];
        for (int i = 0; i < srcPathNames.length; i++) srcFiles[i] = new File(srcPathNames[i]);
        makeZip(srcFiles, zipName, encoding);
    }

    /**
     * 描述:压缩文件和文件夹
     *
     * @param srcPathNames 待压缩的文件路径
     * @param zipName      压缩文件名称
     * @throws Exception
     */
    public void makeZip(File[] srcPathNames, String zipName)
            throws Exception {
        makeZip(srcPathNames, zipName, encoding);
    }

    /**
     * 描述:压缩文件和文件夹
     *
     * @param srcPathNames 待压缩的文件路径
     * @param zipName      压缩文件名称
     * @param encoding     编码的名称
     * @throws Exception
     */
    public void makeZip(File[] srcPathNames, String zipName, String encoding)
            throws Exception {
        // Only the files and folders in srcPathNames are written. Directories get no entries of
        // their own, so an empty folder does not appear in the archive.
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipName)));
        try {
        zos.setEncoding(encoding);//多国语言支持编码转码

        for (int i = 0; i < srcPathNames.length; i++) {
            File srcFile = srcPathNames[i];

            // Entry names are made relative to each source's parent, so the source's own name is
            // kept. For example, /data/x/a.txt becomes "a.txt", and a folder /data/x becomes
            // "x/..." entries.
            doZipFile(zos, srcFile, srcFile.getParent() == null ? "" : srcFile.getParent());
        }
        zos.flush();
        } finally {
            zos.close();
        }
    }

    /**
     * 描述:压缩文件和文件夹
     *
     * @param zos       ZipOutputStream 实例
     * @param srcFile   待压缩的文件或文件夹
     * @param parentDir 父文件夹路径
     */
    private void doZipFile(ZipOutputStream zos, File srcFile, String parentDir)
            throws FileNotFoundException, IOException {
        // 如果是文件，则直接压缩该文件
        if (srcFile.isFile()) {
            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(srcFile));
            try {
            int count, bufferLen = BUFFER_SIZE_DEFAULT;
            byte data[] = new byte[bufferLen];

            // 获取文件名，相对于父文件夹路径
            String name = srcFile.getPath().substring(parentDir.length());

            // Removes the separator left after cutting off parentDir. For example, "/data/x/a.txt"
            // minus "/data/x" gives "/a.txt", which becomes "a.txt".
            while (name.charAt(0) == '\\' || name.charAt(0) == '/') {
                name = name.substring(1);
            }

            // 创建当前文件的压缩条目,name保存的是该文件的相对路径
            ZipEntry entry = new ZipEntry(name);
            zos.putNextEntry(entry);
            // Copies in BUFFER_SIZE_DEFAULT chunks until read reports end of stream with -1.
            while ((count = bis.read(data, 0, bufferLen)) != -1) {
                zos.write(data, 0, count);
            }
            zos.closeEntry();
            } finally {
                bis.close();
            }
        } else {
            // 压缩文件夹下所有文件，递归
            File childFile[] = srcFile.listFiles();
            // Recursion keeps the same parentDir, so nested files keep their full path below it,
            // such as "x/sub/b.txt".
            for (File file : childFile) {
                doZipFile(zos, file, parentDir);
            }
        }
    }

    /**
     * 解压 zip 文件到指定文件夹下,带回调
     *
     * @param zipFile      Zip 文件
     * @param folderPath   指定文件夹
     * @param onUnZipListener 解压监听
     * @return
     */
    public boolean unZip(String zipFile, String folderPath, OnUnZipListener onUnZipListener) {
        return unZip(new File(zipFile), folderPath, onUnZipListener);
    }

    /**
     * 解压 zip 文件到指定文件夹下
     *
     * @param zipFile      Zip 文件
     * @param folderPath   指定文件夹
     * @return
     */
    public boolean unZip(String zipFile, String folderPath) {
        return unZip(zipFile, folderPath, null);
    }

    /**
     * 解压 zip 文件到指定文件夹下
     *
     * @param zipFile      Zip 文件
     * @param folderPath   指定文件夹
     * @return
     */
    public boolean unZip(File zipFile, String folderPath) {
        return unZip(zipFile, folderPath, null);
    }

    /**
     * 解压 zip 文件到指定文件夹下,带回调
     *
     * @param zipFile      Zip 文件
     * @param folderPath   指定文件夹
     * @param onUnZipListener 解压监听
     * @return
     */
    public boolean unZip(File zipFile, String folderPath, OnUnZipListener onUnZipListener) {
        long start = System.currentTimeMillis();
        System.out.println("AntZip unZip start：" + zipFile + " ->" + folderPath);

        boolean result = true;
        long cost = 0;//失败时记为 0
        FileOutputStream fos = null;
        InputStream is = null;
        ZipFile zFile = null;
        try {
            // FileUtils.delete and FileUtils.mkDir run on folderPath before the archive is opened.
            // They run even if opening it then fails.
            FileUtils.delete(folderPath);

            FileUtils.mkDir(folderPath);

            // Entry names are decoded with the instance's encoding field. No per-call charset is
            // used here.
            zFile = new ZipFile(zipFile, encoding);
            // Two unZip calls on the same instance share this one list.
            mUnZipFiles.clear();

            if (onUnZipListener != null) {
                onUnZipListener.onUnZipStart(zipFile.getPath(), folderPath);//解压开始
            }
            Enumeration entries = zFile.getEntries();

            while (entries.hasMoreElements()) {
                ZipEntry zEntry = (ZipEntry) entries.nextElement();

                String zipEntryName = FileUtils.formatPath(zEntry.getName());//用相对路径表示的 zip 文件中的每一项
                // An entry name containing ".." anywhere aborts the whole extraction with result
                // false. Files written before it stay on disk.
                if (zipEntryName.contains("..")) {
                    throw new Exception("unsecurity zip file!");
                }

                // Only one leading slash is removed, so the entry resolves under folderPath.
                if (zipEntryName.startsWith("/")) {
                    zipEntryName = zipEntryName.replaceFirst("/", "");
                }

                String zipItemPath = FileUtils.formatPath(folderPath + File.separator + zipEntryName);//用绝对路径表示的 zip 文件中的每一项
                boolean isDir = zEntry.isDirectory();
                if (onUnZipListener != null) {
                    onUnZipListener.onUnZipElementStart(zipEntryName, zipItemPath, isDir);//解压元素开始
                }

                // Directory entries only create the folder. They are never added to mUnZipFiles.
                if (isDir) {
                    FileUtils.mkDir(zipItemPath);//文件夹创建
                    if (onUnZipListener != null) {
                        onUnZipListener.onUnZipElementDone(zipEntryName, zipItemPath, isDir);//解压元素结束
                    }
                    continue;//继续解压下一项
                }

                FileUtils.mkFile(zipItemPath);//文件创建

                is = zFile.getInputStream(zEntry);//获取压缩文件输入流
                fos = new FileOutputStream(zipItemPath);//文件输出流
                byte[] buffer = new byte[BUFFER_SIZE_DEFAULT];
                int length;
                // Stops on any read that returns 0 or less, not only -1.
                while ((length = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                is.close();
                fos.close();
                fos.flush();

                mUnZipFiles.add(zipItemPath);//记录解压文件

                if (onUnZipListener != null) {
                    onUnZipListener.onUnZipElementDone(zipEntryName, zipItemPath, isDir);//解压元素结束
                }

            }

            // Set only after every entry is extracted, so a failed run reports 0.
            cost = System.currentTimeMillis() - start;
            if (onUnZipListener != null) {
                // An exception thrown by onUnZipDone is printed and does not change result.
                // Exceptions from the other callbacks reach the outer catch and make result false.
                try {
                    onUnZipListener.onUnZipDone(zipFile.getPath(), folderPath, mUnZipFiles, cost);//解压结束
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Only the streams of the most recent file entry, and the archive, are closed here. This
            // matters when an exception interrupts the copy.
            if (zFile != null) {
                try {
                    zFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        System.out.println("AntZip unZip Done：" + zipFile + " ->" + folderPath + " time:" + cost + " result:" + result);

        return result;
    }

}
