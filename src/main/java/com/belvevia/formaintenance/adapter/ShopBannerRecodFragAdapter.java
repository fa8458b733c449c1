/*
 * Builds a four-tab pager of banner record lists, one page per label in adState. getItem creates
 * each page as an empty ShopBannerRecordListFragment. instantiateItem then hands that fragment a
 * Bundle whose "status" is its tab's label, so each page knows which records it lists.
 */
package com.belvevia.formaintenance.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvevia.formaintenance.v4.personal.stroe.ShopBannerRecordListFragment;

public class ShopBannerRecodFragAdapter extends FragmentPagerAdapter{
    private String[] adState = {"全部", "审核中", "未通过", "已通过"};
    private Activity activity;

    public ShopBannerRecodFragAdapter(Activity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position indexes adState directly, so valid positions run from 0 to 3, the range
        // getCount reports.
        return adState[position];
    }

    @Override
    public int getCount() {
        return adState.length;
    }

    @Override
    public Fragment getItem(int position) {

        return Fragment.instantiate(activity, ShopBannerRecordListFragment.class.getName());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Bundle bundle = new Bundle();
        // The status sent is the display label itself, not a numeric code. It is sent on every
        // instantiateItem, including when FragmentPagerAdapter reuses a fragment it already
        // created.
        bundle.putString("status", adState[position]);
        ShopBannerRecordListFragment fragment = (ShopBannerRecordListFragment)super.instantiateItem(container, position);
        fragment.onGetBundle(bundle);
        return fragment;
    }
}
