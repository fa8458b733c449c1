package com.jallalor.framework.mvp

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * MVP基础Activity: the layout of getContentViewLayout (-1: the subclass sets its own) between
 * beforeSetContentView and afterSetContentView; fragments are pushed through its navigation.
 */
abstract class BaseActivity : AppCompatActivity(), IBaseView, INavigationAble {

    override var navigation: INavigation = NavigationManager(this)

    open fun getContentViewLayout(): Int = -1

    open fun beforeSetContentView() {}

    open fun afterSetContentView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeSetContentView()
        val layout = getContentViewLayout()
        if (layout != -1) setContentView(layout)
        afterSetContentView()
    }

    override fun onBackPressed() {
        // The top fragment of the navigation stack goes first; the activity closes on the last one.
        if (!navigation.popFragment()) super.onBackPressed()
    }
}
