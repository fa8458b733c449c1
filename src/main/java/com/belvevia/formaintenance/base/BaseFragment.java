/*
 * Base fragment that builds its screen through subclass hooks, offers helpers for a shared title
 * bar, streams its androidx lifecycle events into a subject, and listens on EventBus while its
 * view exists. onCreateView sets mContext and mSharedFileUtils and then calls initView;
 * onActivityCreated calls initData, then setListener, then registers with EventBus; onDestroyView
 * unregisters and detaches the presenter. The title helpers find fixed ids inside whatever view is
 * passed in. State shared across calls includes one lazily built IModel for all fragments, a click
 * timestamp used by both debounce checks, and the single progress dialog this fragment tracks.
 */
package com.belvevia.formaintenance.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belvevia.formaintenance.interfaceclass.AddingSetFragmentListener;
import com.belvevia.formaintenance.interfaceclass.IModel;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.interfaceclass.okhttpModel;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.belvevia.formaintenance.view.CustomProgress;
import com.jallalor.arch.ui.widget.ClassicProgressDialog;

import com.jallalor.arch.framework.lifecycle.LifecycleTransformer;
import com.jallalor.framework.lifecycle.AndroidLifecycleProvider;

import io.reactivex.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends com.jallalor.framework.mvp.BaseFragment implements View.OnClickListener,
        IMvpView {
    /**
     * Set from initView on each onCreateView and returned to the framework, so it is replaced
     * whenever the view is rebuilt.
     */
    public View rootView;                         // 缓存Fragment view
    private TextView tvMainTitle; // title
    private ImageView tvCancle; // 取消按钮
    private LinearLayout linearBack, linearRight; // 标题栏左侧、右侧点击区域
    private Button bnRight;    // 右侧按钮
    private RelativeLayout relativelayout_header;
    private View drivr_line;
    protected AddingSetFragmentListener addingSetFragmentListener;
    public BasePresenter basePresenter;
    protected SharedFileUtils mSharedFileUtils;
    public Context mContext;
    /**
     * Time in milliseconds of the last accepted click; it starts at 0 and is shared by DelayClick
     * and DelayClick2s, so a click accepted by either one restarts the window for both.
     */
    private long lastClick;  // 最后点击时间
    /**
     * volatile so the double-checked locking in getModel hands other threads a fully built
     * instance.
     */
    private static volatile IModel model;
    private ClassicProgressDialog classicProgressDialog;

    /**
     * Lazily creates one okhttpModel shared by every fragment: the unlocked check skips locking
     * once it exists, and the second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static IModel getModel() {
        if (model == null) {
            synchronized (BaseFragment.class) {
                if (model == null) {
                    model = new okhttpModel();
                }
            }
        }
        return model;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context and prefs helper are set before initView so subclass view code can already use
        // them; getActivity returns null if the fragment is not attached.
        mContext = getActivity();
        mSharedFileUtils = SharedFileUtils.getInstance(mContext);
        rootView = initView(inflater,container);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is fixed: data is loaded before listeners are set, and EventBus registration
        // comes last, so posted events reach a fragment whose view and listeners are ready.
        // EventBus refuses to register a class with no @Subscribe method, and onEventMainThread
        // gives every subclass one.
        initData(savedInstanceState);
        setListener();
        EventBus.getDefault().register(this);
    }
    /**
     * Does nothing by default; setTitleListener routes the back and right title areas here, so
     * subclasses override this to react to them.
     */
    @Override
    public void onClick(View v) {

    }
    /**
     * 设置标题
     *
     * @param title 标题
     */
    protected void setTitleBarTitle(String title, View view) {
        // Each title helper looks its widget up by a fixed id inside the given view and throws
        // NullPointerException if that layout lacks it; setTitle does the same as this method.
        tvMainTitle = (TextView) view.findViewById(R.id.tvMainTitle);
        tvMainTitle.setText(title);
    }

    /**
     * 设置标题栏背景
     *
     * @param color 背景资源id
     */
    protected void setLinearMainBackground(int color, View view) {
        relativelayout_header = (RelativeLayout) view.findViewById(R.id.relativelayout_header);
        relativelayout_header.setBackgroundResource(color);
    }

    /**
     * 隐藏分割线
     *
     * @param view root View
     */
    protected void setDrivr_lineGone(View view) {
        drivr_line = view.findViewById(R.id.divider_line);
        drivr_line.setVisibility(View.GONE);
    }

    protected void setTitle(String title, View view) {
        tvMainTitle = (TextView) view.findViewById(R.id.tvMainTitle);
        tvMainTitle.setText(title);
    }

    protected void setTitlecolor(View view) {
        tvMainTitle = (TextView) view.findViewById(R.id.tvMainTitle);
        tvMainTitle.setTextColor(getResources().getColor(R.color.black));
    }

    protected void setBackButtonground(int resId, View view) {
        tvCancle = (ImageView) view.findViewById(R.id.tvCancle);
        Drawable drawable = mContext.getResources().getDrawable(resId);
        // Bounds are set to the drawable's minimum size before it is shown; mContext must already
        // have been set by onCreateView.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCancle.setImageDrawable(drawable);
    }

    /**
     * Only shows the button; nothing here hides it again, and setRightButtonVisibility works the
     * same way for the right button.
     */
    protected void setLeftButtonVisibility(View view) {
        tvCancle = (ImageView) view.findViewById(R.id.tvCancle);
        tvCancle.setVisibility(View.VISIBLE);
    }

    protected void setRightButton(String text, View view) {
        bnRight = (Button) view.findViewById(R.id.bnRight);
        bnRight.setText(text);
    }

    protected void setRightButtonground(int resId, View view) {
        bnRight = (Button) view.findViewById(R.id.bnRight);
        bnRight.setBackgroundResource(resId);
    }

    protected void setTitleListener(View view) {
        linearBack = (LinearLayout) view.findViewById(R.id.linearBack);
        linearBack.setOnClickListener(this);
        linearRight = (LinearLayout) view.findViewById(R.id.linearRight);
        linearRight.setOnClickListener(this);
    }

    protected void setRightButtonVisibility(View view) {
        bnRight = (Button) view.findViewById(R.id.bnRight);
        bnRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onActivityCreated, so each view lifetime registers once; the
        // presenter is detached only if a subclass assigned one.
        EventBus.getDefault().unregister(this);
        if(basePresenter!=null){basePresenter.detachView(this);}
    }
    /**
     * EventBus的处理函数
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public Context getFrameWorkContext() {
        return getContext();
    }

    public Dialog showProgressDialog(CharSequence title, CharSequence message) {
        // Any previous dialog is dismissed before the reference is replaced, so at most one dialog
        // is tracked and the old one is not left on screen.
        if (classicProgressDialog != null)
            classicProgressDialog.dismiss();
        classicProgressDialog = ClassicProgressDialog.show(getContext(), message, false, false, null);
        return classicProgressDialog;
    }

    /**
     * Events of this screen's androidx lifecycle, fed from construction on, so requests composed
     * with bindToLifecycle() stop at ON_DESTROY.
     */
    private final BehaviorSubject<Lifecycle.Event> lifecycleEvents = BehaviorSubject.create();

    {
        // Runs during construction, after lifecycleEvents is assigned above it, so each lifecycle
        // event from then on is pushed into the subject, which replays the latest one to late
        // subscribers.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> lifecycleEvents.onNext(event));
    }

    @Override
    public BehaviorSubject<Lifecycle.Event> getLifecycleSubject() {
        return lifecycleEvents;
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return AndroidLifecycleProvider.DefaultImpls.bindToLifecycle(this);
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return AndroidLifecycleProvider.DefaultImpls.bindUntilEvent(this, event);
    }
    @Override
    public void showLoading() {
    }
    @Override
    public void hideLoading() {
        // Closes both kinds of progress dialog; dismissDialog does exactly the same.
        CustomProgress.dismissDialog();
        if(classicProgressDialog!=null)
            classicProgressDialog.dismiss();
    }
    @Override
    public void onError(String error, int retryTimes) {
    }
    @Override
    public void onSuccess(Object o) {

    }

    // 关闭加载对话框
    public void dismissDialog() {
        CustomProgress.dismissDialog();
        if(classicProgressDialog!=null)
            classicProgressDialog.dismiss();
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    public abstract void setListener();

    public abstract boolean onBackPressed();
    /**
     * 时间过滤
     */
    public boolean DelayClick() {
        // Example: after an accepted click at 5000 ms, one at 5800 gives 800, which is within
        // 1000, and is rejected without moving lastClick; one at 6001 gives 1001 and is accepted.
        // With lastClick still at 0 the first click always passes.
        long currentClick = System.currentTimeMillis();
        // 此次点击时间减去最后点击时间差
        long timeDifference = currentClick - lastClick;
        if (timeDifference <= 1000) {
            return false;
        } else {
            lastClick = currentClick;
            return true; // 当前点击有效
        }
    }

    /**
     * 2000毫秒
     */
    public boolean DelayClick2s() {
        long currentClick = System.currentTimeMillis();
        // 此次点击时间减去最后点击时间差
        long timeDifference = currentClick - lastClick;
        // Same check as DelayClick with a 2000 ms window, using the same lastClick.
        if (timeDifference <= 2000) {
            return false;
        } else {
            lastClick = currentClick;
            return true; // 当前点击有效
        }
    }

    public boolean WifiNet() {
        // Only a result of 0 counts as no network: it shows a short toast and returns false, while
        // any other value returns true.
        if (CommonUtils.isNetworkAvailable(mContext) == 0) {
            Toast.makeText(mContext, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
    /**
     * Stored for subclasses to call; it stays null until this is called.
     */
    public void setAddingSetFragmentListener(AddingSetFragmentListener addingSetFragmentListener) {
        this.addingSetFragmentListener = addingSetFragmentListener;
    }

}
