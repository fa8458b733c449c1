/*
 * Three-option version of the picker for store levels, with its own layout and the same styling
 * and width as RadioDialog. Filling the views and wiring the listener are handed to
 * RadioDialog.bind, so the layout's first three text ids and row ids carry the options.
 */
package com.belvevia.formaintenance.dialog;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.kt.DialogKt;
import com.belvevia.formaintenance.module.common.kt.DisplayKt;

/**
 * 门店等级单选框: 标题与三个选项, 点击选项交给调用方的监听 (按 radio_linear1..3 区分)
 */
public class StoreLevelRadioDialog extends Dialog {

	public StoreLevelRadioDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		/**
		 * Length 3, so RadioDialog.bind uses only the first three entries of its id tables.
		 */
		private String[] texts = new String[3];
		private View.OnClickListener updatePeriodDialogOnClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setItems(int text1, int text2, int text3) {
			texts[0] = (String) context.getText(text1);
			texts[1] = (String) context.getText(text2);
			texts[2] = (String) context.getText(text3);
			return this;
		}

		public Builder updatePeriodDialogOnClickListener(View.OnClickListener updatePeriodDialogOnClickListener) {
			this.updatePeriodDialogOnClickListener = updatePeriodDialogOnClickListener;
			return this;
		}

		@SuppressLint("InflateParams")
		public StoreLevelRadioDialog create() {
			final StoreLevelRadioDialog dialog = new StoreLevelRadioDialog(context, R.style.dialogStyle);
			View layout = LayoutInflater.from(context).inflate(R.layout.qd_alert_store_level_dialog, null);
			dialog.addContentView(layout, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
			DialogKt.setWidth(dialog, DisplayKt.width(0.66F));

			// Same wiring as the five-option dialog: one shared listener on every row, and the
			// close icon dismisses.
			RadioDialog.bind(dialog, layout, title, texts, updatePeriodDialogOnClickListener);
			return dialog;
		}
	}
}
