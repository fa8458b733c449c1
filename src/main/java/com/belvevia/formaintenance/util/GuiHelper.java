/*
 * UI helpers. Static methods convert dp, detect large screens, walk a Context back to its
 * Activity, raise the soft keyboard and suppress a platform warning dialog. Instance methods,
 * reached through the shared instance from builder(), set up RecyclerViews with a linear layout.
 * Each list variant first adds its spacing decoration or disables nested scrolling, then ends in
 * the same initRecycleView call that sets the layout manager and adapter.
 */
package com.belvevia.formaintenance.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvevia.formaintenance.R;

import java.lang.reflect.Field;

/**
 * 界面工具: dp 换算、平板判断、软键盘、RecyclerView 初始化
 */
public class GuiHelper {

    /**
     * The class holds no state, so one shared instance serves every builder() caller.
     */
    private static final GuiHelper INSTANCE = new GuiHelper();

    public static GuiHelper builder() {
        return INSTANCE;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to nearest, e.g. 3dp at density 1.5 is 4.5 + 0.5 = 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 大屏 (平板) 设备 */
    public static boolean isTabletDevice(Context context) {
        return isLarge(context.getResources().getConfiguration());
    }

    public static boolean isPlat() {
        // Same test as isTabletDevice, but on Resources.getSystem(), so no Context is needed.
        return isLarge(Resources.getSystem().getConfiguration());
    }

    private static boolean isLarge(Configuration configuration) {
        // Masks out the size bits of screenLayout. LARGE and XLARGE pass; SMALL, NORMAL and
        // UNDEFINED fail.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 由 Context 找到其所在的 Activity */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, until an
        // Activity appears. An application context ends at a non-wrapper base and returns null, as
        // does null input.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 输入框获取焦点并弹出软键盘 */
    public static void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Puts the cursor after any existing text before the keyboard appears.
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not directly user-initiated, and the system may
            // decline it.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        showSoftInputFromWindow(editText);
    }

    /** 展开时显示向上箭头, 收起时显示向下箭头 (expanded 为切换前的状态) */
    public static void rotateArrowAnimation(boolean expanded, ImageView arrow, int upRes, int downRes) {
        arrow.setImageResource(expanded ? downRes : upRes);
    }

    public static void initRefreshLayout(SwipeRefreshLayout refreshLayout) {
        // The refresh spinner cycles through these two colours in this order.
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
    }

    /** 关闭 Android P 上 "Detected problems with API compatibility" 的提示框 */
    public static void closeAndroidPDialog() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // Sets the hidden-API warning flag on the current ActivityThread, so the warning
            // counts as already shown. Any failure, such as the field not existing on this
            // platform version, is swallowed and nothing changes.
            Object current = activityThread.getDeclaredMethod("currentActivityThread").invoke(null);
            Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(current, true);
        } catch (Throwable ignored) {
        }
    }

    /** 纵向列表 */
    public RecyclerView initRecycleView(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // The layout manager is set before the adapter, and the same RecyclerView is returned for
        // chaining.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /** 纵向或横向列表 (orientation: RecyclerView.VERTICAL / HORIZONTAL) */
    public RecyclerView initRecycleView(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, int orientation) {
        // Any value other than HORIZONTAL falls back to VERTICAL; false keeps the item order
        // unreversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation == RecyclerView.HORIZONTAL ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /** 纵向列表, 每行间 1px 分隔 */
    public RecyclerView initRecycleView2(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // addItemDecoration stacks, and offsets from all decorations add up, so applying a spacing
        // variant twice to one list doubles the gap.
        recyclerView.addItemDecoration(new SpaceDecoration(1, false));
        return initRecycleView(context, recyclerView, adapter);
    }

    /** 嵌在另一列表中的纵向列表: 不自己滑动 */
    public RecyclerView initRecycleView3(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // With nested scrolling off, the outer scrolling parent takes the drag gestures and this
        // list moves with it.
        recyclerView.setNestedScrollingEnabled(false);
        return initRecycleView(context, recyclerView, adapter);
    }

    /** 纵向列表, 每行下 10dp 间隔 */
    public RecyclerView initRecycleViewWith10Divider(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // At density 3.0 this is a 30px gap below every row, including the last.
        recyclerView.addItemDecoration(new SpaceDecoration(dp2px(context, 10), false));
        return initRecycleView(context, recyclerView, adapter);
    }

    /** 同上, 首行上方也留 10dp */
    public RecyclerView initRecycleViewWith10DividerWithHeaderDivider(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.addItemDecoration(new SpaceDecoration(dp2px(context, 10), true));
        return initRecycleView(context, recyclerView, adapter);
    }

    /**
     * Offsets each item by a fixed gap below it and, when first is set, also above the item at
     * adapter position 0. With 10px and first set, row 0 gets 10px above and every row gets 10px
     * below.
     */
    private static class SpaceDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final boolean first;

        SpaceDecoration(int space, boolean first) {
            this.space = space;
            this.first = first;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            // getChildAdapterPosition returns NO_POSITION (-1) for a view without a valid adapter
            // position, so such a view never gets the top gap.
            if (first && parent.getChildAdapterPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }
}
