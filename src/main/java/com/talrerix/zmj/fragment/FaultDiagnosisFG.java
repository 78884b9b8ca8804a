/*
 * Builds a function-launcher screen with four grids: three fixed groups of monitoring entries,
 * plus a "common" grid of entries the user has pinned, each pin kept as a boolean through
 * SharedPreferencedUtils. onCreateView inflates the layout and injects views with xUtils, then
 * loadData rebuilds all four lists from the stored flags and sets fresh adapters, and setItemClick
 * wires navigation. Tapping tv_manager flips isManager and calls loadData again, so every grid
 * redraws with or without its add or delete buttons. In manage mode the group grids pin entries
 * into the common list and the common grid unpins them; otherwise a tap sends the entry's id
 * through jmpFunction to an activity launch. That id ties together the bean, its preference key
 * from getSpKey and its jump target.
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
import com.talrerix.zmj.activity.monitorsystem.eickhoff_monitor.EickhoffMonitorAty;
import com.talrerix.zmj.activity.statisticalanalysis.EickhoffTraceAty;
import com.talrerix.zmj.activity.video.VideoActivity;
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

public class FaultDiagnosisFG extends Fragment {
    /**
     * These grids and the manage label are filled by x.view().inject in onCreateView, so they are
     * null until that call has run.
     */
    @ViewInject(R.id.gv_changyong)
    private MyGridView mCommonGv;
    @ViewInject(R.id.gv_mjjcxt)
    private MyGridView mMjjcxtGv;
    @ViewInject(R.id.gv_hjjcxt)
    private MyGridView mHjjcxtGv;
    @ViewInject(R.id.gv_gyjcxt)
    private MyGridView mGyjcxtGv;
    @ViewInject(R.id.tv_manager)
    private TextView mManagerTv;
    /**
     * Root view from onCreateView; its context is stored in context and used by every preference
     * read, adapter and intent.
     */
    private View mView;
    private Context context;
    private Intent mIntent;
    /**
     * Read by all four adapters' convert methods and by the item click listeners; only
     * loadManagerStatus changes it.
     */
    private boolean isManager = false;//是否是管理模式

    /**
     * All four adapters are recreated on every loadData call. The anonymous subclasses read the
     * list fields and isManager directly, so a notify call is enough to redraw after a list or
     * mode change.
     */
    private CommonAdapter<IconInfoBean> mCommonAdapter;
    private CommonAdapter<IconInfoBean> mMjjcxtAdapter;
    private CommonAdapter<IconInfoBean> mHjjcxtAdapter;
    private CommonAdapter<IconInfoBean> mGyjcxtAdapter;

    /**
     * commonDatas holds the pinned entries in display order. The other three hold the fixed
     * groups, built with group numbers 1, 2 and 3 for gyjcxtData, mjjcxtData and hjjcxtData, which
     * the unpin switch relies on. Each list object is created once and cleared on reload, so a
     * list reference taken earlier stays valid.
     */
    private List<IconInfoBean> commonDatas;
    private List<IconInfoBean> mjjcxtData;
    private List<IconInfoBean> hjjcxtData;
    private List<IconInfoBean> gyjcxtData;

    /**
     * Key FUN_n stores whether function n is pinned to the common grid, where n is the bean id
     * used in loadData, jmpFunction and getSpKey. The keys differ from MonitorSystemFG's, which
     * shares the store. Renaming a string orphans the choice already saved under it.
     */
    private static final String FUN_1 = "fault1";
    private static final String FUN_2 = "fault2";
    private static final String FUN_3 = "fault3";
    private static final String FUN_4 = "fault4";
    private static final String FUN_5 = "fault5";
    private static final String FUN_6 = "fault6";
    private static final String FUN_7 = "fault7";
    private static final String FUN_8 = "fault8";
    private static final String FUN_9 = "fault9";
    private static final String FUN_10 = "fault10";
    private static final String FUN_11 = "fault11";
    private static final String FUN_12 = "fault12";
    private static final String FUN_13 = "fault13";
    private static final String FUN_14 = "fault14";
    private static final String FUN_15 = "fault15";
    private static final String FUN_16 = "fault16";

    /**
     * Scratch reference shared by the click handlers; each handler assigns it before use, and no
     * code reads it between events.
     */
    private IconInfoBean mBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        mView = inflater.inflate(R.layout.fg_fault_diagnosis, container, false);
        // Injection must run before loadData, which sets adapters on the injected grids and would
        // otherwise hit null fields; it also binds getEvent to tv_manager.
        x.view().inject(this, mView);
        context = mView.getContext();
        // loadData reads preferences through context, so context has to be assigned first.
        loadData();
        setItemClick();
        return mView;
    }

    /**
     * Rebuilds all four lists and replaces all four adapters. It runs at creation and on each
     * manage-mode toggle, so the common grid is re-read from preferences in id order 1 to 16, not
     * in the order the entries were pinned.
     */
    private void loadData() {
        // The list is cleared rather than left as is because loadData runs on every toggle;
        // without the clear, each toggle would append a second copy of every entry.
        if (null == commonDatas) {
            commonDatas = new ArrayList<>();
        } else {
            commonDatas.clear();
        }
        // Filled before the group lists and independent of them; its beans are new objects,
        // separate from the group beans built below.
        loadCommonFunction();

        if (null == gyjcxtData) {
            gyjcxtData = new ArrayList<>();
        } else {
            gyjcxtData.clear();
        }
        if (null == hjjcxtData) {
            hjjcxtData = new ArrayList<>();
        } else {
            hjjcxtData.clear();
        }
        if (null == mjjcxtData) {
            mjjcxtData = new ArrayList<>();
        } else {
            mjjcxtData.clear();
        }
        // Each flag is read with default false, so a key that was never written means "not pinned"
        // and leaves the add button enabled. Ids 1–4 go into gyjcxtData with group 1.
        gyjcxtData.add(new IconInfoBean(1, 1, R.drawable.huanjing_btn_yuanmei, "原煤产量", (boolean) SharedPreferencedUtils.get(context, FUN_1, false)));
        gyjcxtData.add(new IconInfoBean(2, 1, R.drawable.huanjing_btn_xijingmei, "洗精煤产量", (boolean) SharedPreferencedUtils.get(context, FUN_2, false)));
        gyjcxtData.add(new IconInfoBean(3, 1, R.drawable.huanjing_btn_meitan, "煤炭外运", (boolean) SharedPreferencedUtils.get(context, FUN_3, false)));
        gyjcxtData.add(new IconInfoBean(4, 1, R.drawable.huanjing_btn_ldgb, "领导跟班", (boolean) SharedPreferencedUtils.get(context, FUN_4, false)));
        // Ids 5–12 go into mjjcxtData with group 2.
        mjjcxtData.add(new IconInfoBean(5, 2, R.drawable.huanjing_btn_renyuan, "人员定位", (boolean) SharedPreferencedUtils.get(context, FUN_5, false)));
        mjjcxtData.add(new IconInfoBean(6, 2, R.drawable.huanjing_btn_wasi, "瓦斯监测", (boolean) SharedPreferencedUtils.get(context, FUN_6, false)));
        mjjcxtData.add(new IconInfoBean(7, 2, R.drawable.huanjing_btn_tongfeng, "通风排水系统", (boolean) SharedPreferencedUtils.get(context, FUN_7, false)));
        mjjcxtData.add(new IconInfoBean(8, 2, R.drawable.huanjing_btn_shipin, "视频监测", (boolean) SharedPreferencedUtils.get(context, FUN_8, false)));
        mjjcxtData.add(new IconInfoBean(9, 2, R.drawable.huanjing_btn_meijiguiji, "煤机轨迹", (boolean) SharedPreferencedUtils.get(context, FUN_9, false)));
        mjjcxtData.add(new IconInfoBean(10, 2, R.drawable.huanjing_btn_caimeiji, "采煤机监测", (boolean) SharedPreferencedUtils.get(context, FUN_10, false)));
        mjjcxtData.add(new IconInfoBean(11, 2, R.drawable.huanjing_btn_zhuyunshu, "主运输系统", (boolean) SharedPreferencedUtils.get(context, FUN_11, false)));
        mjjcxtData.add(new IconInfoBean(12, 2, R.drawable.huanjing_btn_kuangya, "矿压监测", (boolean) SharedPreferencedUtils.get(context, FUN_12, false)));
        // Ids 13–16 go into hjjcxtData with group 3.
        hjjcxtData.add(new IconInfoBean(13, 3, R.drawable.huanjing_btn_wendu, "温度监测", (boolean) SharedPreferencedUtils.get(context, FUN_13, false)));
        hjjcxtData.add(new IconInfoBean(14, 3, R.drawable.huanjing_btn_fanghuo, "防火监测", (boolean) SharedPreferencedUtils.get(context, FUN_14, false)));
        hjjcxtData.add(new IconInfoBean(15, 3, R.drawable.huanjing_btn_fenchen, "粉尘监测", (boolean) SharedPreferencedUtils.get(context, FUN_15, false)));
        hjjcxtData.add(new IconInfoBean(16, 3, R.drawable.huanjing_btn_co2, "CO2监测", (boolean) SharedPreferencedUtils.get(context, FUN_16, false)));
        // Adapter for the common grid: it shows each pinned entry and, in manage mode only, a
        // delete button.
        mCommonAdapter = new CommonAdapter<IconInfoBean>(context, commonDatas, R.layout.item_statistical_analysis) {
            @Override
            public void convert(ViewHolder helper, final IconInfoBean item, final int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(context, item.getIconID()));
                helper.setText(R.id.tv_desc, item.getDesc());
                Button btnManage = helper.getView(R.id.btn_add);
                // Cells are recycled, so both branches set visibility explicitly; dropping either
                // one would leave a stale button state from another entry.
                if (isManager) {
                    btnManage.setVisibility(View.VISIBLE);
                    btnManage.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.delete));
                } else {
                    btnManage.setVisibility(View.GONE);
                }

                btnManage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored flag is cleared before the bounds check, so the preference
                        // turns false even if the list has already shrunk below this position.
                        SharedPreferencedUtils.put(context, getSpKey(item.getId()), false);
                        // position was captured when the cell was bound; the check keeps remove
                        // from throwing if the list has shrunk since then.
                        if (position < commonDatas.size()) {
                            commonDatas.remove(position);
                            mCommonAdapter.notifyDataSetChanged();
                            // 在对应分组中恢复该功能的可添加状态
                            switch (item.getGroupId()) {
                                // The common bean and the group bean can be different objects,
                                // because loadCommonFunction builds its own. So the group entry is
                                // found by id, not by reference; then its flag is cleared and only
                                // that group's adapter is notified, which re-enables its add
                                // button.
                                case 1:
                                    for (int i = 0; i < gyjcxtData.size(); i++) {
                                        mBean = gyjcxtData.get(i);
                                        if (item.getId() == mBean.getId()) {
                                            // Removing and reinserting at i leaves the order
                                            // unchanged; the adapter picks up the flag change on
                                            // mBean.
                                            gyjcxtData.remove(i);
                                            mBean.setHasAddCommon(false);
                                            gyjcxtData.add(i, mBean);
                                            mGyjcxtAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    break;
                                case 2:
                                    for (int i = 0; i < mjjcxtData.size(); i++) {
                                        mBean = mjjcxtData.get(i);
                                        if (item.getId() == mBean.getId()) {
                                            mjjcxtData.remove(i);
                                            mBean.setHasAddCommon(false);
                                            mjjcxtData.add(i, mBean);
                                            mMjjcxtAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    break;
                                case 3:
                                    for (int i = 0; i < hjjcxtData.size(); i++) {
                                        mBean = hjjcxtData.get(i);
                                        if (item.getId() == mBean.getId()) {
                                            hjjcxtData.remove(i);
                                            mBean.setHasAddCommon(false);
                                            hjjcxtData.add(i, mBean);
                                            mHjjcxtAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    break;
                                // For a group outside 1–3, the entry is only dropped from the
                                // common grid.
                                default:
                                    break;
                            }
                        }
                    }
                });

            }
        };

        // Adapter for gyjcxtData; mMjjcxtAdapter and mHjjcxtAdapter below run the same code over
        // their own lists.
        mGyjcxtAdapter = new CommonAdapter<IconInfoBean>(context, gyjcxtData, R.layout.item_statistical_analysis) {
            @Override
            public void convert(ViewHolder helper, final IconInfoBean item, final int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(context, item.getIconID()));
                helper.setText(R.id.tv_desc, item.getDesc());
                Button btnManage = helper.getView(R.id.btn_add);
                if (isManager) {
                    btnManage.setVisibility(View.VISIBLE);
                    // A pinned entry gets a disabled button, so it cannot be added to the common
                    // grid twice.
                    if (item.isHasAddCommon()) {
                        btnManage.setEnabled(false);
                    } else {
                        btnManage.setEnabled(true);
                        // The listener is attached only while the entry is unpinned; a disabled
                        // button delivers no clicks.
                        btnManage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Here the same bean object goes into both lists, so the group
                                // entry and the common entry stay one object until the next
                                // loadData.
                                mBean = item;
                                SharedPreferencedUtils.put(context, getSpKey(item.getId()), true);
                                mBean.setHasAddCommon(true);
                                // Removing and reinserting at position leaves the group order
                                // unchanged.
                                gyjcxtData.remove(position);
                                gyjcxtData.add(position, mBean);
                                // The entry is appended at the end, so a new pin shows last until
                                // the next reload sorts by id. For example, pinning 9 and then 2
                                // shows 9, 2; tapping the manage label then shows 2, 9.
                                commonDatas.add(mBean);
                                // All four adapters are notified: the common grid has gained a
                                // cell, and this group's button must turn disabled.
                                refreshData();
                            }
                        });
                    }
                } else {
                    btnManage.setVisibility(View.GONE);
                }
            }
        };

        // Same logic as the adapter above, over mjjcxtData.
        mMjjcxtAdapter = new CommonAdapter<IconInfoBean>(context, mjjcxtData, R.layout.item_statistical_analysis) {
            @Override
            public void convert(ViewHolder helper, final IconInfoBean item, final int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(context, item.getIconID()));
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
                                SharedPreferencedUtils.put(context, getSpKey(item.getId()), true);
                                mBean.setHasAddCommon(true);
                                mjjcxtData.remove(position);
                                mjjcxtData.add(position, mBean);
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

        // Same logic again, over hjjcxtData.
        mHjjcxtAdapter = new CommonAdapter<IconInfoBean>(context, hjjcxtData, R.layout.item_statistical_analysis) {
            @Override
            public void convert(ViewHolder helper, final IconInfoBean item, final int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(context, item.getIconID()));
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
                                SharedPreferencedUtils.put(context, getSpKey(item.getId()), true);
                                mBean.setHasAddCommon(true);
                                hjjcxtData.remove(position);
                                hjjcxtData.add(position, mBean);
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
        // loadData replaces the adapters on every call, so the grids are always bound to the ones
        // just built.
        mCommonGv.setAdapter(mCommonAdapter);
        mMjjcxtGv.setAdapter(mMjjcxtAdapter);
        mHjjcxtGv.setAdapter(mHjjcxtAdapter);
        mGyjcxtGv.setAdapter(mGyjcxtAdapter);
    }

    /**
     * Adds one entry for each id from 1 to 16 whose flag is true, in id order. The fifth argument
     * reads the same flag again, so it is true for every bean added here.
     */
    private void loadCommonFunction() {
        if ((boolean) SharedPreferencedUtils.get(context, FUN_1, false)) {
            commonDatas.add(new IconInfoBean(1, 1, R.drawable.huanjing_btn_yuanmei, "原煤产量", (boolean) SharedPreferencedUtils.get(context, FUN_1, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_2, false)) {
            commonDatas.add(new IconInfoBean(2, 1, R.drawable.huanjing_btn_xijingmei, "洗精煤产量", (boolean) SharedPreferencedUtils.get(context, FUN_2, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_3, false)) {
            commonDatas.add(new IconInfoBean(3, 1, R.drawable.huanjing_btn_meitan, "煤炭外运", (boolean) SharedPreferencedUtils.get(context, FUN_3, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_4, false)) {
            commonDatas.add(new IconInfoBean(4, 1, R.drawable.huanjing_btn_ldgb, "领导跟班", (boolean) SharedPreferencedUtils.get(context, FUN_4, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_5, false)) {
            commonDatas.add(new IconInfoBean(5, 2, R.drawable.huanjing_btn_renyuan, "人员定位", (boolean) SharedPreferencedUtils.get(context, FUN_5, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_6, false)) {
            commonDatas.add(new IconInfoBean(6, 2, R.drawable.huanjing_btn_wasi, "瓦斯监测", (boolean) SharedPreferencedUtils.get(context, FUN_6, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_7, false)) {
            commonDatas.add(new IconInfoBean(7, 2, R.drawable.huanjing_btn_tongfeng, "通风排水系统", (boolean) SharedPreferencedUtils.get(context, FUN_7, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_8, false)) {
            commonDatas.add(new IconInfoBean(8, 2, R.drawable.huanjing_btn_shipin, "视频监测", (boolean) SharedPreferencedUtils.get(context, FUN_8, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_9, false)) {
            commonDatas.add(new IconInfoBean(9, 2, R.drawable.huanjing_btn_meijiguiji, "煤机轨迹", (boolean) SharedPreferencedUtils.get(context, FUN_9, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_10, false)) {
            commonDatas.add(new IconInfoBean(10, 2, R.drawable.huanjing_btn_caimeiji, "采煤机监测", (boolean) SharedPreferencedUtils.get(context, FUN_10, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_11, false)) {
            commonDatas.add(new IconInfoBean(11, 2, R.drawable.huanjing_btn_zhuyunshu, "主运输系统", (boolean) SharedPreferencedUtils.get(context, FUN_11, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_12, false)) {
            commonDatas.add(new IconInfoBean(12, 2, R.drawable.huanjing_btn_kuangya, "矿压监测", (boolean) SharedPreferencedUtils.get(context, FUN_12, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_13, false)) {
            commonDatas.add(new IconInfoBean(13, 3, R.drawable.huanjing_btn_wendu, "温度监测", (boolean) SharedPreferencedUtils.get(context, FUN_13, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_14, false)) {
            commonDatas.add(new IconInfoBean(14, 3, R.drawable.huanjing_btn_fanghuo, "防火监测", (boolean) SharedPreferencedUtils.get(context, FUN_14, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_15, false)) {
            commonDatas.add(new IconInfoBean(15, 3, R.drawable.huanjing_btn_fenchen, "粉尘监测", (boolean) SharedPreferencedUtils.get(context, FUN_15, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_16, false)) {
            commonDatas.add(new IconInfoBean(16, 3, R.drawable.huanjing_btn_co2, "CO2监测", (boolean) SharedPreferencedUtils.get(context, FUN_16, false)));
        }
    }

    /**
     * Uses the context captured in onCreateView, so it works only after the view has been created.
     */
    private String getStringFromID(int resID) {
        return context.getResources().getString(resID);
    }

    /**
     * notifyDataSetChanged makes each grid call convert again for its visible cells, which
     * re-reads isManager and the bean flags.
     */
    private void refreshData() {
        mCommonAdapter.notifyDataSetChanged();
        mMjjcxtAdapter.notifyDataSetChanged();
        mHjjcxtAdapter.notifyDataSetChanged();
        mGyjcxtAdapter.notifyDataSetChanged();
    }

    /**
     * Each grid reads the tapped entry from its own list at the tapped position. In manage mode a
     * cell tap does nothing, and only the add and delete buttons act.
     */
    private void setItemClick() {
        mCommonGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isManager) {
                    mBean = commonDatas.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });
        mMjjcxtGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isManager) {
                    mBean = mjjcxtData.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });
        mHjjcxtGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isManager) {
                    mBean = hjjcxtData.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });
        mGyjcxtGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isManager) {
                    mBean = gyjcxtData.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });
    }

    /**
     * Bound by x.view().inject in onCreateView; xUtils calls it for clicks on tv_manager.
     */
    @Event(value = {R.id.tv_manager}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_manager://点击管理公共功能
                // The mode flips before loadData, so the new adapters draw the buttons for the new
                // mode.
                loadManagerStatus();
                // Reloading also re-reads the pinned set from preferences, which puts the common
                // grid back in id order.
                loadData();
                break;
        }
    }

    /**
     * The label shows the action the next tap performs: finish while managing, edit otherwise.
     */
    private void loadManagerStatus() {
        if (isManager) {
            mManagerTv.setText(getStringFromID(R.string.edit));
            isManager = false;
        } else {
            mManagerTv.setText(getStringFromID(R.string.finish));
            isManager = true;
        }
    }

    /**
     * 跳转到对应功能页面
     *
     * @param funId 功能Id
     */
    private void jmpFunction(int funId) {
        // Ids 1–7, 11 and 12 open ProductPicActivity with a "type" extra. Ids 8, 9 and 10 open
        // their own activities with no extras. An id outside 1–16 matches no case and opens
        // nothing.
        switch (funId) {
            case 1://原煤
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 6);
                startActivity(mIntent);
                break;
            case 2://洗精煤
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 7);
                startActivity(mIntent);
                break;
            case 3://煤炭外运
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 8);
                startActivity(mIntent);

                break;
            case 4://领导跟班
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 9);
                startActivity(mIntent);
                break;
            case 5://人员定位
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 1);
                startActivity(mIntent);
                break;
            case 6://瓦斯
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 2);
                startActivity(mIntent);
                break;
            case 7://通风排水
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 3);
                startActivity(mIntent);
                break;
            case 8://视频监测
                mIntent = new Intent(context, VideoActivity.class);
                startActivity(mIntent);
                break;
            case 9://煤机轨迹
                mIntent = new Intent(context, EickhoffTraceAty.class);
                startActivity(mIntent);
                break;
            case 10://采煤机监测
                mIntent = new Intent(context, EickhoffMonitorAty.class);
                startActivity(mIntent);
                break;
            case 11://主运输系统
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 16);
                startActivity(mIntent);
                break;
            case 12://矿压监测
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 4);
                startActivity(mIntent);
                break;
            // Ids 13–16 share type 17 and differ only in the "name" extra, which repeats the label
            // shown in the grid.
            case 13://温度
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 17);
                mIntent.putExtra("name", "温度监测");
                startActivity(mIntent);
                break;
            case 14://防火
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 17);
                mIntent.putExtra("name", "防火监测");
                startActivity(mIntent);
                break;
            case 15://粉尘
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 17);
                mIntent.putExtra("name", "粉尘监测");
                startActivity(mIntent);
                break;
            case 16://CO2
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 17);
                mIntent.putExtra("name", "CO2监测");
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 根据功能Id 取得相应的SpKey
     *
     * @param funId 功能Id
     * @return 对应的SpKey
     */
    private String getSpKey(int funId) {
        // Inverse of the FUN_n numbering: id n maps to FUN_n.
        String key;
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
            case 8:
                key = FUN_8;
                break;
            case 9:
                key = FUN_9;
                break;
            case 10:
                key = FUN_10;
                break;
            case 11:
                key = FUN_11;
                break;
            case 12:
                key = FUN_12;
                break;
            case 13:
                key = FUN_13;
                break;
            case 14:
                key = FUN_14;
                break;
            case 15:
                key = FUN_15;
                break;
            case 16:
                key = FUN_16;
                break;
            // An id outside 1–16 falls back to FUN_1, so it would read or write the first
            // function's flag.
            default:
                key = FUN_1;
                break;
        }
        return key;
    }
}
