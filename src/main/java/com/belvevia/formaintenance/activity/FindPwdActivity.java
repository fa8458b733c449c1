/*
 * Drives a three-step request chain through LoginPresenter, and every response arrives in
 * onSuccess, told apart by its type. PhoneCodeResp stores matchCode, CodeCheckResp triggers the
 * password change, and FindPwdDataResp returns the user name to the caller with RESULT_OK. Each
 * request started from a click shows a progress dialog that onSuccess or onError dismisses. The
 * new password is checked locally before the code check and read from the field again once the
 * check succeeds.
 */
package com.belvevia.formaintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.CodeCheckResp;
import com.belvevia.formaintenance.model.FindPwdDataResp;
import com.belvevia.formaintenance.model.PhoneCodeResp;
import com.belvevia.formaintenance.persenter.LoginPresenter;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.utils.toast.ToastUtils;

/**
 * 找回密码: 按用户名向其绑定的手机发验证码, 校验验证码后设置新密码, 成功后把用户名带回登录页
 */
public class FindPwdActivity extends BaseActivity implements IMvpView {

    private EditText etUserName;
    private EditText etCheckCode;
    private TextView btGetCheckCode;
    private EditText etNewPassword;
    private EditText etNewPasswordAgain;
    private LoginPresenter loginPresenter;
    /** 发送验证码后服务端返回的匹配码, 校验验证码时一起提交 */
    private String matchCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_find_pwd);
        setTitle(getString(R.string.app_find_pwd_title));
        setTitleListener();
        setLeftButtonVisibility();

        etUserName = findViewById(R.id.etUserName);
        etCheckCode = findViewById(R.id.etCheckCode);
        btGetCheckCode = findViewById(R.id.btGetCheckCode);
        etNewPassword = findViewById(R.id.etNewPassword);
        etNewPasswordAgain = findViewById(R.id.etNewPasswordAgain);

        // A caller may prefill the user name through the "username" extra; without it the field
        // stays empty.
        String username = getIntent().getStringExtra("username");
        if (username != null) {
            etUserName.setText(username);
        }

        loginPresenter = new LoginPresenter();
        basePresenter = loginPresenter;
        loginPresenter.attachView(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        btGetCheckCode.setOnClickListener(this);
        findViewById(R.id.btFindPwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back is checked before DelayClick, so it is never blocked by it.
        if (v.getId() == R.id.linearBack) {
            finish();
            return;
        }
        if (!DelayClick()) {
            return;
        }
        String userName = etUserName.getText().toString().trim();
        if (v.getId() == R.id.btGetCheckCode) {
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showToast(R.string.hint_register_input_user_name);
                return;
            }
            // This dialog is closed in onSuccess or onError when the response arrives.
            CustomProgress.show(getFrameWorkContext(), "", false, false, null);
            loginPresenter.Register_GetCode(userName);
        } else if (v.getId() == R.id.btFindPwd) {
            String password = etNewPassword.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showToast(R.string.hint_register_input_user_name);
            } else if (TextUtils.isEmpty(matchCode) || TextUtils.isEmpty(etCheckCode.getText().toString())) {
                ToastUtils.showToast(R.string.toast_regeist_phonecode);
            } else if (password.length() < 6 || password.length() > 20) {
                ToastUtils.showToast(R.string.hint_register_input_pwd);
            } else if (!password.equals(etNewPasswordAgain.getText().toString())) {
                ToastUtils.showToast(R.string.app_find_pwd_not_same);
            } else {
                CustomProgress.show(getFrameWorkContext(), "", false, false, null);
                // Only the code check is sent now; the new password goes out from onSuccess once
                // the CodeCheckResp succeeds.
                loginPresenter.Register_CodeCheck(matchCode, etCheckCode.getText().toString());
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        CustomProgress.dismissDialog();
        if (data instanceof PhoneCodeResp) {
            PhoneCodeResp resp = (PhoneCodeResp) data;
            if (resp.isSuccess()) {
                // Storing matchCode opens the btFindPwd path. The get-code button is disabled, and
                // nothing in this class enables it again.
                matchCode = resp.getMatchcode();
                btGetCheckCode.setEnabled(false);
                showToast("验证码发送成功");
            } else {
                showToast(resp.getMessage());
            }
        } else if (data instanceof CodeCheckResp) {
            CodeCheckResp resp = (CodeCheckResp) data;
            if (resp.isSuccess()) {
                // The fields are read again here, so any edits made while the code check was in
                // flight are what get submitted.
                loginPresenter.FindPwd_Presenter(etUserName.getText().toString().trim(), etNewPassword.getText().toString());
            } else {
                showToast(resp.getMessage());
            }
        } else if (data instanceof FindPwdDataResp) {
            FindPwdDataResp resp = (FindPwdDataResp) data;
            if (resp.isSuccess()) {
                showToast("密码修改成功");
                Intent intent = new Intent();
                // The trimmed user name goes back to the caller in the "username" extra, together
                // with RESULT_OK.
                intent.putExtra("username", etUserName.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast(resp.getMessage());
            }
        }
    }

    @Override
    public void onError(String msg, int errorCode) {
        CustomProgress.dismissDialog();
        // An empty message falls back to the generic server failure text.
        showToast(TextUtils.isEmpty(msg) ? getString(R.string.toast_server_failed) : msg);
    }

    @Override
    public void showLoading() {
        // Unlike the click handlers, this uses the activity itself as the dialog context.
        CustomProgress.show(this, "", true, false, null);
    }

    @Override
    public void hideLoading() {
        CustomProgress.dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPresenter.detachView(this);
    }
}
