/*
 * Adds a draggable logo over an activity's content view and swaps it for a side view when tapped.
 * show() puts the logo in a FrameLayout inside android.R.id.content. LogoTouchListener tells drags
 * from taps, moves the logo vertically, and on release snaps it to the left or right edge stored
 * in hintLocation. A tap opens that edge's side view and hides the logo; a touch-up on the side
 * view restores the logo. onDestroyed runs when the frame leaves the window without dismiss().
 */
package com.belvevia.formaintenance.widget.floatmenu

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Floating logo menu over an activity's window: the logo stands at the left or right edge and can
 * be dragged up and down; a tap on it opens the side view of its edge (leftViewOpened /
 * rightViewOpened), a tap on the open side view closes it again (leftOrRightViewClosed).
 * The subclass gives the three views and reacts to those changes.
 */
abstract class BaseFloatDialog(val context: Context) {

    /** Shown over the application rather than inside one activity. */
    var isApplicationDialog: Boolean = context !is Activity

    /**
     * Non-null exactly while the frame is shown; it serves as the showing flag and as the guard in
     * every handler.
     */
    private var layout: FrameLayout? = null
    private var logoView: View? = null
    private var sideView: View? = null
    /**
     * The edge the logo sits on; it picks which side view opens and which shrink callback runs.
     */
    private var hintLocation = LEFT

    abstract fun getLeftView(inflater: LayoutInflater, touchListener: View.OnTouchListener): View

    abstract fun getRightView(inflater: LayoutInflater, touchListener: View.OnTouchListener): View

    abstract fun getLogoView(inflater: LayoutInflater): View

    abstract fun shrinkRightLogoView(smallView: View)

    abstract fun shrinkLeftLogoView(smallView: View)

    abstract fun resetLogoViewSize(hintLocation: Int, logoView: View)

    abstract fun dragLogoViewOffset(logoView: View, isDraging: Boolean, isResetPosition: Boolean, offset: Float)

    abstract fun leftViewOpened(leftView: View)

    abstract fun rightViewOpened(rightView: View)

    abstract fun leftOrRightViewClosed(smallView: View)

    abstract fun onDestroyed()

    /** Adds the logo to the activity's content; does nothing without an activity window. */
    fun show() {
        // Only an Activity context can host the frame; any other context returns without showing.
        val activity = context as? Activity ?: return
        // A second show() while one frame is up is ignored.
        if (layout != null || activity.isFinishing) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val inflater = LayoutInflater.from(context)
        val frame = FrameLayout(context)
        frame.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // Comparing with the current layout means a dismiss(), which clears layout first,
                // does not fire onDestroyed. Only a detach by other means, such as the window
                // going away, does.
                if (layout === frame) {
                    layout = null
                    onDestroyed()
                }
            }
        })
        val logo = getLogoView(inflater)
        logo.setOnTouchListener(LogoTouchListener())
        frame.addView(logo, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.START or Gravity.CENTER_VERTICAL))
        // Wrap-content width while the logo is on the left. The release handler switches the frame
        // to match-parent for the right edge so END gravity can reach it.
        content.addView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layout = frame
        logoView = logo
        // Lets the subclass size the logo for the current edge, LEFT on the first show.
        resetLogoViewSize(hintLocation, logo)
    }

    fun dismiss() {
        val frame = layout ?: return
        // Clearing layout before removing the view keeps the detach listener from calling
        // onDestroyed for this dismissal.
        layout = null
        (frame.parent as? ViewGroup)?.removeView(frame)
    }

    fun isShowing(): Boolean = layout != null

    private fun openSideView() {
        val frame = layout ?: return
        val logo = logoView ?: return
        val inflater = LayoutInflater.from(context)
        // The same listener goes to the subclass and onto the side view. A touch-up on it closes
        // the view, and returning true consumes the whole gesture.
        val closeListener = View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) closeSideView()
            true
        }
        val view = if (hintLocation == LEFT) getLeftView(inflater, closeListener) else getRightView(inflater, closeListener)
        view.setOnTouchListener(closeListener)
        // The logo stays hidden while the side view is open; closeSideView shows it again.
        logo.visibility = View.GONE
        frame.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            (if (hintLocation == LEFT) Gravity.START else Gravity.END) or Gravity.CENTER_VERTICAL))
        sideView = view
        if (hintLocation == LEFT) leftViewOpened(view) else rightViewOpened(view)
    }

    private fun closeSideView() {
        val frame = layout ?: return
        val logo = logoView ?: return
        sideView?.let { frame.removeView(it) }
        sideView = null
        logo.visibility = View.VISIBLE
        // Calls the shrink callback for the current edge, then the general closed callback.
        if (hintLocation == LEFT) shrinkLeftLogoView(logo) else shrinkRightLogoView(logo)
        leftOrRightViewClosed(logo)
    }

    /** Drags the logo; a touch that hardly moved counts as a tap. On release it snaps to the nearer edge. */
    private inner class LogoTouchListener : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var dragging = false
        private var startTranslationY = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    startTranslationY = v.translationY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = event.rawY - downY
                    // A drag starts once either axis moves more than SLOP from the down point, but
                    // only vertical movement is applied. After that, every move follows the
                    // finger.
                    if (dragging || Math.abs(dy) > SLOP || Math.abs(event.rawX - downX) > SLOP) {
                        dragging = true
                        // The offset is added to the translation at touch-down: starting at 20 and
                        // moving 50 px up gives -30.
                        v.translationY = startTranslationY + dy
                        dragLogoViewOffset(v, true, false, dy)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!dragging) {
                        // A cancelled touch that never dragged is dropped instead of opening the
                        // side view.
                        if (event.action == MotionEvent.ACTION_UP) openSideView()
                    } else {
                        val frame = layout
                        if (frame != null) {
                            val width = (frame.parent as? View)?.width ?: 0
                            // The release point picks the edge: on a 1080 px parent, rawX 600 is
                            // above 540 and snaps right, while exactly 540 snaps left.
                            hintLocation = if (event.rawX > width / 2) RIGHT else LEFT
                            val params = v.layoutParams as FrameLayout.LayoutParams
                            params.gravity = (if (hintLocation == LEFT) Gravity.START else Gravity.END) or Gravity.CENTER_VERTICAL
                            frame.layoutParams = frame.layoutParams.apply { this.width = if (hintLocation == LEFT) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT }
                            v.layoutParams = params
                        }
                        // The translation is kept; the subclass gets the final offset with the
                        // reset flag, then resizes the logo for the new edge.
                        dragLogoViewOffset(v, false, true, event.rawY - downY)
                        resetLogoViewSize(hintLocation, v)
                    }
                    dragging = false
                }
            }
            return true
        }
    }

    companion object {
        const val LEFT = 0
        const val RIGHT = 1
        /**
         * Measured in raw pixels, not dp.
         */
        private const val SLOP = 10f
    }
}
