/*
 * A SwitchCompat under its own class name; both constructors pass straight to the parent and add
 * no behaviour.
 */
package com.belvevia.formaintenance.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * iOS 样式的开关
 */
public class IosSwitch extends SwitchCompat {

    public IosSwitch(Context context) {
        super(context);
    }

    public IosSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
