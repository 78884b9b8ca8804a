/*
 * Shows a monitoring screen made of three fixed groups of function icons and a common-functions
 * grid, whose contents come from boolean flags stored through SharedPreferencedUtils under the
 * keys monitor1 to monitor17. onCreateView inflates the layout and binds views and the tv_manager
 * click through xUtils injection. loadData then builds the four bean lists and four adapters, and
 * setItemClick wires the taps. Tapping tv_manager flips isManager and rebuilds everything, which
 * shows add buttons in the group grids and delete buttons in the common grid. Add and delete write
 * the flag, change commonDatas and the beans' hasAddCommon state in place, and notify the
 * adapters. Outside manager mode, a tap passes the bean's id to jmpFunction.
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
import android.widget.Toast;

import com.talrerix.zmj.R;
import com.talrerix.zmj.activity.monitorsystem.eickhoff_monitor.EickhoffMonitorAty;
import com.talrerix.zmj.activity.monitorsystem.liquid_supply_monitor.PumpStationMonitorAty;
import com.talrerix.zmj.activity.monitorsystem.liquid_supply_monitor.PumpStationMonitorDetailAty;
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

/**
 * #     描述：      设备监测界面<br>
 * #<p>
 */
public class MonitorSystemFGBeiFen extends Fragment {
    /**
     * Grid for the common-functions list; its adapter is built over commonDatas, which holds the
     * functions whose stored flags are true.
     */
    @ViewInject(R.id.gv_changyong)
    private MyGridView mCommonGv;
    @ViewInject(R.id.tv_manager)
    private TextView mManagerTv;
    /**
     * Grid backed by gyjcxtData, the group-1 beans with ids 1 to 4.
     */
    @ViewInject(R.id.gv_gyjcxt)
    private MyGridView mGyjcxtGv;
    /**
     * Grid backed by mjjcxtData, the group-2 beans with ids 5 to 7.
     */
    @ViewInject(R.id.gv_mjjcxt)
    private MyGridView mMjjcxtGv;
    /**
     * Grid backed by hjjcxtData, the group-3 beans with ids 8 to 17.
     */
    @ViewInject(R.id.gv_hjjcxt)
    private MyGridView mHjjcxtGv;
    /**
     * Manager mode flag, read by every adapter's convert and every item click listener. It starts
     * false, so the first screen shows no add or delete buttons and taps open functions.
     */
    private boolean isManager = false;

    /**
     * Root view, kept so jmpFunction can take a Context from it for its toasts.
     */
    private View mView;
    /**
     * Reused for each activity launch in jmpFunction; a new Intent is assigned every time, so no
     * extras carry over between launches.
     */
    private Intent mIntent;
    /**
     * Taken from the inflated view in onCreateView. Every SharedPreferencedUtils call, drawable
     * lookup and getStringFromID call depends on it being set first.
     */
    private Context context;

    //各功能在sp中的key值，分组：1-4为第一组，5-7为第二组，8-17为第三组
    private static final String FUN_1 = "monitor1", FUN_2 = "monitor2", FUN_3 = "monitor3", FUN_4 = "monitor4",
            FUN_5 = "monitor5", FUN_6 = "monitor6", FUN_7 = "monitor7", FUN_8 = "monitor8",
            FUN_9 = "monitor9", FUN_10 = "monitor10", FUN_11 = "monitor11", FUN_12 = "monitor12",
            FUN_13 = "monitor13", FUN_14 = "monitor14", FUN_15 = "monitor15", FUN_16 = "monitor16",
            FUN_17 = "monitor17";

    /**
     * Bean lists backing the four grids; loadData clears and refills them rather than replacing
     * them. After an add, commonDatas holds the same bean object as the group list, so a flag
     * change made through one is seen through the other.
     */
    private List<IconInfoBean> commonDatas, gyjcxtData, mjjcxtData, hjjcxtData;
    /**
     * Recreated on every loadData, so each rebuild binds its cells with the current isManager
     * value. Each adapter is bound to the list with the matching name.
     */
    private CommonAdapter<IconInfoBean> mCommonAdapter, mGyjcxtAdapter, mMjjcxtAdapter, mHjjcxtAdapter;
    /**
     * Scratch bean shared by the click handlers. It holds whatever bean the last add, delete scan
     * or item tap touched, and carries no meaning between events.
     */
    private IconInfoBean mBean;

