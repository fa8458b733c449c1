/*
 * Carries one visit fee rule, with every field as nullable text.
 */
package com.jallalor.mds.im.bean

data class VisitCost(var type: String?, var price: String?,  var startKm: String?,
                var startPrice: String?,  var everyKm: String?)
