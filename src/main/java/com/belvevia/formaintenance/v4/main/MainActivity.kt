/*
 * Hosts the main screen. The companion launch method writes four extras, and onCreate reads them
 * back under the same keys into public fields. onCreate then attaches a themed MainFragment into
 * the container, starts the Msc service and initialises UMManager. The fields hold values only
 * after onCreate has run, so other code should read them after that point.
 */
package com.belvevia.formaintenance.v4.main

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.UMManager
import com.belvevia.formaintenance.v4.base.BaseActivityV4
import com.belvevia.formaintenance.v4.service.MscServiceManager
import com.jallalor.arch.framework.fragment.style

class MainActivity : BaseActivityV4() {

    //来源客户端
    var fromClient = CLIENT_QD

    /**
     * The three string fields stay null when their extras are missing, for example when the
     * activity is started without using launch.
     */
    var guid: String? = null
    var userName: String? = null
    var phoneNum: String? = null

    companion object {
        //客户端埋点参数

        //从哪里来的标示
        const val CLIENT = "fromClient"

        //QD入口
        const val CLIENT_QD = 1001
        //HJG入口
        const val CLIENT_HJG = 1002
        //HJG自运营入口
        const val CLIENT_HJG_C = 1003

        const val GUID = "guid"
        const val USERNAME = "userName"
        const val PHONE_NUM = "phoneNum"

        /**
         * This is the entry point that matches onCreate: the constants CLIENT, GUID, USERNAME and
         * PHONE_NUM are both the write keys here and the read keys there.
         */
        fun launch(context: Context, fromClient: Int, guid: String, userName: String, phoneNum: String) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(CLIENT, fromClient)
            intent.putExtra(GUID, guid)
            intent.putExtra(USERNAME, userName)
            intent.putExtra(PHONE_NUM, phoneNum)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromClient = intent.getIntExtra(CLIENT, CLIENT_QD)
        guid = intent.getStringExtra(GUID)
        userName = intent.getStringExtra(USERNAME)
        phoneNum = intent.getStringExtra(PHONE_NUM)
        val mainFragment = MainFragment()
        // The style is set before loadRootFragment so that the fragment is attached with the light
        // V4 theme.
        mainFragment.style { setStyle(R.style.AppThemeV4_Light) }

        loadRootFragment(R.id.flContainer, mainFragment)

        //开启Msc服务
        MscServiceManager.startService(this)
        //初始化UMManager
        UMManager.getInstance().init()
    }
}
