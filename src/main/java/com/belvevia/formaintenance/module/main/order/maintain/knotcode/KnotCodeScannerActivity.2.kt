package com.belvevia.formaintenance.module.main.order.maintain.knotcode

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.jallalor.arch.common.interfacedef.IStartActivityAble
import com.jallalor.utils.toast.ToastUtils

/**
 * These keys name the extras exchanged with the scanner page, so both sides must use the same
 * strings.
 */
const val KEY_REQ_CODE = "requestCode"
const val KEY_OID = "oid"
const val KEY_RESULT = "result"

/**
 * 申请相机权限后打开扫描页面
 *
 */
fun navigateKnotCodeScanner(from: IStartActivityAble, requestCode: Int, oid: String) {
    val permissions = arrayOf(
        Manifest.permission.CAMERA
    )
    JBTPermissionUtils.checkPermission(from.getFrameWorkContext(), permissions, object : PermissionListener {
        override fun onSucceed(permissionRequestCode: Int, grantPermissions: Array<String>) {


            val intent = Intent(from.getFrameWorkContext(), KnotCodeScannerActivity::class.java)
            intent.putExtra(KEY_REQ_CODE, requestCode)
            intent.putExtra(KEY_OID, oid)
            // The request code travels both as an extra and as the request code for the result.
            from.startActivityForResult(intent, requestCode)
        }

        // On denial only a toast is shown, and the scanner is never opened.
        override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
            ToastUtils.showToast("没有授权无法使用该功能")
        }
    })
}

/**
 * 解析扫描页面返回的结果
 *
 */
fun getKnotCodeResult(data: Intent?): String? {
    // Null data or a missing extra yields null.
    return data?.getStringExtra(KEY_RESULT)
}

/**
 * 解析扫描页面返回的结果
 *
 */
fun getKnotCodeResult(data: Bundle?): String? {
    return data?.getString(KEY_RESULT)
}


/**
 * 解析扫描页面返回的 oid
 *
 */
fun getKnotCodeOid(data: Intent?): String? {
    return data?.getStringExtra(KEY_OID)
}
