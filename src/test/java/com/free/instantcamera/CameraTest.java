/*
 * Robolectric tests for the camera screen, the two camera providers and the application's bitmap
 * cache. Cameras are registered on ShadowCamera before an activity is built, because the screen
 * picks and opens a camera while it starts. tearDown clears the cameras and the shared test state
 * so that neither carries into the next test.
 */
package com.free.instantcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.free.TestState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private final SweetApplication app = (SweetApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        ShadowCamera.clearCameraInfo();
        TestState.reset();
    }

    /**
     * Registers a camera id with the given facing in Robolectric's static camera list.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void cameraScreenPreviewsTheBackCameraWhileResumed() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity screen = controller.get();
        // The back camera has id 1 here, which shows the screen chose by facing rather than by
        // taking id 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        SurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.camera_preview)).getFakeSurfaceHolder();
        // The fake holder fires no callbacks, so the surface is handed to the screen by hand to
        // start the preview.
        screen.surfaceCreated(holder);
        // The camera is read from a private field named camera, so renaming that field breaks this
        // test.
        Field field = CameraActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(screen);
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());

        controller.pause();
        // Pausing must release the camera. The no-camera notice stays hidden because a back camera
        // exists.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_camera).getVisibility());
    }

    @Test
    public void cameraScreenSaysWhenThereIsNoBackCamera() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_camera).getVisibility());
    }

    @Test
    public void providersByFacing() {
        IndexedCameraProvider indexed = new IndexedCameraProvider();
        // No camera info is registered yet, so the indexed provider finds no back camera.
        assertFalse(indexed.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK));
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
        assertTrue(indexed.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        assertNotNull(indexed.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        DefaultCameraProvider plain = new DefaultCameraProvider();
        // The default provider goes by the FEATURE_CAMERA system feature and knows only the back
        // camera. A front request gives false and a null camera even with the feature on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        assertFalse(plain.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertTrue(plain.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK));
        assertFalse(plain.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        assertNull(plain.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        assertNotNull(plain.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK));
    }

    @Test
    public void cachedBitmap() {
        Bitmap first = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        app.setCachedBitmap(first);
        app.setCachedBitmap(second);
        // Setting a new bitmap recycles the one it replaces, but clearing with null leaves the
        // current one unrecycled.
        assertTrue(first.isRecycled());
        assertSame(second, app.getCachedBitmap());
        app.setCachedBitmap(null);
        assertNull(app.getCachedBitmap());
        assertFalse(second.isRecycled());
    }
}
