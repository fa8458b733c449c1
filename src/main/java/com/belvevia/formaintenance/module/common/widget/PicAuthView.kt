/*
 * Shows one authentication picture slot: it draws an AuthPicInfo's image styled by its status,
 * starts camera or album capture when the slot is empty, previews the picture when one is present
 * and clears it after a confirm dialog. Callers must call setPicInfo first, because it stores info
 * and picker, renders the slot and wires the click listeners. A tap on an empty slot checks
 * permissions, registers a pick callback and opens a capture screen chosen by desc. The callback
 * compresses the chosen file with FileZipManager, writes the new path into info and calls
 * showImage again. The delete and pick flows change info's path in place rather than replacing
 * info.
 */
package com.belvevia.formaintenance.module.common.widget

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.kt.realMetrics
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.util.FileZipManager
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallalor.framework.context.showToast
import com.lzy.imagepickers.ImagePicker
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.certifiedphoto.camera.CameraActivity
import com.lzy.imagepickers.certifiedphoto.utils.FileUtil
import com.lzy.imagepickers.manager.CallBack
import com.lzy.imagepickers.manager.GlideImageLoader
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import com.lzy.imagepickers.view.CropImageView

import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlinx.android.synthetic.main.view_pic_auth.view.*

class PicAuthView : FrameLayout {

    // Shared with the caller: the delete and compress callbacks set path on this same object, so
    // the caller sees those changes.
    var info: AuthPicInfo? = null

    // Supplies the activity and startActivityForResult for the permission check and the capture
    // screens; it stays null until setPicInfo runs.
    internal var picker: IPicker? = null

    // Read from the desc XML attribute in init. Besides the captions, it picks the capture screen
    // and is shown in the delete prompt.
    var desc: String? = null

    // A null info returns with no change. A null path shows the empty slot. Otherwise the status
    // branches run in order, and if none matches, no image is loaded but the caption and delete
    // button are still updated.
    fun showImage(info: AuthPicInfo?) {
        info ?: return
        val path = info.path
        if (path == null) {
            // Loads an empty model so the picture from an earlier call is replaced.
            Glide.with(this).load("").into(ivPic)
            tvState.visibility = View.INVISIBLE
            ivAuth.visibility = View.GONE
            tvDescFront.visibility = View.GONE
            ivDelete.visibility = View.GONE
        } else {

            // Checked before any status, so a freshly picked local file is always shown plain
            // whatever the server status says.
            if (isLocalFile(path)) {
                // 本地图片 原图显示
                Glide
                        .with(this)
                        .load(path)
                        .apply(RequestOptions()
                                .placeholder(R.drawable.icon_insturance_error)
                                .error(R.drawable.icon_insturance_error))
                        .into(ivPic)

                tvState.visibility = View.INVISIBLE
                ivAuth.visibility = View.GONE
            } else if (info.isCertification() || info.isCertificationFailed()) {
                // 认证状态 加灰显示
                tvState.visibility = View.VISIBLE
                ivAuth.visibility = View.GONE
                tvState.text = info.describe

                // The colour is black with alpha 0x99 (153/255, about 60%) laid over the picture
                // to dim it.
                Glide
                        .with(this)
                        .load(path)
                        .apply(
                                RequestOptions()
                                        .placeholder(R.drawable.icon_insturance_error)
                                        .error(R.drawable.icon_insturance_error)
                                        .transform(ColorFilterTransformation(Color.parseColor("#99000000"))))
                        .into(ivPic)
            } else if(info.isUncertified()){
                tvState.visibility = View.INVISIBLE
                ivAuth.visibility = View.GONE
                //没有任何状态 原图显示

                Glide
                        .with(this)
                        .load(path)

                        .apply(
                                RequestOptions()
                                        .placeholder(R.drawable.icon_insturance_error)
                                        .error(R.drawable.icon_insturance_error))
                        .into(ivPic)

            }else if (info.isCertified()) {
                //已认证
                tvState.visibility = View.INVISIBLE
                // Set by setPicInfo, so callers can hide the badge even for a certified picture.
                if (isShowAuthed) {
                    ivAuth.visibility = View.VISIBLE
                } else {
                    ivAuth.visibility = View.GONE
                }

                Glide
                        .with(this)
                        .load(path)

                        .apply(
                                RequestOptions()
                                        .placeholder(R.drawable.icon_insturance_error)
                                        .error(R.drawable.icon_insturance_error))
                        .into(ivPic)
            }

            tvDescFront.visibility = View.VISIBLE
            // The delete button shows only when canPickPic() is true; the same check gates the
            // preview tap.
            if (info.canPickPic()) {
                ivDelete.visibility=View.VISIBLE
            } else {
                ivDelete.visibility = View.GONE
            }
        }

    }

