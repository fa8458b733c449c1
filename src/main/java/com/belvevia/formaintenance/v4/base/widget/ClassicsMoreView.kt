/*
 * A load-more footer view that shows a grey ProgressDrawable in the ivProgress image. Each of the
 * three constructors inflates the same layout and sets up the same drawable, so the view ends in
 * the same state whichever one the system or code uses. The window lifecycle drives the animation:
 * it starts when the view is attached and stops when it is detached.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.belvevia.formaintenance.R
import com.scwang.smartrefresh.layout.internal.ProgressDrawable

/**
 * 经典样式的加载更多视图
 */
class ClassicsMoreView : LinearLayout {
    constructor(context: Context) : super(context) {
        // Inflating with this as root attaches the layout's children directly to this view, which
        // the findViewById calls rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_more_classics, this)
        // can change target path fillColor
        val progressDrawable = ProgressDrawable()
        progressDrawable.setColor(Color.parseColor("#FF666666"))

        findViewById<ImageView>(R.id.ivProgress).setImageDrawable(progressDrawable)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_more_classics, this)
        // can change target path fillColor
        val progressDrawable = ProgressDrawable()
        progressDrawable.setColor(Color.parseColor("#FF666666"))

        findViewById<ImageView>(R.id.ivProgress).setImageDrawable(progressDrawable)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_more_classics, this)
        // can change target path fillColor
        val progressDrawable = ProgressDrawable()
        progressDrawable.setColor(Color.parseColor("#FF666666"))
        findViewById<ImageView>(R.id.ivProgress).setImageDrawable(progressDrawable)
    }

    /**
     * start loading
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The drawable is looked up again instead of being kept in a field, so whatever drawable
        // the image holds at attach time is the one started. A drawable that is not Animatable is
        // left alone.
        val drawable = findViewById<ImageView>(R.id.ivProgress).drawable
        if (drawable != null && drawable is Animatable) {
            (drawable as Animatable).start()
        }
    }

    /**
     * stop loading
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        val drawable = findViewById<ImageView>(R.id.ivProgress).drawable
        if (drawable != null && drawable is Animatable) {
            // Only a running animation is stopped, so detaching a view whose drawable never
            // started does nothing.
            val running = (drawable as Animatable).isRunning
            if (running) {
                drawable.stop()
            }
        }
    }
}
