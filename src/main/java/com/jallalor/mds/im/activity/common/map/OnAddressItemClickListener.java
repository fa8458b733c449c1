/*
 * Callback both address adapters use to report a tapped address and its list position.
 */
package com.jallalor.mds.im.activity.common.map;

/**
 * 地址列表的点击：点中的地址及其位置
 */
public interface OnAddressItemClickListener {
    void onClick(LocationAddress address, int position);
}
