/*
 * A swipeable row: ViewDragHelper lets the top child, the surface, be dragged left to show the
 * first child, the actions view, which is laid at the right edge. Drags are clamped to the actions
 * view's width. On release the surface settles open or closed, and computeScroll runs the settling
 * animation. When clickToClose is set, a tap on an open surface closes it instead of reaching the
 * surface's children.
 */
package com.jallalor.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑菜单行: the last child (surface) slides left to show the first child (the actions behind it,
 * at the right edge). Let go past half the actions' width and it stays open, else it closes.
 */
public class SwipeLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private boolean clickToClose = false;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example: actions 240 px wide. A left of -300 is clamped to -240, and a left of
                // 50 is clamped to 0, so the surface never moves right.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper intercept horizontal drags. With fewer than two
                // children the range is 0, so the surface cannot be opened.
                return getDragDistance();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Example: width 240, so half is 120 with integer division. Released at left -130,
                // the surface opens. It also opens on a leftward fling faster than 1000 px/s.
                boolean open = -releasedChild.getLeft() > getDragDistance() / 2 || xvel < -1000;
                // settleCapturedViewAt only starts the motion. The invalidate leads to
                // computeScroll, which advances it frame by frame.
                dragHelper.settleCapturedViewAt(open ? -getDragDistance() : 0, 0);
                invalidate();
            }
        });
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int getDragDistance() {
        // The actions view's current width, or 0 when there is no second child.
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    private boolean isOpen() {
        View surface = getSurfaceView();
        // True whenever the surface is shifted left at all, including part-way through a drag or a
        // settle.
        return surface != null && surface.getLeft() < 0;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void close() {
        View surface = getSurfaceView();
        if (surface == null) return;
        // smoothSlideViewTo returns true when there is motion to animate, and computeScroll then
        // continues it.
        if (dragHelper.smoothSlideViewTo(surface, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(-surface.getLeft());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        // The offset must be read before super.onLayout, which puts the surface back at its
        // default position.
        int offset = surface == null ? 0 : surface.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() >= 2) {
            // The actions sit at the right edge, under the surface.
            View bottomView = getChildAt(0);
            int width = bottomView.getMeasuredWidth();
            // Uses the measured width, since the actions view keeps its own width and is pinned to
            // the right edge beneath the surface.
            bottomView.layout(getWidth() - width, bottomView.getTop(), getWidth(), bottomView.getBottom());
        }
        // A layout pass keeps the surface where the user left it.
        if (surface != null && offset != 0) surface.offsetLeftAndRight(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming the down event keeps a tap on an open surface from reaching its children, so
        // the tap closes the row instead.
        if (clickToClose && isOpen() && ev.getAction() == MotionEvent.ACTION_DOWN && isOnSurface(ev)) {
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickToClose && isOpen() && isOnSurface(event)) {
            // Down and move events on an open surface are swallowed. Only the up event closes the
            // row.
            if (event.getAction() == MotionEvent.ACTION_UP) close();
            return true;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the gesture coming to the helper, even when no child took the down
        // event.
        return true;
    }

    private boolean isOnSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        // The touch x is in this layout's coordinates, the same frame as the surface's left and
        // right edges.
        return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight();
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
