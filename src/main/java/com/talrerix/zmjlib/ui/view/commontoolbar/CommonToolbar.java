/*
 * Builds a toolbar with three regions, left, center and right, inside a FrameLayout. Each region
 * is set up from the XML attributes in init, or later through setType and the content setters. The
 * stored type fields drive onClick. Plain left and right regions call their listener, and the back
 * type also finishes the hosting Activity. Spinner types open a PopupWindow list below the
 * toolbar. Each spinner keeps its own data list, selected index, save-state flag, adapter and
 * popup. The setSpinnerData methods fill the list and show the selected text, and a row tap stores
 * the new index, updates the text and calls that spinner's listener.
 */
package com.talrerix.zmjlib.ui.view.commontoolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrerix.zmjlib.R;
import com.talrerix.zmjlib.utils.commonadapter.CommonAdapter;
import com.talrerix.zmjlib.utils.commonadapter.ViewHolder;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 自定义Toolbar，封装了常用Toolbar
 */

public class CommonToolbar extends FrameLayout implements View.OnClickListener {

    /**
     * Region type codes share one number range from 0 to 12, so setType can tell from the value
     * alone which region to change. init reads the same values from the left_type, center_type and
     * right_type attributes.
     */
    public static final int TYPE_LEFT_FINISH = 0;//返回键+关闭当前activity
    public static final int TYPE_LEFT_TEXT = 1;//左上角文字
    public static final int TYPE_LEFT_IMAGE = 2;//左上角图片
    public static final int TYPE_LEFT_TEXT_SPINNER = 3;//文字右侧带spinner
    public static final int TYPE_LEFT_IMAGE_SPINNER = 4;//图片右侧带spinner
    public static final int TYPE_CENTER_TEXT = 5;//中间标题
    public static final int TYPE_CENTER_SPINNER = 6;//标题右侧带spinner
    public static final int TYPE_RIGHT_TEXT = 7;//右上角文字
    public static final int TYPE_RIGHT_IMAGE = 8;//右上角图片
    public static final int TYPE_RIGHT_GIF = 9;//右上角gif动态图片
    public static final int TYPE_RIGHT_IMAGE_TEXT = 10;//右上角图片 文字
    public static final int TYPE_RIGHT_TEXT_SPINNER = 11;//右上角文字右侧带spinner
    public static final int TYPE_RIGHT_IMAGE_SPINNER = 12;//右上角图片右侧带spinner

    /**
     * Spinner row modes. SPINNER_TYPE_TEXT centers the row text and hides its image.
     * SPINNER_TYPE_IMAGE_TEXT left-aligns the text and shows the entry's drawable. Each adapter's
     * convert method applies the mode.
     */
    public static final int SPINNER_TYPE_TEXT = 0;//显示文字
    public static final int SPINNER_TYPE_IMAGE_TEXT = 1;//显示文字和图片

    /**
     * The three region containers are the click targets; onClick tells them apart by view id,
     * since this view is the listener for all three.
     */
    private LinearLayout llayLeft, llayCenter, llayRight;
    private ImageView imgvLeft, imgvCenterSpinner, imgvRight;
    private TextView txtvLeft, txtvCenter, txtvRight;
    private GifImageView gifvRight;

    /**
     * Current type of each region. The value -1 matches no case in init, so the region shows
     * nothing and gets no click listener. onClick and the popup row handlers read these fields to
     * decide what a tap does.
     */
    private int leftType = -1, centerType = -1, rightType = -1;
    /**
     * With save state on, the selected row is colored colorPrimary and the others colorBlack.
     * Tapping the already selected row then only closes the popup and does not call the listener.
     */
    private boolean leftSaveState = false, centerSaveState = false, rightSaveState = false;
    private int leftSpinnerType, centerSpinnerType, rightSpinnerType;

    /**
     * Selected row of each spinner, set by the setSpinnerData methods and by row taps. It is not
     * checked against the list size, so every later get with it needs the list to hold that index.
     */
    private int leftIndex = 0, centerIndex = 0, rightIndex = 0;
    /**
     * Created once in init and afterwards only cleared and refilled, so the list objects handed to
     * the adapters stay the same ones.
     */
    private List<ToolbarSpinnerBean> leftSpinnerDatalist, centerSpinnerDatalist, rightSpinnerDatalist;
    /**
     * Adapters stay null until their popup is first opened; until then the setSpinnerData methods
     * skip the notify step.
     */
    private CommonAdapter<ToolbarSpinnerBean> leftAdapter, centerAdapter, rightAdapter;
    private OnLeftClickListener mLeftListener;
    private OnRightClickListener mRightListener;
    private OnSpinnerClickListener mLeftSpinnerListener, mCenterSpinnerListener, mRightSpinnerListener;


    private Context mCxt;
    /**
     * Arrow animations for the center spinner icon, loaded on first use and reused on later opens.
     */
    private Animation open, close;

