package com.jallalor.arch.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose checked button is unchecked by tapping it again, so "none" can be chosen.
 */
public class ClearRadioGroup extends RadioGroup {
    public ClearRadioGroup(Context context) {
        super(context);
    }

    public ClearRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            // The touch arrives before the button checks itself, so it sees the state before the tap.
            button.setOnTouchListener((v, event) -> {
                if (event.getAction() == android.view.MotionEvent.ACTION_UP && button.isChecked()) {
                    clearCheck();
                    return true;
                }
                return false;
            });
        }
    }
}
