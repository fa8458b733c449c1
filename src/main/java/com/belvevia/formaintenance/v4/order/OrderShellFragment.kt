/*
 * A container fragment with no presenter. Its lazy initialisation loads
 * CommonOrderControllerFragment, themed with the accent style, into the shell layout's content
 * area.
 */
package com.belvevia.formaintenance.v4.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter

class OrderShellFragment : BaseFragmentV4<IPresenter>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no parent passed, the shell root is inflated detached, and its layout_* attributes
        // are not resolved against the container.
        return inflater.inflate(R.layout.frag_business_shell, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Runs in the lazy-init hook, so the child fragment is created only when this fragment
        // first becomes visible, not in onCreateView.
        loadRootFragment(R.id.fl_main_content, CommonOrderControllerFragment().apply {
            style {
                setStyle(R.style.AppThemeV4_Accent)
            }
        })
    }
    /**
     * Returning null means this shell has no presenter of its own.
     */
    override fun createPresenter(): IPresenter? = null
}
