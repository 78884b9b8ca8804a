package com.talrerix.zmj.widgets.machineview;

import android.view.View;

/**
 * Called during drawing, only when the position differs from the last report.
 */
public interface OnPositionChangeListenner {
	/**
	 * 
	 * @param obj
	 *            控件本身
	 * @param curPost
	 *            小车当前位置
	 * @param offsetX
	 *            小车背景区域左上角的x坐标
	 * @param offsetY
	 *            小车背景区域左上角的y坐标
	 */
	void onPositionChange(View obj, int curPost, int offsetX, int offsetY);
}
