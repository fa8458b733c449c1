/*
 * Function object that posts a new ReLoginEvent instance to the default EventBus on every call.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.module.common.transferdata.ReLoginEvent

import org.greenrobot.eventbus.EventBus

object PostReLoginEvent : () -> Unit by {
    EventBus.getDefault().post(ReLoginEvent())
}
