/*
 * Fragment for the user's own screen: onCreateView inflates the layout, injects the views and
 * fills in name, job title, avatar and version from the user preferences. Clicks pass through
 * getEvent to avatar picking, two activity launches, cache clearing, the update check or a logout
 * confirm. A picked avatar comes back through onActivityResult into uploadPic. Cache clearing runs
 * on a worker thread and reports back to onMessage through EventBus. Both long tasks share
 * progressBar through showProgressDialog and cancleProgressDialog.
 */
package com.talrerix.zmj.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrerix.zmj.R;
import com.talrerix.zmj.activity.mine.HiddenModule2Aty;
import com.talrerix.zmj.activity.remotecontrol.RemoteControlAty;
import com.talrerix.zmj.app.AppMananger;
import com.talrerix.zmj.app.UpdateManager;
import com.talrerix.zmj.utils.CommonUtil;
import com.talrerix.zmj.widgets.ConfirmDialog;
import com.talrerix.zmjlib.utils.common.StorageUitls;
import com.talrerix.zmjlib.utils.http.HttpRequest;
import com.talrerix.zmjlib.utils.http.MultipartRequestParams;
import com.talrerix.zmjlib.utils.imagepicker.ImagePicker;
import com.talrerix.zmjlib.utils.imagepicker.bean.ImageItem;
import com.talrerix.zmjlib.utils.imagepicker.ui.ImageGridActivity;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shizhefei.task.TaskHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的界面
 */

public class MineFG extends Fragment {

    /**
     * The xUtils fields stay null until x.view().inject runs in onCreateView.
     */
    @ViewInject(R.id.iv_head_mine)
    private ImageView ivHead;
    @ViewInject(R.id.tv_username_mine)
    private TextView tvUserName;
    @ViewInject(R.id.tv_job_title_mine)
    private TextView tvJobTitle;
    @ViewInject(R.id.tv_version_name)
    private TextView tvVersionName;

    private Context context;
    private Intent mIntent;
    /**
     * Declared here, but no method in this class reads or assigns it.
     */
    protected TaskHelper<JSONObject> mTaskHelper;
    /**
     * Built once on the first upload and reused by later uploads.
     */
    private MultipartRequestParams multipartRequestParams;
    /**
     * Holds the one progress dialog this fragment tracks; it is null when none is showing.
     */
    private ProgressDialog progressBar;

