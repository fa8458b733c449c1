/*
 * Runs the in-app update flow from a check-update response through download to install. The
 * constructor reads the version, URL, size and forced flag, and from Android N on it registers a
 * connectivity receiver. checkUpdateInfo must run first: it shows UpDateNewDialog, looks up the
 * views, and sets the start state from whether an APK already exists at the save path. A static
 * status code (6 to 10) is written by changeUploadStatus from FileDownloader callbacks, and the
 * click handler reads it to decide whether to start, pause, resume or install. Downloads go
 * through a storage permission check, progress is shown in the dialog and in a notification, and
 * completion hands the file to installApk.
 */
package com.belvevia.formaintenance.update;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateBean;
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateResp;
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateRespKt;
import com.belvevia.formaintenance.util.FileUtils;
import com.belvevia.formaintenance.util.SharedFileUtils;
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils;
import com.belvevia.formaintenance.util.permission.listener.PermissionListener;
import com.jallalor.arch.common.configurator.JBT;
import com.jallalor.arch.common.interfacedef.IStartActivityAble;
import com.jallalor.arch.persistence.provider.JBTFileProvider;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class VersionUpdate {
    private IStartActivityAble mOwner;
    private ProgressBar mProgress;//进度条

    private static final int DOWN_UPDATE = 1;//下载中

    private static final int DOWN_OVER = 2;//下载完成
    /**
     * Static, so every instance shares it; it holds one of the codes 6 to 10 listed at
     * changeUploadStatus and starts at 6 (ready to download).
     */
    private static int downloadStatus = 6;//下载状态 默认未开始
    private String apkUrl;//app地址
    private String appVersion;
    private String apkName = "formaintenance";//app名
    /**
     * Request code for the unknown-sources settings screen, so the owner can recognise that
     * result.
     */
    public static final int RESULT_RETURN_INSTAL = 10001;
    private int progress;//当前进度
    private String saveApkPath;
    private String mDescription;
    private String appSizeM;
    private TextView tvAppSize;
    UpDateNewDialog dialog;
    /**
     * True for a forced update: the cancel button is then labelled as a close action, and pressing
     * it finishes the activity and exits the process.
     */
    private boolean limit;
    private BaseDownloadTask downloadTask;
    private CheckUpdateBean checkUpdate;
    private FileDownloadListener listener;
    private int downLoadSize;//当前下载大小
    private boolean interceptFlag = false;//取消下载
    private NotificationUtils notificationUtils;//通知
    /**
     * When true, a granted permission leads straight to installApk instead of a download; it is
     * also passed to the dialog to choose the main button label.
     */
    private boolean isNeedInStall = false; //是否需要安装

    public Button bnLoadUpdate;
    public LinearLayout linearUpdate;
    public LinearLayout linearProUpdate;
    protected SharedFileUtils mSharedFileUtils;
    /**
     * Registered only from Android N on, and unregistered before installing or on cancel. It is
     * nulled each time so it is never unregistered twice.
     */
    private NetBroadcastReceiver netBroadcastReceiver;


    public VersionUpdate(IStartActivityAble ownerActivity, CheckUpdateResp res) {
        // res.getData() must be non-null, because every field below is read from it.
        this.checkUpdate = res.getData();
        this.mOwner = ownerActivity;
        apkUrl = checkUpdate.getPath();
        limit = CheckUpdateRespKt.checkUpdate(checkUpdate);
        mDescription = checkUpdate.getDescription();
        appVersion = checkUpdate.getVersion();
        mSharedFileUtils = SharedFileUtils.getInstance(mOwner.getFrameWorkContext());
        // Formatted once here and reused as the size label and as the denominator of the progress
        // text.
        appSizeM = FileUtils.displayFileSize(res.getData().getFileSize());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netBroadcastReceiver = new NetBroadcastReceiver();
            mOwner.getFrameWorkContext().registerReceiver(netBroadcastReceiver, filter);
        }

    }

    /**
     * 显示版本更新提示
     */
    public void checkUpdateInfo() {
        String buttoneText = "";
        if (limit) {
            buttoneText = "关闭";
        } else {
            buttoneText = "稍后再说";
        }
        // Each newline-separated part becomes its own text row; for example "fix A\nfix B" gives
        // two rows.
        showNoticeDialog(mDescription.split("\n"), buttoneText);
    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog(String[] version, String buttoneText) {
        // Every later lookup reads views from the returned dialog's content, so this call must
        // have produced a dialog whose layout holds those ids.
        dialog = UpDateNewDialog.showDialog(mOwner.getFrameWorkContext(), mOwner.getFrameWorkContext().getResources().getString(R.string.version_dialog), version, buttoneText,isNeedInStall, appSizeM, checkUpdate, UpdateClick);
        mProgress = (ProgressBar) dialog.findViewById(R.id.progressLoad);
        tvAppSize = dialog.findViewById(R.id.tvAppSize);
        linearUpdate = dialog.findViewById(R.id.linearUpdate);
        linearProUpdate = dialog.findViewById(R.id.linearProUpdate);
        bnLoadUpdate = dialog.findViewById(R.id.bnLoadUpdate);
        linearUpdate.setVisibility(View.VISIBLE);
        linearProUpdate.setVisibility(View.GONE);
        // Must run after bnLoadUpdate and linearProUpdate are assigned, since changeUploadStatus
        // writes to both.
        createFilePath();
    }

    /**
     * 创建文件目录
     */
    private void createFilePath() {
        saveApkPath = AppUpdateUtils.getUserApkDownSavePath(mOwner.getFrameWorkContext(), apkName);
        File file = new File(saveApkPath);
        // Any existing file at the save path counts as a finished download (status 8), so the
        // button offers install right away.
        if (file.exists()) {
            changeUploadStatus(8);
        } else {
            changeUploadStatus(6);
        }

    }

    /**
     * 改变更新状态
     *
     * @param status
     * 6、准备下载
     * 7、下载的中
     * 8、下载完成
     * 9,下载异常，
     * 10、停止下载
     */
    private void changeUploadStatus(int status) {
        // The static status is written before the switch, so the click handler sees the new state
        // even for codes with no case here.
        downloadStatus = status;
        switch (status) {
            case 6:
                bnLoadUpdate.setText("开始下载");
                linearProUpdate.setVisibility(View.GONE);
                break;
            case 7:
                bnLoadUpdate.setText("暂停下载");
                linearProUpdate.setVisibility(View.VISIBLE);
                break;
            case 8:
                bnLoadUpdate.setText("安装");
                linearProUpdate.setVisibility(View.GONE);
                break;
            case 9:
                linearProUpdate.setVisibility(View.VISIBLE);
                bnLoadUpdate.setText("继续下载");
                // An error also clears the downloader's stored data through AppUpdateUtils, so
                // "continue" starts from what is left after that cleanup.
                AppUpdateUtils.clearDownload(mOwner.getFrameWorkContext());
                break;
            case 10:
                linearProUpdate.setVisibility(View.VISIBLE);
                bnLoadUpdate.setText("继续下载");
                break;
        }
    }

    private View.OnClickListener UpdateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The main button's action depends on the shared status code, not on its label.
            if (id == R.id.bnLoadUpdate) {//点击下载
                switch (downloadStatus) {
                    case 6://准备下载
                    case 7://下载中
                        // With a task present the click pauses it, and the paused callback then
                        // moves the state to 10. Without a task it goes through the permission
                        // check and starts a download.
                        if (downloadTask != null) {
                            downloadTask.pause();
                        } else {
                            checkPermissionAndDownApk();
                        }
                        break;
                    case 8:
                        File file = new File(saveApkPath);
                        // If the file has vanished since completion, the click downloads it again
                        // instead of installing.
                        if (file.exists()) {
                            if (netBroadcastReceiver != null) {
                                mOwner.getFrameWorkContext().unregisterReceiver(netBroadcastReceiver);
                                netBroadcastReceiver = null;
                            }
                            installApk(false);
                        } else {
                            checkPermissionAndDownApk();
                        }
                        break;
                    case 9://异常
                    case 10://暂停
                        checkPermissionAndDownApk();
                        break;
                }
            } else if (id == R.id.bnNoUpdate) {//取消更新
                // Static call that dismisses the shared dialog and clears it.
                dialog.dismissDialog();
                if (downloadStatus == 7) {
                    if (downloadTask != null) {
                        if (downloadTask.isRunning()) {
                            downloadTask.pause();
                        }
                    }
                }
                // Dropping the task means the next start creates a new download rather than
                // pausing this one.
                downloadTask = null;
                if (notificationUtils != null) {
                    notificationUtils.clearNotification();
                }
                if (netBroadcastReceiver != null) {
                    mOwner.getFrameWorkContext().unregisterReceiver(netBroadcastReceiver);
                    netBroadcastReceiver = null;
                }
                // For a forced update, declining ends the activity and then the whole process.
                if (limit) {
                    ((Activity) mOwner.getFrameWorkContext()).finish();
                    System.exit(0);
                }

            }

        }
    };


    private void checkPermissionAndDownApk() {
        // With no context there is nothing to ask permissions from, so the click does nothing.
        if (mOwner.getFrameWorkContext() == null) {
            return;
        }
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        JBTPermissionUtils.checkPermission(mOwner.getFrameWorkContext(), permissions, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, String[] grantPermissions) {
                //表示用户同意授予该权限，可正常访问该权限对应的功能
                if (isNeedInStall) installApk(false);
                else {
                    setNotification(0);
                    // The returned task is kept so that a later button press can pause it.
                    downloadTask = downApk(apkUrl, saveApkPath, getListener());
                }
            }

            @Override
            public void onFailed(int requestCode, String[] deniedPermissions) {
                Toast.makeText(mOwner.getFrameWorkContext(), "没有授权无法使用该功能", Toast.LENGTH_SHORT).show();

            }
        });
    }


    public com.liulishuo.filedownloader.FileDownloadListener getListener() {
        // Created once and reused, so every download and resume reports to the same callbacks.
        if (listener == null) {
            listener = new com.liulishuo.filedownloader.FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    changeUploadStatus(7);
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    try {
                        float total = task.getSmallFileTotalBytes();
                        float sofar = task.getSmallFileSoFarBytes();
                        // The percentage uses float division; for example 2,500,000 of 10,000,000
                        // bytes gives 0.25 × 100 = 25. A total of 0 makes the division NaN or
                        // Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                        int percentage = (int) ((sofar / total) * 100);
                        if (mProgress != null) {
                            mProgress.setProgress(percentage);
                        }
                        if (tvAppSize != null) {
                            // Shows the bytes so far next to the full size taken from the
                            // response.
                            tvAppSize.setText(FileUtils.displayFileSize((long) sofar) + "/" + appSizeM);
                        }
                        setNotification(percentage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // 100 makes setNotification remove the notification instead of posting it.
                    setNotification(100);
                    if (limit) {
                        // The bar is set to 100 here only for forced updates; otherwise it keeps
                        // the last value from progress.
                        mProgress.setProgress(100);
                    }
                    changeUploadStatus(8);
                    if (netBroadcastReceiver != null) {
                        mOwner.getFrameWorkContext().unregisterReceiver(netBroadcastReceiver);
                        netBroadcastReceiver = null;
                    }
                    // Installation starts as soon as the file is written, with no further button
                    // press.
                    installApk(true);
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    changeUploadStatus(10);
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // -1 removes the progress notification before the error state is shown.
                    setNotification(-1);
                    changeUploadStatus(9);
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    // A warning is treated like an error and also triggers the download cleanup in
                    // status 9.
                    changeUploadStatus(9);
                }
            };
        }


        return listener;
    }


    protected void setNotification(int percentae) {
        if (mOwner.getFrameWorkContext() == null) {
            return;
        }
        Intent contentIntent = new Intent();
        // The intent has no target, so tapping the notification opens nothing. FLAG_IMMUTABLE is
        // required for PendingIntents from Android S on.
        PendingIntent pi = PendingIntent.getActivity(mOwner.getFrameWorkContext(), 0,
                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews contentView = new RemoteViews(mOwner.getFrameWorkContext().getPackageName(), R.layout.remote_notification_view);
        contentView.setTextViewText(R.id.tvTitle, "正在下载汽修抢单");
        contentView.setProgressBar(R.id.pb ,100, percentae, false);
        // A new helper replaces the field on each call, so the cancel path clears the notification
        // through the latest one.
        notificationUtils = new NotificationUtils(mOwner.getFrameWorkContext());
        NotificationManager manager = notificationUtils.getManager();
        Notification notification = notificationUtils.setContentIntent(pi)
                .setContent(contentView)
                .setFlags(Notification.FLAG_AUTO_CANCEL)//设置通知栏属性
                .setOnlyAlertOnce(true)
                .getNotification("修抢单版本更新", "正在下载修抢单", R.drawable.qd_app_icon);
        // 100 (done) and -1 (error) remove the notification. Any other value is posted under id 1,
        // which replaces the previous post, and setOnlyAlertOnce keeps those updates silent.
        if (percentae == 100 || percentae == -1){
            notificationUtils.clearNotification();
        }else {
            manager.notify(1, notification);//发出通知
        }
    }

    /**
     * @param url                   下载地址
     * @param saveFileName          保存路径
     * @param com                   下载监听
     */
    private BaseDownloadTask downApk(String url, String saveFileName, FileDownloadListener com) {
        BaseDownloadTask baseDownloadTask;
        baseDownloadTask = FileDownloader.getImpl().create(url)
                .setPath(saveFileName)
                .setListener(com);
        // The task is started here and returned running; its callbacks then drive the status
        // changes.
        baseDownloadTask.start();
        return baseDownloadTask;
    }


    /**
     * 跳转到设置-允许安装未知来源-页面
     */
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + mOwner.getFrameWorkContext().getPackageName());
        // Opens this package's "install unknown apps" settings page. The result comes back to the
        // owner with RESULT_RETURN_INSTAL, and installing after that is left to the owner.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        mOwner.startActivityForResult(intent, RESULT_RETURN_INSTAL);
    }

    /**
     * 安装APK文件
     */
    public void installApk(boolean isOpenPermission) {
        File apkfile = new File(saveApkPath);
        // A missing file makes the call return quietly, with no message.
        if (!apkfile.exists()) {
            return;
        }
        // The version is recorded as downloaded before the installer is launched.
        mSharedFileUtils.setDownLoadVersion(appVersion);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
                // Lets the installer read the content URI that the FileProvider issues.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 将Uri作为data, 且指定type
                Uri apkUri = JBTFileProvider.getUriForFile(JBT.getApplicationContext(),
                        "com.belvevia.formaintenance.fileProvider", apkfile);
                // 为intent添加数据和type
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // 自7.0起,面向其他应用暴露file://Uri会触发FileUriExposedException, 可以使用FileProvider
                //检查是否开启安装未知来源权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //应用没有被授权安装包
                    boolean isNoInstrall = !mOwner.getFrameWorkContext().getPackageManager().canRequestPackageInstalls();
                    // Without install permission the reminder dialog is shown and the method
                    // returns without launching the installer; only the grant button leads to the
                    // settings page.
                    if (isNoInstrall) {
                        PromptDialog.showInstrallReminder(mOwner.getFrameWorkContext(), view -> {
                            int viewId = view.getId();
                            if (viewId == R.id.buttonNoInstrall) {//取消
                                PromptDialog.dismissDialog();
                            } else if (viewId == R.id.buttonYesInstrall) {//授权
                                PromptDialog.dismissDialog();
                                startInstallPermissionSettingActivity();
                            }
                        });
                        return;
                    }

                }

            } else {//Android 7.0 以下
                // Below Android N a plain file URI is passed to the installer.
                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            }

            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The installer is started only if some activity can handle the intent; otherwise
            // nothing happens.
            if (JBT.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                JBT.getApplicationContext().startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
