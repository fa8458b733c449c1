/*
 * Base class for the app's screens. onCreate fixes the setup order: the multi-window check, the
 * context and SharedFileUtils, then the subclass's initView, the status bar, initData and
 * setListener, and last the EventBus registration. onDestroy undoes that registration and detaches
 * basePresenter. The header helpers look up title-bar views by id on first use and cache them. The
 * class also feeds androidx lifecycle events into an RxJava subject so requests can be bound to
 * the screen, throttles repeated clicks, hides the keyboard on outside touches and replaces
 * resource display metrics with the real screen metrics.
 */
package com.belvevia.formaintenance.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.constant.Event;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.module.common.util.KeyBoardHideManager;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.belvevia.formaintenance.util.UMManager;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.arch.common.interfacedef.IStartActivityAble;
import com.jallalor.arch.ui.widget.ClassicProgressDialog;
import com.jallalor.framework.activity.ActivityKt;
import com.jallalor.utils.toast.ToastUtils;

import com.jallalor.arch.framework.lifecycle.LifecycleTransformer;
import com.jallalor.framework.lifecycle.AndroidLifecycleProvider;

import io.reactivex.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends com.jallalor.framework.mvp.BaseActivity implements View.OnClickListener, IMvpView, IStartActivityAble {


    /**
     * Assigned in onCreate from SharedFileUtils.getInstance, so it is null before then.
     */
    protected SharedFileUtils mSharedFileUtils;

    /**
     * Stays null unless a subclass assigns it. When it is set, onDestroy detaches this view from
     * it.
     */
    public BasePresenter basePresenter;

    /**
     * Set to this in onCreate and returned by getFrameWorkContext, so it is null until onCreate
     * runs.
     */
    public Context context;

    /**
     * Time of the last accepted click. It is shared by DelayClick and DelayClick2s, so one click
     * window covers both.
     */
    private long lastClick = 0;

    private TextView tvMainTitle;

    private Button bnRight;

    private RelativeLayout relativelayout_header;

    private ImageView tvCancle;

    private LinearLayout linearRight, linearBack;


    private KeyBoardHideManager keyBoardHideManager;


    /**
     * Every header setter follows the same pattern: look the view up by id on first use, then
     * reuse the cached field. The current layout must contain that id when the setter is called,
     * or findViewById returns null and the next call throws NullPointerException.
     */
    protected void setLinearMainBackground(int id) {
        if (relativelayout_header != null) {
            relativelayout_header.setBackgroundResource(id);
        } else {
            relativelayout_header = findViewById(R.id.relativelayout_header);
            relativelayout_header.setBackgroundResource(id);
        }
    }

    protected void setTitle(String title) {
        if (tvMainTitle != null) {
            tvMainTitle.setText(title);
        } else {
            tvMainTitle = findViewById(R.id.tvMainTitle);
            tvMainTitle.setText(title);
        }
    }

    protected void setTitlecolor() {
        if (tvMainTitle != null) {
            tvMainTitle.setTextColor(getResources().getColor(R.color.black));
        } else {
            tvMainTitle = findViewById(R.id.tvMainTitle);
            tvMainTitle.setTextColor(getResources().getColor(R.color.black));
        }
    }

    protected void setBackButtonground(int id) {
        if (tvCancle != null) {
            tvCancle.setImageResource(id);
        } else {
            tvCancle = findViewById(R.id.tvCancle);
            tvCancle.setImageResource(id);
        }
    }

    protected void setLeftButtonVisibility(){
        if (tvCancle != null) {
            tvCancle.setVisibility(View.VISIBLE);
        } else {
            tvCancle = findViewById(R.id.tvCancle);
            tvCancle.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightButton(String name) {
        if (bnRight != null) {
            bnRight.setText(name);
        } else {
            bnRight = findViewById(R.id.bnRight);
            bnRight.setText(name);
        }
    }

    protected void setRightButtonground(int id) {
        if (bnRight != null) {
            bnRight.setBackgroundResource(id);
        } else {
            bnRight = findViewById(R.id.bnRight);
            bnRight.setBackgroundResource(id);
        }
    }

    /**
     * Registers this activity as the click listener for both the back area and the right area.
     * Subclasses handle these clicks by overriding onClick, which is empty here.
     */
    protected void setTitleListener() {
        if (linearBack != null) {
            linearBack.setOnClickListener(this);
        } else {
            linearBack = findViewById(R.id.linearBack);
            linearBack.setOnClickListener(this);
        }
        if (linearRight != null) {
            linearRight.setOnClickListener(this);
        } else {
            linearRight = findViewById(R.id.linearRight);
            linearRight.setOnClickListener(this);
        }
    }

    protected void setRightButtonVisibility() {
        if (bnRight != null) {
            bnRight.setVisibility(View.VISIBLE);
        } else {
            bnRight = findViewById(R.id.bnRight);
            bnRight.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightButtonListener() {
        if (bnRight != null) {
            bnRight.setOnClickListener(this);
        } else {
            bnRight = findViewById(R.id.bnRight);
            bnRight.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public int getContentViewLayout() {
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first. forBidMultiWindowMode only shows a toast and never stops the
        // setup that follows.
        super.onCreate(savedInstanceState);
        forBidMultiWindowMode();
        System.out.println("#####OnCreate:" + getClass().getSimpleName());
        context = this;
        mSharedFileUtils = SharedFileUtils.getInstance(this);
        // initView runs before initData and setListener, so the views exist when data and
        // listeners are applied to them.
        initView(savedInstanceState);
        initStatusBar();//初始化状态栏
        initData();
        setListener();
        // Registration comes last, so no event reaches a screen that is only half set up.
        // EventBus.register throws when a class has no @Subscribe method, and onEventMainThread
        // below guarantees there is one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with UMManager's onPause call in onPause.
        UMManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMManager.getInstance().onPause(this);
    }



    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void setListener();

    /**
     * Event事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onError(String msg, int statusCode) {
    }

    @Override
    public void showLoading() {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("#####onDestroy:" + getClass().getSimpleName());
        // Undoes the registration made in onCreate so EventBus no longer holds this finished
        // screen.
        EventBus.getDefault().unregister(this);
        if (basePresenter != null)
            basePresenter.detachView(this);
    }


    /**
     * 设置按钮的重复点击时间长度
     */
    public boolean DelayClick() {
        // Rejects a click that comes 1000 ms or less after the last accepted one, and a rejected
        // click does not move the window. For example, with lastClick at 5000 a click at 5800
        // gives 800 and returns false. A click at 6200 returns true and sets lastClick to 6200.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    /**
     * 设置按钮的重复点击时间长度
     */
    public boolean DelayClick2s() {
        // Uses the same rule with a 2000 ms window and updates the same lastClick.
        if (System.currentTimeMillis() - lastClick <= 2000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }


    /**
     * 判断网络
     */
    public boolean WifiNet() {
        // A result of 0 from isNetworkAvailable is treated as no network. The method shows the
        // no_network string and returns false.
        if (CommonUtils.isNetworkAvailable(BaseActivity.this) == 0) {
            Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }



    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        ActivityKt.setupStatusBar(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs once the base context is attached. It replaces the resources' display metrics with
        // those built by getRealMetrics for the new context.
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        res.updateConfiguration(config, getRealMetrics(newBase));
    }

    public static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics displayMetrics = null;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics, available from API 17, measures the whole display including system
        // decoration areas. Older versions fall back to getMetrics, which leaves those areas out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    @Override
    public Context getFrameWorkContext() {
        return context;
    }


    public Dialog showProgressDialog(CharSequence title, CharSequence msg) {
        return ClassicProgressDialog.show(this.getFrameWorkContext(), msg, false, false, null);
    }

    /**
     * Events of this screen's androidx lifecycle, fed from construction on, so requests composed
     * with bindToLifecycle() stop at ON_DESTROY.
     */
    private final BehaviorSubject<Lifecycle.Event> lifecycleEvents = BehaviorSubject.create();

    {
        // Runs during construction, before onCreate, so the subject receives every lifecycle event
        // from ON_CREATE onward. As a BehaviorSubject it also replays the latest event to anyone
        // who subscribes late.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> lifecycleEvents.onNext(event));
    }

    @Override
    public BehaviorSubject<Lifecycle.Event> getLifecycleSubject() {
        return lifecycleEvents;
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Both binders delegate to AndroidLifecycleProvider's default implementations, passing
        // this activity as the provider.
        return AndroidLifecycleProvider.DefaultImpls.bindToLifecycle(this);
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return AndroidLifecycleProvider.DefaultImpls.bindUntilEvent(this, event);
    }

    @Override
    public void hideLoading() {
        // Closes the dialog that CustomProgress holds.
        CustomProgress.dismissDialog();
    }



    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }


    /**
     * 点击屏幕其他地方隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The KeyBoardHideManager is created on the first touch and reused after that. Each touch
        // goes through it first, and super's result is still returned so views receive the touch
        // as usual.
        if (null == keyBoardHideManager) {
            keyBoardHideManager = new KeyBoardHideManager(BaseActivity.this);
        }
        keyBoardHideManager.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    //禁止分屏操作
    private void forBidMultiWindowMode() {
        // isInMultiWindowMode exists only from API 24 (N), so the method returns early on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // lower api
            return;
        }
        // The check runs only once, from onCreate, and its only effect is the toast.
        if (isInMultiWindowMode()) {
            try {
                Toast.makeText(this,"分屏可能会导致应用不可用，已禁止分屏", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e("", "[onCreate] NameNotFoundException ", e);
            }
        }
    }
}
