/*
 * Shows a list of banner texts one at a time and slides each new line up from below while the old
 * one leaves upward. start() rebuilds the children from the list, and each TextView's click
 * handler passes its own bean to the listener. Flipping runs only when the list holds more than
 * one entry.
 */
package com.belvevia.formaintenance.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belvevia.formaintenance.module.common.repository.bean.banner.IndexBannerBean;

import java.util.List;

/**
 * 竖向滚动的公告条: 每 3 秒向上切换到下一条, 点击当前条目回调监听
 */
public class AutoVerticalScrollView extends ViewFlipper {

    public interface OnScrollViewItemClickListener {
        void onClick(IndexBannerBean bean);
    }

    private OnScrollViewItemClickListener mOnScrollViewItemClickListener;

    public AutoVerticalScrollView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3000 ms between flips; each slide lasts 500 ms.
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height. The incoming line moves from 1 (one
        // height below) to 0, and the outgoing one from 0 to -1 (one height above).
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setmOnScrollViewItemClickListener(OnScrollViewItemClickListener listener) {
        mOnScrollViewItemClickListener = listener;
    }

    /** 显示这些公告并开始滚动 (只有一条时不滚动) */
    public void start(List<IndexBannerBean> beans) {
        // Stopping and clearing first lets start() run again with a new list, leaving no old items
        // or running timer. An empty list leaves the view blank.
        stopFlipping();
        removeAllViews();
        for (final IndexBannerBean bean : beans) {
            TextView item = new TextView(getContext());
            item.setText(bean.getContent());
            item.setSingleLine();
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setTextColor(Color.parseColor("#333333"));
            item.setOnClickListener(v -> {
                // The listener field is read at click time, so a listener set after start() still
                // gets clicks; with none set, a click does nothing.
                if (mOnScrollViewItemClickListener != null) {
                    mOnScrollViewItemClickListener.onClick(bean);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With zero or one entry the view stays still.
        if (beans.size() > 1) {
            startFlipping();
        }
    }
}
