/*
 * Scans camera indices for the first one with a matching facing, and uses that index both for
 * presence checks and for opening.
 */
package com.free.instantcamera;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class IndexedCameraProvider implements CameraProvider {
    // Returns -1 when no camera has the requested facing.
    private int findCameraIndex(int facing) {
        int cameraCount = Camera.getNumberOfCameras();
        // One CameraInfo is refilled for each index; with the back camera at 0 and the front at 1,
        // a front request returns 1.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean hasCamera(int facing) {
        return findCameraIndex(facing) != -1;
    }

    @Override
    public Camera openCamera(int facing) {
        return Camera.open(findCameraIndex(facing));
    }
}
