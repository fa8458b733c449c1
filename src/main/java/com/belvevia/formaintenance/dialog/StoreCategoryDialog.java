/*
 * Builds a dialog at 0.66 of the display width, as computed by DisplayKt.width, showing a title
 * and eight option rows whose texts come from string resources. setItems and the click listener
 * must be set before create(). create() copies the texts into the views, and initView attaches the
 * same listener to all eight rows. Only the close icon dismisses the dialog here; the rows leave
 * that to the listener. The dialog is returned unshown.
 */
package com.belvevia.formaintenance.dialog;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.kt.DialogKt;
import com.belvevia.formaintenance.module.common.kt.DisplayKt;

public class StoreCategoryDialog extends Dialog {

	public StoreCategoryDialog(Context context) {
		super(context);
	}

	public StoreCategoryDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String vtext1;
		private String vtext2;
		private String vtext3;
		private String vtext4;
		private String vtext5;
		private String vtext6;
		private String vtext7;
		/**
		 * Only vtext8 starts as an empty string. The title and the other texts stay null until
		 * set, and setText with null shows empty text.
		 */
		private String vtext8 ="";
		private View.OnClickListener updatePeriodDialogOnClickListener;

		private TextView tvTitle;
		private TextView text1;
		private TextView text2;
		private TextView text3;
		private TextView text4;
		private TextView text5;
		private TextView text6;
		private TextView text7;
		private TextView text8;

		private ImageView ivClose;

		private LinearLayout radio_linear1;
		private LinearLayout radio_linear2;
		private LinearLayout radio_linear3;
		private LinearLayout radio_linear4;
		private LinearLayout radio_linear5;
		private LinearLayout radio_linear6;
		private LinearLayout radio_linear7;
		private LinearLayout radio_linear8;


		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Eight resource ids are required, applied in order so the first goes to the first row;
		 * each must be a plain string for the String cast.
		 */
		public Builder setItems(int text1, int text2, int text3, int text4, int text5, int text6, int text7,int text8) {
			this.vtext1 = (String) context.getText(text1);
			this.vtext2 = (String) context.getText(text2);
			this.vtext3 = (String) context.getText(text3);
			this.vtext4 = (String) context.getText(text4);
			this.vtext5 = (String) context.getText(text5);
			this.vtext6 = (String) context.getText(text6);
			this.vtext7 = (String) context.getText(text7);
			this.vtext8 = (String) context.getText(text8);
			return this;
		}

		/**
		 * Only stored here; initView attaches it during create(), so setting it afterwards does
		 * not affect an already created dialog.
		 */
		public Builder updatePeriodDialogOnClickListener(View.OnClickListener updatePeriodDialogOnClickListener) {
			this.updatePeriodDialogOnClickListener = updatePeriodDialogOnClickListener;
			return this;
		}


		@SuppressLint("InflateParams")
		public StoreCategoryDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final StoreCategoryDialog dialog = new StoreCategoryDialog(context,R.style.dialogStyle);
			View layout = inflater.inflate(R.layout.qd_alert_store_category_dialog, null);
			dialog.addContentView(layout, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

			DialogKt.setWidth(dialog, DisplayKt.width(0.66F));
			// Assigns the view fields used next, so it must come before the setText calls.
			initView(layout);
			tvTitle.setText(title);
			text1.setText(vtext1);
			text2.setText(vtext2);
			text3.setText(vtext3);
			text4.setText(vtext4);
			text5.setText(vtext5);
			text6.setText(vtext6);
			text7.setText(vtext7);
			text8.setText(vtext8);



			// The close icon is the only control here that dismisses the dialog.
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			return dialog;
		}
		/**
		 * 初始化控件
		 */
		private void initView(View v) {


			tvTitle = (TextView) v.findViewById(R.id.tvTitle);

			text1 = (TextView) v.findViewById(R.id.radio_text1);
			text2 = (TextView) v.findViewById(R.id.radio_text2);
			text3 = (TextView) v.findViewById(R.id.radio_text3);
			text4 = (TextView) v.findViewById(R.id.radio_text4);
			text5 = (TextView) v.findViewById(R.id.radio_text5);
			text6 = (TextView) v.findViewById(R.id.radio_text6);
			text7 = (TextView) v.findViewById(R.id.radio_text7);
			text8 = (TextView) v.findViewById(R.id.radio_text8);

			ivClose = v.findViewById(R.id.ivClose);

			// The row containers, not the text views, receive the clicks, so the View handed to
			// the listener is one of these LinearLayouts and can be told apart by its id.
			radio_linear1 = v.findViewById(R.id.radio_linear1);
			radio_linear2 = v.findViewById(R.id.radio_linear2);
			radio_linear3 = v.findViewById(R.id.radio_linear3);
			radio_linear4 = v.findViewById(R.id.radio_linear4);
			radio_linear5 = v.findViewById(R.id.radio_linear5);
			radio_linear6 = v.findViewById(R.id.radio_linear6);
			radio_linear7 = v.findViewById(R.id.radio_linear7);
			radio_linear8 = v.findViewById(R.id.radio_linear8);


			// If no listener was set before create(), null is passed and taps on the rows do
			// nothing.
			radio_linear1.setOnClickListener(updatePeriodDialogOnClickListener);
			radio_linear2.setOnClickListener(updatePeriodDialogOnClickListener);
			radio_linear3.setOnClickListener(updatePeriodDialogOnClickListener);
			radio_linear4.setOnClickListener(updatePeriodDialogOnClickListener);
			radio_linear5.setOnClickListener(updatePeriodDialogOnClickListener);
			radio_linear6.setOnClickListener(updatePeriodDialogOnClickListener);
			radio_linear7.setOnClickListener(updatePeriodDialogOnClickListener);
			radio_linear8.setOnClickListener(updatePeriodDialogOnClickListener);

		}
	}
}
