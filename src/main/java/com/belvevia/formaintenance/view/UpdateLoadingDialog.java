/*
 * Dialog-styled activity that downloads an update package, lets the user pause it or install the
 * result, and later resumes from a byte count saved in the inherited mSharedFileUtils. initView
 * builds the UI and attaches an UpdateClientPresenter. initData works out the file name and
 * download folder, then hands the saved offset and the total size to the presenter, which reports
 * progress back through onSuccess as a map holding currentShowFragment and allTotal. Pause, error
 * and onDestroy each write a new saved offset, and install resets it to 0.
 */
package com.belvevia.formaintenance.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseActivity;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.interfaceclass.IMvpView;
import com.belvevia.formaintenance.okhttp.OkHttpHelper;
import com.belvevia.formaintenance.persenter.UpdateClientPresenter;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.FileUtil;
import com.belvevia.formaintenance.util.LogMds;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class UpdateLoadingDialog extends BaseActivity implements IMvpView {

    private Button btnupdate, btnreload;
    private TextView txtProgress;
    private ProgressBar progressBar;
    private String url, mPath, PageName;
    private UpdateClientPresenter presenter;
    private String TAG = getClass().getName();
    private Map<String, Long> param;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_loading_dialog);
        btnupdate = findViewById(R.id.btnupdate);
        btnreload = findViewById(R.id.btnreload);
        txtProgress = findViewById(R.id.txtProgress);
        progressBar = findViewById(R.id.progressBar);
        CommonUtils.setActivityDialogHeightAndWidth(this, this, Config.DIALOG_WIDTHSCALE, Config.DIALOG_HEIGHTSCALE);
        setFinishOnTouchOutside(false);
        presenter = new UpdateClientPresenter();
        basePresenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // A saved offset at or beyond the total size means the last download finished, so it
        // restarts from 0. Because onError stores the total size as the offset, a failed download
        // also restarts from 0 on the next launch.
        if (mSharedFileUtils.getOldApkSize() >= mSharedFileUtils.getApkSize()) {
            mSharedFileUtils.setOldApkSize(0);
        }

        Bundle bundle = getIntent().getExtras();
        url = (String) bundle.get("url");
        // The file name is the text after the last slash, so .../files/app.apk gives app.apk. With
        // no slash, lastIndexOf returns -1 and the whole URL is used.
        int start = url.lastIndexOf("/");
        PageName = url.substring(start + 1);

        mPath = Config.MDS_PATH + "download/";
        File file = new File(mPath);
        // An existing folder is deleted only when the offset is 0, and when resuming it is left in
        // place.
        if (file.exists() && mSharedFileUtils.getOldApkSize() == 0) {
            FileUtil.deleteFileS(file);
        }
        if (!file.exists()) {
            file.mkdir();
        }
        presenter.ProgressBar_presenter(url, mPath, mSharedFileUtils.getOldApkSize(), mSharedFileUtils.getApkSize());
    }

    @Override
    public void setListener() {
        btnupdate.setOnClickListener(this);
        btnupdate.setText("安装");
        btnreload.setOnClickListener(this);
        btnreload.setText("暂停");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(String errormessage, int tag) {
        mSharedFileUtils.setOldApkSize(mSharedFileUtils.getApkSize());
    }

    @Override
    public void onSuccess(Object obj) {
        param = (HashMap<String, Long>) obj;
        String content = getProgressTxt(param);

        txtProgress.setText(content);
        progressBar.setProgress(getProgressInt(param, progressBar.getMax()));
        // The string check works because DOWN rounding only yields "100%" once currentShowFragment
        // reaches allTotal.
        if (content.equals("100%")) {
            btnupdate.setEnabled(true);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btnupdate) {
            mSharedFileUtils.setOldApkSize(0);
            CommonUtils.installDownload(this, PageName, mPath);

        } else if (i == R.id.btnreload) {
            // 尚未收到进度时 param 为空
            if (param != null) {
                // Pausing saves the bytes reported so far as the resume offset before the download
                // is cancelled.
                mSharedFileUtils.setOldApkSize(param.get("currentShowFragment"));
            }
            OkHttpHelper.getInstance().cancleDown();

        }

    }

    public static String getProgressTxt(Map<String, Long> param) {

        String strTxt = "0%";

        if (param.get("allTotal") != 0) {
            double tmpnum = (param.get("currentShowFragment") * 1.0 / param.get("allTotal"));
            // Pattern #.#% keeps one decimal and rounds down, so 1999 of 2000 is 0.9995, shown as
            // 99.9% rather than 100%. A total of 0 leaves "0%".
            DecimalFormat df1 = new DecimalFormat("#.#%");
            df1.setRoundingMode(RoundingMode.DOWN);
            strTxt = df1.format(tmpnum);
        }
        return strTxt;
    }

    public static int getProgressInt(Map<String, Long> param, int maxSize) {
        double tmpnum = 0;
        if (param.get("allTotal") > 0) {
            // Scales to the bar's maximum and truncates, so 50 of 200 with max 100 gives 25. A
            // total of zero or less yields 0.
            tmpnum = (param.get("currentShowFragment") * maxSize * 1.0 / param.get("allTotal"));
        }
        return (int) tmpnum;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (param != null) {
            // Saving progress on destroy lets the next launch resume from this offset.
            mSharedFileUtils.setOldApkSize(param.get("currentShowFragment"));
        }
        LogMds.d(TAG, "==oldcurrent=" + mSharedFileUtils.getOldApkSize());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back key-down events return false without reaching the superclass handler, so only
            // other keys get the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
