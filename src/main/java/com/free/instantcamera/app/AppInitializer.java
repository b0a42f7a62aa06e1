/*
 * Holds the one camera provider that CameraActivity uses. init must run first, because
 * getCameraProvider returns null until then.
 */
package com.free.instantcamera.app;

import android.os.Build;

import com.free.instantcamera.CameraProvider;
import com.free.instantcamera.DefaultCameraProvider;
import com.free.instantcamera.IndexedCameraProvider;

public class AppInitializer {
    /**
     * Static, so one choice serves the whole process; calling init again only replaces it.
     */
    private static CameraProvider cameraProvider;

    /**
     * Picks the camera provider: camera indices exist from Gingerbread on.
     */
    public static void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            cameraProvider = new IndexedCameraProvider();
        } else {
            cameraProvider = new DefaultCameraProvider();
        }
    }

    public static CameraProvider getCameraProvider() {
        return cameraProvider;
    }
}
