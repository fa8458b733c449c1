/*
 * Shows a dismissible panel inside this frame after a delay, only when the caller asks for auto
 * display and SharedFileUtils reports it should be shown. The panel fades in over 500 ms. Its look
 * button records the view through SharedFileUtils and runs secretBookLook. Its close button
 * records the dismissal, fades the panel out and sets it GONE once the fade ends.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.SharedFileUtils
import com.jallalor.arch.common.extension.delay
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import kotlinx.android.synthetic.main.qd_dialog_bid_secret_book.view.*

class BidSecretBookView : FrameLayout {

    // Runs after the look tap has been recorded; when null, the tap only records it and the panel
    // stays open.
    var secretBookLook: (() -> Unit)? = null

    // The one-argument constructor calls init itself, and the two-argument one routes through the
    // three-argument one, so each construction inflates the layout once.
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, set: AttributeSet?, defaultStyleAttr: Int) : super(context, set, defaultStyleAttr) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.qd_dialog_bid_secret_book, this)
    }

    // With isAutoShow false nothing is scheduled and no click handlers are attached, so the panel
    // keeps the visibility it was inflated with.
    fun showSecretBook(isAutoShow:Boolean) {
        if (!isAutoShow)
            return
        delay(1000, callback = {
            if (SharedFileUtils.getInstance(context).showBidSecretBook()) {
                val startAnimation = AlphaAnimation(0f, 1f)
                startAnimation.duration = 500
                val endAnimation = AlphaAnimation(1f, 0f)
                endAnimation.duration = 500
                layoutSecretBook.startAnimation(startAnimation)
                layoutSecretBook.visibility = View.VISIBLE
                tvLook.setThrottleOnClickListener {
                    SharedFileUtils.getInstance(context).lookBidSecretBook()
                    secretBookLook?.invoke()
                }
                ivClose.setThrottleOnClickListener {
                    SharedFileUtils.getInstance(context).hideBidSecretBook()
                    endAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        // An AlphaAnimation without fill-after restores full alpha when it ends,
                        // so setting GONE here is what keeps the panel hidden.
                        override fun onAnimationEnd(animation: Animation?) {
                            layoutSecretBook.visibility = View.GONE
                        }

                        override fun onAnimationStart(animation: Animation?) {
                        }

                    })
                    layoutSecretBook.startAnimation(endAnimation)
                }
            }
        })
    }
}
