/*
 * Checks whether TextView contents are empty, optionally showing a toast, and rewraps a TextView's
 * text to its measured width. Every emptiness check goes through isTextViewEmpty, which trims
 * first, so text made only of spaces counts as empty.
 */
package com.belvevia.formaintenance.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.jallalor.utils.toast.ToastUtils;

/**
 * 文本判断
 */
public class StringUtils {

    public static boolean isTextViewEmpty(TextView textView) {
        return TextUtils.isEmpty(textView.getText().toString().trim());
    }

    /** 为空时提示 message */
    public static boolean isTextViewEmpty(TextView textView, String message) {
        boolean empty = isTextViewEmpty(textView);
        if (empty) {
            ToastUtils.showToast(message);
        }
        return empty;
    }

    /** 全部为空 */
    public static boolean isTextViewAllEmpty(TextView... textViews) {
        // Stops at the first view that has text; with no arguments the loop never runs and the
        // result is true.
        for (TextView textView : textViews) {
            if (!isTextViewEmpty(textView)) {
                return false;
            }
        }
        return true;
    }

    /** 两个都为空, 或两个都有值 */
    public static boolean isBothEmptyOrHasVal(TextView first, TextView second) {
        return isTextViewEmpty(first) == isTextViewEmpty(second);
    }

    /** 按控件宽度在行末断行, 避免英文单词整体换行留下空白 */
    public static void autoSplitText(final TextView textView) {
        // Posting waits until after layout, when getWidth() returns the real width; the early
        // return covers views that are still unmeasured.
        textView.post(() -> {
            String raw = textView.getText().toString();
            float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (width <= 0 || raw.isEmpty()) {
                return;
            }
            StringBuilder out = new StringBuilder();
            StringBuilder line = new StringBuilder();
            for (char c : raw.toCharArray()) {
                // Greedy wrap: if this character would overflow the current line, the line is
                // closed with a newline first and the character starts the next line.
                if (c != '\n' && textView.getPaint().measureText(line.toString() + c) > width) {
                    out.append(line).append('\n');
                    line.setLength(0);
                }
                // Existing line breaks are kept and reset the running line, so its width is
                // measured afresh.
                if (c == '\n') {
                    out.append(line).append('\n');
                    line.setLength(0);
                } else {
                    line.append(c);
                }
            }
            out.append(line);
            // Calling setText only when a break was added avoids another layout pass for text that
            // already fits.
            if (!out.toString().equals(raw)) {
                textView.setText(out.toString());
            }
        });
    }
}
