// Stand-in for the baymax keyboard (cn.baymax.android.keyboard): a number keyboard (from a Keyboard XML) that types into its EditText; done and hide keys go to a listener.
package cn.baymax.android.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.text.Editable;
import android.widget.EditText;

public class NumberKeyboard extends Keyboard {
    public interface ActionClickListener {
        void onActionDone(CharSequence text);

        void onActionHide(CharSequence text);
    }

    private EditText editText;
    private ActionClickListener actionClickListener;

    public NumberKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public void setActionDoneClickListener(ActionClickListener listener) {
        actionClickListener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /** Handles one key: a character is typed at the cursor, delete removes one, done and hide are reported. */
    void onKey(int primaryCode) {
        if (editText == null) return;
        Editable text = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(0, editText.getSelectionEnd());
        if (primaryCode == KEYCODE_DELETE) {
            if (start != end) text.delete(Math.min(start, end), Math.max(start, end));
            else if (start > 0) text.delete(start - 1, start);
        } else if (primaryCode == KEYCODE_DONE) {
            if (actionClickListener != null) actionClickListener.onActionDone(text);
        } else if (primaryCode == KEYCODE_CANCEL) {
            if (actionClickListener != null) actionClickListener.onActionHide(text);
        } else if (primaryCode > 0) {
            text.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
        }
    }
}
