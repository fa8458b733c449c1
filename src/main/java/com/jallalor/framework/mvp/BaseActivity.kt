package com.jallalor.framework.mvp

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.jallalor.framework.fragment.BackPressHandler

/**
 * MVP基础Activity: the layout of getContentViewLayout (-1: the subclass sets its own) between
 * beforeSetContentView and afterSetContentView; fragments are pushed through its navigation.
 */
abstract class BaseActivity : AppCompatActivity(), IBaseView, INavigationAble, BackPressHandler {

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

    /**
     * The shown fragment may take the back press first.
     */
    override fun handleBackPress(): Boolean =
            (navigation.currentFragment as? BackPressHandler)?.handleBackPress() ?: false

    override fun onBackPressed() {
        if (handleBackPress()) return
        // Then the navigation stack pops; the activity closes on its last fragment.
        if (!navigation.popFragment()) super.onBackPressed()
    }
}
