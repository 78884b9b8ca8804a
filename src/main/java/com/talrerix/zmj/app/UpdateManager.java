/*
 * Checks the server for a newer app version, asks the user to update, downloads the APK while
 * showing progress and speed, and installs it only if its package name and signatures match the
 * installed app. Control runs from checkUpdateInfo to showNoticeDialog to showDownloadDialog,
 * which starts DownLoadThread and a once-per-second speed sampler; mHandler then updates the views
 * and, on completion, calls installApk. Worker threads never touch views, only fields and message
 * codes. interceptFlag and isOver stop the loops, and the cancel button, download errors and a
 * rejected signer each broadcast Constant.ZMJ_ACTION_CANCLE_UPDATE.
 */
package com.talrerix.zmj.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talrerix.zmj.R;
import com.talrerix.zmj.widgets.ConfirmDialog;
import com.talrerix.zmjlib.utils.common.StorageUitls;
import com.talrerix.zmjlib.utils.http.HttpRequest;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UpdateManager {

    public static boolean isRunning = false;

    private Context mContext;

    // 返回的安装包url
    private String apkUrl = "http://203.0.113.10:8090/upload/ZNKS_ZMJ.apk";

    private Dialog noticeDialog;

    private Dialog downloadDialog;
    private DownLoadThread mDownLoadThread;
    /* 下载包安装路径 */
    private String savePath = StorageUitls.getRootDir();

    /**
     * Fixed file name under savePath, so each download replaces the previous file.
     */
    private String saveFileName = savePath + "/ZNKS_ZMJ.apk";

    private ProgressBar mProgress;
    private TextView mTvSjbdx;
    private TextView mTvSpeed;
    private TextView mTvYxzjd;

    /**
     * Message codes the worker threads post to mHandler.
     */
    private static final int DOWN_UPDATE = 11;

    private static final int DOWN_OVER = 12;

    private static final int DOWN_UPDATE_SPEED = 13;

    private int progress;

    private Thread downLoadThread;

    /**
     * Volatile because it is set on the main thread (cancel, rejected signer) and on the download
     * thread (failures), and read by both worker loops.
     */
    private volatile boolean interceptFlag = false;

    /**
     * Set on the main thread when DOWN_OVER is handled; ends the speed sampler's loop.
     */
    private volatile boolean isOver = false;
    /**
     * When true, a check that finds no newer version shows an "already latest" toast instead of
     * staying silent.
     */
    private boolean isSet = false;

    /**
     * Byte count at the previous speed sample, the baseline for the next one.
     */
    private int preSize;

    /**
     * Package size in bytes as reported by the server; shown in megabytes.
     */
    private float newSize;

    private float speed;

    private String newVersion;

    private String updateDate;

    private ResultBean mVersionBean;

    private List<ResultBean> mAppVersionDatas;

    private int repeatTime = 0;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mTvYxzjd.setText("已下载：" + progress + "%");
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    isOver = true;
                    // Completion leads straight to installation on the handler's thread.
                    installApk();
                    break;
                case DOWN_UPDATE_SPEED:
                    mTvSpeed.setText("当前速度：" + speed + "KB/s");
                default:
                    break;
            }
        };
    };

    private String updateMsg = "软件版本有更新，请下载。";
    private ProgressDialog mProgressDialog;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public UpdateManager(Context context,Boolean isSet) {
        this.mContext = context;
        this.isSet = isSet;
    }

    /**
     * 检测软件更新
     */
    public void checkUpdateInfo(String url) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("platformType","0");
        HttpRequest.getInstance(mContext).post(url, params, new HttpRequest.HttpListener() {
            @Override
            public void onResponse(String res, String msg, JSONObject json) {
                // The whole response is mapped onto ResultBean; any code other than "0" ends the
                // check with no message.
                ResultBean mBean = new Gson().fromJson(json.toString(),ResultBean.class);
                if(mBean.code.equals("0"))
                {
                    mVersionBean = mBean.appversion;
                    int versionCode = getAppVersionCode(mContext);
                    String versionName = getAppVersionName(mContext);
                    newVersion = mVersionBean.versionName;
                    newSize = mVersionBean.editionSize;
                    apkUrl = mVersionBean.updatedLinks;
                    // updatedDate is epoch milliseconds held as a string, formatted as yyyy-MM-dd
                    // in the device's default time zone.
                    updateDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.valueOf(mVersionBean.updatedDate)));
                    // The version code decides first; only when the server's code is not higher
                    // are the names compared, character by character via String.compareTo, so
                    // "1.2" against "1.3" still shows the dialog.
                    if (versionCode < mVersionBean.versionCode) {
                        showNoticeDialog();
                    } else if (versionName.compareTo(newVersion) < 0) {
                        showNoticeDialog();
                    } else if (isSet) {
                        ToastUtils.showShort("已是最新版本");
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext,error.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示更新程序对话框，供主程序调用
     */
    private void showNoticeDialog() {
        String str1 = "最新版本：V" + newVersion;
        // Bytes to megabytes rounded to two places: 3,500,000 bytes is 3.3378 MB, times 100 rounds
        // to 334, divided by 100 gives "3.34M".
        String str2 = "软件大小：" + Math.round(newSize/1024.0/1024.0*100)/100d + "M";
        String str4 = "更新日期：" + updateDate;
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, mContext.getString(R.string.hint_has_new_version),str1 + "\r\n" + str2 + "\r\n" + str4,
                mContext.getString(R.string.update), mContext.getString(R.string.btn_cancle));
        // Not cancelable, so the user must choose; declining exits the whole app through AppExit.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                showDownloadDialog();
                confirmDialog.dismiss();
            }
            @Override
            public void doCancel() {
                AppMananger.getAppManager().AppExit(mContext);
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 显示下载进度条的对话框
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");

        final LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View v = mLayoutInflater.inflate(R.layout.download_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        mTvSjbdx = (TextView) v.findViewById(R.id.tv_sjb_size);
        mTvSpeed = (TextView) v.findViewById(R.id.tv_download_speed);
        mTvYxzjd = (TextView) v.findViewById(R.id.tv_has_download);

        mTvSjbdx.setText("升级包大小：" + Math.round(newSize/1024.0/1024.0*100)/100d + "M");
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Cancel removes any partial file, then sets interceptFlag so the download loop
                // stops after its current read and the speed sampler ends, and broadcasts the
                // cancel action.
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                if (ApkFile.exists()) {
                    ApkFile.delete();
                }
                interceptFlag = true;
                mContext.sendBroadcast(new Intent(Constant.ZMJ_ACTION_CANCLE_UPDATE));
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
        downloadDialog.setCancelable(false);
        // The download starts as soon as the dialog is shown, with no further confirmation.
        mDownLoadThread = new DownLoadThread();
        mDownLoadThread.start();

        // Speed sampler: every second it takes the bytes added since the last sample divided by
        // 1024, rounded to two places, e.g. 153,600 new bytes gives 150.0 KB/s; no growth reports
        // 0.
        new Thread(){
            @Override
            public void run() {
                while((!interceptFlag) && (!isOver))
                {

                    int size = mDownLoadThread.getCurSize();
                    if(size-preSize > 0)
                        speed = (float) (Math.round((size-preSize)/1024.0*100)/100.0);
                    else
                        speed = 0f;
                    preSize = size;
                    //发消息更新界面
                    mHandler.sendEmptyMessage(DOWN_UPDATE_SPEED);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        }.start();
    }

    /**
     * 下载文件
     */
    private class DownLoadThread extends Thread {

        /**
         * Bytes read so far in this run, reset to 0 when the download starts; read by the speed
         * sampler.
         */
        private int curSize;

        public int getCurSize() {
            return curSize;
        }

        @Override
        public void run() {
            super.run();
            try {
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Content length from the response header, the denominator for progress.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                if (ApkFile.exists()) {
                    ApkFile.delete();
                    ApkFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(ApkFile);
                curSize = 0;
                byte[] buf = new byte[1024];
                int numread;
                do {
                    numread = is.read(buf);
                    curSize += numread;
                    // Percent truncated to an int, e.g. 512,000 of 2,048,000 bytes gives 25.
                    progress = (int) (((float) curSize / length) * 100);
                    // One DOWN_UPDATE is posted per chunk of up to 1024 bytes.
                    mHandler.sendEmptyMessage(DOWN_UPDATE);

                    // read returns -1 at end of stream; that posts DOWN_OVER, which makes the main
                    // thread install the file.
                    if (numread > 0) {
                        fos.write(buf, 0, numread);
                    } else {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                } while (!interceptFlag);
                fos.close();
                is.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A bad URL or any I/O failure stops both loops and broadcasts the cancel action
                // so listeners can react.
                interceptFlag = true;
                mContext.sendBroadcast(new Intent(Constant.ZMJ_ACTION_CANCLE_UPDATE));
            } catch (IOException e) {
                e.printStackTrace();
                interceptFlag = true;
                mContext.sendBroadcast(new Intent(Constant.ZMJ_ACTION_CANCLE_UPDATE));
            }
        }
    };

    // 安装apk
    private void installApk() {
        File apkfile = new File(saveFileName);
        // Nothing happens if the file is gone, for example after a cancel deleted it.
        if (apkfile.exists()) {
            downloadDialog.dismiss();
            // A file whose signer or package name differs from the installed app is deleted and
            // handled like a cancel.
            if (!hasSameSigner(apkfile)) {
                apkfile.delete();
                interceptFlag = true;
                mContext.sendBroadcast(new Intent(Constant.ZMJ_ACTION_CANCLE_UPDATE));
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because mContext need not be an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(new File(saveFileName)), "application/vnd.android.package-archive");
            mContext.startActivity(i);

            // The app's own process is ended right after the installer is launched.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * True only when the archive parses, both packages carry at least one signature, the archive's
     * package name equals this app's, and the two signature sets are equal, ignoring order and
     * repeats; a missing installed package gives false.
     */
    private boolean hasSameSigner(File apk) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 返回当前程序版本名
     */
    private String getAppVersionName(Context context) {
        // Returns an empty string when the name is missing or the lookup throws; since
        // "".compareTo of any non-empty name is negative, that case offers the update whenever the
        // server sends a non-empty name.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {

        }
        return versionName;
    }

    /**
     * 返回当前程序版本号
     */
    private int getAppVersionCode(Context context) {
        // -1 when the lookup throws, so any server versionCode of 0 or more counts as newer.
        int versioncode = -1;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (Exception e) {

        }
        return versioncode;
    }
}
