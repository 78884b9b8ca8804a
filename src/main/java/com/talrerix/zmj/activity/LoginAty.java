/*
 * Login screen that posts a user name and password to the login endpoint. Depending on the reply,
 * it opens a group or company picker, or it stores the profile, MQTT settings and work-face list
 * in SharedPreferences and opens the main screen. onCreate binds the views, restores remembered
 * credentials, measures the background bitmap for the scrolling animation and sets
 * HttpRequest.API_URL_PREFIX from the saved network choice. The request helper, parameter map,
 * task and callback are inherited fields shared by every request here. Pickers launched with
 * request code 101 and the network chooser launched with 102 report back through onActivityResult.
 */
package com.talrerix.zmj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.activity.selectchildcompany.SelectCompanyAty;
import com.talrerix.zmj.activity.selectchildcompany.SelectSecondCompanyAty;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmj.app.SelectNetTypeAty;
import com.talrerix.zmjlib.utils.http.HttpRequest;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.talrerix.zmjlib.utils.mvchelper.model.task.SingleTask;
import com.talrerix.zmjlib.utils.mvchelper.view.callback.TaskCallback;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.aty_login)
public class LoginAty extends BaseActivity {

    private static final int POSITIVE = 1;
    @ViewInject(R.id.tv_login_user_name)
    private EditText edttUserName;
    @ViewInject(R.id.tv_login_password)
    private EditText edttPwd;
    @ViewInject(R.id.tv_login_select_net_type)
    private TextView tvNetType;
    @ViewInject(R.id.ck_record)
    private CheckBox ck_record;
    /**
     * Holds this activity so the anonymous callbacks and progress dialog calls have a Context.
     */
    private Context mCxt;
    /**
     * Read from "urlislocal" in initNet. True means the saved ip and port are used instead of the
     * fixed internet address.
     */
    private boolean isLocalNet;
    /**
     * Most recently parsed server reply. Every onSuccess overwrites it, and the save helpers read
     * from it.
     */
    private ResultBean mResultBean;
    /**
     * Scratch reference that is reassigned while walking nested beans and lists. It carries
     * nothing between calls.
     */
    private ResultBean mTempBean;
    @ViewInject(R.id.iv_login_background)
    private ImageView mIvBackground;
    private Bitmap mBmp;
    /**
     * Furthest horizontal scroll offset of the background, in pixels, set once in initData.
     */
    private int maxX;
    private int screenWidth;
    /**
     * Created with the activity on the main thread, so the posted scroll step runs on the UI
     * thread and may touch the ImageView.
     */
    private Handler mHandler = new Handler();
    private int curX;
    private boolean isLeftToRight = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything touches the annotated fields. It also binds the click method
        // annotated with @Event.
        x.view().inject(this);
        mCxt = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//draw the layout behind a transparent status bar
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // initView needs the injected inputs, and initData needs the background drawable. initNet
        // sets the base URL before any login request can be sent.
        initView();
        initData();
        initNet();
    }

    private void initView() {
        // Defaults to false when the key was never written, so first launches show empty fields.
        boolean record = SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("user_record");
        if (record) {
            ck_record.setChecked(true);
            // These values are written by saveNewUserData after a successful direct login, not by
            // the checkbox.
            edttUserName.setText(SPUtils.getInstance("com.talrerix.zmj_user").getString("username"));
            edttPwd.setText(SPUtils.getInstance("com.talrerix.zmj_user").getString("password"));
            Log.e("========", "edttUserName:  " + SPUtils.getInstance("com.talrerix.zmj_user").getString("username"));
        } else {
            ck_record.setChecked(false);
        }
        // The listener is attached after setChecked so restoring the saved state does not fire it.
        // A later toggle is persisted at once, whether or not a login follows.
        ck_record.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SPUtils.getInstance("com.talrerix.zmj_app").put("user_record",b);
            }
        });
    }

    private void initData() {
        screenWidth = ScreenUtils.getScreenWidth();
        // Expects the layout's background image to be a BitmapDrawable. Asking for the scaled
        // width at the bitmap's own density gives its plain pixel width.
        mBmp = ((BitmapDrawable) mIvBackground.getDrawable()).getBitmap();
        // Example: a 1600 px wide bitmap on a 1080 px screen gives maxX = 520. At one pixel per
        // step this is a 52 second sweep each way.
        maxX = mBmp.getScaledWidth(mBmp.getDensity()) - screenWidth;//图片的宽度，减去手机屏幕的宽度
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart posts one step, and onStop removes it, so the animation runs only while the
        // screen is visible and is never double-posted.
        mHandler.postDelayed(runnableTimeCounter, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void login() {
        final String userName = edttUserName.getText().toString();
        final String pwd = edttPwd.getText().toString();
        // Either field empty shows a toast and sends no request. Whitespace-only input still
        // passes this check.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.common_exist_blank);
            return;
        }

        // Every callback path below ends in cancleProgressDialog, so the dialog closes on success,
        // failure and non-zero codes alike.
        showProgressDialog(mCxt, "", mCxt.getString(R.string.login_loading_tip), false, false);

        // Created lazily and reused by login and getWorkFaceStateId.
        if (mTaskHelper == null) {
            mTaskHelper = new TaskHelper<>();
        }
        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }

        // The map is shared, so clearing it prevents a workfaceId left over from
        // getWorkFaceStateId being posted with the login.
        mTaskParams.clear();
        mTaskParams.put("userName", userName);
        mTaskParams.put("userPass", pwd);

        if (mSingleTask == null) {
            mSingleTask = new SingleTask(this);
        }
        mSingleTask.setUrl("/pub/getLogin");
        mSingleTask.setPostParams(mTaskParams);

        for (int i = 0; i < mTaskParams.size(); i++) {

        }

        // rebuilt on every login so the callback sees the current user name and password
        mTaskCallback = new TaskCallback(this, false) {
            // Failure only closes the dialog. The user stays on this screen with the inputs kept.
            @Override
            public void onFailed() {
                cancleProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("jsonObject", jsonObject.toString());
                // The whole reply is parsed into ResultBean. Only code "0" leads anywhere; any
                // other code just closes the dialog at the end.
                mResultBean = new Gson().fromJson(jsonObject.toString(), ResultBean.class);
                if (mResultBean.code.equals("0")) {

                    // groupsList is tested first, so a reply carrying both lists goes to the group
                    // picker.
                    if (mResultBean.groupsList != null) {

                        // The role and the raw reply are stored, and the credentials and reply are
                        // also passed as extras to the picker.
                        SPUtils.getInstance("com.talrerix.zmj_user").put("user_rule", mResultBean.roleCode);
                        SPUtils.getInstance("com.talrerix.zmj_user").put("user_group", jsonObject.toString());
                        // Request code 101: when the picker returns RESULT_OK, onActivityResult
                        // opens the main screen and closes this one.
                        startActivityForResult(new Intent(LoginAty.this, SelectCompanyAty.class)
                                .putExtra("pwd", pwd)
                                .putExtra("userName", userName)
                                .putExtra("groups", jsonObject.toString()), 101);

                    } else if (mResultBean.companyList != null) {

                        SPUtils.getInstance("com.talrerix.zmj_user").put("user_company", jsonObject.toString());
                        SPUtils.getInstance("com.talrerix.zmj_user").put("user_rule", mResultBean.roleCode);
                        startActivityForResult(new Intent(LoginAty.this, SelectSecondCompanyAty.class)
                                .putExtra("pwd", pwd)
                                .putExtra("userName", userName)
                                .putExtra("companies", jsonObject.toString()), 101);

                    } else {
                        // Direct login without a picker clears any role left from an earlier group
                        // or company login.
                        SPUtils.getInstance("com.talrerix.zmj_user").put("user_rule", "");
                        saveGroupAndCompanyAlias(mResultBean.company, mResultBean.zmjGroup);

                        // Profile, MQTT and work-face data are saved before the configuration
                        // request. They stay stored even if that request fails.
                        saveMQTTInfo(mResultBean);
                        saveNewUserData(mResultBean);

                        saveNewData(mResultBean);

                        // The main screen opens only inside this nested onSuccess, using the id of
                        // the first work face. Failure leaves the user here.
                        if (mResultBean.getWorkfaceList != null && mResultBean.getWorkfaceList.size() > 0) {
                            final WorkSpaceStateUtil workSpaceStateUtil = new WorkSpaceStateUtil();
                            workSpaceStateUtil.getWorkSpaceConfigInfo(LoginAty.this, mTaskHelper, mResultBean.getWorkfaceList.get(0).workfaceId, mSingleTask, new WorkSpaceStateUtil.CusCallBack() {
                                @Override
                                public void onstart() {
                                    showProgressDialog(LoginAty.this, "", "获取状态中", false, false);
                                }

                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    Log.e("workSpaceStateUtil", jsonObject.toString());
                                    cancleProgressDialog();
                                    jumpAct(MainAty.class);
                                    finish();
                                }

                                @Override
                                public void onFailed() {
                                    cancleProgressDialog();
                                }
                            });

                        } else {
                            // An empty or missing work-face list shows a toast and no navigation,
                            // though the user data above is already saved.
                            ToastUtils.showLong("工作面状态获取失败");
                        }
                    }

                }
                // Runs for every reply, including non-zero codes and both picker branches.
                cancleProgressDialog();
            }
        };

        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }

    /**
     * Posts a work-face id with the current credentials. On success it stores four support values
     * and opens the main screen.
     */
    private void getWorkFaceStateId(String workSpaceId) {
        if (mTaskHelper == null) {
            mTaskHelper = new TaskHelper<>();
        }
        if (mTaskParams == null) {
            mTaskParams = new HashMap<>();
        }
        showProgressDialog(this, "", "获取状态中", false, false);
        mTaskParams.clear();
        mTaskParams.put("workfaceId", workSpaceId);
        Log.e("getWorkFaceState", workSpaceId);
        // The fields are read again at call time, so the posted credentials are whatever the
        // inputs hold now.
        mTaskParams.put("userName", edttUserName.getText().toString());
        mTaskParams.put("userPass", edttPwd.getText().toString());

        if (mSingleTask == null) {
            mSingleTask = new SingleTask(this);
        }
        mSingleTask.setUrl("/pub/getWorkFaceState");
        mSingleTask.setPostParams(mTaskParams);

        mTaskCallback = new TaskCallback(this, false) {
            @Override
            public void onFailed() {
                Log.e("getWorkFaceState", "onFailed");
                cancleProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("getWorkFaceState", jsonObject.toString());
                mResultBean = new Gson().fromJson(jsonObject.toString(), ResultBean.class);
                // Only a non-null parse stores state and navigates. Otherwise the dialog just
                // closes.
                if (mResultBean != null) {
                    saveWorkSpaceState(mResultBean);
                    jumpAct(MainAty.class);
                    finish();
                }
                cancleProgressDialog();
            }
        };

        mTaskHelper.execute(mSingleTask, mTaskCallback);
    }

    /**
     * Overwrites the four support values in the app preferences file with whatever the reply
     * holds.
     */
    private void saveWorkSpaceState(ResultBean mResultBean) {
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportAction", mResultBean.supportAction);
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportStroke", mResultBean.supportStroke);
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportPressure1", mResultBean.supportPressure1);
        SPUtils.getInstance("com.talrerix.zmj_app").put("supportPressure2", mResultBean.supportPressure2);
    }

    /**
     * A missing bean or alias is stored as an empty string, so an alias from a previous user is
     * always replaced.
     */
    private void saveGroupAndCompanyAlias(ResultBean company, ResultBean zmjGroup) {
        if (company == null || company.cmpAlias == null) {
            SPUtils.getInstance("com.talrerix.zmj_app").put("companyalias", "");
        } else {
            SPUtils.getInstance("com.talrerix.zmj_app").put("companyalias", company.cmpAlias);
            Log.e("company.cmpAlias  ",company.cmpAlias);
        }

        if (zmjGroup == null || zmjGroup.groupAlias == null) {
            SPUtils.getInstance("com.talrerix.zmj_app").put("groupalias", "");
        } else {
            SPUtils.getInstance("com.talrerix.zmj_app").put("groupalias", zmjGroup.groupAlias);
            Log.e("zmjGroup.groupAlias   ",zmjGroup.groupAlias);
        }
    }

    /**
     * The first work face becomes the current selection, and the whole list is serialized under
     * "allworkfaceinfo". For example, two faces give a JSON array of two objects, and a null or
     * empty list gives "[]".
     */
    private void saveNewData(ResultBean mResultBean) {
        //companyid，workfaceid，workfacename
        List<ResultBean> mWorkfaceDatas = mResultBean.getWorkfaceList;


        if (mWorkfaceDatas != null && mWorkfaceDatas.size() > 0) {
            mTempBean = mWorkfaceDatas.get(0);
            SPUtils.getInstance("com.talrerix.zmj_app").put("companyid", mTempBean.cmpId);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfaceid", mTempBean.workfaceId);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfacename", mTempBean.workfaceName);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfacesupportcount", mTempBean.workfaceSupportCount);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfacealias", mTempBean.workfaceAlias);
            JSONArray workarray = new JSONArray();
            for (int i = 0; i < mWorkfaceDatas.size(); i++) {
                mTempBean = mWorkfaceDatas.get(i);
                JSONObject obj = new JSONObject();
                // If a put throws, the remaining keys of that entry are skipped, but the partly
                // filled object is still added to the array.
                try {
                    obj.put("workfaceId", mTempBean.workfaceId);
                    obj.put("workfaceName", mTempBean.workfaceName);
                    obj.put("workfaceAlias", mTempBean.workfaceAlias);
                    obj.put("workfaceSupportCount", mTempBean.workfaceSupportCount);
                } catch (Exception e) {

                }
                workarray.put(obj);
            }

            SPUtils.getInstance("com.talrerix.zmj_app").put("allworkfaceinfo", workarray.toString());
        } else {
            SPUtils.getInstance("com.talrerix.zmj_app").put("allworkfaceinfo", new JSONArray().toString());
        }
    }

    /**
     * Stores the trimmed input rather than a name echoed by the server. initView reads these back
     * when remembering is on.
     */
    private void saveNewUserData(ResultBean mResultBean) {
        SPUtils.getInstance("com.talrerix.zmj_user").put("userid", mResultBean.userId);
        SPUtils.getInstance("com.talrerix.zmj_user").put("username", edttUserName.getText().toString().trim());
        SPUtils.getInstance("com.talrerix.zmj_user").put("password", edttPwd.getText().toString().trim());
        SPUtils.getInstance("com.talrerix.zmj_user").put("usertruename", mResultBean.trueName);
        // A null or empty job title is stored as an empty string.
        SPUtils.getInstance("com.talrerix.zmj_user").put("userjobtitle", TextUtils.isEmpty(mResultBean.userJob) ? "" : mResultBean.userJob);
        // The prefix set by initNet is joined to the photo path. A null path becomes the text
        // "null" through string concatenation.
        SPUtils.getInstance("com.talrerix.zmj_user").put("userheaderurl", HttpRequest.API_URL_PREFIX + mResultBean.userPhoto);
    }

    private void saveMQTTInfo(ResultBean mResultBean) {
        SPUtils.getInstance("com.talrerix.zmj_app").put("mqtt_host", mResultBean.mqttServerIp);
        SPUtils.getInstance("com.talrerix.zmj_app").put("mqtt_user", mResultBean.mqttUser);
        SPUtils.getInstance("com.talrerix.zmj_app").put("mqtt_pass", mResultBean.mqttUserPass);
    }

    /**
     * Reads the nested zmjUser bean. Its remark2 field is used as the job title.
     */
    private void saveUserData(ResultBean mResultBean) {

        mTempBean = mResultBean.zmjUser;
        SPUtils.getInstance("com.talrerix.zmj_user").put("userid", mTempBean.userId);
        SPUtils.getInstance("com.talrerix.zmj_user").put("username", mTempBean.userName);
        SPUtils.getInstance("com.talrerix.zmj_user").put("userjobtitle", mTempBean.remark2);
        SPUtils.getInstance("com.talrerix.zmj_user").put("userheaderurl", HttpRequest.API_URL_PREFIX + mTempBean.headImg);
    }


    /**
     * Expects mResultBean, zmjGroup and zmjCompany to be non-null. It stores group and company
     * identity from the nested beans, then the work faces as saveNewData does.
     */
    private void saveData() {
        getResources();
        List<ResultBean> mWorkfaceDatas = mResultBean.getWorkfaceList;
        mTempBean = mResultBean.zmjGroup;
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupid", mTempBean.groupId);
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupname", mTempBean.groupName);
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupalias", mTempBean.groupAlias);

        mTempBean = mResultBean.zmjCompany;
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyid", mTempBean.cmpId);
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyname", mTempBean.cmpName);
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyalias", mTempBean.cmpAlias);

        // Unlike saveNewData, the company id here comes from zmjCompany, not from the first work
        // face.
        if (mWorkfaceDatas != null && mWorkfaceDatas.size() > 0) {
            mTempBean = mWorkfaceDatas.get(0);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfaceid", mTempBean.workfaceId);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfacename", mTempBean.workfaceName);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfacesupportcount", mTempBean.workfaceSupportCount);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfacealias", mTempBean.workfaceAlias);
            JSONArray workarray = new JSONArray();
            for (int i = 0; i < mWorkfaceDatas.size(); i++) {
                mTempBean = mWorkfaceDatas.get(i);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("workfaceId", mTempBean.workfaceId);
                    obj.put("workfaceName", mTempBean.workfaceName);
                    obj.put("workfaceAlias", mTempBean.workfaceAlias);
                    obj.put("workfaceSupportCount", mTempBean.workfaceSupportCount);
                } catch (Exception e) {

                }
                workarray.put(obj);
            }

            SPUtils.getInstance("com.talrerix.zmj_app").put("allworkfaceinfo", workarray.toString());
        } else {
            SPUtils.getInstance("com.talrerix.zmj_app").put("allworkfaceinfo", new JSONArray().toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts. A cancelled picker or chooser leaves the user on this screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Both company pickers use 101.
                case 101:
                    jumpAct(MainAty.class);
                    finish();
                    break;
                // The chooser has saved a new network choice, so the label and base URL are
                // reloaded.
                case 102:
                    initNet();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(runnableTimeCounter);
    }

    /**
     * scrolls the background image back and forth, one step every 100 ms
     */
    Runnable runnableTimeCounter = new Runnable() {
        @Override
        public void run() {
            // Bounces between 0 and maxX. With maxX = 520, reaching 520 flips the direction to
            // leftward, and reaching 0 flips it back. If maxX is 0 or less, both tests fire at 0
            // and the image shifts back and forth between 0 and 1.
            curX = mIvBackground.getScrollX();
            if (curX >= maxX) {
                isLeftToRight = false;
            }
            if (curX <= 0) {
                isLeftToRight = true;
            }
            if (isLeftToRight) {
                mIvBackground.scrollBy(1, 0);
            } else {
                mIvBackground.scrollBy(-1, 0);
            }
            // Reschedules itself, so the loop continues until onStop removes it.
            mHandler.postDelayed(this, 100);
        }
    };


    /**
     * xUtils routes clicks on both views to this method during injection.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.btn_login, R.id.tv_login_select_net_type})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_login_select_net_type:
                // Request code 102 brings control back to onActivityResult, which reloads the
                // network settings.
                startActivityForResult(new Intent(this, SelectNetTypeAty.class), 102);

                break;
            default:
                break;
        }
    }

    private void initNet() {
        // Defaults to false, which selects the internet address on a first launch.
        isLocalNet = SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("urlislocal", false);
        if (isLocalNet) {
            String ip = SPUtils.getInstance("com.talrerix.zmj_app").getString("urlip");
            String port = SPUtils.getInstance("com.talrerix.zmj_app").getString("urlport");
            String desc = getString(R.string.select_net_type_local_net);
            tvNetType.setText(desc + "(" + ip + ":" + port + ")");
            // A static field, so it changes the server for every later request and for the header
            // URL built in saveNewUserData.
            HttpRequest.API_URL_PREFIX = "http://" + ip + ":" + port;
        } else {
            tvNetType.setText(getString(R.string.select_net_type_internet));
            // Fixed server used whenever the local network option is not chosen.
            HttpRequest.API_URL_PREFIX = "http://203.0.113.10:8090";
        }
    }


}
