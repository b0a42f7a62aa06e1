/*
 * Serves only the back-facing camera: any other facing reports false and opens as null, so
 * front-camera requests never succeed here.
 */
package com.free.instantcamera;

import android.content.pm.PackageManager;
import android.hardware.Camera;

public class DefaultCameraProvider implements CameraProvider {
    /**
     * Needs SweetApplication.instance, which is set in its onCreate, to reach the package manager.
     */
    private boolean hasCameraFeature() {
        return SweetApplication.instance.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public boolean hasCamera(int facing) {
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return hasCameraFeature();
        } else {
            return false;
        }
    }

    @Override
    public Camera openCamera(int facing) {
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return Camera.open();
        } else {
            return null;
        }
    }
}
