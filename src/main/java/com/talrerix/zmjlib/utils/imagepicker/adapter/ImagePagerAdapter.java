/*
 * Builds a new ImageView for each page, loads the image file into it with Universal Image Loader,
 * and removes it again in destroyItem. A touch listener on each page reports a tap to the one
 * optional PhotoViewClickListener, as fractions of the view's width and height.
 */
package com.talrerix.zmjlib.utils.imagepicker.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrerix.zmjlib.utils.imagepicker.bean.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One page per image, each shown whole.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Activity mActivity;
    private ArrayList<ImageItem> images;
    private PhotoViewClickListener listener;

    public ImagePagerAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.mActivity = activity;
        this.images = images;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mActivity);
        ImageLoader.getInstance().displayImage("file://" + images.get(position).path, imageView);
        // A swipe is taken over by the pager, which cancels the touch, so only a tap ends here.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    // Dividing by the view's size gives a position between 0 and 1: a tap in the
                    // centre reports 0.5, 0.5 on any screen.
                    listener.OnPhotoTapListener(v, event.getX() / v.getWidth(), event.getY() / v.getHeight());
                }
                // Consuming DOWN is what makes the view receive the MOVE and UP events that
                // follow.
                return true;
            }
        });
        container.addView(imageView);
        // The view itself is the page key, which is why isViewFromObject compares by identity and
        // destroyItem casts the key back to a View.
        return imageView;
    }

    @Override
    public int getCount() {
        // The list is read live, so a change to it needs notifyDataSetChanged before the pager
        // sees it.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float v, float v1);
    }
}
