/*
 * Changes the account's phone number. The user enters a new number, requests an SMS code through
 * LoginPresenter, enters the code and confirms. On success the cached user info gets the new
 * number, a dialog appears, and the screen closes two seconds later. The code-button countdown
 * runs on a java.util.Timer whose task posts TELNO_PHONE_CODE on EventBus once a second.
 * onEventMainThread handles that event and updates the button, so views are never touched from the
 * timer thread. Closing also goes through EventBus as TELNO_GOTO_ACCOUNT. onDestroy dismisses the
 * dialog and stops the timer.
 */
package com.belvevia.formaintenance.activity.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.app.AppProperty;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.constant.Event;
import com.belvevia.formaintenance.dialog.LoginRegisterDialog;
import com.belvevia.formaintenance.dialog.WaitDlg;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.model.PhoneCodeResp;
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp;
import com.belvevia.formaintenance.module.common.repository.bean.TecherInfoResp;
import com.belvevia.formaintenance.persenter.LoginPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.utils.toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ModitfPhoneActivity extends BaseActivity implements IMvpView {
	private EditText edit2, edit3, edit4;
	private Button code_btn,button;
	private LoginPresenter presenter;

    /**
     * Seconds left on the countdown; setGetCodeState puts it back to 60.
     */
    private int count=60;
	/**
	 * The success dialog, which stays null until showSuccessInfo runs.
	 */
	private Dialog dialog = null;
	private WaitDlg infoAlert = null;

    /**
     * timer and timerTask are non-null only while a countdown runs, and setGetCodeState clears
     * both together.
     */
    private Timer timer;
    private TimerTask timerTask;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_moditf_phone);
		edit2=findViewById(R.id.phone_edit2);
		edit3=findViewById(R.id.phone_edit3);
		edit4=findViewById(R.id.phone_edit4);
		code_btn=findViewById(R.id.phone_code);
		button=findViewById(R.id.phone_button);
		
		setTitleListener();
		findViewById(R.id.divider_line).setVisibility(View.GONE);
		
		setTitle(getString(R.string.title_phone));
		setLeftButtonVisibility();
		setBackButtonground(R.drawable.return_new);
		
        presenter=new LoginPresenter();
        presenter.attachView(this);
        this.basePresenter = presenter;
		
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
		 code_btn.setOnClickListener(this); 
		 button.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Every click, including back, is dropped when DelayClick returns false.
		if(!DelayClick()){
		    return;
        }
		int viewId = view.getId();
		if (viewId == R.id.phone_code) {
                if (!WifiNet()){
                    return;
                }
                // A code is requested only when the number passes CommonUtils.isMobilePhone. The
                // progress shown here is dismissed by onSuccess or onError.
                if (CommonUtils
                        .isMobilePhone(edit2.getText().toString())) {
                    CustomProgress.show(this, "", false, false, null);
                    presenter.sendCheckCode(edit2.getText().toString());
                } else {
                    ToastUtils.showToast(R.string.toast_set_phoneele);
                }
        } else if (viewId == R.id.phone_button) {
                if (!WifiNet()){
                    return;
                }
                btConfirm();
        } else if (viewId == R.id.linearBack) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                finish();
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

    @Override
	public void onSuccess(Object obj) {
        // Dismisses the progress for every response, whether it is the code request or the number
        // update.
        CustomProgress.dismissDialog();
		if (obj instanceof PhoneCodeResp) {
			PhoneCodeResp phoneCodeResp = (PhoneCodeResp) obj;
			if (phoneCodeResp.isSuccess()) {
	            showToast("验证码已发送");
	            // The button stays disabled until the countdown ends and setGetCodeState
	            // re-enables it, which blocks a second request during the countdown.
	            code_btn.setEnabled(false);
	            startCount();
	        } else {
	        	showToast(phoneCodeResp.getMessage());
			}
		}else if (obj instanceof TecherInfoResp) {
			TecherInfoResp resp = (TecherInfoResp) obj;
			if (resp.isSuccess()) {
			    // The trimmed new number is written into the cached user info when one exists. The
			    // success dialog is shown either way.
			    LoginResp bean=AppProperty.Companion.getUserInfo();
			    if (bean!=null){
                    bean.setTelno(edit2.getText().toString().trim());
                    AppProperty.Companion.setUserInfo(bean);
                }
				showSuccessInfo();
			}else {
			    resp.isGuidInvalid();
			}
		}
	}

    @Override
    public void onError(String error, int status) {
	    CustomProgress.dismissDialog();
        // Concatenating with "" means a null error still shows, as the text "null".
        showToast(""+error);
    }

    // 点击确认
 	private void btConfirm() {
 		String strPhone = edit2.getText().toString();
 		String strCode = edit3.getText().toString();
 		// Confirming checks only that the number is exactly 11 characters and that a code was
 		// entered. The stricter isMobilePhone test is used only when requesting the code.
 		if ("".equals(strPhone) || strPhone.length() != 11) {
 			ToastUtils.showToast(R.string.toast_set_phoneele);
 			return;
 		}
 		if (strCode.equals("")) {
 			ToastUtils.showToast(R.string.toast_regeist_phonecode);
 			return;
 		}
		presenter.updatePhone(strPhone, strCode);
 	}

    /**
     * 验证码定时器
     */
    public void startCount() {
        // A new Timer is created on each call. Its first tick fires at once, with no delay, and
        // then every 1000 ms.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(Event.TELNO_PHONE_CODE);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 重置验证码状态
     */
    private void setGetCodeState() {

        code_btn.setText(R.string.bn_phone_code);
        count = 60;
        code_btn.setEnabled(true);

        // The null check makes the reset safe when no countdown has run, as when onDestroy calls
        // it. The timer is cancelled too, so its thread stops posting events.
        if(timerTask!=null) {
            timerTask.cancel();
            timerTask=null;
            timer.cancel();
            timer=null;
        }

    }

    @Override
    public void onEventMainThread(Event events) {
        super.onEventMainThread(events);
        switch (events){
            case TELNO_PHONE_CODE :
                // Tracing from count 60: the first tick shows "60s" and leaves 59, and the
                // sixtieth shows "1s" and leaves 0. The sixty-first tick, about 60 seconds in,
                // resets the button.
                if (count > 0){
                    code_btn.setText(count + "s");
                    count--;
                }else {
                    setGetCodeState();
                }
                break;

            // Posted by showSuccessInfo two seconds after a successful update, and closes this
            // screen.
            case TELNO_GOTO_ACCOUNT:
                finish();
                break;
        }
    }

    private void showSuccessInfo(){
        LoginRegisterDialog.Builder builder = new LoginRegisterDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.str_alert_modifiphone));
        dialog = builder.create();
        dialog.setOwnerActivity(this);
        dialog.setCancelable(false);
        dialog.show();

        // The delayed post is what closes the screen, through the TELNO_GOTO_ACCOUNT branch of
        // onEventMainThread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(Event.TELNO_GOTO_ACCOUNT);
            }
        },2000);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen at key-down. Any open dialog and the timer are cleaned up
		// in onDestroy.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the countdown stopped before super.onDestroy, so no dialog
        // stays attached to the finished activity and no tick events arrive after it.
        if(dialog!=null){
            dialog.dismiss();
        }
        setGetCodeState();
        super.onDestroy();
    }
}
