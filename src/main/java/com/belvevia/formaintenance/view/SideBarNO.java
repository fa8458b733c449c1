/*
 * Vertical index bar that draws the 27 entries of LETTERS in equal slots and maps a touch's y
 * position to a slot. While a finger is down, each change of slot highlights that letter, shows it
 * in the TextView given to setTextView, and reports it with isClick false. On release the
 * highlight and TextView are hidden, and the slot under the finger is reported with isClick true.
 * A cancel hides them without reporting.
 */
package com.belvevia.formaintenance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条 (A-Z, #): 按住或点击一个字母时回调该字母, 并在 setTextView 给的 TextView 中显示它
 */
public class SideBarNO extends View {

    public interface OnTouchingLetterChangedListener {
        /** @param isClick 抬手时为 true */
        void onTouchingLetterChanged(String s, boolean isClick);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index of the highlighted letter, or -1 when no letter is being touched.
     */
    private int choose = -1;

    public SideBarNO(Context context) {
        this(context, null);
    }

    public SideBarNO(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height is split into 27 equal slots, and each baseline sits a quarter slot above its
        // slot's bottom; height 540 gives 20 px slots and puts A at y 15.
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF8A00") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y as a fraction of the height, times 27, clamped to 0..26 so touches above or below the
        // bar hit A or #; for example, y 300 of 540 gives index 15, which is P.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                listener.onTouchingLetterChanged(LETTERS[index], true);
            }
        } else if (index != choose) {
            choose = index;
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index], false);
            }
        }
        invalidate();
        // Returning true keeps the bar receiving the move and up events of the gesture.
        return true;
    }
}
