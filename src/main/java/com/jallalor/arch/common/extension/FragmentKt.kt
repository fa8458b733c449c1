/*
 * Exposes the host activity's Application; throws while the fragment is detached.
 */
package com.jallalor.arch.common.extension

import android.app.Application
import androidx.fragment.app.Fragment

val Fragment.applciation: Application
    get() = activity!!.application
