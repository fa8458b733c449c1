// Stand-in for the Baidu Map SDK's camera state: the centre and the zoom level (3 to 21).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        LatLng target;
        Float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** A status with only the values that were set; the map keeps its own for the others. */
        public MapStatus build() {
            return new MapStatus(target, zoom == null ? Float.NaN : zoom);
        }
    }
}
