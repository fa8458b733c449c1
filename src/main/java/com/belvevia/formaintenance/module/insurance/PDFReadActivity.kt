/*
 * Shows an insurance policy PDF in a SuperFileView, downloading it first when the given path is a
 * web address. A caller supplies a name and a path through onGetBunlde. Lazy initialisation then
 * registers the viewer's file-path listener and, once storage permissions are granted, calls
 * show(). Path resolution either opens a local file directly or fetches the address with Glide,
 * copies it into an external-storage folder under a timestamped name, points filePath at that copy
 * and calls show() again. A progress dialog opened before the download is dismissed on every
 * ending of that download-and-copy path.
 */
package com.belvevia.formaintenance.module.insurance

import android.Manifest
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.view.CustomProgress
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lanvador.readlib.SuperFileView
import com.lanvador.readlib.TLog

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class PDFReadActivity : ReplaceFragmentV4() {

    companion object {

        /**
         * Bundle keys read by onGetBunlde: URL holds the local path or web address, and NAME holds
         * the base of the saved file name.
         */
        val URL = "url"
        val NAME = "name"


        val REQUEST_CODE = 1008
    }

    internal var mSuperFileView: SuperFileView? = null
    internal var tvTitle: TextView? = null
    internal var tvRight: TextView? = null

    private var filePath :String? = null
    private var name :String? = null

    /**
     * Must run before the viewer asks for a path, because getFilePathAndShowFile dereferences
     * filePath with !!. The 14-digit year-to-second timestamp gives each opening its own name, so
     * NAME "policy" produces a copy named policy, then the timestamp, then .pdf. If NAME is
     * missing, the concatenation still runs and puts the text null before the timestamp.
     */
    fun onGetBunlde(bundle: Bundle) {
        val df = SimpleDateFormat("yyyyMMddHHmmss")
        name = bundle.getString(NAME) + df.format(Date())
        filePath = bundle.getString(URL)
    }
    /**
     * Filled by onCreateView and used by onLazyInitView to find the inflated views.
     */
    private var contentView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.act_pdf_reader, null, false)
        return contentView
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        tvTitle = contentView?.findViewById(R.id.tv_title)
        tvRight = contentView?.findViewById(R.id.tv_right)
        mSuperFileView = contentView?.findViewById(R.id.mSuperFileView)

        tvTitle?.setText("电子保单")
        tvRight?.setText("下载")
        // The right-hand text gets a label but stays hidden, so no download action appears.
        tvRight?.setVisibility(View.GONE)

        val ivMaintainBack = requireView().findViewById<ImageView>(R.id.ivMaintainBack)
        ivMaintainBack.setOnClickListener {
            pop()
        }

        // Path resolution happens in this listener, so it is registered before the permission
        // check can reach show().
        mSuperFileView!!.setOnGetFilePathListener { mSuperFileView ->
            getFilePathAndShowFile(mSuperFileView)
        }
        // The downloaded copy is written under external storage, so both storage permissions are
        // requested. The viewer is shown only on success; a refusal only shows a toast.
        JBTPermissionUtils.checkPermission(
            activity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantedPermissions: Array<String>) {
                    mSuperFileView!!.show()
                }

                override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                    showToast("授权失败")
                }
            })
    }

    override fun onDestroy() {
        TLog.d("FileDisplayActivity-->onDestroy")
        // The view exists only if lazy initialisation found it, so display is stopped only in that
        // case.
        if (mSuperFileView != null) {
            mSuperFileView!!.onStopDisplay()
        }
        super.onDestroy()
    }


    /**
     * 根据URL获取文件路径，下载或从本地获取文件
     * @param mSuperFileView2
     */
    private fun getFilePathAndShowFile(mSuperFileView2: SuperFileView) {
        // A path containing http anywhere is treated as a web address and downloaded; any other
        // value is opened as a local File. Once saveFile2SDcard rewrites filePath to the local
        // copy, the next call takes the local branch.
        var filePath = filePath!!

        if (filePath.contains("http")) {
            val url = filePath
            loadFile(url)
        } else {
            mSuperFileView2.displayFile(File(filePath))
        }
    }

    private fun loadFile(url: String) {

        // The dialog stays open through the download and the copy; onLoadFailed and each exit of
        // saveFile2SDcard dismiss it.
        CustomProgress.show(context!!, "", false, false, null)
        // downloadOnly asks Glide for the fetched content as a File instead of a decoded image,
        // and onResourceReady passes that file on for copying.
        Glide.with(this)
            .downloadOnly()
            .load(url)
            .into(object : SimpleTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    saveFile2SDcard(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    super.onLoadCleared(placeholder)
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    showToast("文件加载失败，请确认地址是否有效")
                    CustomProgress.dismissDialog()
                }

            })
    }

    /**
     * 保存文件到指定目录
     * @param targetFile
     */
    fun saveFile2SDcard(targetFile: File) {
        try {
            //是否有SD卡
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) { //获取扩展存储设备的文件目录
                val sdCardDir: File =
                    Environment.getExternalStorageDirectory()
                // Copies collect in one fixed folder at the root of external storage, created on
                // first use. If the folder cannot be created, createNewFile throws and the catch
                // block reports the save failure.
                val sdFile = File(sdCardDir.absoluteFile, "电子保单")
                if (!sdFile.exists()) {
                    sdFile.mkdir()
                }
                val f = File(sdFile.absoluteFile, name!! + ".pdf")
                // filePath changes before the copy, so show() at the end uses the new path once
                // the copy completes.
                filePath = sdFile.absoluteFile.toString() + "/" + name + ".pdf"
                Log.d("文件路径",f.absolutePath)
                // createNewFile leaves an existing file in place, and FileOutputStream then
                // truncates it, so a name clash overwrites the earlier copy.
                f.createNewFile()
                Log.d(tag, "************文件不存在,文件创建")
                val outStream = FileOutputStream(f)
                val inStream = FileInputStream(targetFile)
                val buffer = ByteArray(1024)
                var len: Int
                // Copies in 1024-byte chunks until read returns -1 at end of stream. Only len
                // bytes of each chunk are written, so a final read of 300 bytes writes exactly
                // 300.
                while (inStream.read(buffer).also { len = it } > 0) {
                    outStream.write(buffer, 0, len)
                }
                outStream.flush()
                inStream.close()
                outStream.close()
                Log.d(tag, "************拷贝成功")

            } else {
                Log.d("SDCard错误", "未安装SDCard！")
                showToast("未安装SDCard！")
                CustomProgress.dismissDialog()
                return
            }
        } catch (e: IOException) {
            Log.d(tag, "************拷贝失败")
            e.printStackTrace()
            showToast("文件保存失败")
            CustomProgress.dismissDialog()
            return
        }
        // Reached only after a successful copy, because both failure branches dismiss the dialog
        // and return earlier.
        CustomProgress.dismissDialog()
        mSuperFileView!!.show()
    }
}
