/*
 * Keeps a registry of live activities and, once openFloatDialog has been called, attaches an
 * ExistFloatDialog to each new activity except LaunchActivity. The lifecycle callbacks registered
 * in init add activities to ActManager's list when they are created and update the framework's top
 * activity on resume. When an activity is destroyed, they dismiss and drop the dialogs whose
 * context resolves to that activity. isOpen and mOpenParams live in the companion, so every
 * manager shares them, and constructing a manager resets isOpen to false. exitApp finishes every
 * tracked activity and then unregisters the callbacks.
 */
package com.belvevia.formaintenance.widget.floatmenu

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.belvevia.formaintenance.launcher.OpenParams
import com.belvevia.formaintenance.module.common.kt.delay
import com.belvevia.formaintenance.util.GuiHelper
import com.jallalor.arch.framework.application.ActManager
import com.jallalor.arch.framework.application.FrameworkApplication
import com.orhanobut.logger.Logger

class ExistFloatDialogManager(private val application: Application) {
    /**
     * Dialogs are added only when an activity is created and removed only when their activity is
     * destroyed.
     */
    private val dialogList = ArrayList<ExistFloatDialog>()

    /**
     * Tracks created activities and, once the float menu is opened, shows an exit dialog on each new one.
     */
    private val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks{
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActManager.getInstance().activityLinkedList.add(activity)

            // Activities created before openFloatDialog get no dialog. The match is on the simple
            // class name, so any class named LaunchActivity is skipped.
            if (isOpen && "LaunchActivity" != activity.javaClass.simpleName) {
                val dialog = ExistFloatDialog(activity, mOpenParams)
                dialogList.add(dialog)
                // show is deferred through delay rather than called during onActivityCreated.
                delay {
                    dialog.show()
                }
            }
        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {

            FrameworkApplication.getFrameworkApp()?.setTopActivity(activity)
        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {
            val iterator = dialogList.iterator()
            while (iterator.hasNext()) {
                val dialog = iterator.next()
                // The comparison is by identity. Removal goes through the iterator, so the list is
                // not changed under the loop.
                if (GuiHelper.getActivity(dialog.context) === activity) {
                    dialog.dismiss()
                    iterator.remove()
                }
            }
            ActManager.getInstance().activityLinkedList.remove(activity)
            Logger.d("WhiteContainerActivity  onDestroy:ExistFloatDialogManager-${System.currentTimeMillis()}")
        }
    }

    init {
        // Because this resets the shared flag, openFloatDialog must be called after getInstance
        // for dialogs to appear.
        isOpen = false
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    fun exitApp(){
        JBTSharedFileUtils.setIMSBiddingData(null)
        for (activity in ActManager.getInstance().activityLinkedList){
            activity.finish()
        }
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)

    }
    companion object {
        private var isOpen = false
        fun getInstance(application: Application): ExistFloatDialogManager {
            // Each call returns a new manager, and each manager registers its own callbacks.
            return ExistFloatDialogManager(application)
        }

        fun openFloatDialog(openParams: OpenParams) {
            this.mOpenParams = openParams
            isOpen = true
        }

        private var mOpenParams: OpenParams? = null
    }
}
