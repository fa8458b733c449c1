/*
 * A frame layout that pulls its content child down to start a refresh, or up to start a load-more.
 * onInterceptTouchEvent takes over a vertical drag once the content can go no further in that
 * direction. onTouchEvent then moves the content at half the finger's speed and, on release, calls
 * refresh or loadMore if the pull passed the threshold. The refreshing and loading flags block new
 * pulls until refreshFinish or loadmoreFinish clears them. The status text is hidden 500 ms after
 * a finish call.
 */
package com.jallalor.pullrefreshandloads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallalor.pullrefreshandloads.view.Pullable;

/**
 * 下拉刷新、上拉加载: its content view (the child from the layout) is dragged down at its top to
 * refresh, up at its bottom to load more; a line of text above or below tells the state until
 * refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * Result codes for refreshFinish and loadmoreFinish. loadmoreFinish treats any value other
     * than these two as "no more".
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private final TextView headView;
    private final TextView loadMoreView;
    /**
     * Sixty density-independent pixels converted to pixels, for example 180 px at density 3. It is
     * both the pull needed to trigger an action and the height of the two status lines.
     */
    private final int threshold;
    /**
     * Found lazily by content() and kept once it is non-null.
     */
    private View content;
    private float downY;
    private float pullDistance;
    private boolean refreshing;
    private boolean loading;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // threshold must be set before stateView runs, because stateView uses it as the height of
        // the views it adds.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        headView = stateView(context, Gravity.TOP);
        loadMoreView = stateView(context, Gravity.BOTTOM);
    }

    private TextView stateView(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, gravity));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Picks the last child that is not one of the two status views. The status views are added in
     * the constructor, so any child added later comes after them. When there are several content
     * children, the last one wins.
     */
    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headView && child != loadMoreView) content = child;
            }
        }
        return content;
    }

    /**
     * A Pullable content view decides for itself. Any other view may be pulled down once it cannot
     * scroll further up. Returns false when there is no content child.
     */
    private boolean canPullDown() {
        View view = content();
        if (view instanceof Pullable) return ((Pullable) view).canPullDown();
        return view != null && !view.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View view = content();
        if (view instanceof Pullable) return ((Pullable) view).canPullUp();
        return view != null && !view.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDistance = 0;
                // Not intercepting the down event lets the content child receive it and handle
                // taps and its own scrolling.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The layout steals the gesture only after the finger has moved past the touch
                // slop in a direction the content allows, and only while no refresh or load is
                // running. Example: slop 24 px, finger 30 px lower, content at its top: the layout
                // intercepts.
                return !refreshing && !loading && ((dy > slop && canPullDown()) || (dy < -slop && canPullUp()));
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Returning true keeps the rest of the gesture coming here when no child consumed
                // the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half its speed.
                pullDistance = (event.getY() - downY) / 2;
                if (content() != null) content.setTranslationY(pullDistance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content snaps back before the release is judged, so an action starts with
                // the content at rest.
                if (content() != null) content.setTranslationY(0);
                // A downward pull of at least the threshold refreshes. An upward pull of at least
                // the threshold loads more. Shorter pulls do nothing.
                if (!refreshing && !loading && pullDistance >= threshold) {
                    refresh();
                } else if (!refreshing && !loading && pullDistance <= -threshold) {
                    loadMore();
                }
                pullDistance = 0;
                return true;
            default:
                return true;
        }
    }

    /** 自动刷新: shows the refreshing line and calls onRefresh. */
    public void refresh() {
        // The flag is set before the listener runs, so pulls are ignored until refreshFinish
        // clears it.
        refreshing = true;
        headView.setText("正在刷新...");
        headView.setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }

    private void loadMore() {
        loading = true;
        loadMoreView.setText("正在加载...");
        loadMoreView.setVisibility(VISIBLE);
        if (listener != null) listener.onLoadMore(this);
    }

    /** @param refreshResult SUCCEED or FAIL */
    public void refreshFinish(int refreshResult) {
        // The flag is cleared before finish posts its hide, so the delayed check sees the refresh
        // as over.
        refreshing = false;
        finish(headView, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
    }

    /** @param loadResult SUCCEED, FAIL, or anything else: there is no more */
    public void loadmoreFinish(int loadResult) {
        loading = false;
        // Example: a loadResult of 2 matches neither code and shows "没有更多了".
        finish(loadMoreView, loadResult == SUCCEED ? "加载成功" : loadResult == FAIL ? "加载失败" : "没有更多了");
    }

    private void finish(final TextView view, String text) {
        view.setText(text);
        // After 500 ms the line is hidden only if no new refresh or load began in the meantime.
        // Otherwise it stays up, showing the newer state.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view == headView ? !refreshing : !loading) view.setVisibility(GONE);
            }
        }, 500);
    }
}
