/*
 * Paints a solid band, space pixels tall, below each row of a vertical RecyclerView except the
 * last adapter item. getItemOffsets reserves the band's height and onDraw fills that reserved
 * strip. Both use isLast, so the space reserved and the band painted agree.
 */
package com.belvevia.formaintenance.view.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表行间的纯色分割线, 高 space 像素 (最后一行后不画)
 */
public class BaseDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    private final int space;

    protected BaseDecoration(int color, int space) {
        this.space = space;
        paint.setColor(color);
    }

    public static BaseDecoration create(int color, int space) {
        return new BaseDecoration(color, space);
    }

    private boolean isLast(View view, RecyclerView parent) {
        // With no adapter the count is 0 and the compared position is -1, which is also
        // RecyclerView.NO_POSITION, so a view with no position counts as last.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return parent.getChildAdapterPosition(view) == count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isLast(view, parent)) {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isLast(child, parent)) {
                // The band spans the list's width inside its padding and starts at the child's
                // bottom edge.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + space, paint);
            }
        }
    }
}
