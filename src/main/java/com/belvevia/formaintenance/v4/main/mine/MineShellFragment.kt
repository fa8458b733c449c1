/*
 * Hosts a single IMSMineFragment, created together with this shell, and loads it into
 * fl_main_content once lazy initialization runs. No presenter is created. refreshFragment forwards
 * straight to that child.
 */
package com.belvevia.formaintenance.v4.main.mine

import android.os.Bundle

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter

import me.yokeyword.fragmentation.ISupportFragment

class MineShellFragment : BaseFragmentV4<IPresenter>() {

    /**
     * The instance exists from construction onward, before it is loaded as the root fragment.
     */
    private val indexFragment = IMSMineFragment()

    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun initRootView(): Any = R.layout.frag_business_shell

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The style is applied before loading, so the translucent status bar is set when the child
        // is first attached.
        indexFragment.style {
            setTranslucentStatusBar(true)
        }
        loadRootFragment(R.id.fl_main_content, indexFragment as ISupportFragment)
    }

    fun refreshFragment() {
        indexFragment.refreshFragment()
    }
}
