/*
 * Builds a dialog with a title, one text field and two buttons through a chained Builder. create()
 * inflates the layout, applies the texts and wires each button to its listener. Clicks never
 * dismiss the dialog. The listener gets the dialog and decides whether to close it. After
 * create(), the caller reads the typed text through the builder's getEditText().
 */
package com.belvevia.formaintenance.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;

/**
 * 带一个输入框的对话框: 标题、输入框、确认与取消按钮. 按钮不自动关闭对话框, 由监听决定.
 */
public class EditTextDlg extends Dialog {

	public EditTextDlg(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title = "";
		private String yesBtnText = "";
		private String noBtnText = "";
		private DialogInterface.OnClickListener noButtonClickListener;
		private DialogInterface.OnClickListener yesButtonClickListener;
		/**
		 * Filled in only by create(). If create() runs more than once, it points at the field of
		 * the latest dialog.
		 */
		private EditText editText;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setNoButton(String noBtnText, DialogInterface.OnClickListener noButtonClickListener) {
			this.noBtnText = noBtnText;
			this.noButtonClickListener = noButtonClickListener;
			return this;
		}

		public Builder setYesButton(String yesBtnText, DialogInterface.OnClickListener yesButtonClickListener) {
			this.yesBtnText = yesBtnText;
			this.yesButtonClickListener = yesButtonClickListener;
			return this;
		}

		/** 输入框里的文字 */
		public String getEditText() {
			// Returns "" until create() has run.
			return editText == null ? "" : editText.getText().toString();
		}

		@SuppressLint("InflateParams")
		public EditTextDlg create() {
			final EditTextDlg dialog = new EditTextDlg(context, R.style.promptDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.qd_dialog_edit_text, null);
			dialog.setContentView(layout);
			((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
			editText = layout.findViewById(R.id.edtContent);
			TextView yes = layout.findViewById(R.id.tvYes);
			TextView no = layout.findViewById(R.id.tvNo);
			// Button texts are copied at create time, so later setter calls do not change a dialog
			// that already exists.
			yes.setText(yesBtnText);
			no.setText(noBtnText);
			// The lambda reads the builder's listener field when the button is clicked, not when
			// the dialog is created. The listener receives BUTTON_POSITIVE and the dialog itself.
			yes.setOnClickListener(v -> {
				if (yesButtonClickListener != null) {
					yesButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			no.setOnClickListener(v -> {
				if (noButtonClickListener != null) {
					noButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return dialog;
		}
	}
}
