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

	public RadioDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String[] texts = new String[5];
		private View.OnClickListener updatePeriodDialogOnClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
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
			dialog.addContentView(layout, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
			DialogKt.setWidth(dialog, DisplayKt.width(0.66F));

			((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
			((TextView) layout.findViewById(R.id.radio_text1)).setText(texts[0]);
			((TextView) layout.findViewById(R.id.radio_text2)).setText(texts[1]);
			((TextView) layout.findViewById(R.id.radio_text3)).setText(texts[2]);
			((TextView) layout.findViewById(R.id.radio_text4)).setText(texts[3]);
			((TextView) layout.findViewById(R.id.radio_text5)).setText(texts[4]);
			layout.findViewById(R.id.radio_linear1).setOnClickListener(updatePeriodDialogOnClickListener);
			layout.findViewById(R.id.radio_linear2).setOnClickListener(updatePeriodDialogOnClickListener);
			layout.findViewById(R.id.radio_linear3).setOnClickListener(updatePeriodDialogOnClickListener);
			layout.findViewById(R.id.radio_linear4).setOnClickListener(updatePeriodDialogOnClickListener);
			layout.findViewById(R.id.radio_linear5).setOnClickListener(updatePeriodDialogOnClickListener);
			layout.findViewById(R.id.ivClose).setOnClickListener(v -> dialog.dismiss());
			return dialog;
		}
	}
}
