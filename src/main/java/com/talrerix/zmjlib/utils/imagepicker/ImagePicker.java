/*
 * Keeps one shared instance, made on the first getInstance call. It holds the settings for the
 * next pick (multi or single, crop, camera cell, crop and output sizes) and the images chosen so
 * far. The grid and preview screens read the same settings and list. addSelectedImageItem changes
 * the list and then tells every registered listener, so screens that show the selection stay in
 * step.
 */
package com.talrerix.zmjlib.utils.imagepicker;

import com.talrerix.zmjlib.utils.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器: the settings of the next pick and the images selected so far, shared by the grid and
 * the preview.
 */
public class ImagePicker {

    private static ImagePicker mInstance;

    private boolean multiMode;
    private boolean crop;
    private boolean showCamera;
    /**
     * addSelectedImageItem does not check this, so the limit holds only where callers compare it
     * with getSelectImageCount.
     */
    private int selectLimit = 9;
    // Size of the saved crop, in pixels.
    private int outPutX;
    private int outPutY;
    // Size of the crop box on the screen, in pixels.
    private int focusWidth;
    private int focusHeight;
    /**
     * One list for the whole app; the grid screen clears it in onCreate, so each pick starts
     * empty.
     */
    private ArrayList<ImageItem> mSelectedImages = new ArrayList<>();
    private List<OnImageSelectedListener> mImageSelectedListeners = new ArrayList<>();

    public static ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        // This is the live list, so changes made through it bypass the listeners.
        return mSelectedImages;
    }

    public int getSelectImageCount() {
        return mSelectedImages.size();
    }

    public boolean isSelect(ImageItem item) {
        // ImageItem does not override equals, so this matches by object identity: a new ImageItem
        // with the same path is not counted as selected.
        return mSelectedImages.contains(item);
    }

    /**
     * Adds or removes the image, then tells every listener.
     */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            // Duplicates are not checked, so adding the same item twice stores it twice, and a
            // later remove drops only one copy.
            mSelectedImages.add(item);
        } else {
            // Removing an item that is not in the list changes nothing, but the listeners are
            // still called.
            mSelectedImages.remove(item);
        }
        // Listeners run on the caller's thread, in the order they were added.
        for (OnImageSelectedListener listener : mImageSelectedListeners) {
            listener.onImageSelected(position, item, isAdd);
        }
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        // A listener stays referenced here until removeOnImageSelectedListener is called with it.
        mImageSelectedListeners.add(listener);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener listener) {
        mImageSelectedListeners.remove(listener);
    }

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }
}
