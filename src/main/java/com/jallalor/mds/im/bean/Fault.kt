/*
 * Serializable group of FaultData entries under one falutsystem name.
 */
package com.jallalor.mds.im.bean

import java.io.Serializable

data class Fault(
    var falutsystem: String, 
    var data: List<FaultData>
) : Serializable
