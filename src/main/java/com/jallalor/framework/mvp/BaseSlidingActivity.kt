/*
 * Runs an activity with a sliding side menu by forwarding lifecycle, view lookup, key and menu
 * calls to a SlidingActivityHelper created in onCreate. Every setContentView overload ends in the
 * two-argument one. That one registers the content as the layer above the menu and then builds the
 * left menu through initMenuLeft, which styles it with a shadow, an offset and a scale transform.
 */
package com.jallalor.framework.mvp

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.jallalor.framework.R
import com.jallalor.slidingmenu.SlidingMenu
import com.jallalor.slidingmenu.app.SlidingActivityBase
import com.jallalor.slidingmenu.app.SlidingActivityHelper

abstract class BaseSlidingActivity : BaseActivity(), SlidingActivityBase {
    /**
     * Set in onCreate, and every method below dereferences it with !!, so none of them may run
     * before onCreate.
     */
    private var mHelper: SlidingActivityHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHelper = SlidingActivityHelper(this)
        mHelper!!.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mHelper!!.onPostCreate(savedInstanceState)
    }

    /**
     * Looks in the activity's own views first and falls back to the helper's lookup only when
     * nothing is found there.
     */
    override fun <T : View?> findViewById(id: Int): T? {
        val v: View? = super.findViewById(id)
        return if (v != null) v as T else mHelper!!.findViewById(id) as T
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mHelper!!.onSaveInstanceState(outState)
    }

    override fun setContentView(layoutResId: Int) {
        setContentView(layoutInflater.inflate(layoutResId, null))
    }

    override fun setContentView(v: View) {
        setContentView(v, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    override fun setContentView(v: View, params: ViewGroup.LayoutParams) {
        super.setContentView(v, params)
        // Registering after super.setContentView and then calling initMenuLeft means every
        // setContentView call also rebuilds the left menu.
        mHelper!!.registerAboveContentView(v, params)
        initMenuLeft()
    }

    override fun setBehindContentView(layoutResId: Int) {
        setBehindContentView(layoutInflater.inflate(layoutResId, null))
    }

    override fun setBehindContentView(v: View?) {
        setBehindContentView(v, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    override fun setBehindContentView(v: View?, params: ViewGroup.LayoutParams?) {
        mHelper!!.setBehindContentView(v, params)
    }

    override fun getSlidingMenu(): SlidingMenu {
        return mHelper!!.slidingMenu
    }

    override fun toggle() {
        mHelper!!.toggle()
    }

    override fun showContent() {
        mHelper!!.showContent()
    }

    override fun showMenu() {
        mHelper!!.showMenu()
    }

    override fun showSecondaryMenu() {
        mHelper!!.showSecondaryMenu()
    }

    override fun setSlidingActionBarEnabled(b: Boolean) {
        mHelper!!.setSlidingActionBarEnabled(b)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val b = mHelper!!.onKeyUp(keyCode, event)
        // The helper sees the key first, and the default activity handling runs only if the helper
        // did not consume it.
        return if (b) b else super.onKeyUp(keyCode, event)
    }

    /**
     *  初始化左menu
     */
    protected fun initMenuLeft() {
        setBehindContentView(R.layout.slidingmenu_left)
        setSlidingActionBarEnabled(false)
        val menu = getSlidingMenu()
        menu.mode = 0
        val dm = windowManager.defaultDisplay
        // The shadow is 1/40 of the display width, e.g. 27px on a 1080px display; the behind
        // offset below is 20%, which is 216px there.
        menu.shadowWidth = dm.width / 40
        menu.setShadowDrawable(R.drawable.shadow)
        menu.behindOffset = (dm.width * 0.2).toInt()
        menu.fadeDegree = 0.4f
        menu.setOffsetFadeDegree(0.4f)
        menu.behindScrollScale = 0.5f
        menu.touchModeAbove = 2
        menu.touchModeBehind = 0
        // 菜单展开时的缩放效果
        val mTransformer = SlidingMenu.CanvasTransformer { canvas, percentOpen ->
            val scale = (percentOpen * 0.25 + 0.75).toFloat()
            canvas.scale(scale, scale, (canvas.width / 2).toFloat(), (canvas.height / 2).toFloat())
        }
        menu.behindCanvasTransformer = mTransformer
        val fragLeft = menuLeft
        // The transaction runs only when menuLeft yields a fragment; with null, the inflated menu
        // layout is left as it is.
        if (fragLeft != null) {
            val fragmentManager = supportFragmentManager
            val ft = fragmentManager.beginTransaction()
            ft.replace(R.id.frame_left, fragLeft)
            ft.commit()
        }
    }

    protected val menuLeft: Fragment?
        protected get() = null
}
