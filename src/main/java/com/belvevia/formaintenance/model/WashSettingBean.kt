/*
 * Holds four integer wash setting flags, each zero until assigned.
 */
package com.belvevia.formaintenance.model

class WashSettingBean {
    /**
     * queued : 1
     * queuedState : 0
     * supportAppointment : 1
     * supportJbtcard : 0
     */
    var queued = 0
    var queuedState = 0
    var supportAppointment = 0
    var supportJbtcard = 0
}
