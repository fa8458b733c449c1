/*
 * Gson type token that keeps the generic type List<DiscountServiceCateEntrance> available at
 * runtime.
 */
package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCateEntrance
import com.google.gson.reflect.TypeToken

internal class BusinessServiceEntryType : TypeToken<List<DiscountServiceCateEntrance>>()
