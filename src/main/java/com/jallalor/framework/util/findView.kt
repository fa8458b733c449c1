/*
 * Property delegate that finds a child of view whose id resource has the property's name, looking
 * it up again on each read.
 */
package com.jallalor.framework.util

import android.view.View
import kotlin.reflect.KProperty

/*****************************************************************
 *                                                               *
 *                      findView                                 *
 *                                                               *
 *****************************************************************/
class findView<T,R: View>(val view: View){
    operator fun getValue(thisRef: T, property: KProperty<*>):R {
        // Searches the app package's id resources by name.
        val resId = view.context.resources.getIdentifier(property.name, "id", view.context.packageName)
        return view.findViewById(resId) as R
    }
}
