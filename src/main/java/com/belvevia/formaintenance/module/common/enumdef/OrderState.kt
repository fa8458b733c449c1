/*
 * Order states keyed by integer codes -1 to 10, where -1 marks an unknown code.
 */
package com.belvevia.formaintenance.module.common.enumdef

/**
 * 订单状态
 */
enum class OrderState(val state: Int) {
    UNDEFINED(-1),
    DELETE(0),
    WAITING_PAY(1),
    PAID(2),
    ACCEPTED_ORDER(3),
    APPOINTMENT_TIMEOUT(4),
    CANCEL_USER_UNPAID(5),
    CANCEL_USER_NOT_ACCEPTED(6),
    CANCEL_USER_ACCEPTED(7),
    CANCEL_BUSINESS_REFUSE(8),
    CANCEL_BUSINESS(9),
    DONE(10)

    ;
    companion object {
        /**
         * Scans the constants in order. A code with no match, such as 42, gives UNDEFINED; 3 gives
         * ACCEPTED_ORDER.
         */
        fun warp(state: Int): OrderState {
            for (oState in OrderState.values()) {
                if (oState.state == state) return oState
            }
            return UNDEFINED
        }
    }
}
