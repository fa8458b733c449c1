/*
 * Plain settings holder read by initToolBar; -1 marks no up indicator or menu.
 */
package com.jallalor.framework.widget

import android.view.View

class ToolBarConfig {


    var show = true

    var title: CharSequence? = null

    var homeAsUpIndicator = -1

    var menu = -1

    var customView: View? = null

}
