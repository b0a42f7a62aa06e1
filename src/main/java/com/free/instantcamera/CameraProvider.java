/*
 * Abstracts camera lookup: checks for, and opens, a camera by facing.
 */
package com.free.instantcamera;

import android.hardware.Camera;

public interface CameraProvider {
    public boolean hasCamera(int facing);

    public Camera openCamera(int facing);
}
