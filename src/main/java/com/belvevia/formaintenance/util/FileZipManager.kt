/*
 * Compresses images into the app cache directory with Luban and reports the resulting paths
 * through listeners set on a Builder. zipFile handles one path and reports to ZipCompleteListener.
 * zipMultiFile and zipMultiImage handle several paths and report one list to
 * MultiFileZipCompleteListener once the number of finished files, successes and failures together,
 * reaches the input size. A failed file is reported by its original path, so the caller still gets
 * a usable path for it. A CustomProgress dialog is shown while compressing and dismissed when the
 * result is delivered.
 */
package com.belvevia.formaintenance.util

import android.content.Context
import android.text.TextUtils
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.utils.toast.ToastUtils
import com.lzy.imagepickers.bean.ImageItem
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Either listener may be null; results meant for a missing listener are dropped by the safe calls.
 */
class FileZipManager private constructor(
    private val mZipCompleteListener: ZipCompleteListener?,
    private val mMultiFileZipCompleteListener: MultiFileZipCompleteListener?
) {

    companion object {
        fun builder() = Builder()
    }

    fun zipFile(context: Context, path: String) {
        val fileSavePath = context.cacheDir.absolutePath
        val oldPaths = ArrayList<String>()
        oldPaths.add(path)
        // ignoreBy leaves files under 100 KB uncompressed, and the filter excludes empty paths and
        // any path ending in .gif in any letter case.
        Luban.with(context)
            .load(oldPaths)
            .ignoreBy(100)
            .setTargetDir(fileSavePath)
            .filter {
                return@filter !(TextUtils.isEmpty(it) || it.toLowerCase().endsWith(".gif"))
            }.setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    //开始进入压缩，显示loading框
                    CustomProgress.show(context, "", true, false, null)
                }

                override fun onSuccess(file: File) {
                    CustomProgress.dismissDialog()
                    mZipCompleteListener?.complete(file.absolutePath)
                }

                override fun onError(e: Throwable) {
                    CustomProgress.dismissDialog()
                    ToastUtils.showToast("文件压缩失败:${e.message}")
                    // On failure the caller still receives a path: the original, uncompressed one.
                    mZipCompleteListener?.complete(path)
                }
            }).launch()
    }

    fun zipMultiFile(context: Context, photos: ArrayList<String>) {
        val fileSavePath = context.cacheDir.absolutePath
        val savePaths = ArrayList<String>()
        // point counts finished files, successes and failures alike, and completion fires when it
        // equals photos.size; with 3 photos, the third callback of either kind delivers the list.
        var point = 0
        Luban.with(context)
            .load(photos)
            .ignoreBy(100)
            .setTargetDir(fileSavePath)
            .filter {
                return@filter !(TextUtils.isEmpty(it) || it.toLowerCase().endsWith(".gif"))
            }.setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    //开始进入压缩，显示loading框
                    CustomProgress.show(context, "", true, false, null)
                }

                override fun onSuccess(file: File) {
                    point++
                    savePaths.add(file.absolutePath)
                    if (point == photos.size) {
                        CustomProgress.dismissDialog()
                        mMultiFileZipCompleteListener?.complete(savePaths)
                    }
                }

                override fun onError(e: Throwable) {
                    point++
                    ToastUtils.showToast("文件压缩失败:${e.message}")
                    // The fallback adds the photo at index point minus one; if the second callback
                    // is a failure, photos[1] is added, which is the failing file only when
                    // callbacks arrive in input order.
                    savePaths.add(photos[point -1])
                    if (point == photos.size) {
                        CustomProgress.dismissDialog()
                        mMultiFileZipCompleteListener?.complete(savePaths)
                    }
                }
            }).launch()
    }

    /**
     * A null context, null images or no images completes at once with an empty list and shows no dialog.
     * Paths are gathered before the null check.
     */
    fun zipMultiImage(context: Context?, images: ArrayList<ImageItem>?) {
        val photos = ArrayList<String>()
        images?.forEach {
            photos.add(it.path)
        }
        if (context == null || images == null || photos.isEmpty()) {
            mMultiFileZipCompleteListener?.complete(arrayListOf())
            return
        }
        val fileSavePath = context?.cacheDir?.absolutePath
        val savePaths = ArrayList<String>()
        var point = 0
        // The dialog is shown here, before launch, and onStart is left empty.
        CustomProgress.show(context, "", true, false, null)
        Luban.with(context)
            .load(photos)
            .ignoreBy(100)
            .setTargetDir(fileSavePath)
            .filter {
                return@filter !(TextUtils.isEmpty(it) || it.toLowerCase().endsWith(".gif"))
            }.setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File) {
                    point++
                    savePaths.add(file.absolutePath)
                    if (point == photos.size) {
                        CustomProgress.dismissDialog()
                        mMultiFileZipCompleteListener?.complete(savePaths)
                    }
                }

                override fun onError(e: Throwable) {
                    point++
                    ToastUtils.showToast("文件压缩失败:${e.message}")
                    savePaths.add(photos[point -1])
                    if (point == photos.size) {
                        CustomProgress.dismissDialog()
                        mMultiFileZipCompleteListener?.complete(savePaths)
                    }
                }
            }).launch()
    }

    /**
     * Collects the optional listeners; build works with none set, giving a manager that compresses
     * and shows toasts but reports no paths.
     */
    class Builder {
        private var zipCompleteListener: ZipCompleteListener? = null
        private var multiFileZipCompleteListener: MultiFileZipCompleteListener? = null

        fun zipComplete(zipCompleteListener: ZipCompleteListener): Builder {
            this.zipCompleteListener = zipCompleteListener
            return this
        }

        fun multiZipComplete(multiFileZipCompleteListener: MultiFileZipCompleteListener): Builder {
            this.multiFileZipCompleteListener = multiFileZipCompleteListener
            return this
        }

        fun build(): FileZipManager {
            return FileZipManager(zipCompleteListener, multiFileZipCompleteListener)
        }
    }

    interface ZipCompleteListener {
        fun complete(path: String)
    }

    interface MultiFileZipCompleteListener {
        fun complete(paths: ArrayList<String>)
    }
}
