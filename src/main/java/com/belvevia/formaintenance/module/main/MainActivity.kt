/*
 * Hosts the main screen: it starts MainFragment, registers for event bus events and asks the
 * update presenter for a version check. onCheckUpdateResult stores the package info and opens an
 * update dialog only for a newer server version, and onActivityResult later passes the install
 * permission result to that dialog. Opened push notifications arrive as sticky events and become
 * order messages. Session events either end the app or sign in again.
 */
package com.belvevia.formaintenance.module.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import com.belvevia.formaintenance.dialog.UpdateDialog
import com.belvevia.formaintenance.module.common.base.AppBaseActivity
import com.belvevia.formaintenance.module.common.base.AppBaseApplication
import com.belvevia.formaintenance.module.common.base.LoadingView
import com.belvevia.formaintenance.module.common.helper.AppForegroundUtils
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp
import com.belvevia.formaintenance.module.common.repository.bean.OrderInfo
import com.belvevia.formaintenance.module.common.transferdata.JPushMessageExtra
import com.belvevia.formaintenance.module.message.MessageView
import com.belvevia.formaintenance.presenter.UpdatePopupPresenter
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.util.StatusBarUtil
import com.belvevia.formaintenance.util.event.ShopNameUpdateEvent
import com.belvevia.formaintenance.view.BaseView
import com.google.gson.JsonSyntaxException
import com.jallalor.jpush.event.NotificationOpenedEvent
import com.jallalor.utils.app.AppUtils
import com.jallalor.utils.json.JsonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class MainActivity : AppBaseActivity(), BaseView, MessageView {
    /**
     * Built lazily so the decor view exists. Its visibility is what handleBackPress uses to tell a
     * first back press from a second.
     */
    val snackBar: Snackbar by lazy {
        Snackbar.make(window.decorView, "再按一次退出程序哦~", Snackbar.LENGTH_LONG)
    }
    private var presenter: UpdatePopupPresenter? = null
    private var updateDialog: UpdateDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showMainFragment()

        // Registered here and unregistered in onDestroy. Because the subscribers are sticky, a
        // pending notification or session event is delivered right after registration.
        EventBus.getDefault().register(this)

        presenter = UpdatePopupPresenter()
        presenter!!.attachView(this)
        presenter!!.checkUpdate("0")
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun showMainFragment() {
        val mainFrg = MainFragment()
        getFragmentNavigator()?.startFragment(mainFrg)
    }

    /**
     * Always returns true, so the back press is consumed. The first press only shows the snackbar,
     * and a press while it is still shown calls application.onTerminate().
     */
    override fun handleBackPress(): Boolean {
        if (!snackBar.isShown) {
            snackBar.show()
        } else {
            application.onTerminate()
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    fun onJPushNotificationOpenEvent(event: NotificationOpenedEvent) {
        println("###MainActivity onJPushNotificationOpenEvent:${event.isHandled}")
        // Each opened notification is processed once. Extras that are missing or fail to parse as
        // JSON give a null extra, yet the event is still marked handled below.
        if (!event.isHandled) {
            val extra = event.extras?.let {
                try {
                    JsonUtils.fromJson(it, JPushMessageExtra::class.java)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                    null
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                }
            }
            if (extra != null) {
                if (!AppForegroundUtils.isAppForeground(this)) {
                    println("###MainActivity isAppForeground false")
                    AppForegroundUtils.bringToForeground(this)
                }
                // Only order messages are shown, and only when they carry an order payload. The
                // activity itself is passed as the loading view.
                if (extra.msgType == JPushMessageExtra.MSG_TYPE_ORDER) {
                    extra.orderMsg?.let { showOrderMessage(this, extra.msgId, false, it) }
                }
            }
            event.isHandled = true
            // Removing the sticky copy stops it from being delivered again when a subscriber
            // registers later.
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    fun onEventMainThread(event: ShopNameUpdateEvent) {
        if ("authExist" == event.type) {
            application.onTerminate()
        } else if ("authReSignIn" == event.type) {
            (application as AppBaseApplication).reSignIn()
        }
    }

    override fun onNoUpdate() {}

    override fun onCheckUpdateResult(any: Any?) {
        if (any != null) {
            if (any is CheckUpdateResp) {
                // The size, a zero downloaded size and the version are saved before the version
                // comparison, so they are stored even when no dialog follows.
                if (any.isSuccess) {
                    val sharedFileUtils = SharedFileUtils.getInstance(this)
                    sharedFileUtils.saveSize(any.size)
                    sharedFileUtils.saveDownloadedSize(0)
                    sharedFileUtils.saveVersion(any.version)

                    val bundle = Bundle()
                    bundle.putSerializable("data", any as Serializable)

                    // "V1.2.3" splits on V into "" and "1.2.3", and index 1 gives "1.2.3". The
                    // installed name loses its first character, so "V1.2.0" becomes "1.2.0".
                    val newVersion = any.version.split(Regex("V"))
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()[1]
                    val nowVersion = AppUtils.getAppVersionName(this).substring(1)
                    val path = any.path
                    val description = any.description
                    try {
                        // The dialog opens only for a positive comparison result. A comparison
                        // that throws is printed, and no dialog is shown.
                        if (StatusBarUtil.compareVersion(newVersion, nowVersion) > 0) {
                            //需要升级
                            showUpdateDialog(path, newVersion, description)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }

    override fun onUpdateProgress(s: String?, i: Int) {}

    override fun onDownloadCancel() {}

    private fun showUpdateDialog(path: String, newVersion: String, description: String?) {
        updateDialog = UpdateDialog(this, path, 0, false, newVersion, this)
        // The description is split into lines on newlines. A null description passes null.
        updateDialog!!.setDescriptions(description?.split("\n")?.toTypedArray())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 10001 with RESULT_OK is forwarded to the update dialog, and only if this
        // activity instance has created one.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if (updateDialog != null) {
                updateDialog!!.setInstallPermissionResult(false)
            }
        }
    }

    override fun showOrderMessage(
        view: LoadingView,
        msgId: String,
        from: Boolean,
        orderInfo: OrderInfo
    ) {
        MessageView.MessageHelper.showOrderMessage(this, view, msgId, from, orderInfo)
    }

}
