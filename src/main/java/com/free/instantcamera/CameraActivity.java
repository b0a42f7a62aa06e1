/*
 * Ties the camera's life to the screen. onResume opens the back camera through the provider that
 * AppInitializer chose. The preview starts only once both that camera and the preview surface
 * exist, whichever comes first. onPause stops and releases the camera.
 */
package com.free.instantcamera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.free.base.BaseActivity;
import com.free.instantcamera.app.AppInitializer;

import java.io.IOException;

/**
 * Shows the back camera's preview while resumed, and releases the camera when paused.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private View noCameraText;

    public CameraActivity() {
        super(R.layout.activity_camera);
    }

    @Override
    protected void initViews() {
        SurfaceView preview = findViewById(R.id.camera_preview);
        preview.getHolder().addCallback(this);
        noCameraText = findViewById(R.id.tv_no_camera);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is null unless AppInitializer.init ran before this screen resumes.
        CameraProvider provider = AppInitializer.getCameraProvider();
        if (!provider.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK)) {
            noCameraText.setVisibility(View.VISIBLE);
            // Without a back camera, the camera stays null, so onPause and startPreview skip it.
            return;
        }
        camera = provider.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulled so a repeated pause does not release twice and startPreview finds no camera.
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        // Called from both onResume and surfaceCreated; whichever of the two runs first returns
        // here, and the second starts the preview.
        if (camera == null || surfaceHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later resume does not aim the preview at a destroyed surface; the next
        // surfaceCreated sets it again.
        surfaceHolder = null;
    }
}
