/*
 * Gives every item the same space on all four sides. Two neighbouring items are therefore 2 ×
 * space apart: with space 8, items are 16 px apart and the list edges get 8 px.
 */
package com.belvevia.formaintenance.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格图片的间距: 每个 item 四周留 space 像素
 */
public class CardViewtemDecortion extends RecyclerView.ItemDecoration {

    private final int space;

    public CardViewtemDecortion(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
