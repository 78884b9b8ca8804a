package com.talrerix.zmj.activity.video;

import com.talrerix.zmj.app.BaseActivity;

/**
 * 视频详情：视频列表的每一项都打开这个页面
 */
public class VideoDetailActivity extends BaseActivity {
}
