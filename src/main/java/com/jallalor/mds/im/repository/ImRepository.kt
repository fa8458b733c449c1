/*
 * Holds one Repository over IIMApi, built lazily on first access.
 */
package com.jallalor.mds.im.repository

import com.jallalor.arch.net.retrofit.createService

val repository by lazy { Repository(createService(IIMApi::class.java, "http://portal.example:8080/4s_web/UserVersionServlet/")) }
