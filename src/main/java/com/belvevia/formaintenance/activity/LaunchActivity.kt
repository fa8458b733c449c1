/*
 * Entry screen that decides where a launch goes. initView first clears the two static dialog
 * holders, passes any H5 url from the launching URI to later subscribers, and finishes every other
 * tracked activity. OtherLauncher then either sends the user straight to MainActivity or starts
 * the normal path. On that path, after a one-second delay, first-time users go to LaunchAuthPage;
 * everyone else is asked for permissions and then routed by the stored guid, either to login or to
 * MainActivity. Back presses are swallowed, so the user cannot leave this screen mid-route.
 */
package com.belvevia.formaintenance.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.belvevia.formaintenance.base.BaseActivity
import com.belvevia.formaintenance.launcher.OtherLauncher
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.widget.LoginTipDialog
import com.belvevia.formaintenance.v4.base.widget.ShopCompleteDialog
import com.belvevia.formaintenance.v4.main.MainActivity
import com.belvevia.formaintenance.v4.web.H5LauncherParams
import com.belvevia.t.v4.login.LoginFragment
import com.jallalor.arch.common.extension.delay
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.application.ActManager
import com.jallalor.msc.MscManager
import com.jallalor.utils.app.PermissionUtils
import org.greenrobot.eventbus.EventBus

class LaunchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
            LoginTipDialog.completeDialog = null
            ShopCompleteDialog.completeDialog = null
            // 通过隐式意图调用H5启动
            val uriData = intent.data
            // intent.data is only non-null when the screen is opened through an implicit intent,
            // such as a link; a normal launcher start skips this branch.
            if (uriData != null) {
                val url = uriData.getQueryParameter("url")
                Log.d("H5LaunchUrl", "---->>>" + url)
                if (url != null){
                    // The event is posted sticky so that a subscriber that registers later, such
                    // as one created after MainActivity opens, still receives the url.
                    EventBus.getDefault().postSticky(H5LauncherParams(url))
                }
            } else {
                Log.d("H5LaunchUrl", "---->>>uriData为空")
            }

            //退回到启动页面
            setLaunchPageTopMode()

            // The callback's boolean picks the route: true goes straight to MainActivity with no
            // delay or permission request, and false runs the normal launch path.
            OtherLauncher(this@LaunchActivity).checkLauncher(intent.getStringExtra("openParams")){

                if(it){
                    gotoMain()
                }else{
                    launch()
                }

            }

    }

    private fun launch() {
        // The guide flag is read only after the one-second delay. A true flag hands the first-run
        // consent step to LaunchAuthPage, which clears the flag, and closes this screen.
        delay(1000) {
            if (JBTSharedFileUtils.showGuidePage()) {
                val intent = Intent(this, LaunchAuthPage::class.java)
                startActivity(intent)
                finish()
            } else {
                requestAuth()
            }
        }
}

    override fun initData() {

    }

    override fun setListener() {

    }

    private fun requestAuth(){
        // 权限申请
        val permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        // Both outcomes continue to gotoNext, so denying permissions only shows a toast. TTS is
        // initialised only when permissions are granted and MscManager.init is 0.
        JBTPermissionUtils.checkPermission(this, permissions, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                if (MscManager.init == 0) {
                    MscManager.Builder.initialTts()
                }
                gotoNext()
            }
            override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                showToast("权限没有授权部分功能无法使用")
                gotoNext()
            }
        })
    }

    private fun gotoNext() {
        val repository = getRepository()
        // Both a null guid and an empty guid count as not logged in.
        if (repository.guid.isNullOrEmpty()) {
          gotoLogin()
        } else {
          gotoMain()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission result is passed to the base class and also to PermissionUtils.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun gotoLogin() {
       var fragment = LoginFragment()
        // The login screen is hosted as a fragment inside WhiteContainerActivity, and this screen
        // is then finished.
        WhiteContainerActivity.start(fragment)
        finish()
    }

    private fun gotoMain() {
        startActivity(Intent(frameWorkContext, MainActivity::class.java))
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes KEYCODE_BACK, so back does nothing here; every other key goes to
        // the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)

    }

    /**
     * 设置欢迎页为顶层模式，关闭其他页面
     */
    private fun setLaunchPageTopMode() {
        // The list is walked with a raw iterator and each element is cast to Activity. Every entry
        // that is not a LaunchActivity is finished, which leaves this screen as the only one the
        // app tracks.
        val it: Iterator<*> = ActManager.getInstance().activityLinkedList.iterator()
        while (it.hasNext()) {
            val ac = it.next() as Activity
            if (ac !is LaunchActivity)
                ac.finish()
        }
    }

}
