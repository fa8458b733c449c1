package com.belvevia.formaintenance.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 去掉字体上下留白的 TextView: the same view as com.jallalor.arch.ui.widget.NoPaddingTextView, under
 * the name the app's screens use.
 */
public class NoPaddingTextView extends com.jallalor.arch.ui.widget.NoPaddingTextView {

    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
