/*
 * Tests the launcher's permission flow without a server. When the permissions are granted, SkipAty
 * moves on to the guide or to login, depending on whether the guide has already run. Otherwise it
 * requests the three permissions, or first shows a confirm dialog when a rationale is due. The
 * permission callback is invoked directly with crafted results. The rationale flag on the shadow
 * package manager then selects between the denied message and the never-ask message.
 */
package com.talrerix.zmj.activity;

import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.talrerix.zmj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: the camera and storage permissions, then the guide on the first run and login later.
 */
@RunWith(RobolectricTestRunner.class)
public class SkipAtyTest {

    /**
     * Order matters, since the recorded request is compared with assertArrayEquals.
     */
    private static final String[] PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the same rationale flag for all three permissions.
     */
    private void rationale(boolean show) {
        for (String permission : PERMISSIONS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    private static String next(SkipAty aty) {
        return shadowOf(aty).getNextStartedActivity().getComponent().getClassName();
    }

    private static String toast() {
        // Reads the message text from the latest toast's view, and throws a NullPointerException
        // if no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void grantedTheFirstRunOpensTheGuideAndLaterRunsOpenLogin() {
        // With every permission granted up front, setup moves on without asking.
        shadowOf(app).grantPermissions(PERMISSIONS);
        SkipAty first = Robolectric.buildActivity(SkipAty.class).setup().get();
        assertEquals(GuideAty.class.getName(), next(first));
        assertTrue(first.isFinishing());

        // Building the guide marks the first run as done in preferences, so the next launcher goes
        // to login.
        Robolectric.buildActivity(GuideAty.class).setup();
        assertEquals(LoginAty.class.getName(), next(Robolectric.buildActivity(SkipAty.class).setup().get()));
    }

    @Test
    public void deniedItClosesWithItsMessage() {
        SkipAty aty = Robolectric.buildActivity(SkipAty.class).setup().get();
        // With nothing granted and no rationale due, setup requests all three permissions in one
        // call.
        assertArrayEquals(PERMISSIONS, shadowOf(aty).getLastRequestedPermission().requestedPermissions);
        // A rationale being due after the denial is what makes the result read as a plain denial
        // rather than never-ask-again.
        rationale(true);
        // One grant among two denials still counts as denied.
        aty.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.skip_permission_denied), toast());
        assertTrue(aty.isFinishing());
    }

    @Test
    public void neverAskAgainClosesPointingAtTheSettings() {
        // The rationale flag stays false here, so the denial reads as never-ask-again.
        SkipAty aty = Robolectric.buildActivity(SkipAty.class).setup().get();
        aty.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.skip_permission_never_ask), toast());
        assertTrue(aty.isFinishing());
    }

    @Test
    public void afterADenialTheReasonIsShownBeforeAskingAgain() {
        rationale(true);
        SkipAty aty = Robolectric.buildActivity(SkipAty.class).setup().get();
        // Null shows that no request is made while the explanation dialog is up.
        assertEquals(null, shadowOf(aty).getLastRequestedPermission());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(app.getString(R.string.skip_permission_rationale),
                ((TextView) dialog.findViewById(R.id.tv_confirm_dialog_content)).getText().toString());
        // Confirming the dialog is what issues the request.
        dialog.findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        assertArrayEquals(PERMISSIONS, shadowOf(aty).getLastRequestedPermission().requestedPermissions);
    }
}
