// Stand-in for FlycoTabLayout's CustomTabEntity (the app uses an in-house fork of FlycoTabLayout): a tab's title and icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
