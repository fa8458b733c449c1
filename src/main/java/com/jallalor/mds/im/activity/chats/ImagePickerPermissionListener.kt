/*
 * Once the permission request succeeds, this opens the image picker for the chat activity. The
 * picker allows up to three images, offers a camera entry and does no cropping. Results return to
 * the activity under its REQ_ALBUM request code, and a denied request shows a toast.
 */
package com.jallalor.mds.im.activity.chats

import com.jallalor.mds.im.helper.imagepicker.ImagePickerHelper
import com.jallalor.permissionutils.listener.PermissionListener
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

internal class ImagePickerPermissionListener(private val listener: ItemListener) : PermissionListener {
    override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
        ImagePickerHelper.builder()
            .withActivity(listener.activity)
            .withCrop(false)
            .withShowCamera(true)
            .withSelectLimit(3)
            .withRequestCode(listener.activity.REQ_ALBUM)
            .build()
            .starPicker()
    }

    override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
        ToastUtil.toastShortMessage("权限没有授权部分功能无法使用")
    }
}
