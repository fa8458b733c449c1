/*
 * Shows the title as a centred single-line child TextView instead of Toolbar's built-in title,
 * copying the private title appearance and colour by reflection. setTitle creates or reuses that
 * view, and setTitleView installs any view with centred wrap-content params, removing the previous
 * one first; titleView is the state they share. setVisibility notifies an optional listener only
 * on a real change.
 */
package com.jallalor.framework.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.jallalor.arch.common.util.reflect.FieldUtils

/**
 * 标题居中显示的 Toolbar
 */
class CustomToolBar : Toolbar {

    /**
     * Stays referenced after an empty title detaches it, so setTitle checks its parent before
     * reusing it.
     */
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
    )

    {
        init(context)
    }

    protected fun init(context: Context) {
        // Zeroes the left inset, keeping the current right one.
        setContentInsetsAbsolute(0, contentInsetRight)


    }

    override fun setTitle(title: CharSequence?) {
        if (!TextUtils.isEmpty(title)) {
            // A non-TextView set through setTitleView is replaced here by a fresh TextView.
            if (titleView == null || titleView!! !is TextView) {
                val context=context
                val view = AppCompatTextView(context)
                view.isSingleLine = true
                view.ellipsize = TextUtils.TruncateAt.END
                view.gravity = Gravity.CENTER
                try {
                    // 沿用 Toolbar 内部配置的标题样式
                    val titleTextAppearance =
                        FieldUtils.readField(this, "mTitleTextAppearance") as Int
                    // androidx Toolbar keeps the title colour as a ColorStateList.
                    val titleTextColor = FieldUtils.readField(this, "mTitleTextColor") as ColorStateList?
                    if (titleTextAppearance != 0) {
                        // Zero means no appearance is configured, so the default style stays.
                        view.setTextAppearance(context, titleTextAppearance)
                    }
                    if (titleTextColor != null) {
                        view.setTextColor(titleTextColor)
                    }
                }catch (e:IllegalAccessException){
                    e.printStackTrace()
                }
                view.text = title
                setTitleView(view)
            } else {
                // Re-adds the detached instance rather than building a new one.
                if (titleView!!.parent == null) {
                    setTitleView(titleView!!)
                }
                (titleView as TextView?)!!.text = title
            }
        } else {
            if (titleView != null) {
                // Only detaches the view; titleView keeps it for the next non-empty title.
                removeView(titleView)
            }
        }
        try {
            // Keeps Toolbar's own title field in step, including null or empty titles, since its
            // built-in title view is not used.
            FieldUtils.writeField(this, "mTitleText", title)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }


    fun setTitleView(view: View) {
        if (this.titleView != null) {
            removeView(this.titleView)
        }
        val lp = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER
        view.layoutParams = lp
        addView(view)
        this.titleView = view
    }

    interface OnVisibilityChangeListener {
        fun onVisibilityChange(visibility:Int)
    }

    var onVisibilityChangeListener:OnVisibilityChangeListener? = null

    override fun setVisibility(visibility: Int) {
        val lastVisibility=this.visibility
        super.setVisibility(visibility)
        // lastVisibility is read before super, so for example VISIBLE to GONE notifies but VISIBLE
        // to VISIBLE does not.
        if (lastVisibility!=visibility){
            if (onVisibilityChangeListener!=null){
                onVisibilityChangeListener!!.onVisibilityChange(visibility)
            }
        }


    }

}
