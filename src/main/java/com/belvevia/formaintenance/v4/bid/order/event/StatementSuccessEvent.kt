/*
 * Event carrying only the order number string, with no other state.
 */
package com.belvevia.formaintenance.v4.bid.order.event

class StatementSuccessEvent(val orderNumber: String)
