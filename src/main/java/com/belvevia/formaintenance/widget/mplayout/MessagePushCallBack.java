/*
 * Lets the user drag images in a grid of post images to reorder them, and delete an image by
 * dropping it below the list, while the add-image entry stays fixed. The adapter shows
 * originImages, and the drag callbacks change that list in place before notifying the adapter.
 * When a drag starts, dragImages is filled with a copy of the current order. DragListener is told
 * when a drag starts, when the image enters or leaves the delete area, and when the drag ends. The
 * inDeleteArea field carries the delete state from the drawing callbacks to clearView, which
 * removes the image on release.
 */
package com.belvevia.formaintenance.widget.mplayout;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * 图片列表的拖动: 拖动换位置, 拖到列表下方的删除区松手即删除 (末尾的 "添加图片" 项不能拖动)
 */
public class MessagePushCallBack extends ItemTouchHelper.Callback {

    public interface DragListener {
        /** 拖到 / 离开删除区 */
        void deleteState(boolean delete);

        /** 开始 / 结束拖动 */
        void dragState(boolean dragState);

        void clearView();
    }

    private final RecyclerView.Adapter<?> adapter;
    /**
     * Holds the order from before the drag. It is only refilled when a listener is set.
     */
    private final List<PushImageBean> dragImages;
    /**
     * The list the adapter displays. Swaps and removals happen here, so the caller's list changes
     * too.
     */
    private final List<PushImageBean> originImages;
    private DragListener dragListener;
    private boolean inDeleteArea;

    public MessagePushCallBack(RecyclerView.Adapter<?> adapter, List<PushImageBean> dragImages, List<PushImageBean> originImages) {
        this.adapter = adapter;
        this.dragImages = dragImages;
        this.originImages = originImages;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * This is true for RecyclerView.NO_POSITION (-1), for a position past the end and for the
     * add-image entry, so none of these can be moved, swapped or removed.
     */
    private boolean isAddItem(int position) {
        return position < 0 || position >= originImages.size() || originImages.get(position).isImageAdd();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (isAddItem(viewHolder.getAdapterPosition())) {
            // A flag of zero stops this item from being dragged at all.
            return 0;
        }
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The item can be dragged in all four directions, which suits a grid. Swipe is zero, so
        // onSwiped is never reached.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (isAddItem(from) || isAddItem(to)) {
            return false;
        }
        // A swap, not a move: ItemTouchHelper calls this each time the dragged item passes over a
        // target, and the adapter is told of the same from/to pair.
        Collections.swap(originImages, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            // The list is copied before onMove changes its order.
            dragImages.clear();
            dragImages.addAll(originImages);
            dragListener.dragState(true);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // 被拖动的图片移出列表底部时进入删除区
        boolean delete = viewHolder.itemView.getBottom() + dY > recyclerView.getHeight();
        // Only changes made while the finger is down are reported, and only the first frame of
        // each change. During the settle animation after release, inDeleteArea keeps its last
        // value for clearView.
        if (isCurrentlyActive && delete != inDeleteArea) {
            inDeleteArea = delete;
            if (dragListener != null) {
                dragListener.deleteState(delete);
            }
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The position is read before the removal, while it still matches originImages.
        int position = viewHolder.getAdapterPosition();
        if (inDeleteArea && !isAddItem(position)) {
            originImages.remove(position);
            adapter.notifyItemRemoved(position);
        }
        // The flag is reset before the listener calls, so the next drag starts outside the delete
        // area.
        inDeleteArea = false;
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
            dragListener.clearView();
        }
    }
}
