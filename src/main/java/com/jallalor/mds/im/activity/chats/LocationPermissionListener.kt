/*
 * Once the permission request succeeds, this opens a map address picker fragment inside a
 * container activity. When an address is picked, it is sent as a custom location message. The
 * address is copied into an IMLocationMessage and serialized to JSON, and that JSON serves both as
 * the custom message body and as the byte payload handed to the presenter. The picker callback is
 * attached before the fragment is started.
 */
package com.jallalor.mds.im.activity.chats

import android.util.Log

import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.mds.im.activity.common.map.ImMapAddressPickerActivity
import com.jallalor.mds.im.activity.common.map.LocationAddress
import com.jallalor.mds.im.bean.IMLocationMessage
import com.jallalor.mds.im.bean.IMMessageUtil
import com.jallalor.permissionutils.listener.PermissionListener
import com.jallalor.utils.gson.GsonUtils
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import me.yokeyword.fragmentation.ISupportFragment

internal class LocationPermissionListener(private val listener: ItemListener) : PermissionListener {
    override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
        val pickerFragment = ImMapAddressPickerActivity.launch()
        pickerFragment.setOnPicker { address: LocationAddress? ->
            if (address != null) {
                Log.i("====pop", "执行返回20")
                val imLocationMessage = IMLocationMessage()
                imLocationMessage.pointName = address.street
                imLocationMessage.addressStr = address.address
                imLocationMessage.longititude = address.latLng.longitude
                imLocationMessage.latitude = address.latLng.latitude
                // The same type number, 513, is set here on the payload and again below as the
                // message's customType.
                imLocationMessage.typeNum = 513
                imLocationMessage.zoomMap = address.mapZoom
                imLocationMessage.dataType = "location_info"
                Log.i("====pop", "执行返回21")
                imLocationMessage.imageURL = address.imageUrl
                Log.i("====pop", "执行返回22")
                // Serialization happens after every field is set, so the JSON and the attached
                // imLocationMessage carry the same values.
                val jsonContent = GsonUtils.toJson(imLocationMessage)
                val imMessage = IMMessageUtil.buildCustomMessage(jsonContent)
                imMessage.customType = 513
                imMessage.imLocationMessage = imLocationMessage
                Log.i("====pop", "执行返回23")
                listener.activity.chatsPresenter!!.createCustomLocationMessage(
                        listener.activity.userId!!,
                        jsonContent.toByteArray(),
                        imMessage
                )
            }
        }
        WhiteContainerActivity.start(pickerFragment as ISupportFragment, TUIKit.getAppContext())
    }

    override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
        ToastUtil.toastShortMessage("权限没有授权部分功能无法使用")
    }
}
