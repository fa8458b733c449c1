/*
 * Shows the toolbar title in its own centred child view instead of the built-in one. setTitle
 * reuses or builds a single-line TextView styled from the toolbar's mTitleTextAppearance and
 * mTitleTextColor, read with readField, and setTitleView attaches it. titleView keeps the current
 * child so it can be removed or replaced. setVisibility also tells an optional listener when
 * visibility changes.
 */
package com.jallalor.arch.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.jallalor.arch.common.extension.readField
import com.jallalor.arch.common.extension.writeField

open class CenterToolBar : Toolbar {
    private var titleView: View? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)

    }

    protected fun init(context: Context) {
        // Zeroes the left inset so nothing pushes the centred title aside; the right inset keeps
        // its value.
        setContentInsetsAbsolute(0, contentInsetRight)
    }

    override fun setTitle(title: CharSequence?) {
        if (!TextUtils.isEmpty(title)) {
            titleView.let {
                if (it != null && it is TextView) {
                    // A title view detached by an earlier empty title is re-added before its text
                    // changes.
                    if (it.getParent() == null) {
                        setTitleView(it)
                    }
                    it.setText(title)
                } else {
                    val context = getContext()
                    val titleTextView = AppCompatTextView(context)
                    titleTextView.setSingleLine()
                    titleTextView.setEllipsize(TextUtils.TruncateAt.END)
                    titleTextView.setGravity(Gravity.CENTER)
                    titleTextView.setLayoutParams(LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                    var appearance = this.readField<Int>("mTitleTextAppearance")
                    var textColor = this.readField<Any>("mTitleTextColor")
                    // 0 means no appearance was set, so the view keeps its defaults.
                    if (appearance != null && appearance != 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            titleTextView.setTextAppearance(appearance)
                        } else {
                            titleTextView.setTextAppearance(context, appearance)
                        }
                    }
                    // appcompat keeps the title colour as a ColorStateList.
                    when (textColor) {
                        is ColorStateList -> titleTextView.setTextColor(textColor)
                        is Int -> if (textColor != 0) titleTextView.setTextColor(textColor)
                    }
                    titleTextView.setText(title)
                    setTitleView(titleTextView)
                }
            }
        } else {
            // The reference is kept, so the next non-empty title re-adds the same view.
            titleView?.let {
                removeView(it)
            }
        }
        // Stored even when empty, so getTitle() returns it although super.setTitle is never
        // called.
        writeField("mTitleText", title)
    }

    /**
     * Any previous title view is removed first, so at most one is attached; the new view gets
     * centred WRAP_CONTENT Toolbar params, replacing its own.
     */
    fun setTitleView(titleView: View) {
        this.titleView?.let {
            removeView(it)
        }
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        titleView.layoutParams = layoutParams
        addView(titleView)
        this.titleView = titleView
    }

    override fun setVisibility(visibility: Int) {
        // Read before the super call so the old value is compared; VISIBLE to GONE notifies, GONE
        // to GONE does not.
        var originVisibility = this.visibility
        super.setVisibility(visibility)
        if(originVisibility!=visibility){
            onVisibilityChangeListener?.onVisibilityChange(visibility)
        }
    }
    var onVisibilityChangeListener: OnVisibilityChangeListener?=null
    interface OnVisibilityChangeListener {
        fun onVisibilityChange(visibility:Int)
    }
}
