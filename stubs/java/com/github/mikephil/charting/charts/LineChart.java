// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): lines through their points, with optional fill, axis labels and a marker at the touched point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Unlike MPAndroidChart's LineChart, this stub cannot zoom or drag, and it draws no grid lines, no
 * value texts and no right-axis labels.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MarkerView marker;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return mData;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    private float left() {
        return getPaddingLeft() + (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? dp(32) : dp(8));
    }

    private float right() {
        return getWidth() - getPaddingRight() - dp(8);
    }

    private float top() {
        return getPaddingTop() + dp(8);
    }

    private float bottom() {
        return getHeight() - getPaddingBottom() - (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? dp(20) : dp(8));
    }

    private void computeRange() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
            yMin = 0;
            yMax = 1;
        }
        // The y range always reaches down to 0 unless a minimum is set, and no extra space is
        // added at either end as the library adds.
        yMin = axisLeft.minimum(Math.min(yMin, 0));
        yMax = axisLeft.maximum(yMax);
        if (yMax <= yMin) yMax = yMin + 1;
        if (xMax <= xMin) xMax = xMin + 1;
    }

    private float px(float x) {
        return left() + (x - xMin) / (xMax - xMin) * (right() - left());
    }

    private float py(float y) {
        return bottom() - (y - yMin) / (yMax - yMin) * (bottom() - top());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || getWidth() == 0) return;
        computeRange();
        labelPaint.setTextSize(dp(xAxis.getTextSize()));
        labelPaint.setColor(xAxis.getTextColor());
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(axisLeft.getFormattedLabel(yMax), left() - dp(4), top() + dp(4), labelPaint);
            canvas.drawText(axisLeft.getFormattedLabel(yMin), left() - dp(4), bottom(), labelPaint);
        }
        LineDataSet first = mData.getDataSetByIndex(0);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && first != null) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : first.getEntries()) {
                canvas.drawText(xAxis.getFormattedLabel(e.getX()), px(e.getX()), getHeight() - getPaddingBottom() - dp(4), labelPaint);
            }
        }
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY()));
                else path.lineTo(px(e.getX()), py(e.getY()));
            }
            Drawable fill = set.getFillDrawable();
            // A fill needs a drawable here, whereas the library falls back to the data set's fill
            // colour.
            if (set.isDrawFilledEnabled() && fill != null) {
                Path area = new Path(path);
                area.lineTo(px(set.getXMax()), bottom());
                area.lineTo(px(set.getXMin()), bottom());
                area.close();
                int saveId = canvas.save();
                canvas.clipPath(area);
                fill.setBounds((int) left(), (int) top(), (int) right(), (int) bottom());
                fill.draw(canvas);
                canvas.restoreToCount(saveId);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, linePaint);
            if (set.isDrawCirclesEnabled()) {
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getCircleColor());
                for (Entry e : set.getEntries()) canvas.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()), linePaint);
            }
        }
        if (mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null) {
            Highlight h = mIndicesToHighlight[0];
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dp(1));
            linePaint.setColor(0xFF999999);
            // Only a vertical grey line marks the point, and the data set's highlight colour is
            // ignored; the library also draws a horizontal line by default.
            canvas.drawLine(px(h.getX()), top(), px(h.getX()), bottom(), linePaint);
            if (marker != null) marker.draw(canvas, px(h.getX()), py(h.getY()), getWidth());
        }
    }

    /** Touching the chart selects the nearest point of the first line (by x); the marker shows it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch action, down and move included, picks a point, and only the point nearest by x
        // in the first data set.
        if (!isTouchEnabled() || !isHighlightPerTapEnabled() || mData == null || mData.getDataSetByIndex(0) == null) return false;
        computeRange();
        LineDataSet set = mData.getDataSetByIndex(0);
        Entry nearest = null;
        for (Entry e : set.getEntries()) {
            if (nearest == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(nearest.getX()) - event.getX())) nearest = e;
        }
        if (nearest == null) return true;
        Highlight h = new Highlight(nearest.getX(), nearest.getY(), 0);
        highlightValues(new Highlight[]{h});
        if (marker != null) marker.refreshContent(nearest, h);
        if (mSelectionListener != null) mSelectionListener.onValueSelected(nearest, h);
        return true;
    }
}
