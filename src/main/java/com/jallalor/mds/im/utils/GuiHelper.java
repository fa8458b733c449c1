/*
 * Each call sets a vertical LinearLayoutManager, optionally adds a bottom gap after every item,
 * and then attaches the adapter. builder just returns a new instance, which holds no state.
 */
package com.jallalor.mds.im.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表初始化：竖向列表 + 适配器
 */
public class GuiHelper {

    public static GuiHelper builder() {
        return new GuiHelper();
    }

    public void initRecycleView(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // Defaults to a 1 dp gap.
        initRecycleView(context, recyclerView, adapter, 1);
    }

    /**
     * @param dividerDp 行间距（dp），0 为无间距
     */
    public void initRecycleView(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, int dividerDp) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (dividerDp > 0) {
            // dp to pixels, rounded: 1 dp at density 3 gives 3 px, at density 1.5 gives 2 px.
            int space = Math.round(dividerDp * context.getResources().getDisplayMetrics().density);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    // Only the bottom offset is set, so the last item also gets the gap.
                    outRect.bottom = space;
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }
}
