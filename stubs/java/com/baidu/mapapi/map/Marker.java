// Stand-in for the Baidu Map SDK's marker: its icon (or a red dot) and title drawn at its position.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        position = options.position;
        icon = options.icon;
        title = options.title;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    /** True when the screen point lies within the drawn marker. */
    boolean hit(BaiduMap.Projection projection, float x, float y) {
        // The hit box is a fixed 60 by 70 pixels around the anchor, whatever the icon's size,
        // unlike the SDK, which tests the icon itself.
        PointF p = projection.toScreen(position);
        return Math.abs(p.x - x) <= 30 && y <= p.y + 10 && y >= p.y - 60;
    }

    @Override
    void draw(Canvas canvas, BaiduMap.Projection projection) {
        PointF p = projection.toScreen(position);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = icon == null ? null : icon.getBitmap(map.getContext());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
        } else {
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            canvas.drawCircle(p.x, p.y - 12, 12, paint);
        }
        if (title != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(28);
            canvas.drawText(title, p.x + 16, p.y - 16, paint);
        }
    }
}
