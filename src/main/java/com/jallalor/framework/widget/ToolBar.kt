/*
 * Applies a ToolBarConfig to an action bar and options menu. It clears the menu and shows the bar
 * only if show is true, so a null config hides it. It then shows customView or else the title,
 * sets the up indicator, and finally inflates the menu.
 */
package com.jallalor.framework.widget

import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar

fun initToolBar(
    supportActionBar: ActionBar?,
    toolBarConfig: ToolBarConfig?,
    menu: Menu?,
    inflater: MenuInflater?
) {
    if (menu!=null) menu!!.clear()
    val show=toolBarConfig?.show ?: false
    if (supportActionBar!=null && show) supportActionBar!!.show()
    else supportActionBar?.hide()

    var customView:View?=toolBarConfig?.customView
    if (supportActionBar!=null && show) {
        if (customView != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayShowCustomEnabled(true)

            var lp: Toolbar.LayoutParams
            // Existing Toolbar.LayoutParams are kept; anything else becomes centred wrap-content
            // params.
            if (customView!!.layoutParams != null && customView!!.layoutParams is Toolbar.LayoutParams) {
                lp = customView!!.layoutParams as Toolbar.LayoutParams
            } else {
                lp = Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.gravity = Gravity.CENTER
            }
            supportActionBar.setCustomView(customView, lp)
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(true)
            supportActionBar!!.setDisplayShowCustomEnabled(false)
            // A null title becomes empty, clearing any previous title.
            val title: CharSequence = toolBarConfig?.title ?: ""

            supportActionBar!!.title = title
        }
        val homeAsUpIndicator:Int = toolBarConfig?.homeAsUpIndicator ?: -1
        // -1 means no indicator; any other value is used as a drawable resource id and enables the
        // up button.
        if (homeAsUpIndicator!=-1){
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(homeAsUpIndicator)
        }else{
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        }
    }
    val menuRes = toolBarConfig?.menu ?: -1
    // Runs even when the bar is hidden or absent; -1 means no menu.
    if (menuRes!=-1 && inflater!=null){
        inflater.inflate(menuRes, menu)
    }
}
