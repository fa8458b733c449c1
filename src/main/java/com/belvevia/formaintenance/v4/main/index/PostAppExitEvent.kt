/*
 * Function object that posts Event.APP_EXIT on the default EventBus each time it is invoked.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.constant.Event

import org.greenrobot.eventbus.EventBus

object PostAppExitEvent : () -> Unit by {
    EventBus.getDefault().post(Event.APP_EXIT)
}
