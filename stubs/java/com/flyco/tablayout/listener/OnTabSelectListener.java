// Stand-in for the in-house FlycoTabLayout fork's OnTabSelectListener (it also reports the tab that loses selection).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);

    void onTabUnSelect(int position);
}
