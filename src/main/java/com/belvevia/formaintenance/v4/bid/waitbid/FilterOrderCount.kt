/*
 * Event payload carrying the order total that `DrawerFilterFrag` displays.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

data class FilterOrderCount(val count:Int?)
