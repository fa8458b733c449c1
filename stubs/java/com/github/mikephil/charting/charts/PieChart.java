// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a pie of slices in their colours, with a hole, a translucent ring and a centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Unlike MPAndroidChart's PieChart, this stub draws no entry labels and never rotates by touch,
 * since isRotationEnabled is only stored; it also draws the translucent ring even when it is no
 * wider than the hole.
 */
public class PieChart extends Chart<PieData> {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = 0xFFFFFFFF;
    private int transparentCircleColor = 0xFFFFFFFF;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        centerTextPaint.setTextSize(dp(12));
        centerTextPaint.setColor(0xFF000000);
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        if (r <= 0) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        PieDataSet set = mData == null ? null : mData.getDataSet();
        float sum = mData == null ? 0 : mData.getYValueSum();
        if (set != null && sum > 0) {
            float angle = rotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = e.getValue() / sum * 360f;
                float grow = isHighlighted(i) ? dp(6) : 0;
                // A selected slice grows by a fixed 6dp into a 6dp margin kept around every slice,
                // rather than by the data set's selection shift.
                box.set(cx - r + dp(6) - grow, cy - r + dp(6) - grow, cx + r - dp(6) + grow, cy + r - dp(6) + grow);
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(box, angle, sweep, true, slicePaint);
                drawValue(canvas, set, e, sum, cx, cy, r, angle + sweep / 2);
                angle += sweep;
            }
        }
        if (drawHole) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, slicePaint);
        }
        if (drawCenterText && centerText.length() > 0) {
            int width = (int) Math.max(1, r * holeRadius / 100f * 1.6f);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centerTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    private void drawValue(Canvas canvas, PieDataSet set, PieEntry e, float sum, float cx, float cy, float r, float middle) {
        if (!set.isDrawValuesEnabled() || mData.getValueTextSize() <= 0) return;
        float value = usePercentValues ? e.getValue() / sum * 100f : e.getValue();
        // getFormattedValue is called directly, while the library goes through getPieLabel with
        // the entry.
        String text = mData.getValueFormatter() != null ? mData.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
        mValuePaint.setTextSize(dp(mData.getValueTextSize()));
        mValuePaint.setColor(mData.getValueTextColor());
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        double rad = Math.toRadians(middle);
        float distance = r * (drawHole ? (1 + holeRadius / 100f) / 2 : 0.6f);
        canvas.drawText(text, cx + (float) (distance * Math.cos(rad)), cy + (float) (distance * Math.sin(rad)), mValuePaint);
    }

    private boolean isHighlighted(int index) {
        if (mIndicesToHighlight == null) return false;
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && (int) h.getX() == index) return true;
        }
        return false;
    }

    /** A tap on a slice selects it (a tap elsewhere clears the selection). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || !isHighlightPerTapEnabled() || mData == null) return false;
        // Only the lift of a finger acts, and with no gesture handling a lift inside a slice
        // counts as a tap even after a drag.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double distance = Math.hypot(event.getX() - cx, event.getY() - cy);
        int index = -1;
        if (distance <= radius() && (!drawHole || distance >= radius() * holeRadius / 100f)) {
            float angle = (float) ((Math.toDegrees(Math.atan2(event.getY() - cy, event.getX() - cx)) - rotationAngle + 720) % 360);
            float sum = mData.getYValueSum();
            PieDataSet set = mData.getDataSet();
            float start = 0;
            for (int i = 0; set != null && i < set.getEntryCount(); i++) {
                float sweep = set.getEntryForIndex(i).getValue() / sum * 360f;
                if (angle >= start && angle < start + sweep) index = i;
                start += sweep;
            }
        }
        if (index < 0) {
            highlightValues(null);
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            PieEntry e = mData.getDataSet().getEntryForIndex(index);
            Highlight h = new Highlight(index, e.getValue(), 0);
            // Tapping the slice that is already selected selects it again, whereas the library
            // clears the selection.
            highlightValues(new Highlight[]{h});
            if (mSelectionListener != null) mSelectionListener.onValueSelected(e, h);
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
