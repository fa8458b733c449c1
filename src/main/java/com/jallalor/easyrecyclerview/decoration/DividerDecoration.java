/*
 * Reserves a gap after each qualifying row in getItemOffsets and fills it with one colour in
 * onDraw. Both methods ask hasDivider, so lines land only in gaps that were reserved. isVertical
 * decides whether the gap goes below a row or to its right, and the two paddings trim the line's
 * ends.
 */
package com.jallalor.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A line of one colour under each data row of a vertical list (beside each one in a horizontal
 * list), indented by paddingLeft / paddingRight. Headers and footers get none.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final ColorDrawable mColorDrawable;
    /**
     * Used as both the offset and the line's thickness, so the painted line exactly fills the gap.
     */
    private final int mHeight;
    private final int mPaddingLeft;
    private final int mPaddingRight;
    /**
     * When false, the last data row gets no divider.
     */
    private boolean mDrawLastItem = true;
    private boolean mDrawHeaderFooter = false;

    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        mColorDrawable = new ColorDrawable(color);
        mHeight = height;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        mDrawLastItem = drawLastItem;
    }

    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        mDrawHeaderFooter = drawHeaderFooter;
    }

    /** Whether the row at this adapter position gets a divider. */
    private boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Rows reporting NO_POSITION get neither an offset nor a line.
        if (adapter == null || position == RecyclerView.NO_POSITION) return false;
        int first = 0;
        int count = adapter.getItemCount();
        if (adapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter arrayAdapter = (RecyclerArrayAdapter) adapter;
            int headers = arrayAdapter.getHeaderCount();
            int data = arrayAdapter.getCount();
            // With 2 headers and 5 data rows, positions 0–1 and 7 onward are headers or footers,
            // and mDrawHeaderFooter alone decides for them.
            if (position < headers || position >= headers + data) return mDrawHeaderFooter;
            first = headers;
            count = headers + data;
        }
        // In that example position 6 is count − 1, so it gets a divider only with mDrawLastItem;
        // other adapters keep first at 0 and use getItemCount.
        return position >= first && (mDrawLastItem || position < count - 1);
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other manager, or none, counts as vertical; GridLayoutManager is a
        // LinearLayoutManager, so grids follow their own orientation.
        return !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(parent, parent.getChildAdapterPosition(view))) return;
        if (isVertical(parent)) {
            outRect.bottom = mHeight;
        } else {
            outRect.right = mHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = isVertical(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) continue;
            if (vertical) {
                int top = child.getBottom();
                // Starts at the child's bottom edge, inside the gap getItemOffsets added below it.
                mColorDrawable.setBounds(child.getLeft() + mPaddingLeft, top, child.getRight() - mPaddingRight, top + mHeight);
            } else {
                int left = child.getRight();
                // In horizontal lists the paddings shorten the line at its top and bottom instead.
                mColorDrawable.setBounds(left, child.getTop() + mPaddingLeft, left + mHeight, child.getBottom() - mPaddingRight);
            }
            mColorDrawable.draw(c);
        }
    }
}
