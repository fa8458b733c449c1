/*
 * Holds a response's result code and message and classifies the code against named constants.
 * Success also accepts the no-content code. The guid-expired code marks a token error, which also
 * serves as guid-invalid. The no-information code marks a business error. getResultCodeMessage
 * ignores the context and returns the raw server message.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import android.content.Context

open class BaseV4Resp : IResp {
    override fun resultCode(): String {
        // Null becomes "", so a missing code matches no constant and isSuccess is false.
        return if (result == null) "" else result!!
    }

    override fun resultMessage(): String {
        return if (message == null) "" else message!!
    }
    var result: String? = null
    var message: String? = null

    override val isSuccess: Boolean
        get() = SUCCESS == resultCode() || NO_CONTENT == resultCode()

    override val isTokenError: Boolean
        get() = GUID_EXPIRED == resultCode()

    /**
     * This is the same check as isTokenError and is true only for "24002".
     */
    override val isGuidInvalid: Boolean
        get() = isTokenError

    override val isBusinessInvalid: Boolean
        get() = NO_INFORMATION == resultCode()

    /**
     * 设置结果码
     *
     * @param code
     */
    override fun setResultCode(code: String) {
        result = code
    }

    override fun getResultCode(): String {
         return if(result==null) "" else result!!
    }

    override fun getResultCodeMessage(context: Context): String {
        // No resource lookup happens here, and a null message comes back as "".
        return resultMessage()
    }

    fun isEmptyList():Boolean{
        // This compares the raw field, so a null result gives false here, just as "" would.
        return result==NO_CONTENT;
    }
    /**
     * The codes are strings matched exactly against result; several of them, such as ORDER_CANCEL
     * and LACK_ID, are not used by the checks in this class.
     */
    companion object {
        /**
         * 空数据
         */
        const val NO_CONTENT = "24001"

        /**
         * guid过期
         */
        const val GUID_EXPIRED = "24002"

        /**
         * 小站没有门店信息
         */
        const val NO_INFORMATION = "24003"

        /**
         * 没有编辑过的信息
         */
        const val NO_LAST_EDIT = "24004"

        /**
         * 订单不存在
         */
        const val ORDER_NOT_EXIST = "24007"

        /**
         * 订单不可操作
         */
        const val ORDER_STATE_ERROR = "24008"


        /**
         * 申请的接口废弃
         */
        const val DISCARD_API = "53009"

        /**
         * 付款二维码被废弃
         */
        const val CODE_ERROR = "24009"

        /**
         * 请求方法错误
         */
        const val INVALID_METHOD = "53004"

        /**
         * 参数错误
         */
        const val INVALID_PARAMTER = "53005"

        /**
         * 帐号无对应的结算人信息/用户信息/客户信息
         */
        const val ORDER_NOT_USER = "53013"
        /**
         * 订单缺少程序的ID（/ResumeID)
         */
        const val LACK_ID = "53019"

        /**
         * 系统服务异常
         */
        const val SERVER_ERROR = "53001"
        /**
         * 接口调用成功
         */
        const val SUCCESS = "10000"


        /**
         * 订单的对应报价项已经取消
         */
        const val ORDER_CANCEL = "24032"

        /**
         * 订单已经完成
         */
        const val ORDER_IS_FINISHED = "24022"
    }


}
