/*
 * A base fragment that applies its ToolBarConfig each time it becomes visible. It shows or hides
 * the host's action bar to match the config's show flag and turns the options menu on or off to
 * match. When the menu is created, it is passed with the action bar and config to initToolBar.
 * Selecting the home item triggers the activity's back press.
 */
package com.jallalor.framework.fragment

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.jallalor.framework.activity.supportActionBar
import com.jallalor.framework.widget.ToolBarConfig
import com.jallalor.framework.widget.initToolBar

abstract class ToolBarFragment : FixVisibilityFragment() {

    var toolBarConfig: ToolBarConfig? = null

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Only the change to visible reapplies the config; a null config leaves the bar and menu
        // as they were.
        if (visible) {
            toolBarConfig?.apply {
                if (show)
                    activity?.supportActionBar?.apply {
                        this.show()
                    }
                else
                    activity?.supportActionBar?.hide()

                setHasOptionsMenu(show)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        initToolBar(activity?.supportActionBar, toolBarConfig, menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> activity?.onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only for the home item, which is reported as handled.
        return true
    }
}
