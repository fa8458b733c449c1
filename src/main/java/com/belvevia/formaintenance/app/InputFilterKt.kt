/*
 * Shared price InputFilter, a DecimalFilter given 0.00, 10000.00 and 2.
 */
package com.belvevia.formaintenance.app

import android.text.InputFilter

val priceFilter: InputFilter = DecimalFilter(0.00, 10000.00, 2)
