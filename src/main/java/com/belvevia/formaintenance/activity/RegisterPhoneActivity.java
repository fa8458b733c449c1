/*
 * Phone-number registration screen. Requesting an SMS code first checks the phone format, then
 * calls LoginPresenter.sendCheckCode. A successful PhoneCodeResp disables the code button and
 * starts a countdown on a Timer. setGetCodeState restores the button and cancels the timer when
 * the count runs out or the screen is destroyed. The register button validates user name,
 * password, phone and code locally before calling Register_Presenter. A successful
 * RegisterDataResp shows a dialog for two seconds, then returns RESULT_OK with the user name.
 * Password visibility is a flag kept through mSharedFileUtils and flipped by the eye icon.
 */
package com.belvevia.formaintenance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.activity.personal.ClauseActivity;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.dialog.CommonDialogHelper;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.PhoneCodeResp;
import com.belvevia.formaintenance.model.RegisterDataResp;
import com.belvevia.formaintenance.persenter.LoginPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.UMManager;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.utils.toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：电话注册
 */
public class RegisterPhoneActivity extends BaseActivity implements IMvpView {
  /**
   * Dismissed on the back area and in onDestroy when set; the success dialog in
   * showRegisterSuccessInfo is a separate local variable.
   */
  private Dialog dialog = null;
  /**
   * 注册页面相关
   **/
  private ImageView imgBack;//返回按钮
  private EditText etPhoneNum;//电话号码
  private ImageView imgUserNameClear;
  private TextView btGetCheckCode;//获取验证码
  private EditText etCheckCode;//验证码
  private EditText etUserName;//用户名
  private EditText etPassword;//密码
  private TextView btRegisterLogin;//注册登录
  private TextView textview_agreement;// 服务协议
  private ImageView imgUserPasswordEye;
  private LoginPresenter loginPresenter;

  /**
   * Countdown state: timer and timerTask are null whenever no countdown is running.
   */
  private Timer timer;
  private TimerTask timerTask;
  /**
   * Seconds left on the code button; setGetCodeState puts it back to 60.
   */
  private int count = 60;


  @Override
  public void initView(Bundle savedInstanceState) {
    // The no-title feature must be requested before setContentView, or Android rejects it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
        .FLAG_FULLSCREEN);
    setContentView(R.layout.activity_register_phone);

    imgBack = (ImageView) findViewById(R.id.imgBack);
    etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
    imgUserNameClear = (ImageView) findViewById(R.id.imgUserNameClear);
    btGetCheckCode = (TextView) findViewById(R.id.btGetCheckCode);
    etCheckCode = (EditText) findViewById(R.id.etCheckCode);
    etUserName = (EditText) findViewById(R.id.etUserName);
    etPassword = (EditText) findViewById(R.id.etPassword);
    btRegisterLogin = (TextView) findViewById(R.id.btRegisterLogin);
    textview_agreement = (TextView) findViewById(R.id.textview_agreement);
    imgUserPasswordEye = (ImageView) findViewById(R.id.imgUserPasswordEye);


    // The stored flag is reset to false on every open. The field is then set from the flag, so
    // the password starts hidden.
    mSharedFileUtils.setLoginPswVisibleState(false);
    setPswIsVisable(mSharedFileUtils.getLoginPswVisibleState());

