/*
 * Brand node whose series list s is also exposed as data; the second constructor fills name, id
 * and series together.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

class CascadeGetYearBrand : CascadeGetYearBaseBean, Serializable{
    var s : List<CascadeGetYearSeries>? = null
    var data:  List<CascadeGetYearSeries>?
        get() = s
        set(value) {
            s = value
        }

    /**
     * Keeps the base defaults and leaves s null.
     */
    constructor()

    constructor(data :List<CascadeGetYearSeries>,mName:String,id:String) {
        name = mName
        this.id = id
        s = data
    }
}
