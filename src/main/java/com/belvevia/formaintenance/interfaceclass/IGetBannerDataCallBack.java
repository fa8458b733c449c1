/*
 * Callback for a tap on a banner option list, given the index of the tapped entry.
 */
package com.belvevia.formaintenance.interfaceclass;

/**
 * 广告选项列表的点击: 点中的位置
 */
public interface IGetBannerDataCallBack {
    void getBannerOnItemclick(int position);
}
