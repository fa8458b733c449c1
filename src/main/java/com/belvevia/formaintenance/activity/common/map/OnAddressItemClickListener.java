/*
 * Callback for a tap on one address row, passing that row's LocationAddress.
 */
package com.belvevia.formaintenance.activity.common.map;

import com.jallalor.mds.im.activity.common.map.LocationAddress;

/**
 * 地址列表 (附近地点、搜索结果) 的点击: 点中的地址
 */
public interface OnAddressItemClickListener {
    void onClick(LocationAddress address);
}
