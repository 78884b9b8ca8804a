/*
 * Runs MainAty's startup update check against a server given an edited copy of
 * stubs/server/data.json that offers a newer version. newerVersion writes that JSON, plus a zip
 * named by its "file" entry, into target/update-standin. The test hands the JSON to serve before
 * the activity is built, because the check runs while MainAty starts. It then goes through the
 * offer dialog and the download dialog. At the end it expects the activity finishing, no APK left
 * in the root dir and a cancel broadcast as the last one sent.
 */
package com.talrerix.zmj.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrerix.zmj.R;
import com.talrerix.zmj.StandInTestBase;
import com.talrerix.zmj.activity.MainAty;
import com.talrerix.zmj.widgets.ConfirmDialog;
import com.talrerix.zmjlib.utils.common.StorageUitls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A newer version on the server, found by the check that the main shell runs at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest extends StandInTestBase {

    /** The stand-in's data with version 1.1 (code 2) and an APK-like file that no key signed. */
    private File newerVersion() throws Exception {
        // mkdirs returns false when the folder is left over from an earlier run; the result is not
        // checked, so reruns go on as normal.
        File dir = new File("target/update-standin");
        dir.mkdirs();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), UTF_8)).getAsJsonObject();
        // Only the appVersion object is edited, and the rest of the served data stays as in the
        // file it was read from.
        JsonObject app = data.getAsJsonObject("appVersion");
        app.addProperty("versionName", "1.1");
        app.addProperty("versionCode", 2);
        app.addProperty("updatedDate", "2024-06-01");
        File file = new File(dir, "data.json");
        Files.write(file.toPath(), data.toString().getBytes(UTF_8));
        // 300 KiB from a Random with the fixed seed 1, so each run writes the same bytes. Random
        // bytes hardly compress, so the zip is just over 307200 bytes, and 307200 / 1048576 ≈
        // 0.293 gives the 0.29M that both dialogs are expected to show.
        byte[] bytes = new byte[300 * 1024];
        new Random(1).nextBytes(bytes);
        // The zip takes its name from the served appVersion "file" field, so it sits next to
        // data.json under the name the data gives for the package.
        ZipOutputStream apk = new ZipOutputStream(new FileOutputStream(new File(dir, app.get("file").getAsString())));
        apk.putNextEntry(new ZipEntry("classes.dex"));
        apk.write(bytes);
        apk.close();
        return file;
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndRefusedWithoutTheAppsSignature() throws Exception {
        serve(newerVersion());
        final MainAty aty = Robolectric.buildActivity(MainAty.class).setup().get();
        // The offer only appears after the check's HTTP round trip, so the main looper runs until
        // a ConfirmDialog is the latest dialog.
        idleUntil(new Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() instanceof ConfirmDialog;
            }
        });
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(aty.getString(R.string.hint_has_new_version), text(notice.getWindow().getDecorView(), R.id.tv_confirm_dialog_title));
        assertEquals("最新版本：V1.1\r\n软件大小：0.29M\r\n更新日期：2024-06-01",
                text(notice.getWindow().getDecorView(), R.id.tv_confirm_dialog_content));

        notice.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        // Confirming opens an AlertDialog, which becomes the latest dialog; the cast fails if the
        // confirm opened anything else.
        AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("升级包大小：0.29M", ((TextView) download.findViewById(R.id.tv_sjb_size)).getText().toString());
        assertTrue(idleUntil(new Check() {
            public boolean done() {
                return aty.isFinishing();
            }
        }));
        // A progress above 90 shows the download ran nearly to the end before the activity began
        // finishing; the exact last value is not checked.
        assertTrue(((ProgressBar) download.findViewById(R.id.progress)).getProgress() > 90);
        assertFalse(download.isShowing());
        assertFalse(new File(StorageUitls.getRootDir(), "ZNKS_ZMJ.apk").exists());
        List<Intent> broadcasts = shadowOf(aty.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, and its action is compared with the exact string the
        // app uses.
        assertEquals("android.intent.action.CANCLE_UPDATE", broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
