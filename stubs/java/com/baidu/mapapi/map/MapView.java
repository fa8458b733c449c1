// Stand-in for the Baidu Map SDK's map view (no map service here): a FrameLayout holding a BaiduMap model; its children are
// the drawn map, a logo, a scale label and the zoom buttons, in that order.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final MapSurface surface;
    private final TextView scale;
    private final LinearLayout zoomControls;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        surface = new MapSurface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView logo = new TextView(context);
        logo.setText("地图 (stand-in)");
        logo.setTextColor(Color.DKGRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        scale = new TextView(context);
        scale.setTextColor(Color.DKGRAY);
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        Button zoomIn = new Button(context);
        zoomIn.setText("+");
        zoomIn.setOnClickListener(v -> map.zoomBy(1));
        Button zoomOut = new Button(context);
        zoomOut.setText("-");
        zoomOut.setOnClickListener(v -> map.zoomBy(-1));
        zoomControls.addView(zoomIn);
        zoomControls.addView(zoomOut);
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        invalidateMap();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Nothing renders in the background here, so pause and resume have nothing to stop or restart. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
        map.setOnMapStatusChangeListener(null);
        map.setOnMapClickListener(null);
        map.setOnMarkerClickListener(null);
    }

    void invalidateMap() {
        MapStatus status = map.getMapStatus();
        // Unlike the SDK's scale bar, the label reads the metres covered by 100 pixels and the
        // centre coordinates; zoom 18 gives 2^0 * 100 = 100 m and zoom 15 gives 800 m.
        scale.setText(String.format(java.util.Locale.ROOT, "%.0f m / 100 px  (%.5f, %.5f)",
                Math.pow(2, 18 - status.zoom) * 100, status.target.latitude, status.target.longitude));
        surface.invalidate();
    }

    /** The drawn map; a drag moves it, a tap goes to the markers or the map click listener. */
    private final class MapSurface extends View {
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        MapSurface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas, getWidth(), getHeight());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only one-finger drags and taps are handled, and a release within 16 pixels of the
            // down point counts as a tap. Unlike the SDK, pinch, double-tap, rotate and tilt
            // gestures do nothing, so zoom changes only through the buttons or code.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > 16) {
                        dragging = true;
                        map.onDragStart();
                    }
                    if (dragging) {
                        map.onDrag(event.getX() - lastX, event.getY() - lastY, getWidth(), getHeight());
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        map.onDragEnd();
                    } else {
                        map.onTap(event.getX(), event.getY(), getWidth(), getHeight());
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
