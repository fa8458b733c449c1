/*
 * Works out whether a fragment is really visible to the user and reports each change through
 * onVisibilityChanged. The inputs are the host's started state, the visibility of a parent
 * FixVisibilityFragment, the hidden flag, the user-visible hint and whether the view is attached
 * to a window. Lifecycle callbacks each call checkVisibility, which recomputes the cached flag and
 * then pushes the check down to registered children. Children register with their parent in
 * onAttach and leave in onDetach, so a parent's cached flag becomes the input its children read.
 */
package com.jallalor.framework.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jallalor.utils.log.Logger

open class FixVisibilityFragment : Fragment(), View.OnAttachStateChangeListener {

    /**
     * Set by onStart and onStop; only read when there is no parent FixVisibilityFragment.
     */
    private var mParentActivityVisible: Boolean = false
    private var isFragmentVisible: Boolean = false

    private var mParentFragment: FixVisibilityFragment? = null

    /**
     * Filled by children's onAttach; addChild skips duplicates, so each child is checked once per
     * change.
     */
    private val childs = ArrayList<FixVisibilityFragment>()

    fun isFragmentVisible() = isFragmentVisible

    fun addChild(child: FixVisibilityFragment) {
        if (!childs.contains(child))
            childs.add(child)
    }

    fun removeChild(child: FixVisibilityFragment) {
        childs.remove(child)
    }

    override fun onAttach(context: Context) {
        info("onAttach")
        super.onAttach(context)
        (parentFragment as? FixVisibilityFragment)?.apply {
            this@FixVisibilityFragment.mParentFragment = this
            addChild(this@FixVisibilityFragment)
        }
        checkVisibility(true)
    }

    override fun onDetach() {
        info("onDetach")
        // Unregister before the final check so a parent change no longer reaches a detached
        // fragment.
        mParentFragment?.removeChild(this)
        super.onDetach()
        checkVisibility(false)
        mParentFragment = null
    }

    override fun onStart() {
        info("onStart")
        super.onStart()
        onActivityVisibilityChanged(true)
    }

    override fun onStop() {
        info("onStop")
        super.onStop()
        onActivityVisibilityChanged(false)
    }

    /**
     * Records the host's started state, then rechecks this fragment and, through the dispatch, its
     * children.
     */
    protected fun onActivityVisibilityChanged(visible: Boolean) {
        mParentActivityVisible = visible
        checkVisibility(visible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        info("onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.addOnAttachStateChangeListener(this)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        checkVisibility(!hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        info("setUserVisibleHint = $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
        checkVisibility(isVisibleToUser)
    }

    override fun onViewAttachedToWindow(v: View) {
        checkVisibility(true)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // onViewCreated registers again on each new view, so the listener is dropped here with the
        // old view.
        v.removeOnAttachStateChangeListener(this)
        checkVisibility(false)
    }

    /**
     * The early return skips work when the flag already equals the expected value. Otherwise
     * visibility is recomputed from scratch, and expected is not used as the result. Example:
     * parent visible, not hidden and hint true gives true; a hidden parent gives false whatever
     * this fragment's own state.
     */
    private fun checkVisibility(expected: Boolean) {
        if (expected == this.isFragmentVisible) return
        val parentVisible = mParentFragment?.isFragmentVisible ?: mParentActivityVisible
        // Fragment.isVisible needs the fragment added, not hidden, and its view attached to a
        // window.
        val thisVisible = super.isVisible() && userVisibleHint
        val isVisible = parentVisible && thisVisible
        if (isVisible != this.isFragmentVisible) {
            this.isFragmentVisible = isVisible
            onVisibilityChanged(isVisible)
            dispathChild(isVisible)
        }
    }

    private fun dispathChild(visible: Boolean) {
        childs.forEach {
            it.checkVisibility(visible)
        }
    }

    protected open fun onVisibilityChanged(visible: Boolean) {
        info("==> onFragmentVisibilityChanged = ${javaClass.simpleName}->$visible")
    }

    private fun info(message: String) {
        Logger.d(message)
    }
}
