/*
 * Lets callers register a refresh listener whose callbacks receive this package's layout type
 * instead of the base class. Registering installs an adapter on the base layout that forwards each
 * refresh or load-more to the caller's listener.
 */
package com.jallalor.pullrefreshandload;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of com.jallalor.pullrefreshandloads, whose listener gets this type.
 */
public class PullToRefreshLayout extends com.jallalor.pullrefreshandloads.PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parameter type differs from the base method's, so this overloads that method rather than
     * overriding it, and both stay callable.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new com.jallalor.pullrefreshandloads.PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(com.jallalor.pullrefreshandloads.PullToRefreshLayout layout) {
                // The adapter ignores its layout argument and passes PullToRefreshLayout.this.
                // That is the same object, typed as the subclass.
                listener.onRefresh(PullToRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.jallalor.pullrefreshandloads.PullToRefreshLayout layout) {
                listener.onLoadMore(PullToRefreshLayout.this);
            }
        });
    }
}
