/*
 * Shows a dialog where the user types a common phrase and confirms it, returning the text through
 * OnSureClickListener. The constructor only stores its arguments; onCreate binds the views and
 * picks a placeholder hint by comparing the client number with the two ImConfig service ids. A
 * text watcher updates a character count and makes the confirm button clickable only while the
 * field holds text. Confirm rejects whitespace-only input, then passes the text to the listener
 * and closes.
 */
package com.jallalor.mds.im.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.im.R;
import com.jallalor.mds.im.constant.ImConfig;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class CommonDialog extends Dialog {

    private Activity activity;//窗口

    private Context context;//上下文

    private TextView btnSure;//确定

    private TextView btnCancel;//取消

    private TextView tvCommonWordsSize;//剩余字数

    private EditText editCommonWords;//编辑的常用语

    private OnSureClickListener mOnSureClickListener;

    /**
     * Must not be null, since onCreate calls equals on it.
     */
    private String cluentNum;


    public CommonDialog(Context context, Activity activity, String cluentNum,OnSureClickListener onSureClickListener) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.cluentNum=cluentNum;
        this.mOnSureClickListener = onSureClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or those lookups find
        // nothing.
        this.setContentView(R.layout.dialog_common_new);//布局
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        btnCancel = this.findViewById(R.id.btnImCancel);
        btnSure = this.findViewById(R.id.btnSure);
        // Starts unclickable; afterTextChanged turns it on once any text exists.
        btnSure.setClickable(false);
        tvCommonWordsSize = this.findViewById(R.id.tv_common_words_size);
        editCommonWords = this.findViewById(R.id.edit_common_words);

       // Any other client number keeps whatever hint the layout defines.
       if(cluentNum.equals(ImConfig.CLIENT_BID_NUM)){
           editCommonWords.setHint("例如：请问营业时间是几点到几点");
       }else if(cluentNum.equals(ImConfig.CLIENT_FORMANCE_NUM)){
           editCommonWords.setHint("例如：请问您车辆具体故障是什么呢");
       }


        editCommonWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 20; for example, five typed characters show
                // 5/20.
                tvCommonWordsSize.setText(charSequence.length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clickability and colour change together, so the button looks grey exactly when
                // it cannot be pressed.
                if (editable.length() > 0){
                    btnSure.setClickable(true);
                    btnSure.setTextColor(context.getResources().getColor(R.color.color_FE821F));
                }else {
                    btnSure.setClickable(false);
                    btnSure.setTextColor(context.getResources().getColor(R.color.color_999999));
                }
            }
        });
        btnCancel.setOnClickListener(view -> dismiss());

        btnSure.setOnClickListener(view -> {
            // Text of only spaces passes the length check above and enables the button, so this
            // trimmed check is what stops three spaces from being submitted.
            if (TextUtils.isEmpty(editCommonWords.getText().toString().trim())){
                ToastUtil.toastShortMessage("文字内容不能为空");
                return;
            }
            if (mOnSureClickListener != null) {
                // The untrimmed text is passed, so leading and trailing spaces reach the listener.
                mOnSureClickListener.sureClick(editCommonWords.getText().toString());
            }
            dismiss();
        });
    }
}
