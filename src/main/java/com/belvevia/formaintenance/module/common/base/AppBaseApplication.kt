/*
 * Main-process application setup. On create it records itself, sets the common context, registers
 * on EventBus, and runs delayInitSdk unless a guide page is pending, in which case SDK setup waits
 * for a later delayInitSdk call. Two sticky main-thread subscribers react to events: one resets
 * the session and opens the login screen or shuts the app down, the other opens the launch screen
 * for an undisposed push notification. Language configuration is reapplied on attach and on
 * configuration change.
 */
package com.belvevia.formaintenance.module.common.base

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log

import cn.qqtheme.framework.utils.CommonConfigurator
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.activity.LaunchActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.RepositoryDelegate
import com.belvevia.formaintenance.okhttp.interceptors.HeaderInterceptor
import com.belvevia.formaintenance.okhttp.interceptors.sign.SignInterceptor
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.MultiLanguageUtil
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.v4.base.BaseApplication
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.login.LoginActivity
import com.belvevia.formaintenance.widget.floatmenu.ExistFloatDialogManager
import com.baidusdk.BaiduSDKManager
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.framework.Framework
import com.jallalor.framework.onApplicationCreate
import com.jallalor.jpush.JiGuang
import com.jallalor.jpush.event.JPushNotificationOpenEvent
import com.jallalor.msc.database.DatabaseHelper
import com.jallalor.utils.app.AppUtils
import com.jallalor.utils.file.FileUtils
import com.jallalor.utils.ioc.IocFactory
import com.jallalor.utils.toast.ToastUtils
import com.lanvador.readlib.ReadSdkManager
import com.liulishuo.filedownloader.FileDownloader
import com.tencent.bugly.crashreport.CrashReport

import io.dcloud.feature.sdk.DCSDKInitConfig
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback

import java.io.File

