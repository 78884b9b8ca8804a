/*
 * Shows a product page in a WebView, and the toolbar's right button opens the message form for
 * that product. The int extra "type" picks the toolbar title, the name passed to the form and the
 * page loaded from the server prefix. Types outside 1 to 17 set none of these.
 */
package com.talrerix.zmj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmjlib.ui.view.commontoolbar.CommonToolbar;
import com.talrerix.zmjlib.utils.http.HttpRequest;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProductPicActivity extends BaseActivity {
    @ViewInject(R.id.product_wb)
    private WebView mProductWb;
    @ViewInject(R.id.toolbar)
    private CommonToolbar mToolBar;
    /**
     * Product name handed to MessageBoardActivity; it stays empty when type matches no branch.
     */
    private String name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pic);
        x.view().inject(this);
        setData();

    }

    private void setData() {
        Intent intent = getIntent();
        // A missing "type" extra falls back to 1.
        int type = intent.getIntExtra("type",1);
        // Types 1 to 16 each set a fixed title and name and load /img/productNN.html with a
        // two-digit number. For example, type 5 loads HttpRequest.API_URL_PREFIX +
        // "/img/product05.html".
        if(type == 1) {
            mToolBar.setCenterText("人员定位");
            name = "人员定位";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product01.html");
        }else if(type == 2){
            mToolBar.setCenterText("瓦斯监测");
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product02.html");
            name = "瓦斯监测";
        }else if(type == 3){
            mToolBar.setCenterText("通风排水系统");
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product03.html");
            name = "通风排水系统";
        }else if(type == 4){
            mToolBar.setCenterText("矿压监测");
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product04.html");
            name = "矿压监测";
        }else if(type == 5){
            mToolBar.setCenterText("支架监测");
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product05.html");
            name = "支架监测";
        }else if(type == 6){
            mToolBar.setCenterText("原煤产量");
            name = "原煤产量";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product06.html");
        }else if(type == 7){
            mToolBar.setCenterText("洗精煤产量");
            name = "洗精煤产量";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product07.html");
        }else if(type == 8){
            mToolBar.setCenterText("煤炭外运");
            name = "煤炭外运";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product08.html");
        }else if(type == 9){
            mToolBar.setCenterText("领导跟班");
            name = "领导跟班";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product09.html");
        }else if(type== 10){
            mToolBar.setCenterText("刮板机监测");
            name = "刮板机监测";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product10.html");
        }else if(type==11){
            mToolBar.setCenterText("转载机");
            name= "转载机";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product11.html");
        }else if(type==12){
            mToolBar.setCenterText("破碎机");
            name= "破碎机";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product12.html");
        }else if(type==13){
            mToolBar.setCenterText("皮带机");
            name = "皮带机";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product13.html");
        }else if(type==14){
            mToolBar.setCenterText("过滤站监测");
            name= "过滤站监测";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product14.html");
        }else if(type==15){
            mToolBar.setCenterText("乳化液配比");
            name = "乳化液配比";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product15.html");
        }else if(type==16){
            mToolBar.setCenterText("主运输系统");
            name = "主运输系统";
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product16.html");
        }else if(type == 17){
            // Type 17 takes both title and name from the "name" extra, so product17.html serves
            // whatever product the caller names; a missing extra gives null for both.
            mToolBar.setCenterText(intent.getStringExtra("name"));
            name = intent.getStringExtra("name");
            mProductWb.loadUrl(HttpRequest.API_URL_PREFIX + "/img/product17.html");
        }
        // Set after the branches, so the click reads the name chosen above. For a type outside 1
        // to 17 no page loads and name stays empty, yet the button still opens the form.
        mToolBar.setOnRightClickListener(new CommonToolbar.OnRightClickListener() {
            @Override
            public void onClick() {
                jumpActWithArgs(MessageBoardActivity.class,name);
            }
        });
    }
}
