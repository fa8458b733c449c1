/*
 * Adapter positions run through the headers, then the data items, then the footers, then at most
 * one extra "more" row. Methods that notify shift data positions by the header count. Header and
 * footer rows take their ItemView's hash code as view type, and the more row takes the
 * MoreFooter's. onCreateViewHolder maps these types back and wraps the views, leaving data rows to
 * the subclass's OnCreateViewHolder. The more row switches between more, no more and error.
 * Binding it in the more state calls onMoreShow once. add and addAll use the page size to decide
 * whether another page may come, and stopMore, pauseMore and resumeMore set the state by hand.
 * Changes to the list are made under a lock.
 */
package com.jallalor.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter over a list of T, with header and footer views and a "more" footer that loads the next
 * page when it comes into view. Positions handed to the data methods and listeners leave the
 * headers out.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A header or footer row: onCreateView makes its view once per holder, and onBindView is
     * called with that view each time the row binds.
     */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    /**
     * position is the data position, with headers left out.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, RecyclerView.ViewHolder holder, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, RecyclerView.ViewHolder holder, int position, long id);
    }

    /**
     * onMoreShow runs when the more row binds in the more state; onMoreClick runs when the more
     * view is tapped.
     */
    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    /**
     * The list given to the List constructor is used as it is, so changes the caller makes to it
     * show here too. The array constructor copies into a new ArrayList so that add and remove work
     * on it.
     */
    protected List<T> mObjects;
    /**
     * Held around each change to mObjects.
     */
    private final Object mLock = new Object();
    private Context mContext;
    /**
     * Set when the adapter is attached and passed to the click listeners; null before that.
     */
    private RecyclerView mRecyclerView;
    /**
     * When false, the data methods change the list and the more row's state but notify nothing, so
     * the caller must call notifyDataSetChanged.
     */
    private boolean mNotifyOnChange = true;

    private final ArrayList<ItemView> headers = new ArrayList<>();
    private final ArrayList<ItemView> footers = new ArrayList<>();

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    private final MoreFooter moreFooter = new MoreFooter();
    private final EventDelegate eventDelegate = new EventDelegate() {
        // 0 by default, in which case only an empty page ends paging.
        private int pageSize;

        @Override
        public int getPageSize() {
            return pageSize;
        }

        @Override
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    };

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, new ArrayList<>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    /* ---------------------------------- headers and footers ---------------------------------- */

    public void addHeader(ItemView view) {
        if (view == null) throw new NullPointerException("ItemView can't be null");
        headers.add(view);
        // Headers come first, so the new header's index is its adapter position.
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooter(ItemView view) {
        if (view == null) throw new NullPointerException("ItemView can't be null");
        footers.add(view);
        // The new footer goes after all headers, data and earlier footers: 1 header, 5 items and
        // now 2 footers give position 7.
        notifyItemInserted(headers.size() + getCount() + footers.size() - 1);
    }

    public void removeAllHeader() {
        int count = headers.size();
        headers.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void removeAllFooter() {
        int count = footers.size();
        footers.clear();
        // Footers start right after the last data item.
        notifyItemRangeRemoved(headers.size() + getCount(), count);
    }

    public ItemView getHeader(int index) {
        return headers.get(index);
    }

    public ItemView getFooter(int index) {
        return footers.get(index);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void removeHeader(ItemView view) {
        int position = headers.indexOf(view);
        if (position < 0) return;
        headers.remove(position);
        notifyItemRemoved(position);
    }

    public void removeFooter(ItemView view) {
        int position = footers.indexOf(view);
        if (position < 0) return;
        footers.remove(position);
        // The same shift as in addFooter: headers and data come before the footers.
        notifyItemRemoved(headers.size() + getCount() + position);
    }

    /* ------------------------------------- load more ------------------------------------- */

    public View setMore(int res, OnMoreListener listener) {
        // inflate takes layout params from a throwaway FrameLayout without attaching the view to
        // it.
        return setMore(inflate(res), listener);
    }

    public View setMore(View view, OnMoreListener listener) {
        moreFooter.moreView = view;
        moreFooter.moreListener = listener;
        // attach shows the more row only if it is hidden and data exists; otherwise the view waits
        // for the next state change.
        moreFooter.attach();
        return view;
    }

    public View setMore(int res, final OnLoadMoreListener listener) {
        return setMore(inflate(res), listener);
    }

    public View setMore(View view, final OnLoadMoreListener listener) {
        // A plain load listener runs each time the more row is shown and ignores taps.
        return setMore(view, new OnMoreListener() {
            @Override
            public void onMoreShow() {
                listener.onLoadMore();
            }

            @Override
            public void onMoreClick() {
            }
        });
    }

    public View setNoMore(int res) {
        // With no listener, the no-more view is shown but nothing is called.
        return setNoMore(inflate(res), null);
    }

    public View setNoMore(int res, OnNoMoreListener listener) {
        return setNoMore(inflate(res), listener);
    }

    public View setNoMore(View view, OnNoMoreListener listener) {
        moreFooter.noMoreView = view;
        moreFooter.noMoreListener = listener;
        moreFooter.attach();
        return view;
    }

    public View setError(int res) {
        return setError(inflate(res), null);
    }

    public View setError(int res, OnErrorListener listener) {
        return setError(inflate(res), listener);
    }

    public View setError(View view, OnErrorListener listener) {
        moreFooter.errorView = view;
        moreFooter.errorListener = listener;
        moreFooter.attach();
        return view;
    }

    /** Stops loading and shows the "no more" view. */
    public void stopMore() {
        // show works out whether the more row is inserted, removed or changed, and notifies that
        // one position.
        moreFooter.show(MoreFooter.NO_MORE);
    }

    /** Stops loading and shows the error view, until resumeMore. */
    public void pauseMore() {
        moreFooter.show(MoreFooter.ERROR);
    }

    /** Shows the "more" view again, which asks for the next page when it is in view. */
    public void resumeMore() {
        // Entering the more state clears loading, so the next bind of the row asks for a page
        // again.
        moreFooter.show(MoreFooter.MORE);
    }

    private View inflate(int res) {
        return LayoutInflater.from(mContext).inflate(res, new FrameLayout(mContext), false);
    }

    public EventDelegate getEventDelegate() {
        return eventDelegate;
    }

    /**
     * Data arrived (count items): a full page keeps "more" on, an empty page (or one short of
     * pageSize) ends it. True when the footer row came, went or changed view, so the caller
     * refreshes the list.
     */
    private boolean onDataAdded(int count) {
        // Without setMore there is no paging, and adding data never touches the more row.
        if (moreFooter.moreListener == null) return false;
        boolean wasShown = moreFooter.isShown();
        int oldState = moreFooter.state;
        // With pageSize 20, a page of 20 keeps more, and pages of 7 or 0 end it; with pageSize 0,
        // only an empty page ends it.
        boolean lastPage = count == 0 || count < eventDelegate.getPageSize();
        moreFooter.setState(lastPage ? MoreFooter.NO_MORE : MoreFooter.MORE);
        // True when the row appears, disappears, or stays but switches views. Shown in the more
        // state, a short page with a no-more view set switches it to no more and returns true;
        // without a no-more view the row vanishes, which also returns true.
        return wasShown != moreFooter.isShown() || (wasShown && oldState != moreFooter.state);
    }

    /* ---------------------------------------- data ---------------------------------------- */

    public void add(T object) {
        // A null object adds nothing but counts as an empty page, so paging moves to no more.
        if (object != null) {
            synchronized (mLock) {
                mObjects.add(object);
            }
        }
        boolean footerChanged = onDataAdded(object == null ? 0 : 1);
        if (!mNotifyOnChange) return;
        // A changed more row needs a full refresh; otherwise only the new last data item, at
        // header count plus count minus one, is inserted.
        if (footerChanged) notifyDataSetChanged();
        else if (object != null) notifyItemInserted(headers.size() + getCount() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        // A null collection counts as empty.
        int count = collection == null ? 0 : collection.size();
        if (count != 0) {
            synchronized (mLock) {
                mObjects.addAll(collection);
            }
        }
        boolean footerChanged = onDataAdded(count);
        if (!mNotifyOnChange) return;
        if (footerChanged) notifyDataSetChanged();
        else notifyItemRangeInserted(headers.size() + getCount() - count, count);
    }

    @SafeVarargs
    public final void addAll(T... items) {
        addAll(items == null ? null : Arrays.asList(items));
    }

    /**
     * Inserting at an index leaves the more row's state as it is.
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            mObjects.add(index, object);
        }
        // index is a data position; adding the header count turns it into the adapter position.
        if (mNotifyOnChange) notifyItemInserted(headers.size() + index);
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        synchronized (mLock) {
            mObjects.addAll(index, collection);
        }
        // The inserted range starts at the adapter position of index.
        if (mNotifyOnChange) notifyItemRangeInserted(headers.size() + index, collection.size());
    }

    public void insertAll(T[] items, int index) {
        insertAll(Arrays.asList(items), index);
    }

    public void update(T object, int pos) {
        synchronized (mLock) {
            mObjects.set(pos, object);
        }
        if (mNotifyOnChange) notifyItemChanged(headers.size() + pos);
    }

    public void remove(T object) {
        // indexOf finds the first equal item only; an item not in the list is ignored.
        int position = mObjects.indexOf(object);
        if (position < 0) return;
        synchronized (mLock) {
            mObjects.remove(position);
        }
        if (mNotifyOnChange) notifyItemRemoved(headers.size() + position);
    }

    public void remove(int position) {
        synchronized (mLock) {
            mObjects.remove(position);
        }
        if (mNotifyOnChange) notifyItemRemoved(headers.size() + position);
    }

    public void clear() {
        synchronized (mLock) {
            mObjects.clear();
        }
        // The more row stays hidden until the next add or addAll picks its state again; with
        // mNotifyOnChange off, nothing is refreshed.
        if (moreFooter.moreListener != null) moreFooter.setState(MoreFooter.HIDE);
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /** Removes all data items, as clear() does. */
    public void removeAll() {
        clear();
    }

    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            Collections.sort(mObjects, comparator);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    public List<T> getAllData() {
        // Returns a copy, so changing it leaves the adapter's data alone.
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /** The number of data items (headers and footers left out). */
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    /* --------------------------------------- adapter --------------------------------------- */

    private int extraFooterCount() {
        // The more row counts as an item only while its current state has a view.
        return moreFooter.isShown() ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        // For example, 1 header, 10 items, 2 footers and a shown more row give 14.
        return headers.size() + getCount() + footers.size() + extraFooterCount();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position it is given; the click listeners pass data positions, so the id
        // they receive equals the data position.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < headers.size()) {
            // A header's type is its ItemView's hash code, which createItemView matches back, so
            // getViewType must return values different from these hash codes.
            return headers.get(position).hashCode();
        }
        int dataPosition = position - headers.size();
        if (dataPosition < getCount()) {
            return getViewType(dataPosition);
        }
        int footerPosition = dataPosition - getCount();
        if (footerPosition < footers.size()) {
            return footers.get(footerPosition).hashCode();
        }
        // Any position after the footers is the more row.
        return moreFooter.hashCode();
    }

    /** The view type of a data item; 0 unless overridden. */
    public int getViewType(int position) {
        // position here is a data position, with headers left out.
        return 0;
    }

    private View createItemView(ViewGroup parent, int viewType) {
        for (ItemView headerView : headers) {
            if (headerView.hashCode() == viewType) return headerView.onCreateView(parent);
        }
        for (ItemView footerView : footers) {
            if (footerView.hashCode() == viewType) return footerView.onCreateView(parent);
        }
        if (moreFooter.hashCode() == viewType) return moreFooter.onCreateView(parent);
        // null means the type belongs to a data row.
        return null;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        if (view != null) {
            // Header and footer views are bound through their ItemView, not a data holder.
            return new StateViewHolder(view);
        }
        final BaseViewHolder viewHolder = OnCreateViewHolder(parent, viewType);
        // Listeners are attached only to holders created after they were set, so set them before
        // the list fills.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows later inserts and
                    // removals. NO_POSITION (-1), a header, a footer or the more row falls outside
                    // 0..getCount-1 and is ignored.
                    int position = viewHolder.getAdapterPosition() - headers.size();
                    if (mItemClickListener != null && position >= 0 && position < getCount()) {
                        mItemClickListener.onItemClick(mRecyclerView, viewHolder, position, getItemId(position));
                    }
                }
            });
        }
        if (mItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = viewHolder.getAdapterPosition() - headers.size();
                    return mItemLongClickListener != null && position >= 0 && position < getCount()
                            && mItemLongClickListener.onItemLongClick(mRecyclerView, viewHolder, position, getItemId(position));
                }
            });
        }
        return viewHolder;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each row's view id is set to its adapter position.
        holder.itemView.setId(position);
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int dataPosition = position - headers.size();
        if (dataPosition < getCount()) {
            // Subclasses get the data position, with headers left out.
            OnBindViewHolder(holder, dataPosition);
            return;
        }
        int footerPosition = dataPosition - getCount();
        if (footerPosition < footers.size()) {
            footers.get(footerPosition).onBindView(holder.itemView);
            return;
        }
        // Rows after the footers are the more row.
        moreFooter.onBindView(holder.itemView);
    }

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, final int position) {
        // Binds the item at the data position to the holder through setData.
        holder.setData(getItem(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    /**
     * Holder for header, footer and more rows; their content comes from ItemView or MoreFooter,
     * and setData is never called on them.
     */
    private static class StateViewHolder extends BaseViewHolder<Object> {
        StateViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The one footer row that shows "more", "no more" or the error view, whichever is current. */
    private class MoreFooter {
        /**
         * HIDE means there is no more row; the other three states choose which view the row shows.
         */
        static final int HIDE = 0;
        static final int MORE = 1;
        static final int NO_MORE = 2;
        static final int ERROR = 3;

        View moreView;
        View noMoreView;
        View errorView;
        OnMoreListener moreListener;
        OnNoMoreListener noMoreListener;
        OnErrorListener errorListener;
        int state = HIDE;
        // "More" asks for a page once each time it comes into view.
        boolean loading;
        FrameLayout container;

        void attach() {
            // The more row first shows only when a more view exists and the list has data; with an
            // empty list it waits for add or addAll.
            if (state == HIDE && moreView != null && getCount() > 0) show(MORE);
        }

        boolean isShown() {
            // A state with no view counts as hidden; for example, NO_MORE without a no-more view
            // removes the row.
            return state != HIDE && current() != null;
        }

        View current() {
            switch (state) {
                case MORE:
                    return moreView;
                case NO_MORE:
                    return noMoreView;
                case ERROR:
                    return errorView;
                default:
                    return null;
            }
        }

        void setState(int newState) {
            state = newState;
            // Every state change clears loading.
            loading = false;
        }

        void show(int newState) {
            boolean wasShown = isShown();
            setState(newState);
            boolean shown = isShown();
            // The more row sits right after the footers: 1 header, 10 items and no footers put it
            // at 11.
            int position = headers.size() + getCount() + footers.size();
            if (wasShown && !shown) {
                notifyItemRemoved(position);
            } else if (!wasShown && shown) {
                notifyItemInserted(position);
            } else if (shown) {
                // Still shown after the change, so the same row rebinds with the view of the new
                // state.
                notifyItemChanged(position);
            }
        }

        View onCreateView(ViewGroup parent) {
            // A full-width frame; the current state's view is put into it on each bind.
            container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return container;
        }

        void onBindView(View itemView) {
            FrameLayout frame = (FrameLayout) itemView;
            View view = current();
            // A recycled container may still hold another state's view.
            frame.removeAllViews();
            if (view == null) return;
            // The same view is reused across binds and holders, and a view can have only one
            // parent, so it is moved here.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            frame.addView(view);
            switch (state) {
                case MORE:
                    view.setOnClickListener(v -> {
                        if (moreListener != null) moreListener.onMoreClick();
                    });
                    // loading stops repeat requests when the row binds again while a page loads;
                    // setState clears it.
                    if (!loading && moreListener != null) {
                        loading = true;
                        moreListener.onMoreShow();
                    }
                    break;
                case NO_MORE:
                    view.setOnClickListener(v -> {
                        if (noMoreListener != null) noMoreListener.onNoMoreClick();
                    });
                    // Unlike onMoreShow, onNoMoreShow is called on every bind.
                    if (noMoreListener != null) noMoreListener.onNoMoreShow();
                    break;
                case ERROR:
                    view.setOnClickListener(v -> {
                        if (errorListener != null) errorListener.onErrorClick();
                    });
                    if (errorListener != null) errorListener.onErrorShow();
                    break;
                default:
                    break;
            }
        }
    }
}
