/*
 * Screen for changing the quote on one repair order. It shows the order's current price and
 * submits a written description through ForRecordPresenter. initData reads the order from the
 * "databean" extra and fills the price label. A button tap must pass the click throttle and the
 * network check before confirmClick sends the request. Responses come back through the IMvpView
 * callbacks. A successful SubmitBiddingResp opens a dialog whose confirm button sets result code 1
 * and closes the screen.
 */
package com.belvevia.formaintenance.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.common.repository.bean.SubmitBiddingResp;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;
import com.belvevia.formaintenance.view.CustomProgress;
import com.belvevia.formaintenance.view.MultiEditInputView;

/** 
 * 功能：报价修改
 */ 
public class JoinPricingMaintenanceActivity extends BaseActivity implements   IMvpView {

	private static String TAG = JoinPricingMaintenanceActivity.class.getName();

	private TextView text1;
	private Button button;
	private MultiEditInputView multedit;
	/**
	 * Order passed in by the caller; confirmClick takes its id, so it must be set before any
	 * submit.
	 */
	private RepairOrder data;
	/**
	 * Holds the dialog built most recently by infoAlert or confirmAlert; both confirm buttons
	 * dismiss it through this field rather than through their dialog argument.
	 */
	private WaitDlg infoAlert = null;

	private ForRecordPresenter presenter;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_join_pric_maintenance);
		text1 = (TextView) findViewById(R.id.join_pric_text1_1);
		button = (Button) findViewById(R.id.join_pric_button);
		multedit = (MultiEditInputView) findViewById(R.id.join_pric_multiedit);

		setTitle(getString(R.string.join_pric_title));
		setTitleListener();
		setLeftButtonVisibility();
		setBackButtonground(R.drawable.return_new);

		// The presenter is stored as basePresenter and this view is attached, so the base class
		// can reach it and responses arrive in onSuccess and onError.
		presenter = new ForRecordPresenter();
		basePresenter = presenter;
		presenter.attachView(this);

	}

	@Override
	public void setListener() {
		button.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The caller must put a RepairOrder under "databean"; the next line dereferences it and
		// throws if the extra is absent.
		data = (RepairOrder) getIntent().getSerializableExtra("databean");
		text1.setText(data.getPrice());
	}

	@Override
	public void onSuccess(Object data) {
		// A null response is ignored and leaves the screen unchanged.
		if (data == null) {
			return;
		}
		
		if (data instanceof SubmitBiddingResp) {
			SubmitBiddingResp resp = (SubmitBiddingResp) data;
			// Only a successful response shows the dialog that ends the screen; any other result
			// shows nothing here.
			if (resp.isSuccess()) {
				confirmAlert(getString(R.string.join_confirm_success));
			}else {
				resp.isGuidInvalid();
			}
		}
	}

	@Override
	public void onError(String msg, int errorCode) {
		
	}

	@Override
	public void showLoading() {
		CustomProgress.show(this, "",true, false, null);
	}

	@Override
	public void hideLoading() {
		CustomProgress.dismissDialog();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// When DelayClick returns false the tap is dropped, so quick repeated taps do not send
		// twice.
		if (!DelayClick()) {
			return;
		}

		int id = v.getId();
		if (id == R.id.join_pric_button) {
			// Submitting needs WifiNet to pass; otherwise nothing is sent.
			if (!WifiNet()) {
				return;
			}
			confirmClick();
		}else if (id == R.id.linearBack) {
			finish();
		}
	}

	// *************************************** 提交 ********************************************

	private void confirmClick() {
		// Trimming makes whitespace-only text count as empty: "   " gives length 0 and shows the
		// empty-input alert instead of sending.
		String description = multedit.getContentText().toString().trim();
		// A non-empty description is sent along with the order id as a string, an empty third
		// argument, and the stored user name and guid.
		if (description.length() > 0) {
			// 参加报价
			presenter.joinMaintenanceUp(data.getId()+"", description,"",AppProperty.Companion.getUserName(),AppProperty.Companion.getGuid());

		}else {
			infoAlert(getString(R.string.join_project_null));
		}
	}

	// *************************************** 提示框 ********************************************

	private void infoAlert(String info) {
		WaitDlg.Builder builder = new WaitDlg.Builder(this);
		builder.setGravity(Gravity.CENTER);
		builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
		builder.setMessage(info);
		builder.setNegativeButton(getResources().getString(R.string.str_alert_info_confirm), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				infoAlert.dismiss();
			}
		});
		infoAlert = builder.create();
		infoAlert.setOwnerActivity(this);
		// Not cancelable, so the confirm button is the only way to close it.
		infoAlert.setCancelable(false);
		infoAlert.show();
	}

	private void confirmAlert(String info) {
		WaitDlg.Builder builder = new WaitDlg.Builder(this);
		builder.setGravity(Gravity.CENTER);
		builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
		builder.setMessage(info);
		builder.setNegativeButton(getResources().getString(R.string.str_alert_info_confirm),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						infoAlert.dismiss();
						// Result code 1 tells the calling screen that the submit succeeded before
						// this one finishes.
						setResult(1);
						JoinPricingMaintenanceActivity.this.finish();
					}
				});
		infoAlert = builder.create();
		infoAlert.setOwnerActivity(this);
		infoAlert.setCancelable(false);
		infoAlert.show();
	}

	// **************************************** 键盘事件 *********************************************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key-down closes the screen with no result and consumes the event; all other keys go
		// to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