    /**
     * Request code matched in onActivityResult to pick out avatar results.
     */
    public static final int REQUEST_HEAD = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fg_mine, container, false);
        // Injection must come before init, which writes to the injected views.
        x.view().inject(this, mView);
        context = mView.getContext();
        init();
        return mView;
    }

    private void init() {
        // User info comes from the "com.talrerix.zmj_user" preferences. An empty job title shows the
        // placeholder text.
        tvUserName.setText(SPUtils.getInstance("com.talrerix.zmj_user").getString("username"));
        String jobTitle = SPUtils.getInstance("com.talrerix.zmj_user").getString("userjobtitle");
        String url = SPUtils.getInstance("com.talrerix.zmj_user").getString("userheaderurl");
        tvJobTitle.setText(TextUtils.isEmpty(jobTitle) ? "无职位" : jobTitle);
        // The avatar loads from the stored URL; after an upload, uploadPic swaps in the local
        // bitmap instead.
        ImageLoader.getInstance().displayImage(url, ivHead);
        // The version name gets a "V" prefix, so "1.0" shows as "V1.0".
        tvVersionName.setText("V" + CommonUtil.getAppVersionName(context));
    }

    /**
     * xUtils binds clicks on these six ids to this method; each switch case handles one of them.
     */
    @Event({R.id.iv_head_mine,  R.id.rl_remote_control, R.id.rl_clear_cache, R.id.rl_version_info, R.id.btn_exit,R.id.rl_hide_module})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_head_mine:
                //修改头像
                selectHeader();

                break;
            case R.id.rl_hide_module:
                //跳转到隐藏模块的界面
                mIntent = new Intent(context, HiddenModule2Aty.class);
                startActivity(mIntent);

                break;
            case R.id.rl_remote_control:
                //跳转到遥控界面
                mIntent = new Intent(context, RemoteControlAty.class);
                startActivity(mIntent);

                break;
            case R.id.rl_clear_cache:
                //清除缓存
                clearCache();
                break;
            case R.id.rl_version_info:
                //版本更新
                startUpdateCheck();
                break;
            case R.id.btn_exit:
                //退出登录
                exit();
                break;
        }
    }

    private void selectHeader() {
        // 根据屏幕大小设置
        int screenWidth = ScreenUtils.getScreenWidth();
        // The pattern has no fraction digits, so half the width is rounded to a whole number with
        // DecimalFormat's default HALF_EVEN mode: 1080 gives 540.0 and "540", and 1081 gives 540.5
        // and "540".
        DecimalFormat df = new DecimalFormat("######0");
        Double w = screenWidth / 2.0d;
        int forcusSize = Integer.valueOf(df.format(w));
        ImagePicker mPicker = ImagePicker.getInstance();
        // Single mode means the result list holds one item, which onActivityResult reads at index
        // 0.
        mPicker.setMultiMode(false);
        mPicker.setCrop(true);
        mPicker.setShowCamera(true);
        // The crop output is 200 by 200, and the square focus box is half the screen width per
        // side.
        mPicker.setOutPutX(200);
        mPicker.setOutPutY(200);
        mPicker.setFocusWidth(forcusSize);
        mPicker.setFocusHeight(forcusSize);

        mIntent = new Intent(getActivity(), ImageGridActivity.class);
        startActivityForResult(mIntent, REQUEST_HEAD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 with non-null data is handled; any other result is ignored.
        if (resultCode == 1004 && data != null) {
            if (requestCode == REQUEST_HEAD) {
                ArrayList<ImageItem> mItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                ImageItem mItem = mItems.get(0);
                uploadPic(mItem.path);
            }
        }
    }

    private void uploadPic(final String filePath) {
        // The dialog is not cancelable by the user, so both callbacks below must dismiss it.
        showProgressDialog(context, "", getString(R.string.on_upload_portrait), false, false);
        if (multipartRequestParams == null)
            multipartRequestParams = new MultipartRequestParams();
        // The form sends the stored user id and the picked file as "userId" and "file".
        multipartRequestParams.put("userId", SPUtils.getInstance("com.talrerix.zmj_user").getString("userid"));
        Log.e("Head", SPUtils.getInstance("com.talrerix.zmj_user").getString("userid"));
        multipartRequestParams.put("file", new File(filePath));
        HttpRequest.getInstance(context).uploadFile("/pub/updateAvatar", multipartRequestParams, new HttpRequest.HttpListener() {

            @Override
            public void onResponse(String res, String msg,JSONObject response) {
                Log.e("result", response.toString());
                // On success the view shows the local file's bitmap rather than reloading anything
                // from the server.
                ivHead.setImageDrawable(ImageUtils.bitmap2Drawable(ImageUtils.getBitmap(filePath)));
                ToastUtils.showShort(msg);
                cancleProgressDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                cancleProgressDialog();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView ties onMessage delivery to the
        // view's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    //清除缓存
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Integer msg) {
        // Only the value 1, posted by clearCache, is acted on.
        if (msg == 1) {
            cancleProgressDialog();
            ToastUtils.showShort(getString(R.string.has_clear));
        }
    }

    /**
     * The delete runs off the main thread; ThreadMode.MAIN brings the finished signal back to the
     * main thread to dismiss the dialog.
     */
    private void clearCache() {
        showProgressDialog(context, "", getString(R.string.on_clean), false, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                deleteAllFiles(new File(StorageUitls.getRootDir()));
                EventBus.getDefault().post(1);
            }
        }).start();
    }

    //遍历所有文件
    private void deleteAllFiles(File root) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion. Children are removed before their directory because File.delete fails on a
        // non-empty directory. Failed deletes return false and are ignored, and the root directory
        // itself is kept.
        File files[] = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        // For a plain file this call just returns, since listFiles gives null.
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    // 退出登录
    private void exit() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, getString(R.string.hint), getString(R.string.make_sure_exit), getString(R.string.btn_ok), getString(R.string.btn_cancle));
        confirmDialog.show();
        // The listener is attached after show; the dialog stays open until one of the two buttons
        // dismisses it.
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                AppMananger.getAppManager().AppExit(context);
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    public void showProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        // A new dialog is made only when none is showing; while one is up, the call does nothing
        // and the new message is not shown.
        if (progressBar == null || (progressBar != null && !progressBar.isShowing()))
            progressBar = ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }

    public void cancleProgressDialog() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
            // Clearing the field lets the next showProgressDialog make a fresh dialog.
            progressBar = null;
        }
    }

    private void startUpdateCheck() {
        // The check asks the server path "/pub/findAppVersion" for version info.
        UpdateManager manager = new UpdateManager(context, true);
        manager.checkUpdateInfo("/pub/findAppVersion");
    }


}
