/*
 * Turns raw touches on a RecyclerView into item-level tap and long-press callbacks. Every event
 * the RecyclerView passes in is fed to one GestureDetectorCompat. Its listener finds the child
 * view under the touch point and hands that child's ViewHolder to the abstract onItemClick or
 * onItemLongClick.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector =
                new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returns false, so the RecyclerView keeps scrolling and its children still receive
        // touches; the detector only observes.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A tap on a gap between items finds no child and produces no callback.
            if (child != null) {
                RecyclerView.ViewHolder viewHolder=recyclerView.getChildViewHolder(child);
                onItemClick(viewHolder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A long press on empty space is ignored in the same way.
            if (child != null) {
                RecyclerView.ViewHolder viewHolder=recyclerView.getChildViewHolder(child);
                onItemLongClick(viewHolder);
            }
        }
    }

}
