/*
 * Gson type token describing a Boolean value.
 */
package com.belvevia.formaintenance.v4.base.repository

import com.google.gson.reflect.TypeToken

internal class UserHaveBusinessType : TypeToken<Boolean>()
