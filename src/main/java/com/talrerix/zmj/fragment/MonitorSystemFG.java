/*
 * Shows the monitoring screen as four grids of function icons: a user-chosen common list and three
 * fixed groups, with each entry tied to an id from 1 to 11. onCreateView injects the views, then
 * loadData rebuilds all four lists and adapters from per-id boolean flags in shared preferences,
 * and setItemClick sends a tap to jmpFunction, which starts the matching activity. Tapping the
 * manager label flips isManager and rebuilds everything, which reveals per-item buttons. In a
 * group grid the button adds the item to the common list and sets its flag true; in the common
 * grid it removes the item and sets the flag false. The lists, adapters, isManager and mBean are
 * shared by all of these handlers.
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
 * 监测系统
 */
public class MonitorSystemFG extends Fragment {
    /**
     * Root view inflated in onCreateView; it is both the injection target and the source of
     * context.
     */
    private View mView;
    // 支架
    private final static String FUN_1 = "monitor1";
    // 采煤机
    private final static String FUN_2 = "monitor2";
    // 刮板机
    private final static String FUN_3 = "monitor3";
    // 话机
    private final static String FUN_4 = "monitor4";
    // 转载机
    private final static String FUN_5 = "monitor5";
    // 破碎机
    private final static String FUN_6 = "monitor6";
    // 皮带机
    private final static String FUN_7 = "monitor7";
    // 过滤站
    private final static String FUN_8 = "monitor8";
    // 泵站
    private final static String FUN_9 = "monitor9";
    // 乳化液配比
    private final static String FUN_10 = "monitor10";
    //泵站监测
    private final static String FUN_11 = "monitor11";

    // 常用功能
    @ViewInject(R.id.gv_changyong)
    private MyGridView mCommonGv;
    /**
     * Recreated on every loadData call, so the delete handler and refreshData always reach the
     * newest adapter through this field.
     */
    private CommonAdapter<IconInfoBean> mCommonAdapter;
    /**
     * Entries marked as common. loadCommonFunction fills it in id order, and the group add buttons
     * append to its end, so the order in memory can differ from the order after the next reload.
     */
    private List<IconInfoBean> commonDatas;

    // 煤机监测系统
    @ViewInject(R.id.gv_mjjcxt)
    private MyGridView mMjjcxtGv;
    /**
     * Recreated on every loadData call, like the other adapters.
     */
    private CommonAdapter<IconInfoBean> mMjjcxtAdapter;
    /**
     * Holds ids 5 to 7, each tagged with group 2, which the common grid's delete switch relies on.
     */
    private List<IconInfoBean> mjjcxtData;

    // 环境监测系统
    @ViewInject(R.id.gv_hjjcxt)
    private MyGridView mHjjcxtGv;
    /**
     * Recreated on every loadData call.
     */
    private CommonAdapter<IconInfoBean> mHjjcxtAdapter;
    /**
     * Holds ids 8 to 11, each tagged with group 3.
     */
    private List<IconInfoBean> hjjcxtData;

    // 工艺监测系统
    @ViewInject(R.id.gv_gyjcxt)
    private MyGridView mGyjcxtGv;
    /**
     * Recreated on every loadData call.
     */
    private CommonAdapter<IconInfoBean> mGyjcxtAdapter;
    /**
     * Holds ids 1 to 4, each tagged with group 1.
     */
    private List<IconInfoBean> gyjcxtData;

    /**
     * Its text switches between the edit and finish strings, and xUtils routes its clicks to
     * getEvent.
     */
    @ViewInject(R.id.tv_manager)
    private TextView mManagerTv;

