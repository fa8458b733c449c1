/*
 * Lets a ListView tell the pull layout when a pull may start. An empty list allows both
 * directions. Otherwise a pull down needs the first row fully shown at the top, and a pull up
 * needs the last row fully shown.
 */
package com.jallalor.pullrefreshandloads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for PullToRefreshLayout: pulls down at its first row, up at its last.
 */
public class PullableListView extends ListView implements Pullable {
    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) return true;
        // A top of 0 or more means the first row is not partly scrolled off the top.
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) return true;
        if (getLastVisiblePosition() != getCount() - 1) return false;
        // Children are indexed from the first visible row. For example, with rows 5 to 9 visible,
        // the last row is child 4.
        android.view.View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        // The bottom edge must lie inside the measured height, so a cut-off last row blocks the
        // pull.
        return last != null && last.getBottom() <= getMeasuredHeight();
    }
}
