/*
 * Custom toolbar view: the constructor reads styled attributes into private fields, inflates
 * qd_view_jbt_actionbar into itself, then applies those fields to the back button, the two title
 * views and the right text view. The order is fixed: attributes are read first, initUI consumes
 * them, and setListener runs after inflation so findViewById can find the child views. Click
 * handlers read navigationBack and onRightClick at click time, so the setters work whenever they
 * are called after construction.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class JbtActionBar : FrameLayout {

    private var actionBarCenterTittle: Boolean = true

    private var actionBarRightViewBackGround: Int = R.drawable.qd_bg_transparent

    private var actionBarRightViewColor: Int = R.color.qd_text_22

    /**
     * Called with an empty string on each back click; while null, back clicks do nothing.
     */
    private var navigationBack: ((String) -> Unit)? = null

    private var actionBarBackgroundColor: Int = R.color.qd_white

    private var tittleName: String? = null

    private var arrowIcon: Int? = null

    private var actionBarRightViewText: String? = null


    private var onRightClick: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, set: AttributeSet?, defInt: Int = 0) : super(context, set, defInt) {
        // Each getter falls back to the field's current value or a fixed default when the
        // attribute is absent; recycle() ends the reads.
        context.obtainStyledAttributes(set, R.styleable.JbtActionBar).run {
            actionBarBackgroundColor = getResourceId(
                R.styleable.JbtActionBar_actionBarBackgroundColor,
                actionBarBackgroundColor
            )
            // getString gives null when the attribute is missing, and initUI then leaves the
            // layout's own title text.
            tittleName = getString(R.styleable.JbtActionBar_actionBarTittle)
            // getResourceId returns a non-null Int, so arrowIcon is never null after this and the
            // let in initUI always runs.
            arrowIcon =
                getResourceId(
                    R.styleable.JbtActionBar_actionBarArrowIcon,
                    if (isPlat()) R.drawable.ims_icon_reback else R.drawable.qd_icon_reback
                )
            actionBarCenterTittle =
                getBoolean(R.styleable.JbtActionBar_actionBarCenterTittle, true)
            actionBarRightViewBackGround =
                getResourceId(
                    R.styleable.JbtActionBar_actionBarRightViewBackGround,
                    R.drawable.qd_bg_transparent
                )
            actionBarRightViewColor =
                getResourceId(
                    R.styleable.JbtActionBar_actionBarRightViewColor,
                    actionBarRightViewColor
                )
            actionBarRightViewText = getString(R.styleable.JbtActionBar_actionBarRightViewText)
            recycle()
        }
        // initUI must come first because setListener attaches to views that only exist after
        // inflation.
        initUI()
        setListener()
    }

    private fun initUI() {
        LayoutInflater.from(context).inflate(R.layout.qd_view_jbt_actionbar, this)
        // The field holds a color resource id, which ContextCompat.getColor resolves to a color
        // int.
        findViewById<LinearLayout>(R.id.layoutActionBarContent).setBackgroundColor(
            ContextCompat.getColor(
                context,
                actionBarBackgroundColor
            )
        )

        arrowIcon?.let {
            findViewById<AppCompatImageButton>(R.id.ivActionBarBack).setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    it
                )
            )
        }

        tittleName?.apply {
            findViewById<TextView>(R.id.tvActionBarLeftTittle).text = this
            findViewById<TextView>(R.id.tvActionBarCenterTittle).text = this
        }

        // Both title views already hold the same text, so this only picks which one shows; for
        // example, actionBarCenterTittle false shows the left title and hides the centered one.
        if (actionBarCenterTittle) {
            findViewById<TextView>(R.id.tvActionBarLeftTittle).visibility = View.GONE
            findViewById<TextView>(R.id.tvActionBarCenterTittle).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvActionBarLeftTittle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvActionBarCenterTittle).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvActionBarRight).apply {
            setBackgroundResource(actionBarRightViewBackGround)
            setTextColor(ContextCompat.getColor(this@JbtActionBar.context, actionBarRightViewColor))
            text = actionBarRightViewText
        }
        // With no actionBarRightViewText attribute, the text is null and the right view is GONE.
        // Callers can still reach it through rightView.
        if (actionBarRightViewText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvActionBarRight).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvActionBarRight).visibility = View.VISIBLE
        }

    }

    private fun setListener() {
        findViewById<AppCompatImageButton>(R.id.ivActionBarBack).setThrottleOnClickListener {
            navigationBack?.invoke("")
        }
        findViewById<TextView>(R.id.tvActionBarRight).run {
            setThrottleOnClickListener { onRightClick?.invoke() }
        }
    }

    /**
     * Writes both title views and leaves visibility alone, so the choice made in initUI stays.
     */
    fun setTittle(tittleName: String) {
        findViewById<TextView>(R.id.tvActionBarLeftTittle).text = tittleName
        findViewById<TextView>(R.id.tvActionBarCenterTittle).text = tittleName
    }

    /**
     * Only the centered title is changed; the left title keeps its typeface.
     */
    fun setTittleNormalTypeFace() {
        findViewById<TextView>(R.id.tvActionBarCenterTittle).setTypeface(null, Typeface.NORMAL)
    }

    /**
     * Looked up on each access and never cached.
     */
    val rightView: TextView
        get() = findViewById(R.id.tvActionBarRight)

    fun getNavigationBack() = this.navigationBack

    fun setNavigationBack(action: ((String) -> Unit)?) {
        this.navigationBack = action
    }

    fun getOnRightClick() = this.onRightClick

    fun setOnRightClick(action: (() -> Unit)?) {
        this.onRightClick = action
    }
}
