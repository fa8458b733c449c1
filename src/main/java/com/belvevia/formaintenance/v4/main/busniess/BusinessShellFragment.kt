/*
 * Hosts the business screen: on lazy init it builds a BusinessFragment with the accent theme and
 * orange status bar and loads it as root into fl_main_content.
 */
package com.belvevia.formaintenance.v4.main.busniess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter

class BusinessShellFragment : BaseFragmentV4<IPresenter>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the root element's layout_ attributes are not resolved.
        return inflater.inflate(R.layout.frag_business_shell, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val mainFragment = BusinessFragment()
        mainFragment.style {
            setStyle(R.style.AppThemeV4_Accent)
            setStatusBarColor(resources.getColor(R.color.qd_companyOrange))
        }
        loadRootFragment(R.id.fl_main_content, mainFragment)
    }

    override fun createPresenter(): IPresenter? {
        // Returning null leaves the shell without a presenter; it only hosts the child.
        return null
    }
}
