// Stand-in for the Baidu Map SDK's map controller (no map service here): keeps the camera, overlays, the "my location"
// dot and the listeners, draws a plain base map with them, and takes snapshots into a Bitmap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        /**
         * Never called by this stub, whose base map has no points of interest, unlike the SDK.
         */
        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    static final int REASON_GESTURE = 1;
    static final int REASON_DEVELOPER_ANIMATION = 3;
    private static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;
    private static final double METRES_PER_DEGREE = 111_320;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private OnMarkerClickListener markerListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    Context getContext() {
        return view.getContext();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        change(update);
    }

    /** The stand-in has no animation: the camera moves at once, and the listener hears of it as after an animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        change(update);
    }

    private void change(MapStatusUpdate update) {
        LatLng target = update.target != null ? update.target : status.target;
        float zoom = Float.isNaN(update.zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        if (update.bounds != null) {
            zoom = zoomToFit(update.bounds, view.getWidth() > 0 ? view.getWidth() : 1000, view.getHeight() > 0 ? view.getHeight() : 1000);
        }
        // as the SDK does: a camera that doesn't move reports no change
        if (target != null && target.equals(status.target) && zoom == status.zoom) return;
        status = new MapStatus(target, zoom);
        view.invalidateMap();
        MapStatus changed = status;
        LocalPlaces.onMainLooper(() -> {
            OnMapStatusChangeListener l = statusListener;
            if (l != null) {
                l.onMapStatusChangeStart(changed);
                l.onMapStatusChangeStart(changed, REASON_DEVELOPER_ANIMATION);
                l.onMapStatusChange(changed);
                l.onMapStatusChangeFinish(changed);
            }
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidateMap();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidateMap();
    }

    /**
     * This stub draws only enableDirection from the configuration: the location mode and custom
     * marker are ignored, so FOLLOWING or COMPASS never move the camera and the dot stays a plain
     * blue circle, unlike the SDK.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.invalidateMap();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        view.invalidateMap();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidateMap();
    }

    public void clear() {
        overlays.clear();
        view.invalidateMap();
    }

    /** Draws the map into a Bitmap and hands the part inside rect to the callback, on the main looper. */
    public void snapshotScope(Rect rect, SnapshotReadyCallback callback) {
        int w = view.getWidth() > 0 ? view.getWidth() : Math.max(1, rect == null ? 1 : rect.right);
        int h = view.getHeight() > 0 ? view.getHeight() : Math.max(1, rect == null ? 1 : rect.bottom);
        Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        draw(new Canvas(full), w, h);
        Rect scope = rect == null ? new Rect(0, 0, w, h) : new Rect(rect);
        Bitmap snapshot = scope.intersect(0, 0, w, h)
                ? Bitmap.createBitmap(full, scope.left, scope.top, scope.width(), scope.height())
                : full;
        LocalPlaces.onMainLooper(() -> callback.onSnapshotReady(snapshot));
    }

    /** Screen position of coordinates for a w x h map: about 2^(18 - zoom) metres a pixel. */
    final class Projection {
        final int width, height;
        final double metresPerPixel;

        Projection(int width, int height) {
            this.width = width;
            this.height = height;
            this.metresPerPixel = Math.pow(2, 18 - status.zoom);
        }

        PointF toScreen(LatLng point) {
            double dy = (point.latitude - status.target.latitude) * METRES_PER_DEGREE;
            double dx = (point.longitude - status.target.longitude) * METRES_PER_DEGREE
                    * Math.cos(Math.toRadians(status.target.latitude));
            return new PointF((float) (width / 2.0 + dx / metresPerPixel), (float) (height / 2.0 - dy / metresPerPixel));
        }

        LatLng fromScreen(float x, float y) {
            double dy = (height / 2.0 - y) * metresPerPixel;
            double dx = (x - width / 2.0) * metresPerPixel;
            return new LatLng(status.target.latitude + dy / METRES_PER_DEGREE,
                    status.target.longitude + dx / (METRES_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude))));
        }
    }

    void draw(Canvas canvas, int w, int h) {
        Projection projection = new Projection(w, h);
        canvas.drawColor(Color.rgb(0xEE, 0xF3, 0xE6));
        Paint grid = new Paint();
        grid.setColor(Color.rgb(0xD5, 0xDC, 0xCC));
        for (int x = 0; x < w; x += 64) canvas.drawLine(x, 0, x, h, grid);
        for (int y = 0; y < h; y += 64) canvas.drawLine(0, y, w, y, grid);
        for (Overlay overlay : sortedOverlays()) {
            overlay.draw(canvas, projection);
        }
        if (myLocationEnabled && myLocationData != null) {
            PointF p = projection.toScreen(new LatLng(myLocationData.latitude, myLocationData.longitude));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0x332196F3);
            canvas.drawCircle(p.x, p.y, (float) Math.max(12, myLocationData.accuracy / projection.metresPerPixel), paint);
            paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
            canvas.drawCircle(p.x, p.y, 10, paint);
            if (myLocationConfiguration != null && myLocationConfiguration.enableDirection) {
                double a = Math.toRadians(myLocationData.direction);
                paint.setStrokeWidth(4);
                canvas.drawLine(p.x, p.y, (float) (p.x + 24 * Math.sin(a)), (float) (p.y - 24 * Math.cos(a)), paint);
            }
        }
    }

    private List<Overlay> sortedOverlays() {
        List<Overlay> list = new ArrayList<>(overlays);
        list.sort((a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return list;
    }

    // Gestures from the map view: a drag moves the centre, a tap hits a marker or the map.

    void onDragStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, REASON_GESTURE);
        }
    }

    boolean onDrag(float dx, float dy, int w, int h) {
        if (!uiSettings.isScrollGesturesEnabled()) return false;
        Projection projection = new Projection(w, h);
        LatLng target = projection.fromScreen(w / 2f - dx, h / 2f - dy);
        status = new MapStatus(target, status.zoom);
        view.invalidateMap();
        if (statusListener != null) statusListener.onMapStatusChange(status);
        return true;
    }

    void onDragEnd() {
        if (statusListener != null) statusListener.onMapStatusChangeFinish(status);
    }

    void onTap(float x, float y, int w, int h) {
        Projection projection = new Projection(w, h);
        List<Overlay> list = sortedOverlays();
        for (int i = list.size() - 1; i >= 0; i--) {
            Overlay overlay = list.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).hit(projection, x, y)) {
                if (markerListener != null && markerListener.onMarkerClick((Marker) overlay)) return;
                break;
            }
        }
        if (clickListener != null) clickListener.onMapClick(projection.fromScreen(x, y));
    }

    void zoomBy(float delta) {
        if (uiSettings.isZoomGesturesEnabled()) {
            animateMapStatus(MapStatusUpdateFactory.zoomTo(status.zoom + delta));
        }
    }

    /** The zoom level that shows the whole rectangle in a w x h map, with a margin. */
    private static float zoomToFit(LatLngBounds bounds, int w, int h) {
        double spanY = (bounds.northeast.latitude - bounds.southwest.latitude) * METRES_PER_DEGREE;
        double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) * METRES_PER_DEGREE
                * Math.cos(Math.toRadians(bounds.getCenter().latitude));
        double metresPerPixel = Math.max(spanX / Math.max(1, w), spanY / Math.max(1, h)) * 1.4;
        float zoom = metresPerPixel <= 0 ? MAX_ZOOM : (float) (18 - Math.log(metresPerPixel) / Math.log(2));
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, (float) Math.floor(zoom)));
    }
}