import okhttp3.logging.HttpLoggingInterceptor

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class AppBaseApplication : BaseApplication() {

    /**
     * Null until onCreateMainProcess runs; getAppBaseApplication returns it as is.
     */
    private var applicationAppBase: AppBaseApplication? = null

    fun getAppBaseApplication(): AppBaseApplication? = applicationAppBase

    override fun onCreateMainProcess() {
        // Throws if getApp() is null, so the base application must already be set when this runs.
        getApp()!!.onApplicationCreate()
        applicationAppBase = this
        CommonConfigurator.getInstance().withContext(getApp())
        // The sticky subscribers below receive the latest already-posted sticky Event and
        // JPushNotificationOpenEvent right at registration.
        EventBus.getDefault().register(this)

        //如果要显示引导页，则先不初始化
        if (!JBTSharedFileUtils.showGuidePage()) {
            delayInitSdk()
        }
    }

    fun delayInitSdk() {
        // Framework and JBT are set up first; the interceptors are handed to JBT in this order:
        // logging, header, sign.
        Framework.init(getApp()!!, false)
        val loggingInterceptor = HttpLoggingInterceptor()
        // NONE level keeps request and response contents out of the log for this client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        JBT.init(getApp())
                .withInterceptor(loggingInterceptor)
                .withInterceptor(HeaderInterceptor())
                .withInterceptor(SignInterceptor())
                .configure()

        // Maps IRepository to RepositoryDelegate in IocFactory, so lookups of the interface yield
        // that class.
        IocFactory.addImpClass(IRepository::class.java, RepositoryDelegate::class.java)

        ToastUtils.init(getApp())

        GuiHelper.closeAndroidPDialog()

        // The trailing separator lets callers append a file name directly; the directory is
        // created right after.
        Config.MDS_PATH = AppUtils.getCacheDir(getApp()) + File.separator

        FileUtils.mkDir(Config.MDS_PATH)

        JiGuang.init(getApp(), false)

        // The push alias is the current user name; reLogin clears it to an empty string.
        JiGuang.setAlias(getApp(), AppProperty.userName)

        //MSC数据库初始化
        DatabaseHelper.initDatabase(getApp())
        ReadSdkManager.getInstance().onCreate(getApp())
        BaiduSDKManager.init(getApp())
        initStetho()
        ExistFloatDialogManager.getInstance(getApp()!!)
        FileDownloader.init(getApp()!!)

        //uniapp
        initUniApp()

        CrashReport.initCrashReport(getApp())
    }


    fun initUniApp() {

        val initConfig = DCSDKInitConfig.Builder()
                .setCapsule(false)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#ff00ff")
                .setMenuDefFontWeight("normal")
                .build()

        DCUniMPSDK.getInstance().initialize(
                getApp(),
                initConfig,
                object : IDCUniMPPreInitCallback {
                    // The result is only logged; on failure nothing retries or reports further.
                    override fun onInitFinished(isSuccess: Boolean) {
                        Log.e("unimp","onInitFinished-----------" + isSuccess)
                    }
                })
    }

    override fun onTerminateMainProcess() {
        ExistFloatDialogManager.getInstance(getApp()!!).exitApp()
        // The process exit is deferred through delay rather than run inline, after exitApp has
        // already been called.
        delay { System.exit(0) }
    }

    override fun attachBaseContext(base: Context?) {
        /**
         * 设置语言信息
         */
        MultiLanguageUtil.getInstance().setConfiguration(getApp())
    }

    fun onConfigurationChanged(newConfig: Configuration?) {
        /**
         * 设置语言信息
         */
        MultiLanguageUtil.getInstance().setConfiguration(getApp())
    }

    /**
     * Sticky, priority 0, on the main thread: SETPWD_GOTO_ACCOUNT resets to login, APP_EXIT
     * terminates, and any other Event is ignored.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Event) {
        when (event) {
            Event.SETPWD_GOTO_ACCOUNT -> reLogin()
            Event.APP_EXIT -> {
                onTerminateMainProcess()
            }
            else -> {
            }
        }

    }

    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    fun onJPushNotificationOpenEvent(event: JPushNotificationOpenEvent) {
        println("###Application onJPushNotificationOpenEvent:" + event.isDisposed)
        // Only a not-yet-disposed event opens the launch screen; FLAG_ACTIVITY_NEW_TASK is needed
        // because the start comes from the application context, not an activity.
        if (!event.isDisposed) {
            var intent: Intent
            //打开启动页面
            intent = Intent(getApp(), LaunchActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            getApp()!!.startActivity(intent)
        }
    }

    fun setClientId(clientId: String) {
        // Stored globally in Config, overwriting any earlier value.
        Config.CLIENT_ID = clientId
    }

    /**
     * Clears the session: shop and tech info, unread count set to 0, guid blanked in AppProperty,
     * the repository, JBTSharedFileUtils and the custom profile, and the push alias; the store
     * name resets to a default label and the store image to empty.
     */
    fun reLogin() {
        AppProperty.shopInfo.setValue(null)
        AppProperty.techInfo.setValue(null)
        AppProperty.unreadCount.setValue(0)
        AppProperty.guid = ""
        getRepository().guid = ""
        JBTSharedFileUtils.setGuid("")
        JiGuang.setAlias(getApp(), "")

        // Read before the reset and written back after it, so the login user agreement value
        // survives the reset.
        val userName = JBTSharedFileUtils.getLoginUserAgreement()

        SharedFileUtils.getInstance(getApp()).putString("storeName", "店铺名称")
        SharedFileUtils.getInstance(getApp()).putString("storeImage", "")

        val manager = getApp()!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels every notification this app has shown, so none from the old session remains.
        manager.cancelAll()

        JBTSharedPreference.addCustomAppProfile("guid", "")
        JBTSharedFileUtils.setLoginUserAgreement(userName)
        // All activities are finished before LoginActivity starts in a new task from the
        // application context.
        finishAllActivity()
        val intent = Intent(getApp(), LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        getApp()!!.startActivity(intent)
    }

    private fun initStetho() {
    }
}
