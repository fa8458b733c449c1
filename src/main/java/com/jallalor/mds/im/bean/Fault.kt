package com.jallalor.mds.im.bean

/**
 * Unlike in FaultData, falutsystem here is non-null; data may be empty.
 */
data class Fault(
    var falutsystem: String, 
    var data: List<FaultData>
)
