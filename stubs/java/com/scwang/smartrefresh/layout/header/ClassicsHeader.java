// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the classic header: a progress wheel and a line of text telling the refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

/**
 * Unlike the library's ClassicsHeader, no pull arrow or last-update time is shown.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView title;
    private final ImageView progressView;
    private final ProgressDrawable progress = new ProgressDrawable();

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progressView = new ImageView(context);
        progressView.setImageDrawable(progress);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextColor(0xff666666);
        title.setPadding(size / 2, 0, 0, 0);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(null, RefreshState.None, RefreshState.None);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh:
                title.setText("释放立即刷新");
                break;
            case Refreshing:
                title.setText("正在刷新...");
                break;
            default:
                // Leaving Refreshing shows the finished text even after a failed refresh, where
                // the library's header shows a failure text.
                title.setText(oldState == RefreshState.Refreshing ? "刷新完成" : "下拉可以刷新");
        }
        if (newState == RefreshState.Refreshing) {
            progressView.setVisibility(VISIBLE);
            progress.start();
        } else {
            progress.stop();
            progressView.setVisibility(GONE);
        }
    }
}
