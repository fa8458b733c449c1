/*
 * Groups a mutable FaultData list under the falutsystem string, and serializing it also serializes
 * each entry.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

data class Fault (

        var falutsystem:String,
        var data:MutableList<FaultData>,

        ) : Serializable
