package com.jallalor.mds.im.app

import android.util.Base64

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 生成测试用的 UserSig（仅供调试，正式环境由服务端签发）
 * The signature is an HMAC-SHA256 over the user id, SDKAppID, time and expiry, with SECRETKEY.
 */
object GenerateTestUserSig {

    /** SDKAppID placeholder, the same value ImPresenter.initIMSDK passes */
    const val SDKAPPID = 0

    /** 签名有效期（秒）：7 天 */
    private const val EXPIRETIME = 604800L

    /** 签名密钥占位（调试用） */
    private const val SECRETKEY = "im-test-secret-key"

    @JvmStatic
    fun genTestUserSig(userId: String): String {
        val time = System.currentTimeMillis() / 1000
        val content = "identifier:$userId\nsdkappid:$SDKAPPID\ntime:$time\nexpire:$EXPIRETIME\n"
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(SECRETKEY.toByteArray(), "HmacSHA256"))
        val sig = Base64.encodeToString(mac.doFinal(content.toByteArray()), Base64.NO_WRAP)
        val token = "$userId:$SDKAPPID:$time:$EXPIRETIME:$sig"
        return Base64.encodeToString(token.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
    }
}
