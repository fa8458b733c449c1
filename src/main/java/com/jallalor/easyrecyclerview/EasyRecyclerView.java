/*
 * A FrameLayout stacks a pull-to-refresh layout holding the RecyclerView under three full-size
 * frames for the progress, empty and error views; the frames are added after the list, so they
 * draw on top. showOnly makes one of the four visible and stops the refresh indicator. The show
 * methods fall back to the list when their frame holds no view. An observer registered on the
 * current adapter calls update after each data change, and update picks the empty view or the list
 * from the item count.
 */
package com.jallalor.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.belvevia.formaintenance.R;
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jallalor.easyrecyclerview.swipe.SwipeRefreshLayout;

/**
 * A RecyclerView in a pull-to-refresh frame, with a progress, an empty and an error view over it;
 * one of the four shows at a time. The views come from the layout attributes layout_progress,
 * layout_empty and layout_error, or from the setters.
 */
public class EasyRecyclerView extends FrameLayout {
    protected RecyclerView mRecycler;
    protected SwipeRefreshLayout mPtrLayout;
    protected FrameLayout mProgressView;
    protected FrameLayout mEmptyView;
    protected FrameLayout mErrorView;
    protected SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    /**
     * Only whole changes, insertions and removals switch views; item changes and moves keep the
     * current state.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 0 means the attribute was not given, since 0 is never a valid resource id.
        int progressId = 0;
        int emptyId = 0;
        int errorId = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
            progressId = a.getResourceId(R.styleable.EasyRecyclerView_layout_progress, 0);
            emptyId = a.getResourceId(R.styleable.EasyRecyclerView_layout_empty, 0);
            errorId = a.getResourceId(R.styleable.EasyRecyclerView_layout_error, 0);
            a.recycle();
        }
        mPtrLayout = new SwipeRefreshLayout(context);
        // Pull-to-refresh stays off until setRefreshListener turns it on.
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        // The list gets the platform's list id.
        mRecycler.setId(android.R.id.list);
        mPtrLayout.addView(mRecycler, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Each frame starts GONE; the order of adding puts progress under empty and empty under
        // error when drawn.
        mProgressView = addStateFrame();
        mEmptyView = addStateFrame();
        mErrorView = addStateFrame();
        if (progressId != 0) {
            setProgressView(progressId);
        } else {
            // Without a layout_progress attribute, a centred default ProgressBar is used.
            mProgressView.addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        if (emptyId != 0) setEmptyView(emptyId);
        if (errorId != 0) setErrorView(errorId);
        // Starts with the list shown and all three state frames hidden.
        showRecycler();
    }

    private FrameLayout addStateFrame() {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setVisibility(GONE);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return frame;
    }

    private static void setFrameContent(FrameLayout frame, View view) {
        frame.removeAllViews();
        // A view can have only one parent, so it is taken out of its old parent before being
        // added; the frame's previous content is dropped first.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        frame.addView(view);
    }

    public void setProgressView(int res) {
        // The frame is passed as parent only for layout params; attachToRoot false leaves the
        // adding to setFrameContent.
        setProgressView(LayoutInflater.from(getContext()).inflate(res, mProgressView, false));
    }

    public void setProgressView(View view) {
        setFrameContent(mProgressView, view);
    }

    public void setEmptyView(int res) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(res, mEmptyView, false));
    }

    public void setEmptyView(View view) {
        setFrameContent(mEmptyView, view);
    }

    public void setErrorView(int res) {
        setErrorView(LayoutInflater.from(getContext()).inflate(res, mErrorView, false));
    }

    public void setErrorView(View view) {
        setFrameContent(mErrorView, view);
    }

    public View getProgressView() {
        // The frame holds at most one child, because setFrameContent empties it first; the result
        // is null when no view was set.
        return mProgressView.getChildCount() > 0 ? mProgressView.getChildAt(0) : null;
    }

    public View getEmptyView() {
        return mEmptyView.getChildCount() > 0 ? mEmptyView.getChildAt(0) : null;
    }

    public View getErrorView() {
        return mErrorView.getChildCount() > 0 ? mErrorView.getChildAt(0) : null;
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return mPtrLayout;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecycler.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecycler.getAdapter();
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes drive update.
        if (old != null) old.unregisterAdapterDataObserver(mObserver);
        mRecycler.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        // The list is shown at once, whatever the adapter holds, until its first data change.
        showRecycler();
    }

    /** Sets the adapter and shows the progress view until its first data change. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
        showProgress();
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecycler.getAdapter();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecycler.addItemDecoration(itemDecoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecycler.removeItemDecoration(itemDecoration);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mRecycler.getItemAnimator();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecycler.setItemAnimator(animator);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecycler.setHasFixedSize(hasFixedSize);
    }

    public void scrollToPosition(int position) {
        mRecycler.scrollToPosition(position);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecycler.addOnScrollListener(listener);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // mRecycler is still null if this runs from the FrameLayout constructor, before this
        // class's fields are set.
        if (mRecycler != null) mRecycler.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // Reports the list's setting once the list exists.
        return mRecycler != null ? mRecycler.isNestedScrollingEnabled() : super.isNestedScrollingEnabled();
    }

    /** Turns pull-to-refresh on; the listener is called on each pull. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
        // Kept so that setRefreshing can call it.
        mRefreshListener = listener;
    }

    public void setRefreshing(boolean isRefreshing) {
        mPtrLayout.setRefreshing(isRefreshing);
    }

    public void setRefreshing(boolean isRefreshing, boolean isCallbackListener) {
        mPtrLayout.setRefreshing(isRefreshing);
        // The listener is called only when refreshing is turned on and the caller asks for the
        // callback.
        if (isRefreshing && isCallbackListener && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /** After a data change: the empty view when there is no data and one is set, else the list. */
    private void update() {
        RecyclerView.Adapter adapter = mRecycler.getAdapter();
        // For a RecyclerArrayAdapter only data items count: 2 headers and no data give 0 and the
        // empty view, where getItemCount would give 2.
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter<?>) adapter).getCount()
                : adapter == null ? 0 : adapter.getItemCount();
        // With no empty view set, an empty list stays on the list view.
        if (count == 0 && mEmptyView.getChildCount() > 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    private void showOnly(View shown) {
        // Every state change stops the refresh indicator.
        mPtrLayout.setRefreshing(false);
        mProgressView.setVisibility(shown == mProgressView ? VISIBLE : GONE);
        mEmptyView.setVisibility(shown == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(shown == mErrorView ? VISIBLE : GONE);
        // The list becomes INVISIBLE rather than GONE, so it keeps its place in layout while a
        // state view covers it.
        mRecycler.setVisibility(shown == mRecycler ? VISIBLE : INVISIBLE);
    }

    public void showProgress() {
        showOnly(mProgressView);
    }

    public void showEmpty() {
        // showEmpty and showError fall back to the list when their frame is empty.
        showOnly(mEmptyView.getChildCount() > 0 ? mEmptyView : mRecycler);
    }

    public void showError() {
        showOnly(mErrorView.getChildCount() > 0 ? mErrorView : mRecycler);
    }

    public void showRecycler() {
        showOnly(mRecycler);
    }
}
