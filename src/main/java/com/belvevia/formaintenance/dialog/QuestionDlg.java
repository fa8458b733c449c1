/*
 * Builds a question dialog through a fluent Builder. Setters record a title, a message, an
 * optional custom content view and up to two buttons with their listeners. create() inflates the
 * layout, sizes it by the Config scales, and shows or hides each part depending on what was set.
 * Empty text hides the matching title or button. create() returns the dialog unshown, and the
 * buttons do not dismiss it themselves, so their listeners must.
 */
package com.belvevia.formaintenance.dialog;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.util.CommonUtils;

public class QuestionDlg extends Dialog {

	public QuestionDlg(Context context) {
		super(context);
	}

	/**
	 * This theme constructor is the one create() uses, with R.style.dialogStyle.
	 */
	public QuestionDlg(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * Text fields default to empty strings, so the length checks in create() treat unset text
		 * as absent.
		 */
		private String title = "";
		private String message = "";
		private View contentView;
		private String yesBtnText = "";
		private String noBtnText = "";
		private DialogInterface.OnClickListener noButtonClickListener;
		private DialogInterface.OnClickListener yesButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// The cast to String expects a plain, unstyled string resource; the same holds for
			// every int overload below.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setNoButton(int noBtnText, DialogInterface.OnClickListener noButtonClickListener) {
			this.noBtnText = (String) context.getText(noBtnText);
			this.noButtonClickListener = noButtonClickListener;
			return this;
		}

		public Builder setNoButton(String noBtnText, DialogInterface.OnClickListener noButtonClickListener) {
			this.noBtnText = noBtnText;
			this.noButtonClickListener = noButtonClickListener;
			return this;
		}

		public Builder setYesButton(int yesBtnTextId, DialogInterface.OnClickListener yesButtonClickListener) {
			this.yesBtnText = (String) context.getText(yesBtnTextId);
			this.yesButtonClickListener = yesButtonClickListener;
			return this;
		}

		public Builder setYesButton(String yesBtnText, DialogInterface.OnClickListener yesButtonClickListener) {
			this.yesBtnText = yesBtnText;
			this.yesButtonClickListener = yesButtonClickListener;
			return this;
		}

		@SuppressLint("InflateParams")
		public QuestionDlg create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each call creates a new dialog with a freshly inflated layout.
			final QuestionDlg dialog = new QuestionDlg(context,R.style.dialogStyle);
			View layout = inflater.inflate(R.layout.qd_alert_questiondlg, null);
			dialog.addContentView(layout, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
			CommonUtils.setDialogHeightAndWidth(dialog, context,
					Config.DIALOG_WIDTHSCALE, Config.DIALOG_HEIGHTSCALE);
			((TextView) layout.findViewById(R.id.lab_title)).setText(title);
			// The divider line is hidden together with the title, so an untitled dialog shows no
			// empty header.
			if (title == null || "".equals(title)) {
				layout.findViewById(R.id.viewLine).setVisibility(View.GONE);
				layout.findViewById(R.id.lab_title).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.lab_title).setVisibility(View.VISIBLE);
			}
			// A non-empty label shows the button, and an empty or null one hides it. A shown
			// button without a listener stays visible, but tapping it does nothing.
			if (noBtnText != null && noBtnText.length() > 0) {
				((Button) layout.findViewById(R.id.btn_no)).setText(noBtnText);
				if (noButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_no))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									noButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.btn_no).setVisibility(View.GONE);
			}
			if (yesBtnText != null && yesBtnText.length() > 0) {
				((Button) layout.findViewById(R.id.btn_yes)).setText(yesBtnText);
				if (yesButtonClickListener != null) {
					((Button) layout.findViewById(R.id.btn_yes))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									yesButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.btn_yes).setVisibility(View.GONE);
			}

			// A message other than null is used unless it is empty while a content view was given.
			// With message "" and a view set, the view replaces the content area. With a non-empty
			// message the view is ignored, and with both absent the content is left as inflated.
			if (message != null && (contentView == null || message.length() > 0)) {
				// Applies only when the first ':' and the first ';' both appear after the start of
				// the text. A line break is then added after every one of them, and the text goes
				// to the left-aligned label; "a:b;c" becomes three lines. The replaced text is
				// written back into the message field.
				if (message.indexOf(":") > 0 && message.indexOf(";") > 0) {
					message = message.replace(":", ":\n");
					message = message.replace(";", ";\n");
					layout.findViewById(R.id.lab_message)
							.setVisibility(View.GONE);
					layout.findViewById(R.id.lab_left_message)
							.setVisibility(View.VISIBLE);
					((TextView) layout.findViewById(R.id.lab_left_message))
							.setText(message);
				} else {
					layout.findViewById(R.id.lab_left_message)
							.setVisibility(View.GONE);
					layout.findViewById(R.id.lab_message)
							.setVisibility(View.VISIBLE);
					((TextView) layout.findViewById(R.id.lab_message))
							.setText(message);
				}
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ActionBar.LayoutParams(
								ActionBar.LayoutParams.WRAP_CONTENT,
								ActionBar.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
