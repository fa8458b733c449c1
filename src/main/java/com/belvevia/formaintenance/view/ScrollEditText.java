/*
 * EditText that, while it has focus, asks its parent not to intercept touch events, so gestures
 * inside the field reach the text instead of an enclosing scroll container.
 */
package com.belvevia.formaintenance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ScrollEditText extends AppCompatEditText {

    private boolean isIntercept = false;

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnFocusChangeListener((view, isIntercept) -> this.isIntercept = isIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(isIntercept);
        return super.dispatchTouchEvent(event);
    }

    /**
     * The value set here holds only until the next focus change overwrites it.
     */
    public void setIntercept(boolean intercept){
        isIntercept = intercept;
    }

}
