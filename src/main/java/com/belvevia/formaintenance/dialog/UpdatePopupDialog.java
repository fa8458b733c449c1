/*
 * Shows an available app update, taken from the CheckUpdateResp passed under the "data" extra, as
 * a dialog-sized activity that can't be closed by tapping outside. Choosing update hands the
 * update path back to the caller as the "url" extra with RESULT_OK. Skipping continues startup
 * instead: the guide on first launch, the login screen when logged out, or otherwise a login with
 * the stored credentials. That login's result comes back through onLoginResult or onRequestFailed.
 * loadData and bindListeners use the views injected in initView.
 */
package com.belvevia.formaintenance.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.GuideActivity;
import com.belvevia.formaintenance.activity.LoginActivity;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.constant.DialogSize;
import com.belvevia.formaintenance.contract.BaseView;
import com.belvevia.formaintenance.data.AppDataStore;
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp;
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp;
import com.belvevia.formaintenance.module.main.MainActivity;
import com.belvevia.formaintenance.presenter.UpdatePopupPresenter;
import com.belvevia.formaintenance.util.StatusBarUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UpdatePopupDialog extends BaseActivity implements BaseView {

    @ViewInject(R.id.dialog_pass)
    private Button passButton;
    @ViewInject(R.id.dialog_update)
    private Button updateButton;
    @ViewInject(R.id.textviewdetail)
    private TextView detailView;//更新描述
    @ViewInject(R.id.dialog_version)
    private TextView versionView;//更新版本号

    /**
     * Holds only the "url" entry (the update path) and is sent back to the caller when update is
     * chosen; the local variable in loadData with the same name is a different Bundle.
     */
    private Bundle data;
    private UpdatePopupPresenter presenter;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_popup_dialog);
        // Sizes the window from the DialogSize constants so this activity appears as a dialog.
        StatusBarUtil.setWindowSize(this, activity, DialogSize.width, DialogSize.height);
        setFinishOnTouchOutside(false);
        // Fills the @ViewInject fields; until this runs the buttons and text views are null.
        ViewUtils.inject(this);
        // Assigned to both fields so the base class and this class refer to the same presenter,
        // and attached so login results reach this view.
        basePresenter = presenter = new UpdatePopupPresenter();
        presenter.attachView(this);

    }

    @Override
    public void loadData() {
        Intent mIntent = getIntent();
        Bundle data = mIntent.getExtras();
        // Requires the launching intent to carry extras with a CheckUpdateResp under "data";
        // getExtras returns null when there are none, and this line then throws.
        CheckUpdateResp mCheckUpdateResp = (CheckUpdateResp) data.get("data");
        String description = mCheckUpdateResp.getDescription();
        String version = mCheckUpdateResp.getVersion();
        versionView.setText(version);
        detailView.setText(description);

        this.data = new Bundle();
        this.data.putSerializable("url", mCheckUpdateResp.getPath());

    }

    @Override
    public void bindListeners() {

        passButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks act only when isNotFastClick returns true.
        if (isNotFastClick()) {
            switch (v.getId()) {
                case R.id.dialog_pass:
                    // The first-launch flag is cleared before the guide opens, so later skips go
                    // to the login or auto-login branch.
                    if (appPreferences.isFirstLaunch()) {
                        appPreferences.setFirstLaunch(false);
                        Intent intent = new Intent(getContext(), GuideActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (appPreferences.isLoggedOut()) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Uses the credentials held in AppDataStore; the screen stays open until
                        // onLoginResult or onRequestFailed handles the outcome.
                        presenter.login(AppDataStore.Holder.getUserName(), AppDataStore.Holder.getPassword());
                    }
                    break;
                case R.id.dialog_update:
                    // The intent's target class is not launched; the intent only carries the "url"
                    // extra back to the caller's onActivityResult.
                    Intent intent = new Intent(getContext(), UpdatePopupDialog.class);
                    intent.putExtras(data);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }

        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int code) {
        // Any failed request closes the dialog and sends the user to the login screen.
        finish();
        LoginActivity.Companion.start(getContext());
    }

    @Override
    public void onLoginResult(Object object) {
        // Results that are not a LoginResp are ignored and the dialog stays open.
        if (object instanceof LoginResp) {
            // A successful login opens MainActivity and closes this screen; a failed one starts
            // LoginActivity without calling finish here.
            if (((LoginResp) object).isSuccess()) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);
                finish();
            } else
                LoginActivity.Companion.start(getContext());
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key's press, returning false without calling super skips the activity's
        // default back handling, so only the two buttons leave the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