    /**
     * Layout-inflation constructor; it keeps the context for string, resource and Activity
     * lookups, then hands the attributes to init.
     */
    public CommonToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCxt = context;
        init(attrs);
    }

    /**
     * Reads the CommonToolbar attributes and configures the regions in order: left, then center,
     * then right. For a spinner type, the entries come from a string array resource plus an
     * optional array of drawables matched by position, so the texts array decides how many entries
     * there are. The typed array is recycled only at the very end because all three regions read
     * from it.
     */
    private void init(AttributeSet attrs) {
        leftSpinnerDatalist = new ArrayList<>();
        centerSpinnerDatalist = new ArrayList<>();
        rightSpinnerDatalist = new ArrayList<>();

        // Inflates with this view as the parent and attaches the result, so every child below is
        // looked up from the returned root.
        View view = LayoutInflater.from(mCxt).inflate(R.layout.view_common_toolbar, this, true);
        llayLeft = (LinearLayout) view.findViewById(R.id.ll_common_toolbar_left);
        llayCenter = (LinearLayout) view.findViewById(R.id.ll_common_toolbar_center);
        llayRight = (LinearLayout) view.findViewById(R.id.ll_common_toolbar_right);
        imgvLeft = (ImageView) view.findViewById(R.id.imgv_common_toolbar_left);
        imgvCenterSpinner = (ImageView) view.findViewById(R.id.imgv_common_toolbar_center_spinner);
        imgvRight = (ImageView) view.findViewById(R.id.imgv_common_toolbar_right);
        txtvLeft = (TextView) view.findViewById(R.id.txtv_common_toolbar_left);
        txtvCenter = (TextView) view.findViewById(R.id.txtv_common_toolbar_center);
        txtvRight = (TextView) view.findViewById(R.id.txtv_common_toolbar_right);
        gifvRight = (GifImageView) view.findViewById(R.id.gifv_common_toolbar_right);

        TypedArray typedArray = mCxt.obtainStyledAttributes(attrs, R.styleable.CommonToolbar);

        // An unset left_type gives -1, which falls to the default case below and hides both the
        // left image and the left text.
        leftType = typedArray.getInt(R.styleable.CommonToolbar_left_type, -1);
        // The center region defaults to TYPE_CENTER_TEXT, so it shows a title even when no
        // center_type is set. Left and right default to -1 and stay hidden.
        centerType = typedArray.getInt(R.styleable.CommonToolbar_center_type, TYPE_CENTER_TEXT);
        rightType = typedArray.getInt(R.styleable.CommonToolbar_right_type, -1);
        leftSaveState = typedArray.getBoolean(R.styleable.CommonToolbar_left_spinner_save_state, false);
        centerSaveState = typedArray.getBoolean(R.styleable.CommonToolbar_center_spinner_save_state, false);
        rightSaveState = typedArray.getBoolean(R.styleable.CommonToolbar_right_spinner_save_state, false);

        Drawable leftDrawable = typedArray.getDrawable(R.styleable.CommonToolbar_left_image);
        String leftStr = typedArray.getString(R.styleable.CommonToolbar_left_text);

        // -1 marks a missing resource, so a spinner list is built only when a texts array is
        // given; the images array is optional.
        int leftSpinnerStrIds = typedArray.getResourceId(R.styleable.CommonToolbar_left_spinner_textes, -1);
        int leftSpinnerImageIds = typedArray.getResourceId(R.styleable.CommonToolbar_left_spinner_images, -1);
        leftSpinnerType = typedArray.getInt(R.styleable.CommonToolbar_left_spinner_type, SPINNER_TYPE_TEXT);

        // Each case chooses which of the left image and text is visible and registers this view as
        // the click listener. Only the default case removes the listener, so an empty region never
        // reaches onClick.
        switch (leftType) {
            case TYPE_LEFT_FINISH:
                imgvLeft.setVisibility(View.VISIBLE);
                txtvLeft.setVisibility(View.GONE);
                // The back type always uses the library's toolbar_back drawable and ignores any
                // left_image attribute.
                setLeftImage(R.drawable.toolbar_back);
                llayLeft.setOnClickListener(this);
                break;
            case TYPE_LEFT_TEXT:
                imgvLeft.setVisibility(View.GONE);
                txtvLeft.setVisibility(View.VISIBLE);
                setLeftText(leftStr);
                llayLeft.setOnClickListener(this);
                break;
            case TYPE_LEFT_IMAGE:
                imgvLeft.setVisibility(View.VISIBLE);
                txtvLeft.setVisibility(View.GONE);
                setLeftImage(leftDrawable);
                llayLeft.setOnClickListener(this);
                break;
            case TYPE_LEFT_TEXT_SPINNER:
            case TYPE_LEFT_IMAGE_SPINNER:
                // The text variant leaves the label to setLeftSpinnerData, which shows the
                // selected entry. The image variant shows left_image and shows no entry text.
                if (leftType == TYPE_LEFT_TEXT_SPINNER) {
                    imgvLeft.setVisibility(View.GONE);
                    txtvLeft.setVisibility(View.VISIBLE);
                } else {
                    imgvLeft.setVisibility(View.VISIBLE);
                    txtvLeft.setVisibility(View.GONE);
                    setLeftImage(leftDrawable);
                }

                // One ToolbarSpinnerBean is made per string. When the images array is given, the
                // drawable at the same index is attached. For example, three texts with three
                // images give three beans, each with a text and a picture.
                if (leftSpinnerStrIds != -1) {
                    List<ToolbarSpinnerBean> dataList = new ArrayList<>();
                    String[] spinnerTextes = mCxt.getResources().getStringArray(leftSpinnerStrIds);
                    TypedArray taPics = null;
                    if (leftSpinnerImageIds != -1) {
                        taPics = mCxt.getResources().obtainTypedArray(leftSpinnerImageIds);
                    }
                    for (int i = 0; i < spinnerTextes.length; i++) {
                        ToolbarSpinnerBean mItem = new ToolbarSpinnerBean();
                        mItem.setText(spinnerTextes[i]);
                        if (taPics != null) {
                            mItem.setDrawable(taPics.getDrawable(i));
                        }
                        dataList.add(mItem);
                    }
                    // The drawables have already been copied into the beans, so the array can be
                    // recycled here before the list is handed on.
                    if (taPics != null) {
                        taPics.recycle();
                    }

                    // Selects index 0. For the text variant setLeftSpinnerData reads entry 0, so
                    // the texts array needs at least one entry.
                    setLeftSpinnerData(dataList);
                }

                llayLeft.setOnClickListener(this);
                break;
            default:
                imgvLeft.setVisibility(View.GONE);
                txtvLeft.setVisibility(View.GONE);
                llayLeft.setOnClickListener(null);
                break;
        }

        String centerStr = typedArray.getString(R.styleable.CommonToolbar_center_text);
        int centerSpinnerStrIds = typedArray.getResourceId(R.styleable.CommonToolbar_center_spinner_textes, -1);
        int centerSpinnerImageIds = typedArray.getResourceId(R.styleable.CommonToolbar_center_spinner_images, -1);
        centerSpinnerType = typedArray.getInt(R.styleable.CommonToolbar_center_spinner_type, SPINNER_TYPE_TEXT);

        // Only TYPE_CENTER_SPINNER makes the center clickable and shows the arrow icon. Every
        // other value, known or not, is handled as a plain title.
        switch (centerType) {
            case TYPE_CENTER_SPINNER:
                // Without a texts array the list stays empty and no title is set here, but the
                // region is still made clickable below.
                if (centerSpinnerStrIds != -1) {
                    imgvCenterSpinner.setVisibility(View.VISIBLE);
                    List<ToolbarSpinnerBean> dataList = new ArrayList<>();
                    String[] spinnerTextes = mCxt.getResources().getStringArray(centerSpinnerStrIds);
                    TypedArray taPics = null;
                    if (centerSpinnerImageIds != -1) {
                        taPics = mCxt.getResources().obtainTypedArray(centerSpinnerImageIds);
                    }
                    for (int i = 0; i < spinnerTextes.length; i++) {
                        ToolbarSpinnerBean mItem = new ToolbarSpinnerBean();
                        mItem.setText(spinnerTextes[i]);
                        if (taPics != null) {
                            mItem.setDrawable(taPics.getDrawable(i));
                        }
                        dataList.add(mItem);
                    }
                    if (taPics != null) {
                        taPics.recycle();
                    }

                    // setCenterSpinnerData reads the selected entry for any center type, so the
                    // texts array must not be empty.
                    setCenterSpinnerData(dataList);
                }
                llayCenter.setOnClickListener(this);
                break;
            case TYPE_CENTER_TEXT:
            default:
                imgvCenterSpinner.setVisibility(View.GONE);
                // An empty center_text falls back to the hosting Activity's title. For a context
                // that is not an Activity the title stays as the layout left it.
                if (!TextUtils.isEmpty(centerStr)) {
                    setCenterText(centerStr);
                } else {
                    if (mCxt instanceof Activity) {
                        setCenterText(((Activity) mCxt).getTitle().toString());
                    }
                }
                llayCenter.setOnClickListener(null);
                break;
        }

        Drawable rightDrawable = typedArray.getDrawable(R.styleable.CommonToolbar_right_image);
        // The gif is kept as a resource id rather than a drawable, so it is applied with
        // setImageResource in setRightGif.
        int rightGifID = typedArray.getResourceId(R.styleable.CommonToolbar_right_gif, -1);
        String rightStr = typedArray.getString(R.styleable.CommonToolbar_right_text);

        int rightSpinnerStrIds = typedArray.getResourceId(R.styleable.CommonToolbar_right_spinner_textes, -1);
        int rightSpinnerImageIds = typedArray.getResourceId(R.styleable.CommonToolbar_right_spinner_images, -1);

        rightSpinnerType = typedArray.getInt(R.styleable.CommonToolbar_right_spinner_type, SPINNER_TYPE_TEXT);

        // Every right case sets the visibility of all three views, image, text and gif, so only
        // the views of the chosen type show, whatever the layout's defaults are.
        switch (rightType) {
            case TYPE_RIGHT_TEXT:
                imgvRight.setVisibility(View.GONE);
                txtvRight.setVisibility(View.VISIBLE);
                gifvRight.setVisibility(View.GONE);
                setRightText(rightStr);
                llayRight.setOnClickListener(this);
                break;
            case TYPE_RIGHT_TEXT_SPINNER:
            case TYPE_RIGHT_IMAGE_SPINNER:
                if (rightType == TYPE_RIGHT_TEXT_SPINNER) {
                    imgvRight.setVisibility(View.GONE);
                    txtvRight.setVisibility(View.VISIBLE);
                    gifvRight.setVisibility(View.GONE);
                } else {
                    imgvRight.setVisibility(View.VISIBLE);
                    txtvRight.setVisibility(View.GONE);
                    gifvRight.setVisibility(View.GONE);
                    setRightImage(rightDrawable);
                }
                // Same building steps as the left spinner: one bean per string, with the drawable
                // at the same index when an images array is given.
                if (rightSpinnerStrIds != -1) {
                    List<ToolbarSpinnerBean> dataList = new ArrayList<>();
                    String[] spinnerTextes = mCxt.getResources().getStringArray(rightSpinnerStrIds);
                    TypedArray taPics = null;
                    if (rightSpinnerImageIds != -1) {
                        taPics = mCxt.getResources().obtainTypedArray(rightSpinnerImageIds);
                    }
                    for (int i = 0; i < spinnerTextes.length; i++) {
                        ToolbarSpinnerBean mItem = new ToolbarSpinnerBean();
                        mItem.setText(spinnerTextes[i]);
                        if (taPics != null) {
                            mItem.setDrawable(taPics.getDrawable(i));
                        }
                        dataList.add(mItem);
                    }
                    if (taPics != null) {
                        taPics.recycle();
                    }

                    setRightSpinnerData(dataList);
                }

                llayRight.setOnClickListener(this);
                break;
            case TYPE_RIGHT_IMAGE:
                imgvRight.setVisibility(View.VISIBLE);
                txtvRight.setVisibility(View.GONE);
                gifvRight.setVisibility(View.GONE);
                setRightImage(rightDrawable);
                llayRight.setOnClickListener(this);
                break;
            case TYPE_RIGHT_GIF:
                imgvRight.setVisibility(View.GONE);
                txtvRight.setVisibility(View.GONE);
                gifvRight.setVisibility(View.VISIBLE);
                setRightGif(rightGifID);
                llayRight.setOnClickListener(this);
                break;
            // The only region type that shows an image and a text together.
            case TYPE_RIGHT_IMAGE_TEXT:
                imgvRight.setVisibility(View.VISIBLE);
                txtvRight.setVisibility(View.VISIBLE);
                gifvRight.setVisibility(View.GONE);
                setRightImage(rightDrawable);
                setRightText(rightStr);
                llayRight.setOnClickListener(this);
                break;
            default:
                imgvRight.setVisibility(View.GONE);
                txtvRight.setVisibility(View.GONE);
                gifvRight.setVisibility(View.GONE);
                llayRight.setOnClickListener(null);
                break;
        }

        // Recycled after the last attribute read; any new attribute read must be placed before
        // this line.
        typedArray.recycle();
    }

    /**
     * These setters change content only; which view is visible comes from the region type set in
     * init or setType. The resource-id overloads resolve the string through the context and pass
     * it to the String version.
     */
    public void setLeftText(int resid) {
        setLeftText(mCxt.getString(resid));
    }

    public void setLeftText(String str) {
        txtvLeft.setText(str);
    }

    public void setLeftImage(int resid) {
        imgvLeft.setImageResource(resid);
    }

    public void setLeftImage(Drawable drawable) {
        imgvLeft.setImageDrawable(drawable);
    }

    public void setCenterText(int resid) {
        setCenterText(mCxt.getString(resid));
    }

    public void setCenterText(String str) {
        txtvCenter.setText(str);
    }

    public void setRightText(int resid) {
        setRightText(mCxt.getString(resid));
    }

    public void setRightText(String str) {
        txtvRight.setText(str);
    }

    public void setRightImage(int resid) {
        imgvRight.setImageResource(resid);
    }

    public void setRightImage(Drawable drawable) {
        imgvRight.setImageDrawable(drawable);
    }

    /**
     * Puts the gif resource on the gif view. It shows only if the right region is TYPE_RIGHT_GIF.
     */
    public void setRightGif(int resid) {
        gifvRight.setImageResource(resid);
    }

    /**
     * Selects the first entry by passing index 0.
     */
    public void setLeftSpinnerData(List<ToolbarSpinnerBean> dataList) {
        Log.e("setLeftSpinnerData1",""+dataList.size());
        setLeftSpinnerData(dataList, 0);
    }

    /**
     * Replaces the left entries in place and selects selectedIndex. Only the text spinner shows
     * the selected text, and an empty text leaves the old label. The adapter exists only after the
     * popup has been opened once, and the else branch merely logs that no refresh happened.
     */
    public void setLeftSpinnerData(List<ToolbarSpinnerBean> dataList, int selectedIndex) {
        Log.e("setLeftSpinnerData2",""+dataList.size());
        this.leftIndex = selectedIndex;
        leftSpinnerDatalist.clear();
        leftSpinnerDatalist.addAll(dataList);

        if (leftType == TYPE_LEFT_TEXT_SPINNER) {
            // selectedIndex must lie inside dataList, or get throws IndexOutOfBoundsException. For
            // example, two entries with index 2 fail here.
            String str = leftSpinnerDatalist.get(leftIndex).getText();
            if (!TextUtils.isEmpty(str)) {
                txtvLeft.setText(str);
            }
        }

        if (leftAdapter != null) {
            Log.e("setLeftSpinnerData3",""+dataList.size());
            leftAdapter.notifyDataSetChanged();
        }else{
            Log.e("setLeftSpinnerData3","leftAdapter==null");
        }
    }

    /**
     * Returns the internal list itself, so edits made through it are not redrawn until a method
     * here calls notifyDataSetChanged on the adapter.
     */
    public List<ToolbarSpinnerBean> getLeftSpinnerData() {
        return leftSpinnerDatalist;
    }

    /**
     * INVISIBLE rather than GONE hides the right region but keeps its space in the layout.
     */
    public void setRightVisiable(boolean visiable) {
        if (visiable) {
            llayRight.setVisibility(View.VISIBLE);
        } else {
            llayRight.setVisibility(View.INVISIBLE);
        }
    }

    public void setCenterSpinnerData(List<ToolbarSpinnerBean> dataList) {
        setCenterSpinnerData(dataList, 0);
    }

    /**
     * Unlike the left and right versions, this reads the selected entry and sets the title for any
     * center type. dataList must therefore hold selectedIndex even when the center is a plain
     * title.
     */
    public void setCenterSpinnerData(List<ToolbarSpinnerBean> dataList, int selectedIndex) {
        this.centerIndex = selectedIndex;
        centerSpinnerDatalist.clear();
        centerSpinnerDatalist.addAll(dataList);
        String str = centerSpinnerDatalist.get(centerIndex).getText();
        if (!TextUtils.isEmpty(str)) {
            setCenterText(str);
        }


        if (centerAdapter != null) {
            centerAdapter.notifyDataSetChanged();
        }
    }

    public void setRightSpinnerData(List<ToolbarSpinnerBean> dataList) {
        setRightSpinnerData(dataList, 0);
    }

    /**
     * Mirrors the left version. The text is shown only for TYPE_RIGHT_TEXT_SPINNER, and the notify
     * step runs only after the right popup has been opened once.
     */
    public void setRightSpinnerData(List<ToolbarSpinnerBean> dataList, int selectedIndex) {
        this.rightIndex = selectedIndex;
        rightSpinnerDatalist.clear();
        rightSpinnerDatalist.addAll(dataList);

        if (rightType == TYPE_RIGHT_TEXT_SPINNER) {
            String str = rightSpinnerDatalist.get(rightIndex).getText();
            if (!TextUtils.isEmpty(str)) {
                txtvRight.setText(str);
            }
        }

        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches one region at runtime; the code value alone decides which region. Each case updates
     * visibility, the click listener and the stored type. Content is not reloaded, except the back
     * arrow for TYPE_LEFT_FINISH and the selected title for TYPE_CENTER_SPINNER, so text and
     * images must come from the setters. A value outside 0 to 12 changes nothing.
     */
    public void setType(int type) {
        switch (type) {
            case TYPE_LEFT_FINISH:
                imgvLeft.setVisibility(View.VISIBLE);
                txtvLeft.setVisibility(View.GONE);
                setLeftImage(R.drawable.toolbar_back);
                llayLeft.setOnClickListener(this);
                leftType = TYPE_LEFT_FINISH;
                break;
            case TYPE_LEFT_TEXT:
                imgvLeft.setVisibility(View.GONE);
                txtvLeft.setVisibility(View.VISIBLE);
                llayLeft.setOnClickListener(this);
                leftType = TYPE_LEFT_TEXT;
                break;
            case TYPE_LEFT_IMAGE:
                imgvLeft.setVisibility(View.VISIBLE);
                txtvLeft.setVisibility(View.GONE);
                llayLeft.setOnClickListener(this);
                leftType = TYPE_LEFT_IMAGE;
                break;
            case TYPE_LEFT_TEXT_SPINNER:
                imgvLeft.setVisibility(View.GONE);
                txtvLeft.setVisibility(View.VISIBLE);
                llayLeft.setOnClickListener(this);
                leftType = TYPE_LEFT_TEXT_SPINNER;
                break;
            case TYPE_LEFT_IMAGE_SPINNER:
                imgvLeft.setVisibility(View.VISIBLE);
                txtvLeft.setVisibility(View.GONE);
                llayLeft.setOnClickListener(this);
                leftType = TYPE_LEFT_IMAGE_SPINNER;
                break;
            case TYPE_CENTER_TEXT:
                imgvCenterSpinner.setVisibility(View.GONE);
                llayCenter.setOnClickListener(null);
                centerType = TYPE_CENTER_TEXT;
                break;
            case TYPE_CENTER_SPINNER:
                imgvCenterSpinner.setVisibility(View.VISIBLE);
                llayCenter.setOnClickListener(this);
                // Reading centerIndex needs the spinner data to be set first; on an empty list the
                // lookup throws IndexOutOfBoundsException.
                if (centerSpinnerDatalist != null) {
                    txtvCenter.setText(centerSpinnerDatalist.get(centerIndex).getText());
                }
                centerType = TYPE_CENTER_SPINNER;
                break;
            case TYPE_RIGHT_TEXT:
                imgvRight.setVisibility(View.GONE);
                txtvRight.setVisibility(View.VISIBLE);
                gifvRight.setVisibility(View.GONE);
                llayRight.setOnClickListener(this);
                rightType = TYPE_RIGHT_TEXT;
                break;
            case TYPE_RIGHT_IMAGE:
                imgvRight.setVisibility(View.VISIBLE);
                txtvRight.setVisibility(View.GONE);
                gifvRight.setVisibility(View.GONE);
                llayRight.setOnClickListener(this);
                rightType = TYPE_RIGHT_IMAGE;
                break;
            case TYPE_RIGHT_GIF:
                imgvRight.setVisibility(View.GONE);
                txtvRight.setVisibility(View.GONE);
                gifvRight.setVisibility(View.VISIBLE);
                llayRight.setOnClickListener(this);
                rightType = TYPE_RIGHT_GIF;
                break;
            case TYPE_RIGHT_IMAGE_TEXT:
                imgvRight.setVisibility(View.VISIBLE);
                txtvRight.setVisibility(View.VISIBLE);
                gifvRight.setVisibility(View.GONE);
                llayRight.setOnClickListener(this);
                rightType = TYPE_RIGHT_IMAGE_TEXT;
                break;
            case TYPE_RIGHT_TEXT_SPINNER:
                imgvRight.setVisibility(View.GONE);
                txtvRight.setVisibility(View.VISIBLE);
                gifvRight.setVisibility(View.GONE);
                llayRight.setOnClickListener(this);
                rightType = TYPE_RIGHT_TEXT_SPINNER;
                break;
            case TYPE_RIGHT_IMAGE_SPINNER:
                imgvRight.setVisibility(View.VISIBLE);
                txtvRight.setVisibility(View.GONE);
                gifvRight.setVisibility(View.GONE);
                llayRight.setOnClickListener(this);
                rightType = TYPE_RIGHT_IMAGE_SPINNER;
                break;
        }
    }

    /**
     * Popup height is the screen height minus the status bar, this toolbar's current height and a
     * 46dp strip at the bottom. Example: a 1920px screen, a 72px status bar, a 144px toolbar and
     * density 3 (46dp = 138px) give 1920 - 72 - 144 - 138 = 1566px. The value is taken once, when
     * each popup is created.
     */
    private int getContentHeight() {
        int bottomHeight = ConvertUtils.dp2px(46);
        return ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - getHeight() - bottomHeight;
    }

    /**
     * Builds a new left adapter on every open. It then creates the popup on the first open, or
     * hands the new adapter to the existing list otherwise, and shows the popup below the whole
     * toolbar.
     */
    private void showLeftWindow() {
        leftAdapter = new CommonAdapter<ToolbarSpinnerBean>(mCxt, R.layout.adapter_spinner_list, leftSpinnerDatalist) {
            @Override
            protected void convert(ViewHolder viewHolder, ToolbarSpinnerBean item, int position) {
                TextView txtv = (TextView) viewHolder.getView(R.id.txtv_spinner_list);
                txtv.setText(item.getText());
                // Image-text mode left-aligns the text and shows the entry's drawable. Otherwise
                // the text is centered and the image is hidden, so a recycled row never shows a
                // stale picture.
                if (leftSpinnerType == SPINNER_TYPE_IMAGE_TEXT) {
                    txtv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    viewHolder.setVisible(R.id.imgv_spinner_list, true);
                    viewHolder.setImageDrawable(R.id.imgv_spinner_list, item.getDrawable());
                } else {
                    txtv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    viewHolder.setVisible(R.id.imgv_spinner_list, false);
                }

                // Without save state the color is never set here, so rows keep the text color from
                // the row layout.
                if (leftSaveState) {
                    if (leftIndex == position) {
                        txtv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    } else {
                        txtv.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    }
                }
            }
        };

        // The popup, its list and the tap handlers are wired only on the first open and reused
        // afterwards.
        if (popSpinnerLeft == null) {
            View view = View.inflate(mCxt, R.layout.view_common_toolbar_left_spinner, null);
            ListView lsvSpinner = (ListView) view.findViewById(R.id.lsv_common_actionbar_spinner);
            lsvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Dismisses before any other step, so the popup closes even when the tap is
                    // then ignored.
                    popSpinnerLeft.dismiss();
                    // With save state on, tapping the selected row does nothing more. Without it,
                    // the same row calls the listener again on every tap.
                    if (leftIndex == i && leftSaveState) {
                        return;
                    }
                    leftIndex = i;
                    ToolbarSpinnerBean item = leftSpinnerDatalist.get(i);
                    if (leftSaveState) {
                        // Redraws the rows so the highlight color moves to the newly stored index.
                        leftAdapter.notifyDataSetChanged();
                    }
                    if (leftType == TYPE_LEFT_TEXT_SPINNER) {
                        txtvLeft.setText(item.getText());
                    }
                    if (mLeftSpinnerListener != null) {
                        mLeftSpinnerListener.onClick(i, item);
                    }
                }
            });
            lsvSpinner.setAdapter(leftAdapter);

            // A focusable popup as wide as the screen and as tall as getContentHeight; outside
            // touches also close it.
            popSpinnerLeft = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, getContentHeight(), true);
            popSpinnerLeft.setFocusable(true);
            popSpinnerLeft.setOutsideTouchable(true);
            popSpinnerLeft.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTrans1)));

            // A tap on the popup layout's llay_common_toolbar_left container closes the popup
            // without selecting anything.
            LinearLayout llay = (LinearLayout) view.findViewById(R.id.llay_common_toolbar_left);
            llay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popSpinnerLeft.dismiss();
                }
            });
        } else {
            // The list built on the first open takes the adapter made above, which the row taps
            // and setLeftSpinnerData notify.
            ((ListView) popSpinnerLeft.getContentView().findViewById(R.id.lsv_common_actionbar_spinner)).setAdapter(leftAdapter);
        }

        // Anchored below this whole toolbar, while the center and right popups anchor below their
        // own region.
        popSpinnerLeft.showAsDropDown(this);
    }

    /**
     * Each popup is created on its first open and reused afterwards, so it is null until then.
     */
    private PopupWindow popSpinnerCenter, popSpinnerRight, popSpinnerLeft;

    /**
     * Unlike the left version, the adapter is made once together with the popup, so later
     * setCenterSpinnerData calls refresh that same adapter. The arrow's open animation starts just
     * before showing, and the dismiss listener plays the close animation.
     */
    private void showCenterWidow() {
        if (popSpinnerCenter == null) {
            View view = View.inflate(mCxt, R.layout.view_common_toolbar_center_spinner, null);
            ListView lsvSpinner = (ListView) view.findViewById(R.id.lsv_common_actionbar_spinner);
            centerAdapter = new CommonAdapter<ToolbarSpinnerBean>(mCxt, R.layout.adapter_spinner_list, centerSpinnerDatalist) {
                @Override
                protected void convert(ViewHolder viewHolder, ToolbarSpinnerBean item, int position) {
                    TextView txtv = (TextView) viewHolder.getView(R.id.txtv_spinner_list);
                    txtv.setText(item.getText());
                    // Same row rules as the left adapter, using the center spinner mode and the
                    // center save state.
                    if (centerSpinnerType == SPINNER_TYPE_IMAGE_TEXT) {
                        txtv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        viewHolder.setVisible(R.id.imgv_spinner_list, true);
                        viewHolder.setImageDrawable(R.id.imgv_spinner_list, item.getDrawable());
                    } else {
                        txtv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        viewHolder.setVisible(R.id.imgv_spinner_list, false);
                    }

                    if (centerSaveState) {
                        if (centerIndex == position) {
                            txtv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        } else {
                            txtv.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                        }
                    }
                }
            };

            lsvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popSpinnerCenter.dismiss();
                    if (centerIndex == i && centerSaveState) {
                        return;
                    }
                    centerIndex = i;
                    ToolbarSpinnerBean item = centerSpinnerDatalist.get(i);
                    if (centerSaveState) {
                        centerAdapter.notifyDataSetChanged();
                    }
                    // Updates the title only while the center is still a spinner type.
                    if (centerType == TYPE_CENTER_SPINNER) {
                        txtvCenter.setText(item.getText());
                    }
                    if (mCenterSpinnerListener != null) {
                        mCenterSpinnerListener.onClick(i, item);
                    }
                }
            });
            lsvSpinner.setAdapter(centerAdapter);

            popSpinnerCenter = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, getContentHeight(), true);
            popSpinnerCenter.setFocusable(true);
            popSpinnerCenter.setOutsideTouchable(true);
            popSpinnerCenter.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTrans1)));
            // Runs on every dismissal, whether from a row tap, an outside touch or the container
            // tap, so the arrow turns back each time.
            popSpinnerCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    colseAnim();
                }
            });

            LinearLayout llay = (LinearLayout) view.findViewById(R.id.llay_common_toolbar_center);
            llay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popSpinnerCenter.dismiss();
                }
            });
        }

        openAnim();
        popSpinnerCenter.showAsDropDown(llayCenter);
    }

    /**
     * setFillAfter keeps the arrow in its end pose after the animation, so it stays turned until
     * colseAnim plays the reverse.
     */
    private void openAnim() {
        if (open == null) {
            open = AnimationUtils.loadAnimation(mCxt, R.anim.spinner_arrow_up_to_down);
            open.setFillAfter(true);
            open.setFillBefore(false);
        }
        imgvCenterSpinner.setAnimation(open);
        imgvCenterSpinner.startAnimation(open);
    }

    /**
     * Mirror of openAnim, using the down-to-up animation on the same arrow icon.
     */
    private void colseAnim() {
        if (close == null) {
            close = AnimationUtils.loadAnimation(mCxt, R.anim.spinner_arrow_down_to_up);
            close.setFillAfter(true);
            close.setFillBefore(false);
        }
        imgvCenterSpinner.setAnimation(close);
        imgvCenterSpinner.startAnimation(close);
    }

    /**
     * Same structure as showCenterWidow but without arrow animations. The popup is WRAP_CONTENT
     * wide instead of full width and drops below the right region.
     */
    private void showRightWindow() {
        if (popSpinnerRight == null) {
            View view = View.inflate(mCxt, R.layout.view_common_toolbar_right_spinner, null);
            ListView lsvSpinner = (ListView) view.findViewById(R.id.lsv_common_actionbar_spinner);
            rightAdapter = new CommonAdapter<ToolbarSpinnerBean>(mCxt, R.layout.adapter_spinner_list, rightSpinnerDatalist) {
                @Override
                protected void convert(ViewHolder viewHolder, ToolbarSpinnerBean item, int position) {
                    TextView txtv = (TextView) viewHolder.getView(R.id.txtv_spinner_list);
                    txtv.setText(item.getText());
                    // Same row rules as the left adapter, using the right spinner mode and the
                    // right save state.
                    if (rightSpinnerType == SPINNER_TYPE_IMAGE_TEXT) {
                        txtv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        viewHolder.setVisible(R.id.imgv_spinner_list, true);
                        viewHolder.setImageDrawable(R.id.imgv_spinner_list, item.getDrawable());
                    } else {
                        txtv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        viewHolder.setVisible(R.id.imgv_spinner_list, false);
                    }

                    if (rightSaveState) {
                        if (rightIndex == position) {
                            txtv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        } else {
                            txtv.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                        }
                    }
                }
            };

            lsvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popSpinnerRight.dismiss();
                    if (rightIndex == i && rightSaveState) {
                        return;
                    }
                    rightIndex = i;
                    ToolbarSpinnerBean item = rightSpinnerDatalist.get(i);
                    if (rightSaveState) {
                        rightAdapter.notifyDataSetChanged();
                    }
                    if (rightType == TYPE_RIGHT_TEXT_SPINNER) {
                        txtvRight.setText(item.getText());
                    }
                    if (mRightSpinnerListener != null) {
                        mRightSpinnerListener.onClick(i, item);
                    }
                }
            });
            lsvSpinner.setAdapter(rightAdapter);

            popSpinnerRight = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, getContentHeight(), true);
            popSpinnerRight.setFocusable(true);
            popSpinnerRight.setOutsideTouchable(true);
            popSpinnerRight.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTrans1)));
            LinearLayout llay = (LinearLayout) view.findViewById(R.id.llay_common_toolbar_right);
            llay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popSpinnerRight.dismiss();
                }
            });
        }

        popSpinnerRight.showAsDropDown(llayRight);
    }

    /**
     * Routes taps by region id. A spinner type opens its popup and does not call the plain
     * listener. The center reacts only when it is a spinner.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_common_toolbar_left) {
            if (leftType == TYPE_LEFT_TEXT_SPINNER || leftType == TYPE_LEFT_IMAGE_SPINNER) {
                showLeftWindow();
            } else {
                // The left listener runs before finish, so with TYPE_LEFT_FINISH it still gets the
                // tap. finish happens only when the context is an Activity.
                if (mLeftListener != null) {
                    mLeftListener.onClick();
                }
                if (leftType == TYPE_LEFT_FINISH && mCxt instanceof Activity) {
                    ((Activity) mCxt).finish();
                }
            }
        } else if (v.getId() == R.id.ll_common_toolbar_center) {
            if (centerType == TYPE_CENTER_SPINNER) {
                showCenterWidow();
            }

        } else if (v.getId() == R.id.ll_common_toolbar_right) {
            if (rightType == TYPE_RIGHT_TEXT_SPINNER || rightType == TYPE_RIGHT_IMAGE_SPINNER) {
                showRightWindow();
            } else {
                if (mRightListener != null) {
                    mRightListener.onClick();
                }
            }
        }
    }

    /**
     * Listeners may be replaced or set to null at any time; each is read when a tap happens.
     */
    public void setOnLeftClickListener(OnLeftClickListener listener) {
        this.mLeftListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.mRightListener = listener;
    }

    /**
     * Spinner listeners receive the row index and its bean after the popup has closed and the
     * index has been stored.
     */
    public void setOnLeftSpinnerClickListener(OnSpinnerClickListener listener) {
        this.mLeftSpinnerListener = listener;
    }

    public void setOnCenterSpinnerClickListener(OnSpinnerClickListener listener) {
        this.mCenterSpinnerListener = listener;
    }

    public void setOnRightSpinnerClickListener(OnSpinnerClickListener listener) {
        this.mRightSpinnerListener = listener;
    }

    /**
     * Acts only when the left list has more than two entries. It removes the entry at index 2 and,
     * for type 0 or 1, refills it with the given drawable and text and appends it at the end.
     * Example: [A, B, C, D] with type 0 becomes [A, B, D, C'], while type 2 gives [A, B, D].
     * leftIndex is left as it was.
     */
    public void setLeftChangeType(int type, int drawableID, String text) {
        if (leftSpinnerDatalist.size() > 2) {
            ToolbarSpinnerBean bean = leftSpinnerDatalist.get(2);
            leftSpinnerDatalist.remove(2);
            if (type == 0 || type == 1) {
                bean.setDrawable(getResources().getDrawable(drawableID));
                bean.setText(text);
                leftSpinnerDatalist.add(bean);
            }
        }
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Called on a tap on a left region that is not a spinner, with no arguments.
     */
    public interface OnLeftClickListener {
        void onClick();
    }

    /**
     * Called on a tap on a right region that is not a spinner, with no arguments.
     */
    public interface OnRightClickListener {
        void onClick();
    }

    /**
     * position is the tapped row's index in the spinner list, and item is the entry stored at that
     * index.
     */
    public interface OnSpinnerClickListener {
        void onClick(int position, ToolbarSpinnerBean item);
    }
}