    /**
     * Order matters here. inject must run before context is read and before loadData, because
     * loadData calls setAdapter on the injected grids. setItemClick needs both the grids and the
     * lists that loadData filled.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fg_monitor_system, container, false);
        // Fills the @ViewInject fields from mView and hooks getEvent to tv_manager; until this
        // runs, those fields are null.
        x.view().inject(this, mView);
        context = mView.getContext();
        loadData();
        setItemClick();
        return mView;
    }

    //加载数据
    private void loadData() {
        // loadData runs again on every tv_manager tap, so existing lists are cleared before
        // refilling. Without this, each tap would append another copy of every bean.
        if (commonDatas == null) {
            commonDatas = new ArrayList<>();
        } else {
            commonDatas.clear();
        }
        // Fills commonDatas from the stored flags first. The group lists below are built
        // separately and read the same keys for their own hasAddCommon state, so the two sets hold
        // distinct objects after a rebuild.
        loadCommonFunction();
        if (gyjcxtData == null) {
            gyjcxtData = new ArrayList<>();
        } else {
            gyjcxtData.clear();
        }
        //把工艺监测系统的数据源加入list中
        gyjcxtData.add(new IconInfoBean(1, 1, R.drawable.shebei_btn_zhijiajiance, "支架监测", (boolean) SharedPreferencedUtils.get(context, FUN_1, false)));
        gyjcxtData.add(new IconInfoBean(2, 1, R.drawable.shebei_btn_caimeiji, "采煤机监测", (boolean) SharedPreferencedUtils.get(context, FUN_2, false)));
        gyjcxtData.add(new IconInfoBean(3, 1, R.drawable.shebei_btn_guaban, "刮板机监测", (boolean) SharedPreferencedUtils.get(context, FUN_3, false)));
        gyjcxtData.add(new IconInfoBean(4, 1, R.drawable.shebei_btn_huaji, "话机监测", (boolean) SharedPreferencedUtils.get(context, FUN_4, false)));
        if (mjjcxtData == null) {
            mjjcxtData = new ArrayList<>();
        } else {
            mjjcxtData.clear();
        }
        //把第二组的数据源加入list中
        mjjcxtData.add(new IconInfoBean(5, 2, R.drawable.shebei_btn_zhuanzaiji, "转载机", (boolean) SharedPreferencedUtils.get(context, FUN_5, false)));
        mjjcxtData.add(new IconInfoBean(6, 2, R.drawable.shebei_btn_posuiji, "破碎机", (boolean) SharedPreferencedUtils.get(context, FUN_6, false)));
        mjjcxtData.add(new IconInfoBean(7, 2, R.drawable.shebei_btn_pidaiji, "皮带机", (boolean) SharedPreferencedUtils.get(context, FUN_7, false)));
        if (hjjcxtData == null) {
            hjjcxtData = new ArrayList<>();
        } else {
            hjjcxtData.clear();
        }
        //把环境监测系统的数据源加入list中
        hjjcxtData.add(new IconInfoBean(8, 3, R.drawable.shebei_btn_jinshui, "进水过滤站", (boolean) SharedPreferencedUtils.get(context, FUN_8, false)));
        hjjcxtData.add(new IconInfoBean(9, 3, R.drawable.shebei_btn_fanchong, "反冲洗过滤站", (boolean) SharedPreferencedUtils.get(context, FUN_9, false)));
        hjjcxtData.add(new IconInfoBean(10, 3, R.drawable.shebei_btn_huiye, "回液过滤站", (boolean) SharedPreferencedUtils.get(context, FUN_10, false)));
        hjjcxtData.add(new IconInfoBean(11, 3, R.drawable.shebei_btn_bengzhan, "泵站监测", (boolean) SharedPreferencedUtils.get(context, FUN_11, false)));
        hjjcxtData.add(new IconInfoBean(12, 3, R.drawable.shebei_btn_shuixiang, "水箱监测", (boolean) SharedPreferencedUtils.get(context, FUN_12, false)));
        hjjcxtData.add(new IconInfoBean(13, 3, R.drawable.shebei_btn_youxiang, "油箱监测", (boolean) SharedPreferencedUtils.get(context, FUN_13, false)));
        hjjcxtData.add(new IconInfoBean(14, 3, R.drawable.shebei_btn_yexiang, "液箱监测", (boolean) SharedPreferencedUtils.get(context, FUN_14, false)));
        hjjcxtData.add(new IconInfoBean(15, 3, R.drawable.shebei_btn_yechi, "液池监测", (boolean) SharedPreferencedUtils.get(context, FUN_15, false)));
        hjjcxtData.add(new IconInfoBean(16, 3, R.drawable.shebei_btn_ruhuaye, "乳化液配比", (boolean) SharedPreferencedUtils.get(context, FUN_16, false)));
        // The only label here taken from a string resource, through getStringFromID; the others
        // are literal text.
        hjjcxtData.add(new IconInfoBean(17, 3, R.drawable.jiance_btn_gongyezonghe, getStringFromID(R.string.zonghe_monitor), (boolean) SharedPreferencedUtils.get(context, FUN_17, false)));


        // In manager mode the common grid shows a delete button on each cell. The listener is set
        // on every bind, but outside manager mode the button is GONE and cannot be clicked.
        mCommonAdapter = new CommonAdapter<IconInfoBean>(context, commonDatas, R.layout.item_statistical_analysis) {
            @Override
            public void convert(ViewHolder helper, final IconInfoBean item, final int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(context, item.getIconID()));
                helper.setText(R.id.tv_desc, item.getDesc());
                Button btnManage = helper.getView(R.id.btn_add);
                // isManager is read at bind time, so a mode change shows only after loadData
                // rebuilds the adapters.
                if (isManager) {
                    btnManage.setVisibility(View.VISIBLE);
                    btnManage.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.delete));
                } else {
                    btnManage.setVisibility(View.GONE);
                }
                btnManage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当点击删除后，修改缓存中该key的值，并从常用功能model中删除该模块，并在其实际的分组中修改显示状态
                        SharedPreferencedUtils.put(context, getSpKey(item.getId()), false);
                        if (position > commonDatas.size()) {
                            return;
                        }
                        // position is the index captured when this cell was bound.
                        // notifyDataSetChanged right after rebinds the cells, so later clicks
                        // capture the shifted indices.
                        commonDatas.remove(position);
                        mCommonAdapter.notifyDataSetChanged();
                        // A bean in commonDatas may be a different object from the group's bean,
                        // because loadCommonFunction builds its own. The group copy is therefore
                        // found by id in the list picked by group id. Example: id 6 with group 2
                        // scans mjjcxtData, matches at index 1, clears its flag and notifies
                        // mMjjcxtAdapter, so that cell's add button is enabled again.
                        switch (item.getGroupId()) {
                            case 1:
                                for (int i = 0; i < gyjcxtData.size(); i++) {
                                    mBean = gyjcxtData.get(i);
                                    if (item.getId() == mBean.getId()) {
                                        // Removing and reinserting at index i leaves the order
                                        // unchanged; the visible change comes from the cleared
                                        // flag and the notify.
                                        gyjcxtData.remove(i);
                                        mBean.setHasAddCommon(false);
                                        gyjcxtData.add(i, mBean);
                                        mGyjcxtAdapter.notifyDataSetChanged();
                                        // Returns on the first match; each id occurs once per
                                        // group list as loadData builds them.
                                        return;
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
                                        return;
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
                                        return;
                                    }
                                }
                                break;
                            // For a group id outside 1 to 3, only the removal from commonDatas
                            // above takes place.
                            default:
                                return;
                        }
                    }
                });
            }
        };

        // In manager mode, a bean already in the common list gets a disabled button, and any other
        // bean gets an enabled one whose click adds it. Outside manager mode the button is hidden.
        mGyjcxtAdapter = new CommonAdapter<IconInfoBean>(context, gyjcxtData, R.layout.item_statistical_analysis) {
            @Override
            public void convert(ViewHolder helper, final IconInfoBean item, final int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(context, item.getIconID()));
                helper.setText(R.id.tv_desc, item.getDesc());
                Button btnManage = helper.getView(R.id.btn_add);
                if (isManager) {
                    btnManage.setVisibility(View.VISIBLE);
                    // The disabled state keeps a function from being appended to commonDatas a
                    // second time while it is already there.
                    if (item.isHasAddCommon()) {
                        btnManage.setEnabled(false);
                    } else {
                        btnManage.setEnabled(true);
                        btnManage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // item is the object held by gyjcxtData, so the same object goes
                                // into commonDatas and both grids see the flag set below.
                                mBean = item;
                                //当点击添加按钮后，修改缓存中该key的值，并添加进常用功能model中，并在其实际的分组中修改显示状态
                                SharedPreferencedUtils.put(context, getSpKey(item.getId()), true);
                                mBean.setHasAddCommon(true);
                                // Removing and reinserting the same bean at its bound position
                                // keeps the group's order; only its flag changes.
                                gyjcxtData.remove(position);
                                gyjcxtData.add(position, mBean);
                                // Appended at the end, so the common grid shows functions in the
                                // order they were added until the next loadData rebuilds it in
                                // ascending id order from the stored flags. Example: adding 11 and
                                // then 2 shows 11, 2; after a tv_manager tap it shows 2, 11.
                                commonDatas.add(mBean);
                                // Notifies all four adapters: the common grid gains a cell, and
                                // this group's cell rebinds with its button disabled.
                                refreshData();
                            }
                        });
                    }
                } else {
                    btnManage.setVisibility(View.GONE);
                }

            }
        };


        // Same add behaviour as the group-1 adapter, over mjjcxtData and the keys for ids 5 to 7.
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
                            public void onClick(View v) {
                                // The same shared-object step as in group 1, so a later delete
                                // from the common grid clears the flag on this very bean.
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


        // Same add behaviour again, over hjjcxtData and the keys for ids 8 to 17.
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
                            public void onClick(View v) {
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


        // The new adapters replace those from any earlier loadData, which is what makes a mode
        // toggle redraw every cell with the new button state.
        mCommonGv.setAdapter(mCommonAdapter);
        mMjjcxtGv.setAdapter(mMjjcxtAdapter);
        mHjjcxtGv.setAdapter(mHjjcxtAdapter);
        mGyjcxtGv.setAdapter(mGyjcxtAdapter);
    }

    //加载常用功能的数据源
    private void loadCommonFunction() {
        // Checks the ids in order 1 to 17, so commonDatas comes out sorted by id. Each flag is
        // read a second time for the bean, and that value is true whenever the bean is added. With
        // no flag set, the list stays empty and the common grid shows no cells.
        if ((boolean) SharedPreferencedUtils.get(context, FUN_1, false)) {
            commonDatas.add(new IconInfoBean(1, 1, R.drawable.shebei_btn_zhijiajiance, "支架监测", (boolean) SharedPreferencedUtils.get(context, FUN_1, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_2, false)) {
            commonDatas.add(new IconInfoBean(2, 1, R.drawable.shebei_btn_caimeiji, "采煤机监测", (boolean) SharedPreferencedUtils.get(context, FUN_2, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_3, false)) {
            commonDatas.add(new IconInfoBean(3, 1, R.drawable.shebei_btn_guaban, "刮板机监测", (boolean) SharedPreferencedUtils.get(context, FUN_3, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_4, false)) {
            commonDatas.add(new IconInfoBean(4, 1, R.drawable.shebei_btn_huaji, "话机监测", (boolean) SharedPreferencedUtils.get(context, FUN_4, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_5, false)) {
            commonDatas.add(new IconInfoBean(5, 2, R.drawable.shebei_btn_zhuanzaiji, "转载机", (boolean) SharedPreferencedUtils.get(context, FUN_5, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_6, false)) {
            commonDatas.add(new IconInfoBean(6, 2, R.drawable.shebei_btn_posuiji, "破碎机", (boolean) SharedPreferencedUtils.get(context, FUN_6, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_7, false)) {
            commonDatas.add(new IconInfoBean(7, 2, R.drawable.shebei_btn_pidaiji, "皮带机", (boolean) SharedPreferencedUtils.get(context, FUN_7, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_8, false)) {
            commonDatas.add(new IconInfoBean(8, 3, R.drawable.shebei_btn_jinshui, "进水过滤站", (boolean) SharedPreferencedUtils.get(context, FUN_8, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_9, false)) {
            commonDatas.add(new IconInfoBean(9, 3, R.drawable.shebei_btn_fanchong, "反冲洗过滤站", (boolean) SharedPreferencedUtils.get(context, FUN_9, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_10, false)) {
            commonDatas.add(new IconInfoBean(10, 3, R.drawable.shebei_btn_huiye, "回液过滤站", (boolean) SharedPreferencedUtils.get(context, FUN_10, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_11, false)) {
            commonDatas.add(new IconInfoBean(11, 3, R.drawable.shebei_btn_bengzhan, "泵站监测", (boolean) SharedPreferencedUtils.get(context, FUN_11, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_12, false)) {
            commonDatas.add(new IconInfoBean(12, 3, R.drawable.shebei_btn_shuixiang, "水箱监测", (boolean) SharedPreferencedUtils.get(context, FUN_12, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_13, false)) {
            commonDatas.add(new IconInfoBean(13, 3, R.drawable.shebei_btn_youxiang, "油箱监测", (boolean) SharedPreferencedUtils.get(context, FUN_13, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_14, false)) {
            commonDatas.add(new IconInfoBean(14, 3, R.drawable.shebei_btn_yexiang, "液箱监测", (boolean) SharedPreferencedUtils.get(context, FUN_14, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_15, false)) {
            commonDatas.add(new IconInfoBean(15, 3, R.drawable.shebei_btn_yechi, "液池监测", (boolean) SharedPreferencedUtils.get(context, FUN_15, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_16, false)) {
            commonDatas.add(new IconInfoBean(16, 3, R.drawable.shebei_btn_ruhuaye, "乳化液配比", (boolean) SharedPreferencedUtils.get(context, FUN_16, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_17, false)) {
            commonDatas.add(new IconInfoBean(17, 3, R.drawable.jiance_btn_gongyezonghe, getStringFromID(R.string.zonghe_monitor), (boolean) SharedPreferencedUtils.get(context, FUN_17, false)));
        }

    }

    //根据resID获取string文本
    private String getStringFromID(int resID) {
        // context is null until onCreateView sets it, so this may only be called after that.
        return context.getResources().getString(resID);
    }

    //刷新数据
    private void refreshData() {
        // Notifies all four adapters, because an add changes both the common list and one group
        // list.
        mCommonAdapter.notifyDataSetChanged();
        mMjjcxtAdapter.notifyDataSetChanged();
        mHjjcxtAdapter.notifyDataSetChanged();
        mGyjcxtAdapter.notifyDataSetChanged();
    }

    //设置item点击事件
    private void setItemClick() {
        // Taps open functions only outside manager mode; in manager mode only the cell buttons
        // act. position indexes the list backing the tapped grid.
        mCommonGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isManager) {
                    // Reads commonDatas at tap time, so after an add or delete the tap matches the
                    // list as it now stands.
                    mBean = commonDatas.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });
        mMjjcxtGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isManager) {
                    mBean = mjjcxtData.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });
        mHjjcxtGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isManager) {
                    mBean = hjjcxtData.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });
        mGyjcxtGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isManager) {
                    mBean = gyjcxtData.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });

    }

    /**
     * Bound by x.view().inject in onCreateView. The switch has one live case because only
     * tv_manager is listed in the annotation.
     */
    @Event(value = {R.id.tv_manager}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_manager:
                // The mode flips before loadData so the rebuilt adapters read the new isManager;
                // in the reverse order, the grids would show the old mode's buttons.
                loadManagerStatus();
                loadData();
                break;
            default:
                break;
        }
    }

    //加载点击管理之后的状态
    private void loadManagerStatus() {
        // The label names the next action: the finish text while in manager mode, the edit text
        // otherwise.
        if (isManager) {
            mManagerTv.setText(getStringFromID(R.string.edit));
            isManager = false;
        } else {
            mManagerTv.setText(getStringFromID(R.string.finish));
            isManager = true;
        }
    }

    /**
     * Maps a bean id to its action. Ids 2, 11 and 17 start activities from context, the other ids
     * from 1 to 17 show a short toast, and any other id does nothing.
     */
    private void jmpFunction(int funId) {
        switch (funId) {
            case 1://1.1"支架监测
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 2://1.2"采煤机监测
                mIntent = new Intent(context, EickhoffMonitorAty.class);
                startActivity(mIntent);
                break;
            case 3://1.3"刮板机监测
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 4://1.4"话机监测
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 5://2.1"转载机
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 6://2.2"破碎机
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 7://2.3"皮带机
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 8://3.1"进水过滤站
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 9://3.2"反冲洗过滤站
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 10://3.3"回液过滤站
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 11://3.4"泵站监测
                // Ids 11 and 17 open different activities: 11 opens PumpStationMonitorDetailAty,
                // while 17 opens PumpStationMonitorAty.
                mIntent = new Intent(context, PumpStationMonitorDetailAty.class);
                startActivity(mIntent);
                break;
            case 12://3.5"水箱监测
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 13://3.6"油箱监测
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 14://3.7"液箱监测
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 15://3.8"液池监测
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 16://3.9"乳化液配比
                //todo
                Toast.makeText(mView.getContext(), getString(R.string.function_is_on_building), Toast.LENGTH_SHORT).show();
                break;
            case 17://3.10"综合监测
                mIntent = new Intent(context, PumpStationMonitorAty.class);
                startActivity(mIntent);
                break;

            default:
                break;
        }

    }

    //根据功能id获取sp的key
    private String getSpKey(int funId) {
        // Follows the same numbering as loadData: id n gives FUN_n, so id 11 gives "monitor11",
        // the key loadData and loadCommonFunction read for that bean. The add and delete handlers
        // write through this key.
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
            case 17:
                key = FUN_17;
                break;
            default:
                key = FUN_1;
                break;
        }
        return key;
    }
}
