/*
 * Receives a QuotedInfo as a JSON string extra, parses it with Gson and pushes an
 * InsuranceDiscountFragment holding it. The launch helper writes the extra under the same key that
 * onCreate reads.
 */
package com.belvevia.formaintenance.module.insurance

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.belvevia.formaintenance.module.common.base.AppBaseActivity
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.google.gson.Gson

/**
 * 报优页
 */
@Deprecated("")
class InsuranceDiscountActvivty : AppBaseActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var json=intent.getStringExtra(KEY_QUOTEDINFO)
        // A missing extra gives a null string, for which Gson returns null, so the fragment can
        // receive a null quotedInfo.
        var quotedInfo = Gson().fromJson(json, QuotedInfo::class.java)
        var fragment= InsuranceDiscountFragment()
        // Assigned before the push so the fragment has the data when it is shown.
        fragment.quotedInfo=quotedInfo
        navigation?.pushFragment(fragment)
    }


    companion object {
        private var KEY_QUOTEDINFO="QuotedInfo"

        fun getKEY_QUOTEDINFO(): String {
            return KEY_QUOTEDINFO
        }

        /**
         * quotedInfo must be JSON in the QuotedInfo shape, since onCreate parses it into that
         * class.
         */
        fun launch(activity: Activity,quotedInfo:String) {
            val intent = Intent(activity, InsuranceDiscountActvivty::class.java)
            intent.putExtra(KEY_QUOTEDINFO,quotedInfo)
            activity?.startActivity(intent)

        }
    }
}
