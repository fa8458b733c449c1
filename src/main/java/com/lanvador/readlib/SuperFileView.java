// Stand-in for the document-viewer host's view: instead of rendering the document it shows the
// file's name and size, or why it can't be shown.
package com.lanvador.readlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class SuperFileView extends FrameLayout {

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView superFileView);
    }

    private final TextView textView;
    private OnGetFilePathListener onGetFilePathListener;
    private File file;

    public SuperFileView(Context context) {
        this(context, null);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        onGetFilePathListener = listener;
    }

    /** Asks the listener for the file, which it hands to displayFile. */
    public void show() {
        if (onGetFilePathListener != null) onGetFilePathListener.onGetFilePath(this);
    }

    public void displayFile(File file) {
        this.file = file;
        if (file == null || !file.exists()) {
            textView.setText("文件不存在");
        } else {
            textView.setText(file.getName() + "\n" + (file.length() / 1024) + "KB");
        }
        TLog.d("displayFile " + file);
    }

    public void onStopDisplay() {
        file = null;
        textView.setText("");
    }
}