    // A read-only view of info.path; it is null when info is null or the slot is empty.
    val picPath: String?
        get() = if (info == null) {
            null
        } else info!!.path

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflates first so the synthetic view references exist before the captions are set;
        // without attrs, desc stays null.
        LayoutInflater.from(context).inflate(R.layout.view_pic_auth, this)
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.PicAuthView)
            desc = ta.getString(R.styleable.PicAuthView_desc)
            tvDesc.text = desc
            tvDescFront.text=desc
            // Releases the TypedArray once desc has been read.
            ta.recycle()
        }
    }

    // Sets up the ImagePicker singleton for a single photo without cropping just before each
    // preview; callers can replace it. For example, widthPixels 1080 gives a focus frame of
    // 1080×518 (1080×0.48 = 518.4, truncated), and the saved output is 750×360.
    var onPrePicker: () -> Unit = {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setImageLoader(GlideImageLoader()) //设置图片加载器
        imagePicker.setShowCamera(true)  //显示拍照按钮
        imagePicker.setCrop(false)        //是否裁剪（单选才有效）
        imagePicker.setMultiMode(false)
        imagePicker.setSaveRectangle(true) //是否按矩形区域保存
        imagePicker.setSelectLimit(1)    //选中数量限制
        imagePicker.style = CropImageView.Style.RECTANGLE  //裁剪框的形状
        imagePicker.focusWidth = realMetrics.widthPixels  //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.focusHeight = (realMetrics.widthPixels * 0.48).toInt()   //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.outPutX = 750 //保存文件的宽度。单位像素
        imagePicker.outPutY = (750 * 0.48).toInt()  //保存文件的高度。单位像素
    }


     var isShowAuthed: Boolean = true

    // Assigns the fields before showImage and setListener, because showImage reads isShowAuthed
    // and setListener captures info.
    fun setPicInfo(picker: IPicker, info: AuthPicInfo, isShowAuthView: Boolean) {
        isShowAuthed = isShowAuthView
        this.info = info
        this.picker = picker
        showImage(info)
        setListener()
    }

    private fun setListener() {

        // The ivPic listener keeps this info object, while the delete listener reads the property
        // at click time. If info is null, ivPic keeps any earlier listener.
        val info = this.info
        if (info != null) {
            ivPic.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The path is read at tap time, so after a delete empties the slot, the next
                    // tap starts capture instead of preview.
                    val path = info.path
                    if (path == null) {
                        takePhotoFromCameraOrAlbum()
                    } else if (info.canPickPic()) {
                        onPrePicker.invoke()
                        val imageItem = ImageItem()
                        imageItem.path = path
                        ImagePickerManager.showPreview(picker,
                                arrayListOf(imageItem), 0, false)
                    }
                }

            })
        }

        ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DialogUtils.showTwoOptionsDialog(
                        context,
                        null,
                        "删除 $desc 后可以重新提交，是否确定删除？",
                        context?.getString(R.string.qd_confirm),
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            // Clearing path sends showImage to the empty-slot branch, which hides
                            // the delete button and caption.
                            this@PicAuthView.info?.path = null
                            showImage(this@PicAuthView.info)

                        },
                        "取消",
                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
                )
            }
        })
    }

    internal fun takePhotoFromCameraOrAlbum() {
        // Camera and storage permissions are requested together; a capture screen opens only once
        // all are granted.
        val permission = arrayOf(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)

        JBTPermissionUtils.checkPermission(
                picker?.activity,
                permission,
                object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {

                        // Registered before any capture screen opens, so the result of whichever
                        // screen is chosen reaches this callback.
                        ImagePickerManager.setCallBack(object : CallBack {
                            override fun onSelected(images: ArrayList<ImageItem>?) {
                                // Only the first selected image is used. The compressed file's
                                // path, not the original, is stored in info.
                                val path = images?.getOrNull(0)?.path
                                FileZipManager.builder()
                                        .zipComplete(object : FileZipManager.ZipCompleteListener {
                                            override fun complete(path: String) {
                                                // This info is the view's property, so a setPicInfo
                                                // made while compressing gets the new path.
                                                info?.path = path
                                                showImage(info)
                                            }
                                        })
                                        .build()
                                        .zipFile(context, path!!)
                            }

                            // Preview results are ignored; only selections change the slot.
                            override fun onPreviewed(images: ArrayList<ImageItem>?) {
                            }
                        })
                        // desc must match one of these labels exactly; any other value, including
                        // null, uses the default picker.
                        when (desc) {
                            "法人身份证人像面" -> takeIDCarFont()
                            "法人身份证国徽面" -> takeIDCarBack()
                            "营业执照" -> takeBusinessLicense()
                            else -> takeNormalImage()
                        }
                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                        // Any denied permission ends the flow with a toast, and the slot stays
                        // unchanged.
                        showToast(context, "没有授权无法使用该功能")
                    }
                })
    }


    //拍摄身份证人像面
    fun takeIDCarFont() {
        val intent = Intent(picker?.activity, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(picker?.activity)
        // The camera screen writes its photo to this file path; contentType selects the front-side
        // ID card mode.
        intent.putExtra("outputFilePath", file.absolutePath)
        intent.putExtra("contentType", "IDCardFront")
        // Uses request code 102, the same as the back-side capture.
        picker?.startActivityForResult(intent, 102)
    }

    //拍摄身份证国徽面
    fun takeIDCarBack() {
        val intent = Intent(picker?.activity, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(picker?.activity)
        intent.putExtra("outputFilePath", file.absolutePath)
        // Same flow as the front side, but with the back-side content type and the same request
        // code.
        intent.putExtra("contentType", "IDCardBack")
        picker?.startActivityForResult(intent, 102)
    }

    //拍摄营业执照
    fun takeBusinessLicense() {
        val intent = Intent(picker?.activity, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(picker?.activity)
        intent.putExtra("outputFilePath", file.absolutePath)
        intent.putExtra("contentType", "general")
        // Uses the general content type and its own request code, 123.
        picker?.startActivityForResult(intent, 123)
    }

    //拍摄其他
    fun takeNormalImage() {
        // Opens the library's default picker; its result comes back through the callback
        // registered in takePhotoFromCameraOrAlbum.
        ImagePickerManager.showDefalutPicker(picker)
    }


}
