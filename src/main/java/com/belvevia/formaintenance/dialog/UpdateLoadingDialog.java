/*
 * Runs an apk download inside an activity sized like a dialog and shows its progress. initData
 * works out the file name and download folder, then passes the saved offset and expected size to
 * UpdateClientPresenter. onSuccess receives maps of the count reached and the total, and updates
 * the text and the bar. The saved offset in mSharedFileUtils is the shared state: pause and
 * onDestroy store the count reached, and install resets it to 0. A 0 offset makes initData clear
 * the folder first.
 */
package com.belvevia.formaintenance.dialog;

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

    private static String TAG = "com.belvevia.formaintenance.dialog.UpdateLoadingDialog";
    private Button btnupdate;
    private Button btnreload;
    private TextView txtProgress;
    private ProgressBar progressBar;
    private Map<String, Long> param;
    private String url;
    private String mPath;
    private UpdateClientPresenter presenter;
    private String PageName;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_loading_dialog);
        btnupdate = (Button) findViewById(R.id.btnupdate);
        btnreload = (Button) findViewById(R.id.btnreload);
        txtProgress = (TextView) findViewById(R.id.txtProgress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        CommonUtils.setActivityDialogHeightAndWidth(this, UpdateLoadingDialog.this, Config.DIALOG_WIDTHSCALE, Config.DIALOG_HEIGHTSCALE);
        setFinishOnTouchOutside(false);
        presenter = new UpdateClientPresenter();
        basePresenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // An offset at or past the expected size means the last run reached the end, so it is
        // reset to 0; for example, a saved 2000 against a size of 2000 becomes 0.
        if (mSharedFileUtils.getOldApkSize() >= mSharedFileUtils.getApkSize()) {
            mSharedFileUtils.setOldApkSize(0);
        }
        // Requires a "url" extra. PageName is the text after the last slash, so "a/b/app.apk"
        // gives "app.apk"; with no slash, lastIndexOf returns -1 and the whole url is used.
        url = (String) getIntent().getExtras().get("url");
        int start = url.lastIndexOf("/");
        PageName = url.substring(start + 1);
        mPath = Config.MDS_PATH + "download/";
        File file = new File(mPath);
        // The download folder is emptied before a download that starts from 0 and then recreated.
        // mkdir creates only the last level, so Config.MDS_PATH must already exist.
        if (file.exists() && mSharedFileUtils.getOldApkSize() == 0) {
            FileUtil.deleteFileS(file);
        }
        if (!file.exists()) {
            file.mkdir();
        }
        // Runs after the folder steps above, so the offset passed is the one already reset when
        // needed.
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
    public void onError(String msg, int status) {
        // Storing the full size as the offset makes the next initData see offset >= size, reset it
        // to 0 and clear the download folder.
        mSharedFileUtils.setOldApkSize(mSharedFileUtils.getApkSize());
    }

    @Override
    public void onSuccess(Object data) {
        // The map must hold "currentShowFragment" and "allTotal", which the two static helpers
        // below read.
        param = (HashMap) data;
        String progressTxt = getProgressTxt(param);
        txtProgress.setText(progressTxt);
        progressBar.setProgress(getProgressInt(param,progressBar.getMax()));
        // Only an exact finish reaches "100%", because getProgressTxt rounds the percentage down.
        if(progressTxt.equals("100%")){
            btnupdate.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnupdate://安装
                // Clearing the offset before leaving means a later initData starts from an emptied
                // folder.
                mSharedFileUtils.setOldApkSize(0);
                CommonUtils.installDownload(UpdateLoadingDialog.this, PageName, mPath);
                finish();
                break;
            case R.id.btnreload://暂停
                if (param != null) {
                    // Pause keeps the count reached so the next initData hands it to the
                    // presenter, then cancels the transfer through the shared OkHttpHelper.
                    mSharedFileUtils.setOldApkSize(param.get("currentShowFragment"));
                }
                OkHttpHelper.getInstance().cancleDown();
                break;
        }
    }

    public static String getProgressTxt(Map<String, Long> param) {
        String progressTxt = "0%";
        if (param.get("allTotal") != 0) {
            // For example, 1999 of 2000 gives 0.9995, which "#.#%" with RoundingMode.DOWN shows as
            // "99.9%" rather than "100%"; a total of 0 leaves "0%".
            double progressD = param.get("currentShowFragment") * 1.0 / param.get("allTotal");
            DecimalFormat df = new DecimalFormat("#.#%");//定义百分比格式
            df.setRoundingMode(RoundingMode.DOWN);
            progressTxt = df.format(progressD);//格式化百分比
        }
        return progressTxt;
    }

    public static int getProgressInt(Map<String, Long> param, int maxprogress) {
        int progress = 0;
        // Scales to the bar's max: 500 of 2000 with a max of 100 gives 500*100*1.0/2000 = 25,
        // truncated by the int cast. Unlike the text, a negative total also leaves 0 here.
        if(param.get("allTotal")>0){
            progress = (int) (param.get("currentShowFragment") * maxprogress * 1.0 / param.get("allTotal"));
        }
        return progress;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (param != null) {
            // Saves the count reached whenever the activity is destroyed, so leaving mid-download
            // has the same effect on the offset as pause.
            mSharedFileUtils.setOldApkSize(param.get("currentShowFragment"));
        }
        LogMds.d(TAG, "==oldcurrent=" + mSharedFileUtils.getOldApkSize());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key presses are returned without reaching super.onKeyDown, so back skips the base
        // handling; with setFinishOnTouchOutside(false), an outside touch does not close the
        // activity either.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 监听到返回按钮点击事件
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }
}
