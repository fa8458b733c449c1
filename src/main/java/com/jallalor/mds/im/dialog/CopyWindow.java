/*
 * Builds a popup that shows option strings side by side and reports the tapped string to a
 * callback. The constructor stores the list and listener, then calls init, which inflates the
 * layout, configures the popup and loads the same list into a CopyWindowAdapter. The grid gets one
 * column per option, so all items share one row. A tap looks up the string at that position in
 * mList, hands it to the listener and closes the popup.
 */
package com.jallalor.mds.im.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jallalor.mds.im.R;
import com.jallalor.mds.im.adapter.CopyWindowAdapter;

import java.util.ArrayList;
import java.util.List;

public class CopyWindow extends PopupWindow {

    private View mView;
    private RecyclerView mMenuListView;
    /**
     * Replaced by the constructor's list, which must not be null because init reads its size.
     */
    private List<String> mList = new ArrayList<>();
    private onItemPopClickListener onItemPopClickListener;
    private Context mContext;

    public CopyWindow(Context context, List<String> list, onItemPopClickListener onItemPopClickListener) {
        super(context);
        this.onItemPopClickListener = onItemPopClickListener;
        this.mContext = context;
        this.mList = list;
        // init reads mList and mContext, so it must run after both are assigned.
        init(context);

    }

    public interface onItemPopClickListener{
        void onItemClick(String value);
    }

    private CopyWindowAdapter mAdapter;

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.popupwindow_copy_layout, null);
        mMenuListView = mView.findViewById(R.id.menu_listView);
        //设置弹出窗体的View
        this.setOutsideTouchable(false);
        this.setContentView(mView);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体透明背景及动画效果
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.show_popup_window_anim);
        mAdapter = new CopyWindowAdapter(mContext);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // With one column per item, three options give three columns in a single row. An empty
        // list falls back to one column because GridLayoutManager needs a span count of at least
        // one.
        if (mList.size() != 0) {
            mMenuListView.setLayoutManager(new GridLayoutManager(context, mList.size()));
        } else {
            mMenuListView.setLayoutManager(new GridLayoutManager(context, 1));
        }
        mMenuListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10 pixels on each side, so neighbouring items end up 20 pixels apart.
                outRect.right = 10;
                outRect.left = 10;
            }
        });
        mMenuListView.setAdapter(mAdapter);
        mAdapter.addAll(mList);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, RecyclerView.ViewHolder holder, int position, long id) {
                // Without a listener a tap does nothing and the popup stays open. The position can
                // index mList because the adapter was filled with the same strings in the same
                // order.
                if (onItemPopClickListener != null) {
                    onItemPopClickListener.onItemClick(mList.get(position));
                    dismiss();
                }
            }
        });
    }
}
