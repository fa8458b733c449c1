/*
 * Acts as a shell for the mine tab. It inflates a container layout and, in lazy init, loads the
 * mine fragment as the root child of its content frame.
 */
package com.belvevia.formaintenance.v4.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.main.mine.IMSMineFragment
import com.jallalor.arch.framework.prestenter.IPresenter

class MineShellFragment : BaseFragmentV4<IPresenter>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.frag_business_shell, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Loading here instead of in onViewCreated ties the child's creation to the lazy init
        // callback.
        val mMineFrag = IMSMineFragment()
        loadRootFragment(R.id.fl_main_content, mMineFrag)
    }

    override fun createPresenter(): IPresenter? {
        return null
    }

}
