/*
 * Passes window insets on to the children instead of handling them in this layout. init first runs
 * the superclass setup, then turns off insets consumption, fitsSystemWindows and the insets
 * foreground on this layout. On API 20 and above, each insets dispatch is forwarded to every
 * direct child, and adding a child requests a new dispatch. On API 19, the superclass callback
 * supplies the insets as a Rect, and for each child the top inset becomes the paddingTop of the
 * first fitsSystemWindows view found depth-first. Below API 19, nothing is set up.
 */
package com.jallalor.arch.ui.widget.immersed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jallalor.arch.ui.callback.OnInsetsCallback;

/**
 * 将 window insets 分发给子 View，并为 fitsSystemWindows 的子 View 设置 paddingTop。
 */
public class WindowInsetsFrameLayout extends ScrimInsetsFrameLayout {

    public WindowInsetsFrameLayout(Context context) {
        super(context);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected boolean isWillNotDraw() {
        // 总是需要绘制
        return false;
    }

    @Override
    protected void init(Context context, AttributeSet attributeSet, int i) {
        // The superclass init runs first, so the settings in initWindowInsetDispatch are applied
        // after its own and take effect last.
        super.init(context, attributeSet, i);

        initWindowInsetDispatch();

    }

    /**
     * 初始化分发insets。
     */
    protected void initWindowInsetDispatch() {
        setConsumeInsets(false);
        setFitsSystemWindows(false);
        setInsetForeground(null);

        if (Build.VERSION.SDK_INT >= 20) {
            // insets 变化时分发给所有子 View
            ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    // Every child is given the same insets object, and returning the insets as
                    // received reports that none were consumed.
                    if(v instanceof ViewGroup){
                        ViewGroup vg = (ViewGroup)v;
                        int childCount = vg.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = vg.getChildAt(i);
                            ViewCompat.dispatchApplyWindowInsets(child, insets);
                        }
                    }
                    return insets;
                }
            });
            setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // A newly added child has not yet received the current insets, so a new
                    // dispatch is requested for the whole layout. Removing a child needs no
                    // action.
                    ViewCompat.requestApplyInsets(WindowInsetsFrameLayout.this);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Each direct child is searched separately, so the API 19 path can pad at most one
            // view under each child.
            setOnInsetsCallback(new OnInsetsCallback() {
                @Override
                public void onInsetsChanged(Rect insets) {
                    int childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = getChildAt(i);
                        applyInsetsRect(child, insets);
                    }
                }
            });
        }
    }

    /**
     * 深度搜索第一个 fitsSystemWindows 的 View，将 insets.top 设为其 paddingTop。
     * @return 是否找到并设置
     */
    public boolean applyInsetsRect(View v, Rect insets) {
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        if (v == null) return false;

        // Only paddingTop changes. For example, insets.top 63 on a view with padding (8,8,8,8)
        // gives (8,63,8,8). The children of a matching view are not visited.
        if (v.getFitsSystemWindows()) {
            v.setPadding(v.getPaddingLeft(), insets.top, v.getPaddingRight(), v.getPaddingBottom());
            return true;
        } else {
            // Children are tried in order, and the first match ends the search, so later siblings
            // are left as they are.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                int childCount = vg.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = vg.getChildAt(i);
                    if (applyInsetsRect(child, insets)) return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }
}
