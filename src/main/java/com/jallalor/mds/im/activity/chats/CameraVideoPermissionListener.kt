/*
 * Once the permission request succeeds, this opens the camera screen in video mode. When recording
 * finishes, it builds a video message from the extras of the returned Intent and hands it to the
 * presenter. Like the photo flow, it depends on the static CameraActivity.mCallBack, which is
 * assigned before the activity starts.
 */
package com.jallalor.mds.im.activity.chats

import android.content.Intent

import com.jallalor.mds.im.bean.IMMessageUtil
import com.jallalor.permissionutils.listener.PermissionListener
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.video.CameraActivity
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

internal class CameraVideoPermissionListener(private val listener: ItemListener) : PermissionListener {
    override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
        val intent = Intent(listener.activity, CameraActivity::class.java)
        intent.putExtra("camera_type", 258)
        CameraActivity.mCallBack = object : IUIKitCallBack {
            override fun onSuccess(o: Any) {
                // The callback detaches itself from the static slot first, but only while it is
                // still the one stored there, so a newer capture's callback is never cleared by
                // this one.
                if (CameraActivity.mCallBack === this) CameraActivity.mCallBack = null
                val data = o as Intent
                val snapshotImagePath = data.getStringExtra("camera_image_path")
                val videoPath = data.getStringExtra("camera_video_path")
                // A missing width, height or duration extra falls back to 0.
                val imageWidth = data.getIntExtra(
                    "image_width",
                    0
                )
                val imageHeight = data.getIntExtra(
                    "image_height",
                    0
                )
                val videoTime = data.getLongExtra(
                    "video_time",
                    0
                )
                val message = IMMessageUtil.buildVideoMessage(snapshotImagePath, videoPath, imageWidth, imageHeight, videoTime)
                // The duration is passed as video_time divided by 1000 with integer truncation, so
                // 15300 becomes 15. The container type is always given as mp4.
                listener.activity.chatsPresenter!!.createVideoMessage(
                    listener.activity.userId!!, videoPath, "mp4", videoTime.toInt() / 1000,
                    message.dataPath, message
                )
            }

            override fun onError(module: String, errCode: Int, errMsg: String) {
                if (CameraActivity.mCallBack === this) CameraActivity.mCallBack = null
            }
        }
        listener.activity.startActivity(intent)
    }

    override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
        ToastUtil.toastShortMessage("权限没有授权部分功能无法使用")
    }
}