    /**
     * When false, a grid tap opens a page and the item buttons are hidden. When true, taps are
     * ignored and the buttons show. convert reads it only during binding, so a change takes effect
     * only after the grids rebind, which getEvent forces through loadData.
     */
    private boolean isManager = false;
    /**
     * Scratch reference shared by the click handlers; every handler assigns it before reading it.
     */
    private IconInfoBean mBean;
    /**
     * Reassigned in each jmpFunction branch just before startActivity.
     */
    private Intent mIntent;
    /**
     * Taken from the inflated root, and it must be set before loadData, which reads preferences
     * and drawables through it.
     */
    private Context context;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.fg_monitor_system, container, false);
        // Fills the @ViewInject grid and label fields and binds getEvent to the label. This must
        // run before loadData and setItemClick, which call methods on those grids.
        x.view().inject(this, mView);
        context = mView.getContext();
        // Adapters must exist before setItemClick's listeners can be tapped, so data loads first.
        loadData();
        setItemClick();
        return mView;
    }

    /**
     * 加载数据
     * gv_changyong|gv_gyjcxt|gv_hjjcxt|gv_mjjcxt
     */
    private void loadData() {
        // On later calls the same list object is kept and emptied. It must be empty before
        // loadCommonFunction appends, or every reload would duplicate each common item.
        if (commonDatas == null) {
            commonDatas = new ArrayList<>();
        } else {
            commonDatas.clear();
        }
        // Fills the common list from the stored flags before the group lists are rebuilt.
        loadCommonFunction();

        // Each group bean takes its trailing flag from the same preference key that getSpKey
        // returns for its id, so an item already in the common list binds with its add button
        // disabled.
        if (gyjcxtData == null) {
            gyjcxtData = new ArrayList<>();
        } else {
            gyjcxtData.clear();
        }
        // The beans here are separate objects from the ones loadCommonFunction creates for the
        // same ids.
        gyjcxtData.add(new IconInfoBean(1, 1, R.drawable.shebei_btn_zhijiajiance, "支架监测", (boolean) SharedPreferencedUtils.get(context, FUN_1, false)));
        gyjcxtData.add(new IconInfoBean(2, 1, R.drawable.shebei_btn_caimeiji, "采煤机监测", (boolean) SharedPreferencedUtils.get(context, FUN_2, false)));
        gyjcxtData.add(new IconInfoBean(3, 1, R.drawable.shebei_btn_guaban, "刮板机监测", (boolean) SharedPreferencedUtils.get(context, FUN_3, false)));
        gyjcxtData.add(new IconInfoBean(4, 1, R.drawable.shebei_btn_huaji, "话机监测", (boolean) SharedPreferencedUtils.get(context, FUN_4, false)));

        if (mjjcxtData == null) {
            mjjcxtData = new ArrayList<>();
        } else {
            mjjcxtData.clear();
        }
        // Ids 5 to 7 carry group 2, matching the case the common delete handler searches.
        mjjcxtData.add(new IconInfoBean(5, 2, R.drawable.shebei_btn_zhuanzaiji, "转载机", (boolean) SharedPreferencedUtils.get(context, FUN_5, false)));
        mjjcxtData.add(new IconInfoBean(6, 2, R.drawable.shebei_btn_posuiji, "破碎机", (boolean) SharedPreferencedUtils.get(context, FUN_6, false)));
        mjjcxtData.add(new IconInfoBean(7, 2, R.drawable.shebei_btn_pidaiji, "皮带机", (boolean) SharedPreferencedUtils.get(context, FUN_7, false)));

        if (hjjcxtData == null) {
            hjjcxtData = new ArrayList<>();
        } else {
            hjjcxtData.clear();
        }
        // Ids 8 to 11 carry group 3.
        hjjcxtData.add(new IconInfoBean(8, 3, R.drawable.shebei_btn_huiye, "过滤站监测", (boolean) SharedPreferencedUtils.get(context, FUN_8, false)));
        hjjcxtData.add(new IconInfoBean(9, 3, R.drawable.shebei_btn_bengzhan, "泵站监测", (boolean) SharedPreferencedUtils.get(context, FUN_9, false)));
        hjjcxtData.add(new IconInfoBean(10, 3, R.drawable.shebei_btn_shuixiang, "乳化液配比", (boolean) SharedPreferencedUtils.get(context, FUN_10, false)));
        // Id 11 takes its label from a string resource rather than a literal.
        hjjcxtData.add(new IconInfoBean(11, 3, R.drawable.jiance_btn_gongyezonghe, getStringFromID(R.string.zonghe_monitor), (boolean) SharedPreferencedUtils.get(context, FUN_11, false)));


        // 常用功能
        mCommonAdapter = new CommonAdapter<IconInfoBean>(context, commonDatas, R.layout.item_statistical_analysis) {
            // Binds one common cell: icon, text, and a delete button that only matters in manager
            // mode.
            @Override
            public void convert(ViewHolder helper, final IconInfoBean item, final int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(context, item.getIconID()));
                helper.setText(R.id.tv_desc, item.getDesc());

                Button btnManage = helper.getView(R.id.btn_add);
                // In manager mode the button shows the delete image; otherwise it is gone, so its
                // listener cannot fire.
                if (isManager) {
                    btnManage.setVisibility(View.VISIBLE);
                    btnManage.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.delete));
                } else {
                    btnManage.setVisibility(View.GONE);
                }
                // The listener captures this cell's item and position as they were at binding
                // time.
                btnManage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 在公用sp中移除
                        SharedPreferencedUtils.put(context, getSpKey(item.getId()), false);
                        // The flag was already written false above, so the next loadData leaves
                        // this id out of the common list even if the in-memory removal is skipped.
                        if (position <= commonDatas.size()) {
                            // Removes by the bound position and then refreshes only the common
                            // grid; the group grid is refreshed below.
                            commonDatas.remove(position);
                            mCommonAdapter.notifyDataSetChanged();
                            // 按分组来处理
                            switch (item.getGroupId()) {
                                // The group id picks which group list holds the matching id. That
                                // bean may be a distinct object from the common entry, so its flag
                                // has to be cleared separately for the add button to come back.
                                case 1: // 1 -- 工艺监测系统
                                    for (int i = 0; i < gyjcxtData.size(); i++) {
                                        mBean = gyjcxtData.get(i);
                                        if (item.getId() == mBean.getId()) {
                                            // Removing and re-inserting at index i keeps the item
                                            // in the same grid cell.
                                            gyjcxtData.remove(i);
                                            mBean.setHasAddCommon(false);
                                            gyjcxtData.add(i, mBean);
                                            // Only this group's grid needs rebinding for the add
                                            // button to be enabled again.
                                            mGyjcxtAdapter.notifyDataSetChanged();
                                            // Leaves onClick at the first match, since each id
                                            // appears once per group list.
                                            return;
                                        }
                                    }
                                    break;
                                case 2: // 2 -- 煤机监测系统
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
                                case 3: // 3 -- 环境监测系统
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
                                // A group outside 1 to 3 leaves every group list untouched.
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        };
// 工艺监测系统
        mGyjcxtAdapter = new CommonAdapter<IconInfoBean>(context, gyjcxtData, R.layout.item_statistical_analysis) {
            // Binds one cell of group 1. Its button is shown only in manager mode and is disabled
            // once the item is in the common list.
            @Override
            public void convert(ViewHolder helper, final IconInfoBean item, final int position) {
                ImageView icon = helper.getView(R.id.iv_fun);
                icon.setBackgroundDrawable(ContextCompat.getDrawable(context, item.getIconID()));
                helper.setText(R.id.tv_desc, item.getDesc());
                Button btnManage = helper.getView(R.id.btn_add);
                if (isManager) {
                    btnManage.setVisibility(View.VISIBLE);
                    // Disabling the button prevents the same id being added to the common list
                    // twice.
                    if (item.isHasAddCommon()) {
                        btnManage.setEnabled(false);
                    } else {
                        btnManage.setEnabled(true);
                        // The listener is set only while the item is not yet common.
                        btnManage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mBean = item;
                                // Persisting true first makes the next loadData include the item.
                                SharedPreferencedUtils.put(context, getSpKey(item.getId()), true);
                                mBean.setHasAddCommon(true);
                                // Remove plus add at the same position keeps the cell in place.
                                gyjcxtData.remove(position);
                                gyjcxtData.add(position, mBean);
                                // The very same bean goes into the common list, so a later delete
                                // clears the flag on this object.
                                commonDatas.add(mBean);
                                // Rebinds all four grids: the common grid gains a cell and this
                                // cell's button turns disabled.
                                refreshData();
                            }
                        });
                    }
                } else {
                    btnManage.setVisibility(View.GONE);
                }
            }
        };
