/*
 * Shows a swipeable pager of images with a checkbox tied to the shared ImagePicker selection, then
 * returns a result when closed. The image list comes either from a serialized intent extra or from
 * the DataHolder cache, depending on the "extra_from_items" flag. Each page change reads from the
 * picker whether the visible image is selected. Checkbox taps add or remove that image in the
 * picker, and a tap is refused once the select limit is reached. The activity listens for
 * selection changes between onCreate and onDestroy so it can show or hide the toolbar's right
 * button, and it returns a result with code 1004 from the left button or 1005 from the right
 * button and the back key.
 */
package com.talrerix.zmjlib.utils.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.talrerix.zmjlib.R;
import com.talrerix.zmjlib.ui.view.commontoolbar.CommonToolbar;
import com.talrerix.zmjlib.utils.imagepicker.DataHolder;
import com.talrerix.zmjlib.utils.imagepicker.ImagePicker;
import com.talrerix.zmjlib.utils.imagepicker.adapter.ImagePagerAdapter;
import com.talrerix.zmjlib.utils.imagepicker.bean.ImageItem;
import com.talrerix.zmjlib.utils.imagepicker.view.ViewPagerFixed;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

/**
 * 图片预览
 */

public class ImagePreviewActivity extends Activity
        implements ImagePicker.OnImageSelectedListener {

    public static final String ISORIGIN = "isOrigin";
    protected ImagePicker imagePicker;

    protected ArrayList<ImageItem> mImageItems;     //预览的图片
    protected int mCurrentPosition = 0;      //跳转进来时的默认位置
    protected boolean isFromItems = false;           //是否是直接从 Intent 中获得的图片数据

    private boolean isOrigin;//是否选中原图
    private CheckBox cbxChosed;
    private CommonToolbar mCab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_image_preview);

        // Both extras fall back to defaults, so a caller that passes nothing opens at position 0
        // and reads the list from the DataHolder cache.
        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        isFromItems = getIntent().getBooleanExtra("extra_from_items", false);
        if (isFromItems) {
            mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        } else {
            //防止直接传递 list 造成的数据混乱问题,这里统一从缓存中获取
            mImageItems = (ArrayList<ImageItem>) DataHolder.getInstance().retrieve("dh_current_image_folder_items");
        }
        // The picker is a shared instance, so the checkbox and toolbar read and change the same
        // selection as the calling screen; the listener added here is removed in onDestroy.
        imagePicker = ImagePicker.getInstance();
        imagePicker.addOnImageSelectedListener(this);
        //初始化控件
        mCab = (CommonToolbar) findViewById(R.id.ctb_image_preview);
        mCab.setOnLeftClickListener(new CommonToolbar.OnLeftClickListener() {
            @Override
            public void onClick() {
                // The left button hands back the picker's whole current selection under result
                // code 1004, unlike the 1005 used by the right button and the back key.
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                setResult(1004, intent);
                finish();
            }
        });
        mCab.setOnRightClickListener(new CommonToolbar.OnRightClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.putExtra(ISORIGIN, isOrigin);
                setResult(1005, intent);
                finish();
            }
        });
        //加载页面
        ViewPagerFixed vpPreview = (ViewPagerFixed) findViewById(R.id.viewpager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(this, mImageItems);
        mAdapter.setPhotoViewClickListener(new ImagePagerAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float v, float v1) {
                onImageSingleTap();
            }
        });
        vpPreview.setAdapter(mAdapter);
        vpPreview.setCurrentItem(mCurrentPosition, false);

        // Never changed in this class, so both result paths hand back the value passed in.
        isOrigin = getIntent().getBooleanExtra(ISORIGIN, false);
        cbxChosed = (CheckBox) findViewById(R.id.cbx_image_preview);
        // Needs a non-null list with mCurrentPosition inside its range; otherwise get throws
        // before the screen can be used.
        cbxChosed.setChecked(imagePicker.isSelect(mImageItems.get(mCurrentPosition)));
        //滑动切换
        vpPreview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeping mCurrentPosition in step with the visible page makes the checkbox
                // handler below act on the image the user is looking at.
                mCurrentPosition = position;
                ImageItem item = mImageItems.get(mCurrentPosition);
                boolean isSelect = imagePicker.isSelect(item);
                cbxChosed.setChecked(isSelect);
            }
        });
        // 当前图片是否被选中
        cbxChosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageItem imageItem = mImageItems.get(mCurrentPosition);
                int selectLimit = imagePicker.getSelectLimit();
                // By the time onClick runs, the CheckBox has already toggled, so isChecked is the
                // new state. For example, with a limit of 9 and 9 images selected, ticking another
                // image shows the toast and unticks it again. Unticking never reaches the limit
                // test.
                if (cbxChosed.isChecked() && imagePicker.getSelectedImages().size() >= selectLimit) {
                    ToastUtils.showShort(getString(R.string.image_picker_select_limit, selectLimit));
                    cbxChosed.setChecked(false);
                } else {
                    imagePicker.addSelectedImageItem(mCurrentPosition, imageItem, cbxChosed.isChecked());
                }

            }
        });
        // The placeholder arguments are harmless because onImageSelected ignores them; this call
        // sets the right button's first visibility from the current count.
        onImageSelected(0, null, false);
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {

        // Only the selected count matters here: the right button shows while one or more images
        // are selected and hides at zero.
        if (imagePicker.getSelectImageCount() > 0) {
            mCab.setRightVisiable(true);
        } else {
            mCab.setRightVisiable(false);
        }
    }

    public void onImageSingleTap() {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(ISORIGIN, isOrigin);
        setResult(1005, intent);
        finish();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Detaching from the shared picker here stops it from calling back into this finished
        // activity.
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }
}
