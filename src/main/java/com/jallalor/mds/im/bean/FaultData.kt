/*
 * Serializable fault entry with code, description and a nullable falutsystem.
 */
package com.jallalor.mds.im.bean

import java.io.Serializable

data class FaultData(
    var falutsystem: String?,
    var falutcode: String,
    var falutcodedescribe: String
) : Serializable