// 煤机监测系统
        mMjjcxtAdapter = new CommonAdapter<IconInfoBean>(context, mjjcxtData, R.layout.item_statistical_analysis) {
            // Same binding and add behaviour as the group 1 grid, applied to the ids 5 to 7 list.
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
// 环境监测系统
        mHjjcxtAdapter = new CommonAdapter<IconInfoBean>(context, hjjcxtData, R.layout.item_statistical_analysis) {
            // Same binding and add behaviour as the group 1 grid, applied to the ids 8 to 11 list.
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

        // New adapters are created on every loadData call, so each setAdapter replaces the
        // previous adapter and its data is rebound.
        mCommonGv.setAdapter(mCommonAdapter);
        mMjjcxtGv.setAdapter(mMjjcxtAdapter);
        mHjjcxtGv.setAdapter(mHjjcxtAdapter);
        mGyjcxtGv.setAdapter(mGyjcxtAdapter);
    }

    /**
     * 加载用户保存的常用功能
     */
    private void loadCommonFunction() {
        // Ids are checked in ascending order, so the rebuilt list is sorted by id. For example,
        // adding 7 and then 2 gives [7, 2] in memory but [2, 7] after the next reload.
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
            commonDatas.add(new IconInfoBean(8, 3, R.drawable.shebei_btn_huiye, "过滤站监测", (boolean) SharedPreferencedUtils.get(context, FUN_8, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_9, false)) {
            commonDatas.add(new IconInfoBean(9, 3, R.drawable.shebei_btn_bengzhan, "泵站监测", (boolean) SharedPreferencedUtils.get(context, FUN_9, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_10, false)) {
            commonDatas.add(new IconInfoBean(10, 3, R.drawable.shebei_btn_shuixiang, "乳化液配比", (boolean) SharedPreferencedUtils.get(context, FUN_10, false)));
        }
        if ((boolean) SharedPreferencedUtils.get(context, FUN_11, false)) {
            commonDatas.add(new IconInfoBean(11, 3, R.drawable.jiance_btn_gongyezonghe, getStringFromID(R.string.zonghe_monitor), (boolean) SharedPreferencedUtils.get(context, FUN_11, false)));
        }
    }

    /**
     * Resolves a string resource through the fragment's context.
     */
    private String getStringFromID(int i) {
        return context.getResources().getString(i);
    }

    /**
     * 刷新4个列表
     */
    private void refreshData() {
        // Notifies all four adapters; the add handlers call it because they change both a group
        // list and the common list.
        mCommonAdapter.notifyDataSetChanged();
        mMjjcxtAdapter.notifyDataSetChanged();
        mHjjcxtAdapter.notifyDataSetChanged();
        mGyjcxtAdapter.notifyDataSetChanged();
    }

    /**
     * gridView 监听
     */
    private void setItemClick() {
        // Each listener indexes the same list its grid's adapter shows, so position maps directly
        // to the tapped bean.
        mCommonGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In manager mode a tap does nothing, and only the cell buttons act.
                if (!isManager) {
                    mBean = commonDatas.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });
        // 煤机监测系统
        mMjjcxtGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isManager) {
                    mBean = mjjcxtData.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });
        // 环境监测系统
        mHjjcxtGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (!isManager) {
                    mBean = hjjcxtData.get(position);
                    jmpFunction(mBean.getId());
                }
            }
        });
        // 工艺监测系统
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
     * 按钮监听
     *
     * @param view
     */
    @Event(type = View.OnClickListener.class, value = {R.id.tv_manager})
    private void getEvent(View view) {
        // Only the manager label is bound to this method, so every other id falls to default.
        switch (view.getId()) {
            case R.id.tv_manager:
                // The flag must flip before loadData so the rebuilt adapters bind with the new
                // mode. loadData also re-reads preferences, which re-sorts the common list by id.
                loadManagerStatus();
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * 切换管理状态
     */
    private void loadManagerStatus() {
        // The label is set to the finish string while managing and to the edit string otherwise.
        if (isManager) {
            mManagerTv.setText(getStringFromID(R.string.edit));
            isManager = false;
        } else {
            mManagerTv.setText(getStringFromID(R.string.finish));
            isManager = true;
        }
    }

    /***
     * 跳转到具体的功能页面
     *
     * @param funId
     */
    private void jmpFunction(int funId) {
        // Ids 1, 3, 4, 5, 6, 7, 8 and 10 open ProductPicActivity with a different "type" extra;
        // ids 2, 9 and 11 open their own activities; any other id starts nothing.
        switch (funId) {
            case 1: // 支架监测
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 5);
                startActivity(mIntent);
                break;
            case 2: // 采煤机监测
                mIntent = new Intent(context, EickhoffMonitorAty.class);
                startActivity(mIntent);
                break;
            case 3: // 刮板机监测
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 10);
                startActivity(mIntent);
                break;
            case 4: // 话机监测
                mIntent = new Intent(context, ProductPicActivity.class);
                // Only id 4 also passes a "name" extra.
                mIntent.putExtra("type", 17);
                mIntent.putExtra("name", "话机监测");
                startActivity(mIntent);
                break;
            case 5: // 转载机
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 11);
                startActivity(mIntent);
                break;
            case 6: // 破碎机
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 12);
                startActivity(mIntent);
                break;
            case 7: // 皮带机
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 13);
                startActivity(mIntent);
                break;
            case 8: // 过滤站监测
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 14);
                startActivity(mIntent);
                break;
            case 9: // 泵站监测
                // Id 9 opens the detail screen, while id 11 opens PumpStationMonitorAty.
                mIntent = new Intent(context, PumpStationMonitorDetailAty.class);
                startActivity(mIntent);
                break;
            case 10: // 乳化液配比
                mIntent = new Intent(context, ProductPicActivity.class);
                mIntent.putExtra("type", 15);
                startActivity(mIntent);
                break;
            case 11:
                mIntent = new Intent(context, PumpStationMonitorAty.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 取sp的key
     *
     * @param funId
     * @return
     */
    private String getSpKey(int funId) {
        // Maps ids 1 to 11 to the matching key; for example, 9 gives "monitor9".
        String key = "";
        switch (funId) {
            case 1: // 支架
                key = FUN_1;
                break;
            case 2: // 采煤机
                key = FUN_2;
                break;
            case 3: // 刮板机
                key = FUN_3;
                break;
            case 4: // 话机
                key = FUN_4;
                break;
            case 5: // 转载机
                key = FUN_5;
                break;
            case 6: // 破碎机
                key = FUN_6;
                break;
            case 7: // 皮带机
                key = FUN_7;
                break;
            case 8: // 过滤站监测
                key = FUN_8;
                break;
            case 9: // 泵站监测
                key = FUN_9;
                break;
            case 10: // 乳化液配比
                key = FUN_10;
                break;
            case 11: // 泵站综合检测
                key = FUN_11;
                break;
            default:
                // Any id outside 1 to 11 falls back to FUN_1, so reads and writes for it land on
                // the first item's flag.
                key = FUN_1;
                break;
        }
        // The result is never empty, because every branch assigns one of the eleven keys.
        return key;
    }
}
