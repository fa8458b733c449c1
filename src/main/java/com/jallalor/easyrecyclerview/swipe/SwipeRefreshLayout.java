/*
 * Subclasses the AndroidX SwipeRefreshLayout under this package, adding only constructors for code
 * and for XML inflation.
 */
package com.jallalor.easyrecyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh frame around EasyRecyclerView's list.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
