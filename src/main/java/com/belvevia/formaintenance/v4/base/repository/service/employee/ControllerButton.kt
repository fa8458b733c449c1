/*
 * Immutable pair of a code string and its description, both non-null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

data class ControllerButton(val code:String,val desc:String)
