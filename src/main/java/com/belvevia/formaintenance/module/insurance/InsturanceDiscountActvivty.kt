/*
 * Hosts the insurance discount screen. launch stores a quote as a JSON string in the intent, and
 * onCreate parses it with Gson into a QuotedInfo, gives it to a new InsturanceDiscountFragment and
 * pushes that fragment.
 */
package com.belvevia.formaintenance.module.insurance

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.belvevia.formaintenance.module.common.base.AppBaseActivity
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.google.gson.Gson

class InsturanceDiscountActvivty : AppBaseActivity() {
    companion object {
        val KEY_QUOTEDINFO:String="QuotedInfo"

        fun launch(activity: Activity,quotedInfo:String){
            val intent=Intent(activity,InsturanceDiscountActvivty::class.java)
            intent.putExtra(KEY_QUOTEDINFO,quotedInfo)
            activity.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is present only when the activity was started through launch.
        val quotedInfoStr: String = intent.getStringExtra(KEY_QUOTEDINFO)
        val quotedInfo = Gson().fromJson(quotedInfoStr, QuotedInfo::class.java)
        val fragment=InsturanceDiscountFragment()
        fragment.quotedInfo=quotedInfo
        // If navigation is null, the safe call skips the push and no fragment is shown.
        navigation?.pushFragment(fragment)
    }

}
