package com.talrerix.zmjlib.ui.view.coolrefreshview;

/**
 * 下拉刷新监听
 */

public interface OnPullListener {
    /**
     * 开始下拉
     */
    void onPullBegin(CoolRefreshView pull);

    /**
     * 下拉中
     */
    void onPositionChange(CoolRefreshView pull, int status, int dy, int paddingTop);

    /**
     * 正在刷新
     */
    void onRefreshing(CoolRefreshView pull);

    /**
     * 刷新完成
     */
    void onPullRefreshComplete(CoolRefreshView pull);

    /**
     * 重置
     * @param pullRelease 是否是手指放开
     */
    void onReset(CoolRefreshView pull, boolean pullRelease);
}
