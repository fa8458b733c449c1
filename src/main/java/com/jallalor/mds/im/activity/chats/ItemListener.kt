/*
 * Routes taps on the chat's more panel by item type. Types 0 to 3 first check the permissions
 * their feature needs and pass this listener to a permission callback that carries on from there.
 * Type 4 builds a shop card from the activity's business info, previews it in a dialog and, on
 * confirm, sends it as a custom message through ChatsPresenter. Any other type does nothing.
 */
package com.jallalor.mds.im.activity.chats

import android.Manifest

import com.jallalor.mds.im.bean.IMMessageUtil
import com.jallalor.mds.im.bean.IMShopsMessage
import com.jallalor.mds.im.dialog.SendMessageShopsDialog
import com.jallalor.mds.im.dialog.SureOnClick
import com.jallalor.mds.im.views.InputBottomView
import com.jallalor.permissionutils.JBTPermissionUtils
import com.jallalor.utils.gson.GsonUtils

/**
 * “更多”面板的点击：0 图片（相册）、1 拍摄、2 短视频、3 定位（先申请权限），4 发送店铺信息
 */
internal class ItemListener(val activity: ChatsActivity) : InputBottomView.OnItemListener {

    override fun onItemListener(inputBottomBean: InputBottomView.InputBottomBean) {
        when (inputBottomBean.type) {
            // Gallery picking asks for storage read and write.
            0 -> JBTPermissionUtils.checkPermission(
                activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                ImagePickerPermissionListener(this)
            )
            // Taking a photo asks for the camera and storage write.
            1 -> JBTPermissionUtils.checkPermission(
                activity,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                CameraPhotoPermissionListener(this)
            )
            // Video recording adds the microphone to camera and storage.
            2 -> JBTPermissionUtils.checkPermission(
                activity,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                CameraVideoPermissionListener(this)
            )
            // Location asks for both fine and coarse location.
            3 -> JBTPermissionUtils.checkPermission(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                LocationPermissionListener(this)
            )
            4 -> sendShopInfo()
        }
    }

    /**
     * 本店信息（打开聊天时传入的 BusinessInfo）以商家卡片（shop_info）发送，发送前预览确认
     */
    private fun sendShopInfo() {
        // mBusinessInfo may be null. Every card field then becomes null and the address an empty
        // string.
        val info = activity.mBusinessInfo
        val shopsMessage = IMShopsMessage()
        shopsMessage.dataType = "shop_info"
        shopsMessage.businessId = info?.businessId
        shopsMessage.shopName = info?.company
        shopsMessage.businessImage = info?.headerImage
        // Null parts are dropped and the rest joined with no separator. Province "P", city null,
        // region "R", street "S" and address "A" give "PRSA".
        shopsMessage.address = listOf(info?.province, info?.city, info?.region, info?.street, info?.address)
            .filterNotNull().joinToString("")
        shopsMessage.businessTime = info?.shopHours
        val dialog = SendMessageShopsDialog(activity, activity, shopsMessage)
        dialog.setSureOnClick(object : SureOnClick {
            override fun sure() {
                // The card is serialised once, and the same JSON both builds the local list item
                // and supplies the bytes sent. userId must be set, or the !! throws.
                val json = GsonUtils.toJson(shopsMessage)
                val message = IMMessageUtil.buildCustomMessage(json)
                activity.chatsPresenter!!.createCustomMessage(activity.userId!!, json.toByteArray(), message)
            }
        })
        dialog.show()
    }
}
