/*
 * Draws a drawable as a divider after RecyclerView items: below each row for a vertical list, to
 * the right of each column otherwise. getItemOffsets reserves the divider's intrinsic size, and
 * onDraw sets the drawable's bounds over that reserved strip. Both are guarded by hasDivider. Mode
 * 0 skips the last adapter item; any other mode, including the default 1, adds a divider after
 * every item.
 */
package com.belvevia.formaintenance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线 (drawable). orientation: 1 纵向列表 (行间横线), 0 横向列表.
 * 模式 0: 只画在行与行之间; 1: 每行之后都画.
 */
public class MultiItemDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    private final int orientation;

    /**
     * Defaults to a divider after every item; setDividerMode only stores the mode, so a change
     * shows at the next layout and draw.
     */
    private int dividerMode = 1;

    public MultiItemDivider(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    public void setDividerMode(int dividerMode) {
        this.dividerMode = dividerMode;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // In mode 0 with 5 items, only positions 0 to 3 get a divider; a child with no adapter
        // position (-1) still gets one.
        return dividerMode != 0 || position < count - 1;
    }

    private boolean vertical() {
        // Any orientation value other than RecyclerView.VERTICAL is treated as horizontal.
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no drawable, no space is reserved and nothing is drawn.
        if (divider == null || !hasDivider(view, parent)) {
            return;
        }
        if (vertical()) {
            // A drawable with no intrinsic size, such as a plain colour reporting -1, falls back
            // to 1 px.
            outRect.bottom = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
        } else {
            outRect.right = divider.getIntrinsicWidth() > 0 ? divider.getIntrinsicWidth() : 1;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (vertical()) {
                int size = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size);
            } else {
                int size = divider.getIntrinsicWidth() > 0 ? divider.getIntrinsicWidth() : 1;
                // A vertical strip at the child's right edge, spanning the list's height inside
                // its top and bottom padding.
                divider.setBounds(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
