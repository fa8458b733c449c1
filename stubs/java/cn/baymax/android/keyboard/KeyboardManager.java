// Stand-in for the baymax keyboard (cn.baymax.android.keyboard): shows a bound keyboard in a KeyboardView at the bottom of the content instead of the system keyboard.
package cn.baymax.android.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

public class KeyboardManager {
    protected final Context context;
    private final KeyboardView keyboardView;
    private final Map<EditText, NumberKeyboard> keyboards = new WeakHashMap<>();
    private NumberKeyboard current;

    public KeyboardManager(Context context) {
        this(context, contentOf(context));
    }

    public KeyboardManager(Context context, ViewGroup contentView) {
        this.context = context;
        keyboardView = new KeyboardView(context, null);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.GONE);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if (current != null) current.onKey(primaryCode);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView instanceof FrameLayout
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.addView(keyboardView, lp);
        }
    }

    private static ViewGroup contentOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return ((Activity) context).findViewById(android.R.id.content);
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The keyboard showSoftKeyboard shows for this editor. */
    public void bindToEditor(EditText editText, NumberKeyboard keyboard) {
        keyboards.put(editText, keyboard);
        editText.setShowSoftInputOnFocus(false);
    }

    public void showSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.requestFocus();
        NumberKeyboard keyboard = keyboards.get(editText);
        if (keyboard == null) return;
        current = keyboard;
        keyboard.setEditText(editText);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideSoftKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }
}
