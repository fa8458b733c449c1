// Stand-in for the AndroidPicker fork (cn.qqtheme.framework): a scrolling wheel of text items; the middle one is the selection.
package cn.qqtheme.framework.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private final LinearLayout itemsLayout;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private int offset = 1;
    private int textSize = 20;
    private int textColorNormal = 0xFFBBBBBB;
    private int textColorFocus = 0xFF0288CE;
    private boolean lineVisible = true;
    private float lineSpacingMultiplier = 2f;
    private int itemHeight;
    private int selectedIndex;
    private boolean isUserScroll;
    private OnWheelViewListener listener;
    private final Runnable settle = this::settle;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
        linePaint.setColor(0xFF83CDE6);
        linePaint.setStrokeWidth(2);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        selectedIndex = 0;
        rebuild();
        scrollTo(0, 0);
    }

    public void setItems(List<String> list, int index) {
        setItems(list);
        setSelectedIndex(index);
    }

    public void setItems(String[] list, int index) {
        List<String> l = new ArrayList<>();
        for (String s : list) l.add(s);
        setItems(l, index);
    }

    /** Selects the item at {@code index}; the listener hears of it (not as a user scroll). */
    public void setSelectedIndex(int index) {
        if (items.isEmpty()) return;
        isUserScroll = false;
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        refreshColors();
        post(() -> {
            scrollTo(0, selectedIndex * itemHeight);
            notifySelected();
        });
    }

    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) setSelectedIndex(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        rebuild();
    }

    public void setTextColor(int textColorNormal, int textColorFocus) {
        this.textColorNormal = textColorNormal;
        this.textColorFocus = textColorFocus;
        refreshColors();
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        rebuild();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void rebuild() {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        itemHeight = Math.max(1, (int) (px * lineSpacingMultiplier));
        itemsLayout.removeAllViews();
        for (int i = 0; i < offset; i++) itemsLayout.addView(itemView(""));
        for (String item : items) itemsLayout.addView(itemView(item));
        for (int i = 0; i < offset; i++) itemsLayout.addView(itemView(""));
        refreshColors();
        requestLayout();
    }

    private TextView itemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int padding = itemHeight / 4;
        tv.setPadding(padding, 0, padding, 0);
        return tv;
    }

    private void refreshColors() {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView tv = (TextView) itemsLayout.getChildAt(i);
            tv.setTextColor(i == selectedIndex + offset ? textColorFocus : textColorNormal);
        }
    }

    private void notifySelected() {
        if (listener != null && !items.isEmpty()) listener.onSelected(isUserScroll, selectedIndex, items.get(selectedIndex));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) isUserScroll = true;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        removeCallbacks(settle);
        postDelayed(settle, 60);
    }

    /** When the scroll has stopped, snaps to the nearest item and selects it. */
    private void settle() {
        if (items.isEmpty() || itemHeight <= 0) return;
        int index = Math.max(0, Math.min(Math.round(getScrollY() / (float) itemHeight), items.size() - 1));
        if (getScrollY() != index * itemHeight) scrollTo(0, index * itemHeight);
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshColors();
            notifySelected();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!lineVisible) return;
        float top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
