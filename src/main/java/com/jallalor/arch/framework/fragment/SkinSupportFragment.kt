package com.jallalor.arch.framework.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jallalor.arch.framework.activity.WhiteContainerActivity

import me.yokeyword.fragmentation.SupportFragment

/**
 * Fragmentation fragment whose content comes from initRootView (a layout id or a View); the back key
 * goes to the OnKeyBackListener when one is set. It registers with a WhiteContainerActivity host.
 */
open class SkinSupportFragment : SupportFragment() {

    fun interface OnKeyBackListener {
        fun onBack()
    }

    private var keyBackListener: OnKeyBackListener? = null

    fun setKeyBackListener(listener: OnKeyBackListener?) {
        keyBackListener = listener
    }

    /**
     * 页面布局: a layout id (Int) or a View; null leaves onCreateView to the subclass.
     */
    open fun initRootView(): Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return when (val root = initRootView()) {
            is Int -> inflater.inflate(root, container, false)
            is View -> root
            else -> super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? WhiteContainerActivity)?.attachFrag(this)
    }

    override fun onDetach() {
        (activity as? WhiteContainerActivity)?.detachFrag(this)
        super.onDetach()
    }

    override fun onBackPressedSupport(): Boolean {
        val listener = keyBackListener ?: return super.onBackPressedSupport()
        listener.onBack()
        return true
    }
}
