/*
 * Lets SkipAty.switchAty run only once the camera and external storage read and write permissions
 * are held. switchAtyWithCheck runs it at once if all are granted and otherwise asks the user.
 * onRequestPermissionsResult sends the answer to switchAty, onNeverAskAgain or onPermissionDenied,
 * so the answer is handled only if SkipAty passes its permission results here.
 */
package com.talrerix.zmj.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SkipAtyPermissionsDispatcher {

  private static final int REQUEST_SWITCHATY = 0;

  private static final String[] PERMISSION_SWITCHATY = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private SkipAtyPermissionsDispatcher() {
  }

  static void switchAtyWithCheck(SkipAty target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SWITCHATY)) {
      target.switchAty();
    } else     if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SWITCHATY)) {
      target.showRationale(new SwitchAtyPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SWITCHATY, REQUEST_SWITCHATY);
    }
  }

  static void onRequestPermissionsResult(SkipAty target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SWITCHATY:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.switchAty();
      } else      if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SWITCHATY)) {
        target.onNeverAskAgain();
      } else {
        target.onPermissionDenied();
      }
      break;
      default:
      break;
    }
  }

  private static final class SwitchAtyPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep the activity alive; proceed and cancel do
     * nothing once it is gone.
     */
    private final WeakReference<SkipAty> weakTarget;

    private SwitchAtyPermissionRequest(SkipAty target) {
      this.weakTarget = new WeakReference<SkipAty>(target);
    }

    @Override
    public void proceed() {
      SkipAty target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SWITCHATY, REQUEST_SWITCHATY);
    }

    @Override
    public void cancel() {
      SkipAty target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDenied();
    }
  }
}
