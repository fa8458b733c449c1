package com.belvevia.formaintence_shell

import org.greenrobot.eventbus.EventBus

/**
 * The app as a device runs it. Robolectric calls Application.onTerminate after every test, which a
 * device never does; App would then exit the JVM (AppBaseApplication.onTerminateMainProcess). Here
 * a test's end is what the end of the process is: its delegate stops listening and its sticky
 * events are gone.
 */
class DeviceApp : App() {
    override fun onTerminate() {
        EventBus.getDefault().unregister(getApplicationQD())
        EventBus.getDefault().removeAllStickyEvents()
    }
}
