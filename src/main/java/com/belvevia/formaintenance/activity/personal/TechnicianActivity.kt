/*
 * Hosts a technician info screen inside a fragment. On first lazy init it styles a
 * TechnicianInfoFragment, registers itself and a finish callback on it, and loads it into
 * tech_content. The child reports back through the listener methods and the callback, which
 * unwinds the stack on result code 0.
 */
package com.belvevia.formaintenance.activity.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.interfaceclass.AddingSetFragmentListener
import com.belvevia.formaintenance.interfaceclass.FragmentFinishCallBack
import com.belvevia.formaintenance.module.personal.tech.TechnicianInfoFragment
import com.belvevia.formaintenance.persenter.BasePresenterV4
import com.belvevia.formaintenance.persenter.BaseViewV4.Presenter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.framework.fragment.style

@Deprecated("不再使用这种方式管理fragment")
class TechnicianActivity : BaseFragmentV4<Presenter>(), AddingSetFragmentListener {

    private var mFragmentManager: FragmentManager? = null
    private var transaction: FragmentTransaction? = null

    public override fun createPresenter(): Presenter? = BasePresenterV4()

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent and not attached, because the fragment framework attaches the
        // returned view to its container.
        return inflater.inflate(R.layout.activity_technician, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Only on a fresh start: after a state restore the child fragment comes back from saved
        // state, so loading it again would add a second copy.
        if (savedInstanceState == null) {
            mFragmentManager = childFragmentManager
            transaction = fragmentManager!!.beginTransaction()

            val fragment = TechnicianInfoFragment()
            style(fragment) {
                R.style.AppThemeV4_Light
            }
            fragment.setAddingSetFragmentListener(this)
            fragment.setFragmentFinishCallBack(mFragmentFinishCallBack)
            loadRootFragment(R.id.tech_content, fragment)
        }
    }

    override fun clearLast() {
        // Drops the top entry of this fragment's own child back stack.
        childFragmentManager.popBackStack()
    }

    override fun editContent(showFragment: Int, content: String) {

    }

    fun initData() {}

    override fun jump_getparam(showFragment: Int, bundle: Bundle) {

    }

    fun setListener() {}

    private val mFragmentFinishCallBack = object : FragmentFinishCallBack {
        override fun onFragmentFinish(requestCode: Int, resultCode: Int, resultBundle: Bundle?) {
            // Result code 0 pops back to TechnicianActivity with the inclusive flag true; any
            // other code leaves the stack unchanged.
            if (resultCode == 0)
                this@TechnicianActivity.popTo(TechnicianActivity::class.java, true)
        }
    }
}
