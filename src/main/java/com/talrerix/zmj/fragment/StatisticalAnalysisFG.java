/*
 * Shows statistics shortcuts in three grids: a user-chosen "common" grid and two fixed grids,
 * group 1 with ids 1 to 4 and group 2 with ids 5 to 7. Whether an id is in the common grid is
 * stored as a boolean preference under keys fun1 to fun7, which loadData reads and the grid
 * buttons write. Tapping the manager label flips isManager and rebuilds all lists and adapters. In
 * manage mode each cell shows a button that adds a group item to the common grid or removes it,
 * and cell taps are ignored; otherwise a tap opens the screen that jmpFunction picks by item id.
 */
package com.talrerix.zmj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrerix.zmj.R;
import com.talrerix.zmj.activity.ProductPicActivity;
import com.talrerix.zmj.activity.statisticalanalysis.EickhoffTraceAty;
import com.talrerix.zmj.activity.statisticalanalysis.HolderPressureAty;
import com.talrerix.zmj.activity.statisticalanalysis.LateralPressureAty;
import com.talrerix.zmj.activity.statisticalanalysis.PassageShapeAty;
import com.talrerix.zmj.activity.statisticalanalysis.SingleFramePressureAty;
import com.talrerix.zmj.adapter.CommonAdapter;
import com.talrerix.zmj.adapter.ViewHolder;
import com.talrerix.zmj.bean.IconInfoBean;
import com.talrerix.zmj.utils.SharedPreferencedUtils;
import com.talrerix.zmj.widgets.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StatisticalAnalysisFG extends Fragment {

    /**
     * Filled by x.view().inject in onCreateView and bound to commonDatas; it is null until
     * injection runs.
     */
    @ViewInject(R.id.gv_changyong)
    private MyGridView mCommonGv;

    /**
     * Its text switches between the edit and finish strings in loadManagerStatus.
     */
    @ViewInject(R.id.tv_manager)
    private TextView mManagerTv;

    @ViewInject(R.id.gv_zjtjfx)
    private MyGridView mZjtjfxGv;

    @ViewInject(R.id.gv_mjtjfx)
    private MyGridView mMjtjfxGv;

    /**
     * Taken from the inflated view; every preference read and string lookup goes through it, so it
     * must be set before loadData runs.
     */
    private Context context;
    private View mView;

    /**
     * loadCommonFunction fills it in ascending id order, but the add buttons append at the end, so
     * the order can differ until the next loadData.
     */
    private List<IconInfoBean> commonDatas;
    /**
     * Always the four group 1 items in the order 3, 1, 2, 4; each hasAddCommon flag mirrors that
     * id's preference.
     */
    private List<IconInfoBean> zjtjData;
    /**
     * The three group 2 items, ids 5, 6 and 7 in that order.
     */
    private List<IconInfoBean> mjtjData;
    private CommonAdapter<IconInfoBean> mCommonAdapter;
    private CommonAdapter<IconInfoBean> mZjtjfxAdapter;
    private CommonAdapter<IconInfoBean> mMjtjfxAdapter;
    private Intent mIntent;
    /**
     * Scratch reference shared by all click handlers; it holds whichever item was touched last.
     */
    private IconInfoBean mBean;
    /**
     * Starts false and is read by convert on every bind, so a change shows only after the adapters
     * rebind.
     */
    private boolean isManager = false;

    /**
     * Preference keys; getSpKey maps id n to FUN_n, so the ids here must stay in step with the ids
     * of the IconInfoBean items.
     */
    private static final String FUN_1 = "fun1";
    private static final String FUN_2 = "fun2";
    private static final String FUN_3 = "fun3";
    private static final String FUN_4 = "fun4";
    private static final String FUN_5 = "fun5";
    private static final String FUN_6 = "fun6";
    private static final String FUN_7 = "fun7";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fg_statistical_analysis, container, false);
        // Injection must come before loadData, which calls setAdapter on the injected grids; it
        // also binds getEvent to clicks on tv_manager.
        x.view().inject(this, mView);
        context = mView.getContext();
        loadData();
        // The listeners index the list fields only when a click happens, and loadData clears and
        // reuses those lists, so binding the listeners once is enough.
        setItemClick();
        return mView;
    }

    /**
     * 本地拿出列表
     */
    private void loadCommonFunction() {
        // The stored value is cast from Object, with false as the default, so an id that was never
        // saved stays out of the common grid. For example, if only fun3 and fun1 are true, the
        // list becomes [1, 3].
        if ((boolean) SharedPreferencedUtils.get(context, FUN_1, false)) {
            commonDatas.add(new IconInfoBean(1, 1, R.drawable.tongji_btn_lizhu, getStringFromID(R.string.tongji_lizhu)));
        }

        if ((boolean) SharedPreferencedUtils.get(context, FUN_2, false)) {
            commonDatas.add(new IconInfoBean(2, 1, R.drawable.tongji_btn_tuiyi, getStringFromID(R.string.tongji_tuiyi)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_3, false)) {
            commonDatas.add(new IconInfoBean(3, 1, R.drawable.tongji_btn_danjia, getStringFromID(R.string.tongji_danjia)));
        }

        if ((boolean) SharedPreferencedUtils.get(context, FUN_4, false)) {
            commonDatas.add(new IconInfoBean(4, 1, R.drawable.tongji_btn_hengxiang, getStringFromID(R.string.tongji_hengxiang)));
        }

        if ((boolean) SharedPreferencedUtils.get(context, FUN_5, false)) {
            // Items 5 to 7 get group id 2; the remove handler uses the group id to decide which
            // group list to update.
            commonDatas.add(new IconInfoBean(5, 2, R.drawable.tongji_btn_meiji, getStringFromID(R.string.meiji_trace)));
        }

        if ((boolean) SharedPreferencedUtils.get(context, FUN_6, false)) {
            commonDatas.add(new IconInfoBean(6, 2, R.drawable.tongji_btn_banci, getStringFromID(R.string.meiji_banci)));
        }

        if ((boolean) SharedPreferencedUtils.get(context, FUN_7, false)) {
            commonDatas.add(new IconInfoBean(7, 2, R.drawable.tongji_btn_chanliang, getStringFromID(R.string.meiji_produce)));
        }

    }

    /**
     * Reuses existing lists by clearing them but creates new adapters each time, so calling it
     * again re-reads every preference and applies the current isManager.
     */
    private void loadData() {
        if (commonDatas == null) {
            commonDatas = new ArrayList<>();
        } else {
            commonDatas.clear();
        }
        loadCommonFunction();

        if (zjtjData == null) {
            zjtjData = new ArrayList<>();
        } else {
            zjtjData.clear();
        }
        // The fifth argument comes from the same key that loadCommonFunction checks, so
        // hasAddCommon is true exactly when the id is in the common grid. Positions here follow
        // the order 3, 1, 2, 4, but jmpFunction dispatches by id, so the order does not change
        // which screen opens.
        zjtjData.add(new IconInfoBean(3, 1, R.drawable.tongji_btn_danjia,
                getStringFromID(R.string.tongji_danjia),
                (boolean) SharedPreferencedUtils.get(context, FUN_3, false)));
        zjtjData.add(new IconInfoBean(1, 1, R.drawable.tongji_btn_lizhu,
                getStringFromID(R.string.tongji_lizhu),
                (boolean) SharedPreferencedUtils.get(context, FUN_1, false)));
        zjtjData.add(new IconInfoBean(2, 1, R.drawable.tongji_btn_tuiyi,
                getStringFromID(R.string.tongji_tuiyi),
                (boolean) SharedPreferencedUtils.get(context, FUN_2, false)));
        zjtjData.add(new IconInfoBean(4, 1, R.drawable.tongji_btn_hengxiang,
                getStringFromID(R.string.tongji_hengxiang),
                (boolean) SharedPreferencedUtils.get(context, FUN_4, false)));

        if (mjtjData == null) {
            mjtjData = new ArrayList<>();
        } else {
            mjtjData.clear();
        }
        mjtjData.add(new IconInfoBean(5, 2, R.drawable.tongji_btn_meiji,
                getStringFromID(R.string.meiji_trace),
                (boolean) SharedPreferencedUtils.get(context, FUN_5, false)));
        mjtjData.add(new IconInfoBean(6, 2, R.drawable.tongji_btn_banci,
                getStringFromID(R.string.meiji_banci),
                (boolean) SharedPreferencedUtils.get(context, FUN_6, false)));
        mjtjData.add(new IconInfoBean(7, 2, R.drawable.tongji_btn_chanliang,
                getStringFromID(R.string.meiji_produce),
                (boolean) SharedPreferencedUtils.get(context, FUN_7, false)));

        mCommonAdapter = new CommonAdapter<IconInfoBean>(context, commonDatas, R.layout.item_statistical_analysis) {
            @Override
            public void convert(ViewHolder helper, IconInfoBean item, int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(
                        context, item.getIconID()
                ));
                helper.setText(R.id.tv_desc, item.getDesc());
                Button btnManage = helper.getView(R.id.btn_add);
                if (isManager) {
                    btnManage.setVisibility(View.VISIBLE);
                    // In the common grid the button is always a delete button and is never
                    // disabled.
                    btnManage.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.delete));
                } else {
                    btnManage.setVisibility(View.GONE);
                }
                // The listener is set in both modes, but the button can only be tapped while it is
                // visible in manage mode.
                btnManage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The preference is set to false before the position check, so it is
                        // cleared even when the check fails.
                        SharedPreferencedUtils.put(context, getSpKey(item.getId()), false);
                        // position was captured when this cell was bound; the check keeps remove
                        // inside the list bounds. For example, with two items, removing index 1
                        // leaves size 1.
                        if (position < commonDatas.size()) {
                            commonDatas.remove(position);
                            mCommonAdapter.notifyDataSetChanged();
                            // Finds the item with the same id in its group list and clears its
                            // flag there. Removing and reinserting at the same index keeps the
                            // order; for example, id 2 stays at index 2 of zjtjData.
                            switch (item.getGroupId()) {
                                case 1:
                                    for (int i = 0; i < zjtjData.size(); i++) {
                                        mBean = zjtjData.get(i);
                                        if (item.getId() == mBean.getId()) {
                                            zjtjData.remove(i);
                                            mBean.setHasAddCommon(false);
                                            zjtjData.add(i, mBean);
                                            mZjtjfxAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    break;
                                case 2:
                                    for (int i = 0; i < mjtjData.size(); i++) {
                                        mBean = mjtjData.get(i);
                                        if (item.getId() == mBean.getId()) {
                                            mjtjData.remove(i);
                                            mBean.setHasAddCommon(false);
                                            mjtjData.add(i, mBean);
                                            mMjtjfxAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        };

        mZjtjfxAdapter = new CommonAdapter<IconInfoBean>(context, zjtjData, R.layout.item_statistical_analysis) {
            @Override
            public void convert(ViewHolder helper, IconInfoBean item, int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(
                        context, item.getIconID()
                ));
                helper.setText(R.id.tv_desc, item.getDesc());
                Button btnManage = helper.getView(R.id.btn_add);
                if (isManager) {
                    btnManage.setVisibility(View.VISIBLE);
                    // Disabling the button for an item already in the common grid stops the same
                    // id from being appended to commonDatas twice.
                    if (item.isHasAddCommon()) {
                        btnManage.setEnabled(false);
                    } else {
                        btnManage.setEnabled(true);
                        btnManage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The same object is placed in both the group list and
                                // commonDatas, so a later flag change through either list is seen
                                // in both.
                                mBean = item;
                                SharedPreferencedUtils.put(context,
                                        getSpKey(item.getId()), true);
                                mBean.setHasAddCommon(true);
                                // Removing and reinserting at the same position leaves the group
                                // order unchanged. The item is then appended to the end of the
                                // common grid, and refreshData rebinds the cells so this button
                                // shows as disabled.
                                zjtjData.remove(position);
                                zjtjData.add(position, mBean);
                                commonDatas.add(mBean);
                                refreshData();
                            }
                        });
                    }
                } else {
                    btnManage.setVisibility(View.GONE);
                }
            }
        };

        // Same as the group 1 adapter, applied to mjtjData.
        mMjtjfxAdapter = new CommonAdapter<IconInfoBean>(context, mjtjData, R.layout.item_statistical_analysis) {
            @Override
            public void convert(ViewHolder helper, IconInfoBean item, int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(
                        context, item.getIconID()
                ));
                helper.setText(R.id.tv_desc, item.getDesc());
                Button btnManage = helper.getView(R.id.btn_add);
                if (isManager) {
                    btnManage.setVisibility(View.VISIBLE);
                    if (item.isHasAddCommon()) {
                        btnManage.setEnabled(false);
                    } else {
                        btnManage.setEnabled(true);
                        btnManage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mBean = item;
                                SharedPreferencedUtils.put(context,
                                        getSpKey(item.getId()), true);
                                mBean.setHasAddCommon(true);
                                mjtjData.remove(position);
                                mjtjData.add(position, mBean);
                                commonDatas.add(mBean);
                                refreshData();
                            }
                        });
                    }
                } else {
                    btnManage.setVisibility(View.GONE);
                }
            }
        };
        mCommonGv.setAdapter(mCommonAdapter);
        mZjtjfxGv.setAdapter(mZjtjfxAdapter);
        mMjtjfxGv.setAdapter(mMjtjfxAdapter);
    }

    /**
     * Only asks the existing adapters to redraw; it does not re-read preferences or rebuild the
     * lists.
     */
    private void refreshData() {
        mCommonAdapter.notifyDataSetChanged();
        mZjtjfxAdapter.notifyDataSetChanged();
        mMjtjfxAdapter.notifyDataSetChanged();
    }

    private void setItemClick() {
        mCommonGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In manage mode cell taps do nothing, so only the add and delete buttons respond.
                if (isManager) {
                    return;
                }
                // i is the position in the same list the adapter was built from, so it selects the
                // item that was tapped.
                mBean = commonDatas.get(i);
                jmpFunction(mBean.getId());
            }
        });

        mZjtjfxGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isManager) {
                    return;
                }
                mBean = zjtjData.get(i);
                jmpFunction(mBean.getId());
            }
        });

        mMjtjfxGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isManager) {
                    return;
                }
                mBean = mjtjData.get(i);
                jmpFunction(mBean.getId());
            }
        });
    }

    private String getStringFromID(int resID) {
        return context.getResources().getString(resID);
    }

    /**
     * Ids 6 and 7 both open ProductPicActivity with the same type extra, 17, and differ only in
     * the "name" extra; an id outside 1 to 7 opens nothing.
     */
    private void jmpFunction(int funId) {
        switch (funId) {
            case 1:
                mIntent = new Intent(context, HolderPressureAty.class);
                startActivity(mIntent);
                break;
            case 2:
                mIntent = new Intent(context, PassageShapeAty.class);
                startActivity(mIntent);
                break;
            case 3:
                mIntent = new Intent(context, SingleFramePressureAty.class);
                startActivity(mIntent);
                break;
            case 4:
                mIntent = new Intent(context, LateralPressureAty.class);
                startActivity(mIntent);
                break;
            case 5:
                mIntent = new Intent(context, EickhoffTraceAty.class);
                startActivity(mIntent);
                break;
            case 6:
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 17);
                mIntent.putExtra("name", "班次统计");
                startActivity(mIntent);
                break;
            case 7:
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 17);
                mIntent.putExtra("name", "产量统计");
                startActivity(mIntent);
                break;
        }
    }

    /**
     * Returns FUN_1 for any id outside 1 to 7, because that is the initial value and no case
     * overrides it.
     */
    private String getSpKey(int funId) {
        String key = FUN_1;

        switch (funId) {
            case 1:
                key = FUN_1;
                break;
            case 2:
                key = FUN_2;
                break;
            case 3:
                key = FUN_3;
                break;
            case 4:
                key = FUN_4;
                break;
            case 5:
                key = FUN_5;
                break;
            case 6:
                key = FUN_6;
                break;
            case 7:
                key = FUN_7;
                break;
        }

        return key;
    }

    @Event(value = {R.id.tv_manager}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_manager:
                // The mode is toggled first so that the adapters rebuilt by loadData see the new
                // isManager when they bind.
                loadManagerStatus();
                loadData();
                break;
        }
    }

    /**
     * 加载管理状态
     */
    private void loadManagerStatus() {
        // Entering manage mode sets the label to finish; leaving it sets the label back to edit.
        if (isManager) {
            mManagerTv.setText(getStringFromID(R.string.edit));
            isManager = false;
        } else {
            mManagerTv.setText(getStringFromID(R.string.finish));
            isManager = true;
        }
    }
}