    // The presenter is stored as basePresenter and this view is attached, so both the code and the
    // registration responses reach onSuccess and onError.
    loginPresenter = new LoginPresenter();
    basePresenter = loginPresenter;
    loginPresenter.attachView(this);

  }

  @Override
  public void setListener() {
    // The image back button closes the screen directly, without the dialog dismissal done for
    // linearBack in onClick.
    imgBack.setOnClickListener(view -> finish());

    imgUserNameClear.setOnClickListener(view -> etUserName.setText(""));
    // The watcher shows the clear icon only while the user name has non-blank text.
    etUserName.addTextChangedListener(metUserNameWatcher);

    btRegisterLogin.setOnClickListener(this);
    btGetCheckCode.setOnClickListener(this);
    textview_agreement.setOnClickListener(this);

    imgUserPasswordEye.setOnClickListener(view -> changePswVisiblity());
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // When DelayClick returns false the tap is ignored, which stops repeated sends.
    if (!DelayClick()) {
      return;
    }

    int i = v.getId();
    if (i == R.id.btRegisterLogin) {
      if (!WifiNet()) {
        return;
      }

      RegisterAndLogin();

    } else if (i == R.id.btGetCheckCode) {
      if (!WifiNet()) {
        return;
      }

      // The progress dialog is not cancelable and stays until onSuccess or onError dismisses it.
      if (CommonUtils.isMobilePhone(etPhoneNum.getText().toString())) {
        CustomProgress.show(getFrameWorkContext(), "", false, false, null);
        loginPresenter.sendCheckCode(etPhoneNum.getText().toString());
      } else {
        ToastUtils.showToast(R.string.toast_set_phoneele);
      }

    } else if (i == R.id.linearBack) {
      if (dialog != null) {
        dialog.dismiss();
      }
      finish();
    } else if (i == R.id.textview_agreement) {
      ClauseActivity.launch(this, ClauseActivity.ACTION_CODE_USER_AGREEMENT);// 服务协议
    }
  }

  /**
   * The task runs at once and then every 1000 ms on the timer's thread, so the button is updated
   * through runOnUiThread. The first tick shows "60s" and leaves count at 59. The tick that shows
   * "1s" leaves count at 0, and the tick after it, about 60 s from the start, calls
   * setGetCodeState.
   */
  public void startCount() {
    timer = new Timer();
    timerTask = new TimerTask() {
      @Override
      public void run() {
        runOnUiThread(() -> {
          if (count > 0) {
            btGetCheckCode.setText(count + "s");
            count--;
          } else {
            setGetCodeState();
          }
        });
      }
    };

    timer.schedule(timerTask, 0, 1000);
  }

  /**
   * true shows the password as plain text through HideReturnsTransformationMethod; false masks it.
   */
  private void setPswIsVisable(boolean visable) {
    if (visable) {
      imgUserPasswordEye.setImageResource(R.drawable.qd_icon_eye_on);
      etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    } else {
      imgUserPasswordEye.setImageResource(R.drawable.qd_icon_eye_off);
      etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
  }

  private void changePswVisiblity() {
    // Reads, inverts and stores the flag before applying it, so the stored state and the field
    // stay in step.
    boolean visable = mSharedFileUtils.getLoginPswVisibleState();
    visable = !visable;
    mSharedFileUtils.setLoginPswVisibleState(visable);
    setPswIsVisable(visable);
    if (etPassword.getText().toString().length() != 0) {
      etPassword.setSelection(etPassword.getText().toString().length()); // edittext的光标默认是在字符前，切换之后为了让光标停留在后面的文字后面
    }
  }

  private TextWatcher metUserNameWatcher = new TextWatcher() {
    @Override
    public void afterTextChanged(Editable arg0) {
      // The text is trimmed, so a name of only spaces hides the clear icon.
      if (!TextUtils.isEmpty(etUserName.getText().toString().trim())) {
        imgUserNameClear.setVisibility(View.VISIBLE);
      } else {
        imgUserNameClear.setVisibility(View.INVISIBLE);
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
  };


  /**
   * 注册登录
   */
  private void RegisterAndLogin() {
    // Checks run in order and the first failure shows its toast and stops. A user name of 5
    // characters fails the first check, before the password is looked at.
    String userName = etUserName.getText().toString();
    String password = etPassword.getText().toString();
    String phone_num = etPhoneNum.getText().toString();
    String phone_code = etCheckCode.getText().toString();

    if (!"".equals(userName) && userName.length() >= 6) {
      if (CommonUtils.isCharacter(userName)) {
        if (CommonUtils.isCharacter(password)) {
          // A password shorter than 6 characters is rejected even when it passes isCharacter.
          if ("".equals(password) || password.length() < 6) {
            ToastUtils.showToast(R.string.hint_register_input_pwd);
          } else {
            // Here the phone number is only checked for exactly 11 characters, unlike the
            // isMobilePhone check used before sending a code.
            if (!"".equals(phone_num) && phone_num.length() == 11) {
              if("".equals(phone_code)){
                ToastUtils.showToast(R.string.toast_regeist_phonecode);
              }else{
                // The progress dialog shown here is dismissed by onSuccess or onError.
                CustomProgress.show(getFrameWorkContext(), "", false, false, null);
                loginPresenter.Register_Presenter(userName, password, phone_num, phone_code);
              }
            } else {
              ToastUtils.showToast(R.string.toast_set_phoneele);
            }
          }
        } else {
          ToastUtils.showToast(R.string.toast_register_passwordNotMatch);
        }
      } else {
        ToastUtils.showToast(R.string.toast_register_usernameNotMatch);
      }
    } else {
      ToastUtils.showToast(R.string.hint_register_input_user_name);
    }
  }

  @Override
  public void onError(String msg, int errorCode) {
    CustomProgress.dismissDialog();
  }

  @Override
  public void onSuccess(Object data) {
    // The progress dialog is closed first, whatever the response type.
    CustomProgress.dismissDialog();
    if (data instanceof PhoneCodeResp) {
      PhoneCodeResp resp = (PhoneCodeResp) data;
      if (resp.isSuccess()) {
        // The button stays disabled until setGetCodeState enables it again when the countdown
        // ends.
        btGetCheckCode.setEnabled(false);
        showToast("验证码发送成功");
        startCount();
      } else {
        showToast(resp.getMessage());
      }
    } else if (data instanceof RegisterDataResp) {
      RegisterDataResp resp = (RegisterDataResp) data;
      // A failed registration shows nothing beyond closing the progress dialog.
      if (resp.isSuccess()) {
        showRegisterSuccessInfo();
      }
    }
  }

  @Override
  public void showLoading() {
    CustomProgress.show(this, "", true, false, null);
  }

  @Override
  public void hideLoading() {
    CustomProgress.dismissDialog();
  }

  /**
   * Each field is null-checked, so this also works when no countdown is running; onDestroy relies
   * on that.
   */
  private void setGetCodeState() {
    btGetCheckCode.setText(R.string.bn_phone_code);
    count = 60;
    btGetCheckCode.setEnabled(true);
    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * 注册成功后提示信息
   */
  private void showRegisterSuccessInfo() {
    //友盟统计
    UMManager.getInstance().onSignIn(etUserName.getText().toString().trim());

    // Uses the inherited context and keeps the dialog in a local variable so the delayed task can
    // close it.
    final Dialog dialog = CommonDialogHelper.builder().withContext(context)
        .withContentWords(getResources().getString(R.string.title_relate_info))
        .build().showCommonDialog();
    Handler mHandler = new Handler();
    // After 2000 ms the dialog closes and the untrimmed user name is returned under "username"
    // with RESULT_OK; the statistics call above got the trimmed text.
    mHandler.postDelayed(() -> {
      dialog.dismiss();
      Bundle bundle = new Bundle();
      bundle.putString("username", etUserName.getText().toString());
      Intent intent = new Intent();
      intent.putExtras(bundle);
      setResult(RESULT_OK, intent);
      finish();
    }, 2000);
  }


  //**************************************** 键盘事件 *********************************************/

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      finish();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onDestroy() {
    if (dialog != null) {
      dialog.dismiss();
    }
    // Stops the timer so no tick touches the button after the screen is gone.
    setGetCodeState();
    super.onDestroy();
  }

  @Override
  public void initData() {

  }
}
