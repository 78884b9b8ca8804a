/*
 * onCreate clears the shared selection and loads every image path from MediaStore into
 * mImageItems, newest first, as the data of the grid. A tap on the camera cell starts the camera,
 * which writes into a cache file. In single mode, a tapped image or a returned photo goes through
 * pick, which crops it when the picker asks and finishes with that one item. In multi mode, the
 * list goes through DataHolder to the preview along with the tapped index. While the camera cell
 * shows, grid positions are one ahead of list indices, and imageIndex undoes that shift wherever
 * an item is looked up.
 */
package com.talrerix.zmjlib.utils.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talrerix.zmjlib.R;
import com.talrerix.zmjlib.utils.imagepicker.DataHolder;
import com.talrerix.zmjlib.utils.imagepicker.ImagePicker;
import com.talrerix.zmjlib.utils.imagepicker.bean.ImageItem;
import com.talrerix.zmjlib.utils.imagepicker.util.ProviderUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片选择: the device's images in a grid, newest first, after a camera cell when the picker shows
 * the camera. Single mode returns the tapped (or taken) image, cropped when the picker crops, as
 * result 1004 with "extra_result_items"; multi mode opens the preview, whose 1004 is handed on.
 */
public class ImageGridActivity extends Activity {

    /**
     * These request codes only need to differ from each other, since onActivityResult tells the
     * two returns apart by them.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PREVIEW = 1003;

    private ImagePicker imagePicker;
    private ArrayList<ImageItem> mImageItems = new ArrayList<>();
    /**
     * Kept from takePicture until onActivityResult, because the camera's reply does not carry the
     * path.
     */
    private File takeImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_image_grid);
        imagePicker = ImagePicker.getInstance();
        // The selection lives in the singleton, so it is emptied here to start each pick fresh.
        imagePicker.getSelectedImages().clear();

        // Only the DATA column (the file path) is read, and sorting by DATE_ADDED descending puts
        // the newest first. The query runs on the main thread before the grid is set up.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the grid shows at most the camera cell.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                mImageItems.add(item);
            }
            cursor.close();
        }

        GridView gvImages = (GridView) findViewById(R.id.gv_image_grid);
        gvImages.setAdapter(new ImageGridAdapter());
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imagePicker.isShowCamera() && position == 0) {
                    takePicture();
                } else if (imagePicker.isMultiMode()) {
                    // The list goes by key instead of an Intent extra; the preview must read it
                    // back with this same key.
                    DataHolder.getInstance().save("dh_current_image_folder_items", mImageItems);
                    Intent intent = new Intent(ImageGridActivity.this, ImagePreviewActivity.class);
                    // The index leaves out the camera cell, so it points straight into the list:
                    // with the camera shown, grid position 3 is image 2.
                    intent.putExtra("selected_image_position", imageIndex(position));
                    startActivityForResult(intent, REQUEST_PREVIEW);
                } else {
                    pick(mImageItems.get(imageIndex(position)));
                }
            }
        });
    }

    private int imageIndex(int position) {
        return imagePicker.isShowCamera() ? position - 1 : position;
    }

    private void takePicture() {
        // A new file name on each call keeps photos from overwriting each other. The file sits in
        // the internal cache, and the camera app reaches it through the FileProvider URI.
        takeImageFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), takeImageFile));
        // Grants the camera app write access to the content URI, so it can store the photo there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pick(ImageItem item) {
        if (imagePicker.isCrop()) {
            // Cropping swaps in a new item for the saved copy; on failure a toast shows and the
            // grid stays open.
            item = crop(item.path);
            if (item == null) {
                ToastUtils.showShort(R.string.image_picker_crop_failed);
                return;
            }
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent intent = new Intent();
        // The result is always a one-item list under "extra_result_items", the same key the
        // preview's result uses.
        intent.putExtra("extra_result_items", items);
        setResult(1004, intent);
        finish();
    }

    /**
     * The image as it would show on the screen: fitted to it, and enlarged where it is smaller than
     * the focus box, with the box in its centre. The part under the box is scaled to the output
     * size and saved in the app's cache folder. Null when the image can't be read or saved.
     */
    private ImageItem crop(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The scale that fits the whole bitmap on the screen: a 2000×1500 image on a 1080×1920
        // screen gives min(0.54, 1.28) = 0.54.
        float fit = Math.min((float) dm.widthPixels / bitmap.getWidth(), (float) dm.heightPixels / bitmap.getHeight());
        // If the fitted image is smaller than the focus box on either side, the scale grows until
        // the image covers it. With an 800×800 box on that image the box needs max(0.4, 0.533) =
        // 0.533, so the fit of 0.54 stays.
        float scale = Math.max(fit, Math.max((float) imagePicker.getFocusWidth() / bitmap.getWidth(),
                (float) imagePicker.getFocusHeight() / bitmap.getHeight()));
        // The box's size in bitmap pixels: 800 / 0.54 rounds to 1481 on both sides, a 1481×1481
        // square.
        int width = Math.round(imagePicker.getFocusWidth() / scale);
        int height = Math.round(imagePicker.getFocusHeight() / scale);
        // Because the scale is at least box size over bitmap size, the region never exceeds the
        // bitmap, so the centring offsets are never negative; here they are 259 and 9.
        Bitmap focus = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        // The region is stretched to exactly outPutX by outPutY, so it is distorted when that
        // ratio differs from the focus box's.
        Bitmap output = Bitmap.createScaledBitmap(focus, imagePicker.getOutPutX(), imagePicker.getOutPutY(), true);

        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90, in a new file named by time, in the app's cache folder.
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // A write failure returns null, which pick shows as the crop-failed toast.
            return null;
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is used; a cancelled camera leaves the grid open with no file read.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            ImageItem item = new ImageItem();
            // The returned Intent is not read, because the photo is in the file named by
            // EXTRA_OUTPUT.
            item.path = takeImageFile.getAbsolutePath();
            pick(item);
        } else if (requestCode == REQUEST_PREVIEW && resultCode == 1004) {
            // The preview's 1004 carries the selection; its 1005 only the original-image flag.
            setResult(1004, data);
            // Finishing here passes the preview's selection straight back to whoever opened the
            // grid.
            finish();
        }
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell, first in the grid, while the camera is shown.
            return imagePicker.isShowCamera() ? mImageItems.size() + 1 : mImageItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Null marks the camera cell; getView uses it to decide between the label and an
            // image.
            return imagePicker.isShowCamera() && position == 0 ? null : mImageItems.get(imageIndex(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when the grid has none to recycle; recycled cells have their
            // label visibility and image set again below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_image_grid, parent, false);
            }
            ImageView imgvImage = (ImageView) convertView.findViewById(R.id.imgv_image_grid);
            View txtvCamera = convertView.findViewById(R.id.txtv_image_grid_camera);
            ImageItem item = (ImageItem) getItem(position);
            // The camera cell's label covers the image view whole.
            txtvCamera.setVisibility(item == null ? View.VISIBLE : View.GONE);
            if (item != null) {
                ImageLoader.getInstance().displayImage("file://" + item.path, imgvImage);
            }
            return convertView;
        }
    }
}
