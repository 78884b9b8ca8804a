/*
 * Tests MainAty's Mine tab for a user who is written into preferences before each test, the same
 * way a login saves one. The first test registers a content provider under MediaStore's authority
 * that offers a single 400 x 300 PNG. It then follows the avatar through the image grid, the 200 x
 * 200 crop, the result handed back to MainAty and the upload toast, and last a reload in a new
 * activity. The second test taps the version, cache, remote-control, hidden-module and exit rows
 * in turn. mine finds the tab's view after switching to it, and tap spaces the clicks apart so
 * xUtils does not drop them.
 */
package com.talrerix.zmj.fragment;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.MainAty;
import com.talrerix.zmj.activity.mine.HiddenModule2Aty;
import com.talrerix.zmj.activity.remotecontrol.RemoteControlAty;
import com.talrerix.zmj.widgets.ConfirmDialog;
import com.talrerix.zmjlib.utils.common.StorageUitls;
import com.talrerix.zmjlib.utils.imagepicker.bean.ImageItem;
import com.talrerix.zmjlib.utils.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab in the main shell, for the workface user gzm as login saves him.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFGTest extends StandInTestBase {

    /** The device's images: one photo, 400 x 300. */
    public static class Images extends ContentProvider {
        /**
         * The test writes the PNG to this path before the provider is created, and the path is the
         * only row that each query returns.
         */
        static File photo = new File("target/mine-standin/photo.png");

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and order. Each query gets a new one-row cursor
         * holding only the DATA column, so the picker finds exactly one image.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo.getAbsolutePath()});
            return cursor;
        }

        /**
         * This method and the insert, delete and update methods below only fill out the abstract
         * ContentProvider; the test uses query alone.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void loggedIn() {
        // The empty job title is what the tab swaps for the fallback text asserted in the first
        // test. The avatar URL points at the test server's upload path, so the tab fetches the
        // image from there.
        SPUtils user = SPUtils.getInstance("com.talrerix.zmj_user");
        user.put("userid", "3");
        user.put("username", "gzm");
        user.put("userjobtitle", "");
        user.put("userheaderurl", server.url() + "/upload/avatar/3.jpg");
    }

    private static View mine(MainAty aty) throws InterruptedException {
        aty.findViewById(R.id.rdobtn_main_mine).performClick();
        // The radio click only schedules the fragment switch. Idling the main looper runs it, so
        // MineFG is attached before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment fragment : aty.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFG) {
                return fragment.getView();
            }
        }
        // Reached when no attached fragment is a MineFG, so the test fails here and not later on a
        // null view.
        throw new AssertionError("no Mine tab");
    }

    /** xUtils drops a click that comes within 300 ms of the one before. */
    private static void tap(View tab, int id) throws InterruptedException {
        // 350 ms leaves a margin of 50 ms over the 300 ms window.
        Thread.sleep(350);
        tab.findViewById(id).performClick();
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedAndShown() throws Exception {
        Images.photo.getParentFile().mkdirs();
        // An all-black image is enough here, since only its 400 x 300 size matters for the crop
        // check.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", Images.photo);
        // Registered under MediaStore.AUTHORITY so that the picker's image queries reach Images.
        Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
        MainAty aty = Robolectric.buildActivity(MainAty.class).setup().get();
        final View tab = mine(aty);
        assertEquals("gzm", text(tab, R.id.tv_username_mine));
        assertEquals("无职位", text(tab, R.id.tv_job_title_mine));
        assertEquals("V1.0", text(tab, R.id.tv_version_name));

        tap(tab, R.id.iv_head_mine);
        ShadowActivity.IntentForResult asked = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity grid = Robolectric.buildActivity(ImageGridActivity.class, asked.intent).setup().get();
        GridView images = (GridView) grid.findViewById(R.id.gv_image_grid);
        // One photo gives two cells, and the photo is the cell at position 1, which the click
        // below picks.
        assertEquals(2, images.getAdapter().getCount());
        images.performItemClick(null, 1, 1);
        // 1004 is the code the picker returns along with the chosen items; the test passes it to
        // MainAty unchanged.
        assertEquals(1004, shadowOf(grid).getResultCode());
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) shadowOf(grid).getResultIntent().getSerializableExtra("extra_result_items");
        BitmapFactory.Options crop = new BitmapFactory.Options();
        // Decoding with inJustDecodeBounds reads only the file's size. Getting 200 x 200 from a
        // 400 x 300 source shows the picker returned a square crop.
        crop.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(items.get(0).path, crop);
        assertEquals(200, crop.outWidth);
        assertEquals(200, crop.outHeight);

        // Hands the picker's result to MainAty as if the picker had finished, which sets off the
        // upload.
        shadowOf(aty).receiveResult(asked.intent, 1004, shadowOf(grid).getResultIntent());
        assertTrue(toastShows("头像上传成功"));
        // A width of 200 shows the tab now displays the cropped file.
        assertEquals(200, ((BitmapDrawable) ((ImageView) tab.findViewById(R.id.iv_head_mine)).getDrawable()).getBitmap().getWidth());

        // the next start loads it from the server
        final View again = mine(Robolectric.buildActivity(MainAty.class).setup().get());
        // The image in the new activity arrives through an asynchronous load, so the test polls
        // until the ImageView has a drawable.
        assertTrue(idleUntil(new Check() {
            public boolean done() {
                return ((ImageView) again.findViewById(R.id.iv_head_mine)).getDrawable() != null;
            }
        }));
    }

    @Test
    public void itsRowsCheckTheVersionClearTheCacheOpenTheirScreensAndExit() throws Exception {
        MainAty aty = Robolectric.buildActivity(MainAty.class).setup().get();
        View tab = mine(aty);
        tap(tab, R.id.rl_version_info);
        // The served data has no newer version, so this row gives a toast and no offer dialog.
        assertTrue(toastShows("已是最新版本"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // its view made again, as when the tab is detached and attached
        for (android.support.v4.app.Fragment fragment : aty.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFG) {
                // commitNow runs each transaction at once, so the view is destroyed and rebuilt
                // before mine looks it up again; the old tab reference is out of date after this.
                aty.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
                aty.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            }
        }
        tab = mine(aty);

        // Both the file and its own folder are made under the app's root dir, and clearing the
        // cache has to remove both.
        final File cached = new File(StorageUitls.getRootDir(), "old/ZNKS_ZMJ.apk");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        tap(tab, R.id.rl_clear_cache);
        assertTrue(toastShows("缓存已清除"));
        assertFalse(cached.exists());
        assertFalse(cached.getParentFile().exists());

        tap(tab, R.id.rl_remote_control);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each check sees only
        // the activity that its own tap started.
        assertEquals(RemoteControlAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        tap(tab, R.id.rl_hide_module);
        assertEquals(HiddenModule2Aty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());

        tap(tab, R.id.btn_exit);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定退出程序吗？", text(confirm, R.id.tv_confirm_dialog_content));
        // Confirming the exit dialog finishes MainAty itself.
        confirm.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        assertTrue(aty.isFinishing());
    }
}
