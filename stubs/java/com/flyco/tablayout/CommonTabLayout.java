// Stand-in for the in-house FlycoTabLayout fork's CommonTabLayout: a row of text tabs from CustomTabEntity, one selected.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Titles become equal-width TextViews, and the selected one gets its text colour and a tinted
 * background. FlycoTabLayout also shows the entities' icons and an indicator bar, and its
 * setTabData throws IllegalStateException on an empty list, which this stub accepts.
 */
public class CommonTabLayout extends LinearLayout {
    private final int selectColor;
    private final int unselectColor;
    private final int indicatorColor;
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTabLayout);
        selectColor = a.getColor(R.styleable.CommonTabLayout_tl_textSelectColor, Color.BLACK);
        unselectColor = a.getColor(R.styleable.CommonTabLayout_tl_textUnselectColor, Color.GRAY);
        indicatorColor = a.getColor(R.styleable.CommonTabLayout_tl_indicator_color, Color.BLACK);
        a.recycle();
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(v -> select(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = Math.min(currentTab, Math.max(tabs.size() - 1, 0));
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    private void select(int position) {
        if (position == currentTab) {
            if (listener != null) listener.onTabReselect(position);
            return;
        }
        int old = currentTab;
        currentTab = position;
        updateTabs();
        if (listener != null) {
            listener.onTabUnSelect(old);
            listener.onTabSelect(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectColor : unselectColor);
            // the selected tab gets a faint background in the indicator colour
            tab.setBackgroundColor(selected ? (indicatorColor & 0x33FFFFFF) : Color.TRANSPARENT);
        }
    }
}
