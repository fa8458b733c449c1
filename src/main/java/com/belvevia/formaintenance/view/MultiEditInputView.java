/*
 * Vertical layout with an inner multi-line edit text and a count line below it, showing the typed
 * length against MAX_LENGTH. A LengthFilter caps the text at that length. A text watcher refreshes
 * the count after every change, including text set through setContentText. getText and setText
 * delegate to the content methods, and setEnabled is passed down to the edit text.
 */
package com.belvevia.formaintenance.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 多行输入框 (备注/原因/描述/地址), 右下角显示已输入字数, 最多 MAX_LENGTH 字
 */
public class MultiEditInputView extends LinearLayout {

    /**
     * Both the input filter and the count label read this value, so changing it moves the cap and
     * the label together.
     */
    public static final int MAX_LENGTH = 200;

    private final EditText editText;
    private final TextView tvCount;

    public MultiEditInputView(Context context) {
        this(context, null);
    }

    public MultiEditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8dp in pixels: with a density of 2.0 that is 16 px on every side.
        int padding = (int) (getResources().getDisplayMetrics().density * 8);
        setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        editText.setHint("请输入内容");
        editText.setTextSize(14);
        editText.setTextColor(Color.parseColor("#333333"));
        // Input filters also apply to text set from code, so a 250-character string passed to
        // setContentText keeps its first 200 characters and the count reads 200/200.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvCount = new TextView(context);
        tvCount.setGravity(Gravity.END);
        tvCount.setTextSize(12);
        tvCount.setTextColor(Color.parseColor("#999999"));
        addView(tvCount, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        // Called once at construction so the label reads 0/200 before any input.
        showCount();
    }

    /** The text typed so far. */
    public String getContentText() {
        return editText.getText().toString();
    }

    public void setContentText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return getContentText();
    }

    public void setText(String text) {
        setContentText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner edit text is a separate view, so disabling only the layout would still allow
        // typing into it.
        editText.setEnabled(enabled);
    }

    private void showCount() {
        // The count is the character length of the edit text; for example, 12 typed characters
        // show 12/200.
        tvCount.setText(editText.length() + "/" + MAX_LENGTH);
    }
}
