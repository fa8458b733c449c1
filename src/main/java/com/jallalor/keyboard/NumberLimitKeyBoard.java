/*
 * Adds a number keyboard to a soft-keyboard manager and checks what the user typed once the
 * keyboard closes. bind stores a NumLimitConfig in the EditText's tag under R.id.limit and makes a
 * click on the field open the keyboard for it. When the keyboard hides, through its done or hide
 * key or a direct call, hideSoftKeyboard reads the tag back. It clears text that is not a number
 * or lies outside min and max, strips a trailing decimal point, and then detaches the field from
 * the keyboard.
 */
package com.jallalor.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.baymax.android.keyboard.KeyboardManager;
import cn.baymax.android.keyboard.NumberKeyboard;
import cn.baymax.android.keyboard.R;

import java.math.BigDecimal;

public class NumberLimitKeyBoard extends KeyboardManager {

    /**
     * Created in initKeyBoard; its current EditText is the one checked when the keyboard hides.
     */
    private NumberKeyboard keyboard;

    public NumberLimitKeyBoard(Context context) {
        super(context);
        initKeyBoard(context);
    }

    public NumberLimitKeyBoard(Context context, ViewGroup contentView) {
        super(context, contentView);
        initKeyBoard(context);
    }

    private void initKeyBoard(Context context) {
        keyboard = new NumberKeyboard(context, R.xml.keyboardnumber);
        // Both the done key and the hide key route through hideSoftKeyboard, so either one applies
        // the limits.
        keyboard.setActionDoneClickListener(new NumberKeyboard.ActionClickListener() {
            @Override
            public void onActionDone(CharSequence text) {
                hideSoftKeyboard();
            }

            @Override
            public void onActionHide(CharSequence text) {
                hideSoftKeyboard();
            }
        });

    }

    @Override
    public void hideSoftKeyboard() {
        super.hideSoftKeyboard();
        EditText editText = keyboard.getEditText();
        if (editText != null) {
            // Fields with no tag under R.id.limit are left as typed.
            NumLimitConfig numLimitConfig = (NumLimitConfig) editText.getTag(R.id.limit);
            if (numLimitConfig != null) {
                String text = editText.getText().toString();
                BigDecimal min = numLimitConfig.getMin();
                BigDecimal max = numLimitConfig.getMax();
                int decimalDigit = numLimitConfig.getDecimalDigit();
                BigDecimal b;
                try {
                    b = new BigDecimal(text);
                } catch (NumberFormatException e) {
                    b = null;
                }

                // Empty or non-numeric text makes the BigDecimal constructor throw, so b is null
                // and the field is cleared, as is any value below min or above max. The bounds are
                // inclusive: with min 0 and max 100, "150" is cleared and "100" is kept.
                if (b == null || b.compareTo(min) < 0 || b.compareTo(max) > 0) {
                    editText.setText("");
                } else {
                    // A value such as "12." parses as 12 and passes the range check; the trailing
                    // point is cut to give "12" and the cursor moves to its end.
                    if (text.endsWith(".")) {
                        String newText = text.subSequence(0, text.lastIndexOf(".")).toString();
                        editText.setText(newText);
                        editText.setSelection(newText.length());
                    }
                }
            }
        }
        // Detaches the field from the keyboard after every hide, whether or not it had limits.
        keyboard.setEditText(null);
    }

    public void bind(EditText editText, BigDecimal min, BigDecimal max, int decimalDigit) {
        bind(editText, new NumLimitConfig(min, max, decimalDigit));
    }

    public void bind(final EditText editText, NumLimitConfig numLimitConfig) {
        // Replaces any earlier config stored on this field, and any click listener it already had.
        editText.setTag(R.id.limit, numLimitConfig);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftKeyboard(editText);
            }
        });
    }
}
