/*
 * Leaf vehicle node; the two-argument constructor sets name and id through the base aliases.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

class CascadeGetYearVehicle : CascadeGetYearBaseBean , Serializable {
    constructor(name: String, id:String){
        this.name = name
        this.id = id
    }
    constructor()
}
