/*
 * A horizontal strip of equal-width text tabs bound to a ViewPager, one tab per adapter page.
 * setViewPager builds the tabs and registers the strip as a page-change listener. onPageSelected
 * stores the page index, and updateTabs recolours the tabs and asks for a redraw. onDraw paints a
 * bottom underline, optional vertical dividers and an indicator under the current tab. Most style
 * setters only invalidate; the text colour and size setters restyle the tabs through updateTabs.
 */
package com.belvevia.formaintenance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 标签栏: 每页一个标签 (adapter 的 pageTitle), 等分宽度; 点击切换页面,
 * 当前页的标签用选中色, 下面画指示条; 底部一条分隔线, 标签之间可画竖分隔线.
 */
public class PagerTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Index of the selected page, shared by updateTabs for text colour and by onDraw for the
     * indicator position.
     */
    private int current;
    private int indicatorColor = 0xFFFF6600;
    /**
     * These sizes are raw pixels, not dp: a 6 px indicator, a 1 px underline and 28 px text.
     */
    private int indicatorHeight = 6;
    private int indicatorMargin;
    private int underlineColor = 0x1A000000;
    private int underlineHeight = 1;
    /**
     * The default 0 turns the dividers off; any other colour draws them.
     */
    private int dividerColor;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFFFF6600;
    private int textSize = 28;

    public PagerTabStrip(Context context) {
        this(context, null);
    }

    public PagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips its own onDraw by default; this flag makes the underline and
        // indicator paint.
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // A null pager only clears the reference; the existing tabs stay as they are.
        if (pager == null) {
            return;
        }
        // Removing before adding keeps the strip from registering twice when setViewPager is
        // called again with the same pager.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        current = pager.getCurrentItem();
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter there are no tabs; pages added to the adapter later show up only after
        // another setViewPager call.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            // The click reads the viewPager field at click time, not the pager passed in here.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Width 0 with weight 1 splits the width equally: 3 tabs in 900 px get 300 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    /** 指示条左右各缩进的距离 (px). */
    public void setIndicatorMargin(int px) {
        indicatorMargin = px;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabs();
    }

    /** 标签文字大小 (px). */
    public void setTextSize(int px) {
        textSize = px;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == current ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // An underlineHeight-tall band along the full bottom edge, drawn under the indicator.
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);
        if (dividerColor != 0) {
            paint.setColor(dividerColor);
            // Starts at 1, so a divider sits at the left edge of every tab after the first and
            // covers the middle half of the height.
            for (int i = 1; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                canvas.drawRect(tab.getLeft(), height / 4f, tab.getLeft() + 1, height * 3 / 4f, paint);
            }
        }
        // Skips the indicator while current has no matching tab, for example before any tabs
        // exist.
        if (current < getChildCount()) {
            View tab = getChildAt(current);
            paint.setColor(indicatorColor);
            // The indicator is inset by indicatorMargin on each side: a 300 px tab with margin 40
            // gets a 220 px bar.
            canvas.drawRect(tab.getLeft() + indicatorMargin, height - indicatorHeight,
                    tab.getRight() - indicatorMargin, height, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a completed selection moves the indicator; scroll offsets are ignored, so the
        // indicator jumps rather than slides.
        current = position;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
