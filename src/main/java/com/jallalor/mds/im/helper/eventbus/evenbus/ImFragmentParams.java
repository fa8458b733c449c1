/*
 * Holds one Fragment, set by constructor or setter, as the object that ImEvenBusManager posts as a
 * sticky EventBus event and later takes back.
 */
package com.jallalor.mds.im.helper.eventbus.evenbus;

import androidx.fragment.app.Fragment;

/**
 * @Description : 传递Fragment实体类
 */
public class ImFragmentParams {

    private Fragment fragment;

    public ImFragmentParams(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
