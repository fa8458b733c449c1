/*
 * Sets only offsets and draws nothing. Every item after position 0 gets the space before it,
 * except that in grids the first row gets none above it. Grid columns share the space between
 * them.
 */
package com.jallalor.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Empty space of the given size between the rows of a list (and between the columns of a grid).
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            int column = position % spanCount;
            // Each column gives up space·(spanCount−1)/spanCount in total. With space 12 and 3
            // spans, columns 0, 1 and 2 get left/right 0/8, 4/4 and 8/0, which leaves 12 between
            // neighbours.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // The first row gets no top space.
            if (position >= spanCount) outRect.top = space;
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            if (position > 0) outRect.left = space;
        } else {
            if (position > 0) outRect.top = space;
        }
    }
}
