package com.belvevia.formaintenance.interfaceclass

import android.os.Bundle

/**
 * Host of the technician pages (TechnicianActivity): a page asks it to drop the last page, to edit
 * a content field, or to open another page with parameters.
 */
interface AddingSetFragmentListener {
    fun clearLast()

    fun editContent(showFragment: Int, content: String)

    fun jump_getparam(showFragment: Int, bundle: Bundle)
}
