/*
 * Supplies the four tabs of a wash order list pager, each page a WashOrderListFragment told which
 * tab code it shows. getItem creates a bare fragment, and instantiateItem then hands it a Bundle
 * whose "tab" entry is taken from tabsInt at the same position, so tabs and tabsInt must keep the
 * same length and order.
 */
package com.belvevia.formaintenance.adapter.wash;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belvevia.formaintenance.activity.wash.WashOrderListFragment;

public class WashOrderListViewPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private String[] tabs = new String[]{"全部", "已接单", "待接单", "已取消"};
    private String[] tabsInt = new String[]{"0", "2", "1", "3"};

    public WashOrderListViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    @Override
    public Fragment getItem(int position) {

        return Fragment.instantiate(mContext, WashOrderListFragment.class.getName());
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Bundle bundle = new Bundle();
        bundle.putString("tab", tabsInt[position]);
        // The cast holds because getItem only creates WashOrderListFragment. The bundle is
        // delivered each time, even when the fragment manager reuses a fragment it already holds.
        WashOrderListFragment f = (WashOrderListFragment) super.instantiateItem(container, position);
        f.onGetBundle(bundle);
        return f;
    }

}
