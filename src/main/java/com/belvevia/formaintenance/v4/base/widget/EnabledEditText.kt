/*
 * Lets a disabled EditText pass taps on to its parent view.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * 不可用时不消费触摸，点击交给所在的行（由行切换选中并启用输入框）
 */
class EnabledEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A clickable view still consumes touches in View.onTouchEvent even when disabled;
        // returning false instead lets the parent's onTouchEvent receive the event.
        return if (isEnabled) super.onTouchEvent(event) else false
    }
}
