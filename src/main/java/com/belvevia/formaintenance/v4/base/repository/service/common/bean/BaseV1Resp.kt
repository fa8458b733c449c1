/*
 * Holds a response's result code and message and reads meaning from the code: the success,
 * empty-data, guid-invalid and business-invalid checks compare it against fixed code strings.
 * getResultCodeMessage maps the code to a string resource through a static table and falls back to
 * the server message.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.belvevia.formaintenance.R

open class BaseV1Resp(var result: String? = null, var message: String? = null) : IResp {

    override val isGuidInvalid: Boolean
        get() = "24002" == getResultCode() || "0002" == getResultCode()

    override val isBusinessInvalid: Boolean
        get() = "24003" == getResultCode()

    /**
     * Empty data ("24001") also counts as success, so callers must check isEmptyData to tell an
     * empty result apart.
     */
    override val isSuccess: Boolean
        get() = "10000" == getResultCode() || isEmptyData

    val isEmptyData: Boolean
        get() = "24001" == getResultCode()

    override fun setResultCode(code: String) {
        result = code
    }

    override fun getResultCode(): String {
        // A null result reads as "", which matches no known code, so every status check is false
        // until a code is set.
        return if (result == null) "" else result!!
    }

    override fun getResultCodeMessage(context: Context): String? {
        var s: String? = null
        val id = RESULT_MESSAGE[getResultCode()]
        if (id != null) {
            try {
                s = context.resources.getString(id)
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }
        }
        // Example: "24002" returns the guid-expired string, while an unmapped "99999" returns
        // message, which may itself be null.
        return if (TextUtils.isEmpty(s)) this.message else s
    }

    companion object {

        /**
         * Filled once in the static initializer and only read afterwards; its keys are raw
         * result-code strings.
         */
        private val RESULT_MESSAGE = HashMap<String, Int>()

        init {
            RESULT_MESSAGE["10000"] = R.string.rsp_ims_new_success
            RESULT_MESSAGE["24001"] = R.string.rsp_ims_new_no_data
            RESULT_MESSAGE["24002"] = R.string.rsp_ims_new_guid_expired
            RESULT_MESSAGE["24003"] = R.string.rsp_ims_new_no_store_information
            RESULT_MESSAGE["24004"] = R.string.rsp_ims_new_no_editing_information
            RESULT_MESSAGE["24007"] = R.string.rsp_ims_new_order_no_exisit
            RESULT_MESSAGE["24008"] = R.string.rsp_ims_new_requored_fail
            RESULT_MESSAGE["24009"] = R.string.rsp_ims_new_deprecated_rqcode
            RESULT_MESSAGE["24012"] = R.string.rsp_ims_new_quoted
            RESULT_MESSAGE["24013"] = R.string.rsp_ims_new_order_error
            RESULT_MESSAGE["24013"] = R.string.rsp_ims_new_order_error
            RESULT_MESSAGE["53001"] = R.string.rsp_ims_new_server_exception
            RESULT_MESSAGE["53002"] = R.string.rsp_ims_new_invalid_signature
            RESULT_MESSAGE["53003"] = R.string.rsp_ims_new_invalid_timestamp
            RESULT_MESSAGE["53004"] = R.string.rsp_ims_new_error_interface
            RESULT_MESSAGE["53005"] = R.string.rsp_ims_new_parameter_error
            RESULT_MESSAGE["53009"] = R.string.rsp_ims_new_deprecated_interface
            // Two different codes, "53013" and "0020", map to the same check-code error string.
            RESULT_MESSAGE["53013"] = R.string.rsp_register_checkcode_error
            RESULT_MESSAGE["0020"] = R.string.rsp_register_checkcode_error
        }
    }
}
