/*
 * Lets the user close a service order by entering a transaction code. The code, the stored guid
 * and user name, and the order number from the launching Intent go to ForRecordPresenter. A
 * successful ServerFinishResp sets result code 1 for the caller and closes the screen. The
 * presenter reports back through the IMvpView callbacks, which show and hide a CustomProgress
 * spinner around the request.
 */
package com.belvevia.formaintenance.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.common.repository.bean.ServerFinishResp;
import com.belvevia.formaintenance.persenter.ForRecordPresenter;
import com.belvevia.formaintenance.view.ClearEditText;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.utils.toast.ToastUtils;

public class ServerFinishActivity extends BaseActivity implements IMvpView {
    private ForRecordPresenter presenter;
    private Button button;
    private ClearEditText editText;

    /**
     * Read from the "order_num" extra and sent unchanged, so it is null if the caller did not
     * supply it.
     */
    private String order_num;
    private WaitDlg infoAlert;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_server_finish);
        editText = findViewById(R.id.serfinish_edit);
        button = findViewById(R.id.serfinish_btn);

        setTitleListener();
        setTitle(getString(R.string.title_server_finish));
        setLeftButtonVisibility();
        setBackButtonground(R.drawable.return_new);
        // The view is attached so the presenter's callbacks reach this activity, and the presenter
        // is also handed to the base class through basePresenter.
        presenter = new ForRecordPresenter();
        presenter.attachView(this);
        basePresenter = presenter;
    }

    @Override
    public void initData() {
        order_num = getIntent().getStringExtra("order_num");
    }

    @Override
    public void setListener() {
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every click, including the back button, is dropped when DelayClick returns false, before
        // any branch runs.
        if (!DelayClick()) return;
        int viewId = view.getId();
        if (viewId == R.id.serfinish_btn) {
            // The network check runs before the input is read, so with no network nothing is
            // validated or sent.
            if (!WifiNet()) return;
            // The text is trimmed, so input made only of spaces counts as empty and shows the
            // prompt instead of being sent.
            String transactionCode = editText.getText().toString().trim();
            if (transactionCode.length() <= 0) {
                ToastUtils.showToast("请输入交易码");
                return;
            }
            presenter.serverFinish_presenter(AppProperty.Companion.getGuid(),
                    AppProperty.Companion.getUserName(), order_num, transactionCode);
        } else if (viewId == R.id.linearBack) {
            finish();
        }

    }

    @Override
    public void onSuccess(Object obj) {
        // Responses of any other type are ignored.
        if (obj != null && (obj instanceof ServerFinishResp)) {
            ServerFinishResp resp = (ServerFinishResp) obj;
            if (resp.isSuccess()) {
                // Result code 1 tells the launching screen that the order was finished before this
                // activity closes.
                setResult(1);
                finish();
            } else {
                resp.isGuidInvalid();
            }
        }
    }

    @Override
    public void onError(String error, int status) {

    }


    @Override
    public void showLoading() {
        CustomProgress.show(this, "", true, false, null);
    }

    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }

    // 提示信息-confrim
    private void confirmAlert(String content) {
        // Builds a centered dialog with one confirm button that dismisses it and closes the
        // activity. infoAlert is assigned before show() so that the button's lambda can reach it
        // when tapped.
        WaitDlg.Builder builderpop = new WaitDlg.Builder(this);
        builderpop.setGravity(Gravity.CENTER);
        builderpop.setTitle(getResources().getString(
                R.string.str_alert_info_caption));
        builderpop.setMessage(content);

        builderpop.setNegativeButton(
                getResources().getString(R.string.str_alert_info_confirm),
                (dialog, which) -> {
                    infoAlert.dismiss();
                    finish();
                });

        infoAlert = builderpop.create();
        infoAlert.setOwnerActivity(this);
        // With cancel disabled, the confirm button is the only way to close the dialog.
        infoAlert.setCancelable(false);
        infoAlert.show();
    }
}
