// Stand-in for the Baidu Map SDK's polyline: a line through its points.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    /**
     * Points, colour and width are fixed at creation, because this stub has no setters, unlike the
     * SDK's Polyline, which has setPoints, setColor and setWidth.
     */
    private final List<LatLng> points;
    private final int color;
    private final int width;

    Polyline(BaiduMap map, PolylineOptions options) {
        super(map);
        points = options.points;
        color = options.color;
        width = options.width;
    }

    @Override
    void draw(Canvas canvas, BaiduMap.Projection projection) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        PointF last = null;
        for (LatLng point : points) {
            PointF p = projection.toScreen(point);
            if (last != null) {
                canvas.drawLine(last.x, last.y, p.x, p.y, paint);
            }
            last = p;
        }
    }
}
