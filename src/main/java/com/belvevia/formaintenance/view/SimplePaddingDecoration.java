/*
 * Gives every RecyclerView item a fixed gap of 10dp below it and draws nothing in that gap. The dp
 * value is turned into pixels once, when the decoration is built, from the display metrics of the
 * chosen Resources.
 */
package com.belvevia.formaintenance.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间留 10dp 的空白 (每项下方), 不画线.
 */
public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

    private final int padding;

    public SimplePaddingDecoration() {
        this(Resources.getSystem());
    }

    public SimplePaddingDecoration(Context context) {
        this(context.getResources());
    }

    private SimplePaddingDecoration(Resources resources) {
        // The cast truncates toward zero: at density 2.75, 10dp is 27.5 and becomes 27 px.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = padding;
    }
}
