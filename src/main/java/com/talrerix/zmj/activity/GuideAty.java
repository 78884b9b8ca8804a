/*
 * Runs a five-page image walkthrough in a ViewPager, with a row of dot indicators that follows the
 * selected page. onCreate injects the layout and views, builds the pages and dots, then records
 * isfirst=false in the zmj_app preferences. Page selection flows through onPageSelected into
 * setCurrentDot, and the last page swaps the dots for the enter button. The two save methods copy
 * fields of mResultBean into the zmj_user and zmj_app preference stores, using mTempBean as a
 * shared scratch reference.
 */
package com.talrerix.zmj.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.adapter.GuideViewPagerAdapter;
import com.talrerix.zmj.app.BaseActivity;
import com.talrerix.zmjlib.utils.http.HttpRequest;
import com.talrerix.zmjlib.utils.mvchelper.ResultBean;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.aty_guide)
public class GuideAty extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.vp_guide)
    private ViewPager vp;
    @ViewInject(R.id.txtv_guide_in)
    private TextView tvIn;
    @ViewInject(R.id.ll_guide_dot_frame)
    private LinearLayout llayDot;

    private List<View> views;

    /**
     * A dot is disabled when it marks the current page and enabled otherwise.
     */
    private ImageView[] dots;

    private ResultBean mResultBean ;
    /**
     * Reassigned at each step of the save methods, so after a save it holds the last bean read.
     */
    private ResultBean mTempBean ;


    private int currentIndex;

    private String jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews, because it sets the content view from the ContentView
        // annotation and fills vp, tvIn and llayDot.
        x.view().inject(this);

        initViews();
        initDots();
        SPUtils
                .getInstance("com.talrerix.zmj_app")
                .put("isfirst", false);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The length of this array sets the page count, and with it the dot count and the index of
        // the last page.
        int[] imgRes = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5};
        views = new ArrayList<>();
        for (int res : imgRes) {
            LinearLayout llGuide = (LinearLayout) inflater.inflate(R.layout.view_guide, null);
            llGuide.setBackgroundResource(res);
            views.add(llGuide);
        }
        vp.setAdapter(new GuideViewPagerAdapter(views, GuideAty.this));
        vp.addOnPageChangeListener(this);
    }

    private void initDots() {
        LinearLayout llFrame = (LinearLayout) findViewById(R.id.ll_guide_dot_frame);
        // Expects the dot frame in the layout to hold at least one ImageView child per page; child
        // i becomes the dot for page i.
        dots = new ImageView[views.size()];
        for (int i = 0; i < views.size(); i++) {
            dots[i] = (ImageView) llFrame.getChildAt(i);
            dots[i].setEnabled(true);
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);
    }

    /**
     * 设置当前项
     *
     * @param position
     */
    private void setCurrentDot(int position) {
        // Out-of-range positions and reselecting the current page are ignored. For example, with
        // currentIndex 0 and position 2, dot 2 is disabled, dot 0 is re-enabled and currentIndex
        // becomes 2.
        if (position < 0 || position > views.size() - 1 || currentIndex == position) {
            return;
        }
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentDot(position);
        // With five pages, only position 4 shows the enter text and hides the dots; every other
        // page shows the dots and hides the button.
        if (position == views.size() - 1) {
            tvIn.setVisibility(View.VISIBLE);
            llayDot.setVisibility(View.INVISIBLE);
        } else {
            tvIn.setVisibility(View.INVISIBLE);
            llayDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Event(type = View.OnClickListener.class, value = {R.id.txtv_guide_in, R.id.txtv_guide_skip})
    private void getEvent(View view) {
        jumpAct(LoginAty.class);
        // Finishing removes the guide from the back stack, so pressing back from the login screen
        // does not return here.
        finish();
    }

    private void saveUserData(ResultBean mResultBean){
        mTempBean = mResultBean.zmjUser;
        SPUtils.getInstance("com.talrerix.zmj_user").put("userid",mTempBean.userId);
        SPUtils.getInstance("com.talrerix.zmj_user").put("username",mTempBean.userName);
        SPUtils.getInstance("com.talrerix.zmj_user").put("userjobtitle",mTempBean.remark2);
        // The stored header URL is headImg appended to HttpRequest.API_URL_PREFIX.
        SPUtils.getInstance("com.talrerix.zmj_user").put("userheaderurl",HttpRequest.API_URL_PREFIX + mTempBean.headImg);
    }

    private void saveData(){

        List<ResultBean> mWorkfaceDatas = mResultBean.getWorkfaceList;

        mTempBean = mResultBean.zmjGroup;
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupid",mTempBean.groupId);
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupname",mTempBean.groupName);
        SPUtils.getInstance("com.talrerix.zmj_app").put("groupalias",mTempBean.groupAlias);

        mTempBean = mResultBean.zmjCompany;
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyid",mTempBean.cmpId);
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyname",mTempBean.cmpName);
        SPUtils.getInstance("com.talrerix.zmj_app").put("companyalias",mTempBean.cmpAlias);


        //存储协定第一支持单位名称
        if(mWorkfaceDatas != null && mWorkfaceDatas.size() > 0) {
            mTempBean = mWorkfaceDatas.get(0);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfaceid", mTempBean.workfaceId);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfacename", mTempBean.workfaceName);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfacesupportcount", mTempBean.workfaceSupportCount);
            SPUtils.getInstance("com.talrerix.zmj_app").put("workfacealias", mTempBean.workfaceAlias);

            // Each workface becomes an object with the same four keys.
            JSONArray workarray = new JSONArray();
            JSONObject obj ;
            for(int i = 0 ; i < mWorkfaceDatas.size() ; i++){
                mTempBean = mWorkfaceDatas.get(i);
                obj = new JSONObject();
                try {
                    obj.put("workfaceId", mTempBean.workfaceId);
                    obj.put("workfaceName", mTempBean.workfaceName);
                    obj.put("workfaceAlias", mTempBean.workfaceAlias);
                    obj.put("workfaceSupportCount", mTempBean.workfaceSupportCount);
                }catch (Exception e){

                }

                workarray.put(obj);
            }
            SPUtils.getInstance("com.talrerix.zmj_app").put("allworkfaceinfo",workarray.toString());

        }else{
            // A null or empty list still writes an empty JSON array string, so after saveData the
            // key holds a JSON array either way.
            SPUtils.getInstance("com.talrerix.zmj_app").put("allworkfaceinfo",new JSONArray().toString());
        }

    }

}
