/*
 * Holds a server response's result code and message, and turns the code into status flags and
 * user-facing text. Codes are compared as strings; resultCode reads result and gives an empty
 * string when it is null, so a missing code sets no flag. A shared table maps known codes to
 * string resources, and getResultCodeMessage prefers that localized text over the server's own
 * message.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.belvevia.formaintenance.R

open class BaseImsNewServiceResp(
        var result: String? = null,
        var message: String? = null
) : IResp {
    /**
     * The table is filled once when the class is first used and is only read afterwards.
     */
    companion object {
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
        }
    }

    override val isGuidInvalid: Boolean
        get() = "24002" == resultCode || "0002" == resultCode

    override val isBusinessInvalid: Boolean
        get() = "24003" == resultCode

    /**
     * A "24001" no-data response also counts as success, so callers get an empty result rather
     * than an error.
     */
    override val isSuccess: Boolean
        get() = "10000" == resultCode || isEmptyData

    val isEmptyData: Boolean
        get() = "24001" == resultCode

    /**
     * Setting resultCode writes result, so both names share one value.
     */
    override var resultCode: String?
        get() = result ?: ""
        set(code) {
            this.result = code
        }

    /**
     * With code "53002" this returns the invalid-signature resource text; an unknown code, a
     * missing resource or an empty resource string returns message instead, which may be null.
     */
    override fun getResultCodeMessage(context: Context): String? {
        val string_id = RESULT_MESSAGE[resultCode]
        var result: String? = null
        if (string_id != null) {
            try {
                result = context.resources.getString(string_id)
            } catch (ex: Resources.NotFoundException) {
                ex.printStackTrace()
            }

        }
        return if (TextUtils.isEmpty(result)) message else result
    }
}
