// Stand-in for the hedgehog RatingBar (com.hedgehog.ratingbar): a row of stars, filled up to the rating (halves drawn half).
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the stars itself in fixed colours, with any fractional part shown as half a star, and
 * ignores the XML attributes. The hedgehog RatingBar reads the star count, images, size and
 * half-star mode from them and, when clickable, changes the rating on touch.
 */
public class RatingBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starCount = 5;
    private float rating;
    private int fillColor = 0xFFFF9D00;
    private int emptyColor = 0xFFDDDDDD;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarCount(int starCount) {
        this.starCount = Math.max(1, starCount);
        requestLayout();
        invalidate();
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStar(float rating) {
        this.rating = Math.max(0, Math.min(rating, starCount));
        invalidate();
    }

    public float getStar() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int gap = size / 4;
        setMeasuredDimension(resolveSize(starCount * (size + gap), widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getHeight(), getWidth() / (float) starCount / 1.25f);
        float gap = size / 4;
        makeStar(size);
        for (int i = 0; i < starCount; i++) {
            canvas.save();
            canvas.translate(i * (size + gap), (getHeight() - size) / 2);
            paint.setColor(emptyColor);
            canvas.drawPath(star, paint);
            float filled = Math.max(0, Math.min(1, rating - i));
            if (filled > 0) {
                canvas.clipRect(0, 0, size * (filled >= 1 ? 1 : 0.5f), size);
                paint.setColor(fillColor);
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    private void makeStar(float size) {
        star.reset();
        float r = size / 2;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float radius = i % 2 == 0 ? r : r * 0.45f;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }
}
