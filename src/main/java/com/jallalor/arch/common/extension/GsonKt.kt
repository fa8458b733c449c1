package com.jallalor.arch.common.extension

import com.google.gson.Gson

/**
 * The Gson that toJson and fromJson share.
 */
val gson: Gson by lazy { Gson() }
