// Stand-in for the in-house FlycoTabLayout fork's SlidingTabLayout: one tab a ViewPager page (its page title), with message badges.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvevia.formaintenance.R;

/**
 * Each default tab is a bare TextView, and FlycoTabLayout's tabs hold a message view, but here
 * only a ViewGroup tab can take a badge, so showMsg shows nothing unless createTabView returns a
 * ViewGroup.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    protected LinearLayout mTabsContainer;
    private ViewPager viewPager;
    private int currentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        currentTab = Math.min(currentTab, Math.max(count - 1, 0));
        for (int i = 0; i < count; i++) {
            View tab = createTabView(getContext(), i);
            TextView title = tab.findViewById(R.id.tv_tab_title);
            if (title != null && adapter.getPageTitle(i) != null) title.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(v -> {
                if (viewPager != null) viewPager.setCurrentItem(position);
                setCurrentTab(position);
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    /** The view of one tab; it holds a TextView with id R.id.tv_tab_title for the page title, if any. */
    protected View createTabView(Context context, int position) {
        TextView title = new TextView(context);
        title.setId(R.id.tv_tab_title);
        title.setGravity(Gravity.CENTER);
        return title;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        if (position == currentTab) {
            updateTabs();
            return;
        }
        int old = currentTab;
        currentTab = position;
        if (viewPager != null && viewPager.getCurrentItem() != position) viewPager.setCurrentItem(position);
        updateTabs();
        onTabUnSelect(old);
        onTabSelect(position);
    }

    protected void onTabSelect(int position) {
    }

    protected void onTabUnSelect(int position) {
    }

    /** Shows a message count badge on the tab. */
    public void showMsg(int position, int num) {
        // Any num, zero or below included, is written as text, where FlycoTabLayout shows a bare
        // dot for a num of 0 or less.
        TextView badge = badge(position, true);
        if (badge != null) {
            badge.setText(String.valueOf(num));
            badge.setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        TextView badge = badge(position, false);
        if (badge != null) badge.setVisibility(GONE);
    }

    private TextView badge(int position, boolean create) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) return null;
        TextView badge = tab.findViewWithTag(BADGE);
        if (badge == null && create && tab instanceof ViewGroup) {
            badge = new TextView(getContext());
            badge.setTag(BADGE);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            ((ViewGroup) tab).addView(badge);
        }
        return badge;
    }

    private static final String BADGE = "msg";

    private void updateTabs() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == currentTab);
        }
    }
}
