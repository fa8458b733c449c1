/*
 * Base IM response that holds the raw result and message strings from the server, and every status
 * check compares resultCode() against the code constants. A null result or message reads as an
 * empty string, so a missing code matches none of the checks.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import android.content.Context

open class ImBaseV4Resp : ImResp {
    companion object {
        const val SUCCESS = "10000"
        const val NO_CONTENT = "24001"
        const val GUID_EXPIRED = "24002"
        const val NO_INFORMATION = "24003"
        const val NO_LAST_EDIT = "24004"
        const val ORDER_NOT_EXIST = "24007"
        const val ORDER_STATE_ERROR = "24008"
        const val ORDER_CANCEL = "24032"
        const val SERVER_ERROR = "53001"

        const val CODE_ERROR = "24009"

        /*
        * 未实名认证
        * */
        const val ORDER_NOT_USER = "53013"
        const val INVALID_METHOD = "53004" //	接口调用非法 mothod
        const val INVALID_PARAMTER = "53005" //	接口参数有误	参数为null为空字符串
        const val DISCARD_API = "53009" //	接口已经废弃
        const val LACK_ID = "53019" //缺少主键ID
        const val ORDER_IS_FINISHED = "24022" //	询价单已完成
    }

    var result: String? = null
    var message: String? = null

    override fun resultCode(): String {
        return result ?: ""
    }

    override fun resultMessage(): String {
        return message ?: ""
    }

    /**
     * Both SUCCESS and NO_CONTENT count as success, so an empty result set is not treated as a
     * failure.
     */
    override val isSuccess: Boolean
        get() = SUCCESS == resultCode() || NO_CONTENT == resultCode()

    override val isTokenError: Boolean
        get() = GUID_EXPIRED == resultCode()

    /**
     * Guid invalidity is the same as the GUID_EXPIRED token check.
     */
    override val isGuidInvalid: Boolean
        get() = isTokenError

    /**
     * Only NO_INFORMATION marks the business as invalid.
     */
    override fun isBusinessInvalid(): Boolean {
        return NO_INFORMATION == resultCode()
    }

    /**
     * Setting resultCode writes straight into result, so resultCode() and every status check see
     * the new value.
     */
    override var resultCode: String
        get() = result ?: ""
        set(code) {
            result = code
        }

    /**
     * The context is unused here, and the message field is returned as an empty string when it is
     * null.
     */
    override fun getResultCodeMessage(context: Context): String? {
        return resultMessage()
    }

    /**
     * True only for NO_CONTENT, which isSuccess also accepts, so callers can tell an empty success
     * apart from one with data.
     */
    fun isEmptyList(): Boolean {
        return NO_CONTENT == result
    }
}
