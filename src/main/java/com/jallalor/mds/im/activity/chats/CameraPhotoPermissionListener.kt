/*
 * Once the permission request succeeds, this opens the camera screen in photo mode and turns the
 * captured file into an image message, which it sends through the chat activity's presenter. The
 * result comes back through the static CameraActivity.mCallBack, which is set before the activity
 * starts. If the request is denied, only a short toast is shown.
 */
package com.jallalor.mds.im.activity.chats

import android.content.Intent
import android.net.Uri

import com.jallalor.mds.im.bean.IMMessageUtil
import com.jallalor.permissionutils.listener.PermissionListener
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.video.CameraActivity
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import java.io.File
import java.lang.ref.WeakReference

internal class CameraPhotoPermissionListener(private val listener: ItemListener) : PermissionListener {

    override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
        val intent = Intent(TUIKit.getAppContext(), CameraActivity::class.java)
        intent.putExtra("camera_type", 257)
        // The activity is held weakly so the callback parked in the static field does not keep the
        // chat screen alive. If the activity has been collected by the time a photo returns,
        // nothing is sent.
        val activityRef = WeakReference(listener.activity)
        CameraActivity.mCallBack = object : IUIKitCallBack {
            override fun onSuccess(o: Any) {
                val activity = activityRef.get() ?: return
                // The callback payload is read as a file path string and wrapped as a file Uri
                // before the image message is built.
                val message = IMMessageUtil.buildImageMessage(Uri.fromFile(File(o.toString())), true)
                activity.chatsPresenter!!.createImageMessage(
                        activity.userId!!,
                        message.dataPath, message
                )
            }

            override fun onError(module: String, errCode: Int, errMsg: String) {}
        }
        listener.activity.startActivity(intent)
    }

    override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
        ToastUtil.toastShortMessage("权限没有授权部分功能无法使用")
    }
}
