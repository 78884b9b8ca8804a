/*
 * Screen for picking the server: a fixed internet address or a local IP and port typed by the
 * user. On OK it sets HttpRequest.API_URL_PREFIX, saves the choice in the "com.talrerix.zmj_app"
 * preferences, returns RESULT_OK and finishes; choosing local with an invalid IP or port does
 * nothing. onCreate injects views, registers the radio listener and only then restores saved
 * values, so restoring a local choice runs onCheckedChanged and shows the IP fields.
 */
package com.talrerix.zmj.app;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.talrerix.zmj.R;
import com.talrerix.zmjlib.ui.view.IPEditText;
import com.talrerix.zmjlib.utils.http.HttpRequest;
import com.blankj.utilcode.util.SPUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.pop_select_net_type)
public class SelectNetTypeAty extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.ip_et_select_net_type)
    private IPEditText mIPEt;
    @ViewInject(R.id.rg_select_net_type)
    private RadioGroup rg;
    @ViewInject(R.id.ll_select_net_type_ip)
    private LinearLayout mLayoutLocalIPCfg;
    @ViewInject(R.id.btn_ok)
    private Button mBtnOk;


    /**
     * Stays false until the radio group reports a choice other than the internet button, so OK
     * uses the fixed prefix by default.
     */
    private boolean isLocal = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: the annotated view fields are null until it runs, and it also
        // binds the OK click handler.
        x.view().inject(this);
        rg.setOnCheckedChangeListener(this);
        init();
    }

    private void init(){
        String ip = SPUtils.getInstance("com.talrerix.zmj_app").getString("urlip");
        String port = SPUtils.getInstance("com.talrerix.zmj_app").getString("urlport");
        // Both parts must be saved for the IP field to be prefilled; one without the other leaves
        // it empty.
        if(!TextUtils.isEmpty(ip)&&!TextUtils.isEmpty(port))
            mIPEt.init(ip,port);
        if(SPUtils.getInstance("com.talrerix.zmj_app").getBoolean("urlislocal",false))
            rg.check(R.id.rb_select_net_type_local_net);
    }

    /**
     * check changed listener
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any id other than the internet button counts as local.
        if (checkedId ==  R.id.rb_select_net_type_internet) {
            isLocal = false;
            mLayoutLocalIPCfg.setVisibility(View.GONE);
        } else {
            isLocal = true;
            mLayoutLocalIPCfg.setVisibility(View.VISIBLE);
            mIPEt.requestFocusIPEt();
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.btn_ok})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if(isLocal)
                {
                    if (mIPEt.isValiableIp() && mIPEt.isValiablePort()) {
                        // Built as scheme, IP, colon and port with no trailing slash; IP and port
                        // are saved so init can prefill them next time.
                        HttpRequest.API_URL_PREFIX = "http://" + mIPEt.getIP() + ":" + mIPEt.getPort();
                        SPUtils.getInstance("com.talrerix.zmj_app").put("urlislocal",true);
                        SPUtils.getInstance("com.talrerix.zmj_app").put("urlip",mIPEt.getIP());
                        SPUtils.getInstance("com.talrerix.zmj_app").put("urlport",mIPEt.getPort());
                        setResult(RESULT_OK);
                        finish();
                    }
                }else
                {
                    HttpRequest.API_URL_PREFIX = "http://203.0.113.10:8090";
                    // Only the flag is cleared; the saved IP and port stay, so returning to local
                    // mode prefills them.
                    SPUtils.getInstance("com.talrerix.zmj_app").put("urlislocal",false);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
