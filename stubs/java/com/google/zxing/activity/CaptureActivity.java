// Stand-in for the QR/bar code scanner screen (no camera here): the code is typed into a text field, and the confirm
// button hands it to returnResult as a decoded scan would. It has an action bar (its callers' title, up and menu).
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvevia.formaintenance.R;

public class CaptureActivity extends AppCompatActivity {

    public static final String RESULT_KEY = "result";

    private TextView tips;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTheme().applyStyle(R.style.stubs_capture_action_bar, true);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        tips = new TextView(this);
        root.addView(tips);
        codeInput = new EditText(this);
        codeInput.setHint("输入二维码/条码内容");
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(codeInput);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> returnResult(codeInput.getText().toString().trim()));
        root.addView(confirm);
        setContentView(root);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void setScanerTips(String text) {
        tips.setText(text);
    }

    /** A decoded code: it becomes this screen's result (RESULT_OK, extra "result"); subclasses act on it. */
    protected void returnResult(String resultString) {
        setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY, resultString));
    }

    /** The code carried by a result Intent of a scan screen, or "" when there is none. */
    public static String getActivityResult(Intent data) {
        String result = data == null ? null : data.getStringExtra(RESULT_KEY);
        return result == null ? "" : result;
    }
}
