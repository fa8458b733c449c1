/*
 * Reserves space around each RecyclerView item and paints one drawable into that space, giving
 * dividers for lists and grids. getItemOffsets and onDrawOver both call measureItemOffset, so the
 * gap the layout leaves and the strips drawn over it come from one calculation. That method reads
 * orientation, span count and span index from a staggered grid, grid or linear layout manager, and
 * shifts positions past any RecyclerArrayAdapter headers. It then sets each side to the divider
 * thickness or zero, according to the edge, start, last-item and header/footer flags. The padding
 * fields only shorten the drawn strips and never change the offsets.
 */
package com.jallalor.easyrecyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerGridDecoration extends RecyclerView.ItemDecoration {
    /**
     * Shared by every strip: onDrawOver moves its bounds for each side of each child before
     * drawing it.
     */
    private Drawable mDivider;
    /**
     * Thickness of the top and bottom strips in pixels, also used as the vertical offset.
     */
    private int mIntrinsicHeight;
    /**
     * Thickness of the left and right strips in pixels, also used as the horizontal offset.
     */
    private int mIntrinsicWidth;
    /**
     * Pulled in from the ends of the top and bottom strips when drawing; the offsets stay
     * unchanged.
     */
    private int mPaddingLeft, mPaddingRight;
    /**
     * Pulled in from the ends of the left and right strips when drawing.
     */
    private int mPaddingTop, mPaddingBottom;

    public DividerGridDecoration(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
        mIntrinsicHeight = mDivider.getIntrinsicHeight();
        mIntrinsicWidth = mDivider.getIntrinsicWidth();
    }

    /**
     * A ColorDrawable has no size of its own, so both thicknesses come from the caller.
     */
    public DividerGridDecoration(int color, int Height, int Width) {
        mDivider = new ColorDrawable(color);
        mIntrinsicHeight = Height;
        mIntrinsicWidth = Width;
    }

    public DividerGridDecoration(Drawable divider) {
        mDivider = divider;
        mIntrinsicHeight = mDivider.getIntrinsicHeight();
        mIntrinsicWidth = mDivider.getIntrinsicWidth();
    }

    public Drawable getDivider() {
        return mDivider;
    }

    /**
     * Replaces only the drawable; the thickness fields keep their current values.
     */
    public void setDivider(Drawable divider) {
        mDivider = divider;
    }

    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }

    public void setIntrinsicHeight(int intrinsicHeight) {
        mIntrinsicHeight = intrinsicHeight;
    }

    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }

    public void setIntrinsicWidth(int intrinsicWidth) {
        mIntrinsicWidth = intrinsicWidth;
    }

    /**
     * When false, items in the last row (the last column in horizontal layouts) get no trailing
     * offset along the scroll axis.
     */
    private boolean mDrawLastItem = true;

    public boolean isDrawLastItem() {
        return mDrawLastItem;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        mDrawLastItem = drawLastItem;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.mPaddingLeft = paddingLeft;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.mPaddingRight = paddingRight;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.mPaddingTop = paddingTop;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.mPaddingBottom = paddingBottom;
    }

    /**
     * Runs after the children are drawn, so the strips paint over anything in the offset area.
     * Offsets are measured again for each child, giving the same rectangles getItemOffsets
     * returned.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            Rect r = measureItemOffset(parent, child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 分割线区域的左、上、右、下边界
            int left = child.getLeft() - params.leftMargin - r.left;
            int top = child.getTop() - params.topMargin - r.top;
            int right = child.getRight() + params.rightMargin + r.right;
            int bottom = child.getBottom() + params.bottomMargin + r.bottom;
            // Only sides with a nonzero offset are drawn, and each strip fills exactly its offset.
            // For example, child left 100, no margin and r.left 4 give a strip from 96 to 100.
            if (r.left > 0) {
                mDivider.setBounds(left, top + mPaddingTop, left + r.left, bottom - mPaddingBottom);
                mDivider.draw(c);
            }
            if (r.top > 0) {
                // The top strip spans the full width including the side offsets, so the corners
                // are covered before the left and right padding trims it.
                mDivider.setBounds(left + mPaddingLeft, top, right - mPaddingRight, top + r.top);
                mDivider.draw(c);
            }
            if (r.right > 0) {
                mDivider.setBounds(right - r.right, top + mPaddingTop, right, bottom - mPaddingBottom);
                mDivider.draw(c);
            }
            if (r.bottom > 0) {
                mDivider.setBounds(left + mPaddingLeft, bottom - r.bottom, right - mPaddingRight, bottom);
                mDivider.draw(c);
            }

        }
    }

    /**
     * Uses the same measurement as onDrawOver; outRect.set overwrites whatever super wrote.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(measureItemOffset(parent, view));

    }

    /**
     * 测量 Item 偏移量
     */
    private Rect measureItemOffset(RecyclerView parent, View view) {
        // A new Rect is built on every call; an all-zero Rect means no gap and nothing drawn for
        // that view.
        Rect offset = new Rect();
        // 获取该view在adapter中的位置
        int curPos = parent.getChildAdapterPosition(view);
        // 获取adapter的加载项目总数量
        int itemCount = parent.getAdapter().getItemCount();
        // 获取头部数量和尾部数量
        int headerCount = 0, footerCount = 0;
        // Only RecyclerArrayAdapter reports headers and footers; with any other adapter every
        // position counts as a data item.
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            headerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getHeaderCount();
            footerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getFooterCount();
        }
        int orientation = RecyclerView.HORIZONTAL, spanCount = 0, spanIndex = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it
        // and would otherwise be read as a single-span list.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            orientation = manager.getOrientation();
            spanCount = manager.getSpanCount();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            orientation = manager.getOrientation();
            spanCount = manager.getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            orientation = manager.getOrientation();
            // A plain list is treated as a grid with one span, so every item is both the first and
            // the last column.
            spanCount = 1;
            spanIndex = 0;
        }

        int left = 0, top = 0, right = 0, bottom = 0;

        // After this shift, data items run from 0 to itemCount - 1. Headers, and a view with no
        // adapter position (-1), fall below 0, and footers land at or above itemCount.
        curPos = curPos - headerCount;
        itemCount = itemCount - headerCount - footerCount;
        if (curPos >= 0 && curPos < itemCount) {
            if (orientation == RecyclerView.VERTICAL) {
                // In a vertical layout the start edge is the top and spans run across the width.
                // With spanCount 3, positions 0 to 2 get a top offset when mPaddingStart is set.
                if (mPaddingStart && isFristRow(curPos, spanCount)) {
                    top = mIntrinsicHeight;
                }
                // With edge padding, every item gets a right offset and only span 0 gets a left
                // one, so each gap, outer edges included, gets one width. Without it, only the
                // gaps between spans get one.
                if (mPaddingEdgeSide) {
                    left = isFristColum(orientation, spanIndex, spanCount) ? mIntrinsicWidth : 0;
                    right = mIntrinsicWidth;
                } else if (!isLastColum(orientation, spanIndex, spanCount, curPos, itemCount)) {
                    right = mIntrinsicWidth;
                }
                // Bottom is dropped only for the last row, and only when mDrawLastItem is false.
                // With spanCount 3 and 7 items, position 6 at span 0 gives 3 - 0 + 6 = 9 >= 7, so
                // it is in the last row; position 5 at span 2 gives 6, so it is not.
                bottom = !mDrawLastItem && isLastRow(orientation, spanIndex, spanCount,
                        curPos, itemCount) ? 0 : mIntrinsicHeight;
            } else {
                // The horizontal case mirrors the vertical one: spans stack top to bottom, the
                // start edge is the left, and the trailing offset is on the right.
                if (mPaddingStart && isFristRow(curPos, spanCount)) {
                    left = mIntrinsicWidth;
                }
                if (mPaddingEdgeSide) {
                    top = isFristColum(orientation, spanIndex, spanCount) ? mIntrinsicHeight : 0;
                    bottom = mIntrinsicHeight;
                } else if (!isLastColum(orientation, spanIndex, spanCount, curPos, itemCount)) {
                    bottom = mIntrinsicHeight;
                }
                right = mDrawLastItem || !isLastRow(orientation, spanIndex, spanCount,
                        curPos, itemCount) ? mIntrinsicWidth : 0;
            }
        } else {
            // Headers and footers get no offset unless mPaddingHeaderFooter is set. When it is
            // set, they get edge and start offsets but no trailing one.
            if (!mPaddingHeaderFooter) {
                return offset;
            }
            if (orientation == RecyclerView.VERTICAL) {
                if (mPaddingEdgeSide) {
                    left = mIntrinsicWidth;
                    right = mIntrinsicWidth;
                }
                if (mPaddingStart) {
                    top = mIntrinsicHeight;
                }
            } else {
                if (mPaddingEdgeSide) {
                    bottom = top = mIntrinsicHeight;
                }
                if (mPaddingStart) {
                    left = mIntrinsicWidth;
                }
            }
        }
        offset.set(left, top, right, bottom);
        return offset;
    }

    /**
     * True for the span whose index is spanCount - 1, using the same test in both orientations.
     */
    private boolean isLastColum(int orientation, int spanIndex, int spanCount, int curPos, int itemCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            return (spanIndex + 1) % spanCount == 0;
        } else {
            return (spanIndex + 1) % spanCount == 0;
        }
    }

    /**
     * Adding the spans left in this row to curPos gives the position that would start the next
     * row; if that reaches itemCount, there is no next row.
     */
    private boolean isLastRow(int orientation, int spanIndex, int spanCount, int curPos, int itemCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            return (spanCount - spanIndex + curPos) >= itemCount;
        } else {
            return (spanCount - spanIndex + curPos) >= itemCount;
        }
    }

    /**
     * 是否在两侧边缘添加分割线
     */
    private boolean mPaddingEdgeSide = true;

    public boolean isPaddingEdgeSide() {
        return mPaddingEdgeSide;
    }

    /**
     * Only stores the flag; it does not ask the RecyclerView to lay out again.
     */
    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        mPaddingEdgeSide = paddingEdgeSide;
    }

    /**
     * 是否在起始端（第一行/列之前）添加分割线
     */
    private boolean mPaddingStart = true;

    public boolean isPaddingStart() {
        return mPaddingStart;
    }

    public void setPaddingStart(boolean paddingStart) {
        mPaddingStart = paddingStart;
    }

    /**
     * 是否给头部 和 尾部添加分割线
     */
    private boolean mPaddingHeaderFooter = false;

    public boolean isPaddingHeaderFooter() {
        return mPaddingHeaderFooter;
    }

    /**
     * Affects only positions that measureItemOffset places outside the data range.
     */
    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        mPaddingHeaderFooter = paddingHeaderFooter;
    }

    /**
     * True only for span 0, in either orientation.
     */
    private boolean isFristColum(int orientation, int spanIndex, int spanCount) {
        if (orientation == RecyclerView.VERTICAL) {
            return spanIndex == 0;
        } else {
            return spanIndex == 0;
        }
    }

    /**
     * Compares the data position with spanCount, so only the first spanCount items form the first
     * row, e.g. positions 0 to 2 with 3 spans.
     */
    private boolean isFristRow(int curPos, int spanCount) {
        return curPos < spanCount;
    }
}
