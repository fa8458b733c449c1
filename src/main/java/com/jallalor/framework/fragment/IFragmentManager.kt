/*
 * Holds the fragment currently shown by the showFragment and replaceFragment helpers.
 */
package com.jallalor.framework.fragment

import androidx.fragment.app.Fragment

interface IFragmentManager {
    var currentShowFragment: Fragment?
}
