/*
 * Builds a five-option picker dialog through a chained Builder. The title and the option strings
 * come from resource ids. The layout is added at wrap-content size, and its width is set through
 * DialogKt.setWidth. The static bind routine fills the title and the options and puts one shared
 * click listener on every option row, so the caller tells the rows apart by view id. The close
 * icon dismisses the dialog. StoreLevelRadioDialog reuses bind with three options.
 */
package com.belvevia.formaintenance.dialog;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.kt.DialogKt;
import com.belvevia.formaintenance.module.common.kt.DisplayKt;

/**
 * 单选框: 标题与五个选项 (如技师等级), 点击选项交给调用方的监听 (按 radio_linear1..5 区分)
 */
public class RadioDialog extends Dialog {

	/**
	 * Index i in texts maps to TEXT_IDS[i] and LINEAR_IDS[i]. bind therefore supports at most five
	 * options.
	 */
	private static final int[] TEXT_IDS = {R.id.radio_text1, R.id.radio_text2, R.id.radio_text3, R.id.radio_text4, R.id.radio_text5};
	private static final int[] LINEAR_IDS = {R.id.radio_linear1, R.id.radio_linear2, R.id.radio_linear3, R.id.radio_linear4, R.id.radio_linear5};

	public RadioDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		/**
		 * Options that setItems never fills stay null. bind then passes null to setText, which
		 * shows an empty row.
		 */
		private String[] texts = new String[5];
		private View.OnClickListener updatePeriodDialogOnClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			// getText returns a CharSequence, and the cast to String is applied to it.
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setItems(int text1, int text2, int text3, int text4, int text5) {
			texts[0] = (String) context.getText(text1);
			texts[1] = (String) context.getText(text2);
			texts[2] = (String) context.getText(text3);
			texts[3] = (String) context.getText(text4);
			texts[4] = (String) context.getText(text5);
			return this;
		}

		public Builder updatePeriodDialogOnClickListener(View.OnClickListener updatePeriodDialogOnClickListener) {
			this.updatePeriodDialogOnClickListener = updatePeriodDialogOnClickListener;
			return this;
		}

		@SuppressLint("InflateParams")
		public RadioDialog create() {
			final RadioDialog dialog = new RadioDialog(context, R.style.dialogStyle);
			View layout = LayoutInflater.from(context).inflate(R.layout.qd_alert_radio_dialog, null);
			// addContentView with wrap-content keeps the layout at its own size inside the dialog
			// theme.
			dialog.addContentView(layout, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
			// The dialog width is set from a 0.66 fraction through the display helper.
			DialogKt.setWidth(dialog, DisplayKt.width(0.66F));

			bind(dialog, layout, title, texts, updatePeriodDialogOnClickListener);
			return dialog;
		}
	}

	/** Puts the title and the option texts (radio_text1..n) in the layout, the listener on radio_linear1..n, close on ivClose. */
	static void bind(Dialog dialog, View layout, String title, String[] texts, View.OnClickListener listener) {
		((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
		// Only as many rows as texts has entries are filled and wired. The inflated layout must
		// contain the text id and row id for each of those indexes.
		for (int i = 0; i < texts.length; i++) {
			((TextView) layout.findViewById(TEXT_IDS[i])).setText(texts[i]);
			// The same listener goes on every row, so the callback has to switch on the clicked
			// view's id.
			layout.findViewById(LINEAR_IDS[i]).setOnClickListener(listener);
		}
		layout.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
	}
}
