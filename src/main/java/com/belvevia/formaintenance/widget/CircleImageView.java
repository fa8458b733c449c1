package com.belvevia.formaintenance.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片: the same view as com.jallalor.arch.ui.widget.CircleImageView, under the name the app's
 * screens use.
 */
public class CircleImageView extends com.jallalor.arch.ui.widget.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
