// Stand-in for the Baidu Map SDK's overlay description; the map turns it into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay create(BaiduMap map);
}
