/*
 * Wraps the first inflated child in a SwipeRefreshLayout and stacks a progress spinner and a
 * centred message text over it, showing one state at a time. Every state goes through show(),
 * which sets all three visibilities together. The three views are built in the constructor but
 * added only in onFinishInflate, so they appear only in a layout that is inflated. Pull-to-refresh
 * stays off until a listener is set.
 */
package com.belvevia.formaintenance.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 内容外层的状态布局: 加载中、正常 (内容)、空数据、加载失败. 内容在 SwipeRefreshLayout 里,
 * 设置了 OnRefreshListener 后可下拉刷新.
 */
public class SmartLayout extends FrameLayout {

    private final SwipeRefreshLayout refreshLayout;

    private final ProgressBar loadingView;

    private final TextView messageView;

    public SmartLayout(Context context) {
        this(context, null);
    }

    public SmartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        // Disabled so that pulling does nothing until setOnRefreshListener supplies a handler.
        refreshLayout.setEnabled(false);
        loadingView = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only child 0 moves into the refresh layout; any further XML children stay as siblings in
        // this FrameLayout.
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            removeViewAt(0);
            refreshLayout.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Index 0 puts the content at the bottom of the z-order, under the remaining XML children,
        // the spinner and the message.
        addView(refreshLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showNormal();
    }

    private void show(boolean content, boolean loading, String message) {
        refreshLayout.setVisibility(content ? VISIBLE : GONE);
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        // A null message hides the text view; the text is still set, which clears the previous
        // message.
        messageView.setVisibility(message != null ? VISIBLE : GONE);
        messageView.setText(message);
    }

    public void showLoadingView() {
        show(false, true, null);
    }

    public void showNormal() {
        show(true, false, null);
    }

    public void showContentView() {
        showNormal();
    }

    public void showEmptyView() {
        showEmptyView("暂无数据");
    }

    public void showEmptyView(String message) {
        show(false, false, message);
    }

    public void showErrorView() {
        show(false, false, "加载失败");
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // Passing null turns pull-to-refresh off again.
        refreshLayout.setEnabled(listener != null);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }
}
