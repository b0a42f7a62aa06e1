/*
 * Drives the splash screen's runtime permission flow for phone state, camera and storage.
 * requestPermissions starts setup when all three are held, shows a rationale dialog backed by a
 * weakly held callback, or asks the system directly. The system's answer returns through
 * handlePermissionResult, which proceeds, points to settings or quits. Request code 0 ties each
 * request to its result.
 */
package com.free.instantcamera;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestPermissions(SplashActivity target) {
        // hasSelfPermissions is true only when every listed permission is granted.
        if (PermissionUtils.hasSelfPermissions(target, requiredPermissions)) {
            target.initEssentials();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, requiredPermissions)) {
            target.showRationaleDialog(new PermissionRequestCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, requiredPermissions, 0);
        }
    }

    static void handlePermissionResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initEssentials();
                } else {
                    // After a denial, no rationale is taken to mean the user chose not to be asked
                    // again, so only app settings can still grant it.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, requiredPermissions)) {
                        target.showSettingsDialog();
                    } else {
                        target.quit();
                    }
                }
                break;
        }
    }

    private static final class PermissionRequestCallback implements PermissionRequest {
        /**
         * Held weakly so an open dialog does not keep a finished activity alive; once the
         * reference is cleared, both callbacks do nothing.
         */
        private final WeakReference<SplashActivity> activityRef;

        private PermissionRequestCallback(SplashActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SplashActivity target = activityRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, requiredPermissions, 0);
        }

        @Override
        public void cancel() {
            SplashActivity target = activityRef.get();
            if (target == null) return;
            target.quit();
        }
    }
}
