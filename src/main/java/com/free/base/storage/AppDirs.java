/*
 * Holds one constant: the path of the app's storage folder, made of the external storage root and
 * StorageNames' directory name.
 */
package com.free.base.storage;

import android.os.Environment;

import com.free.base.utils.StorageNames;

import java.io.File;

public interface AppDirs {

    String storageDir = Environment.getExternalStorageDirectory().getPath()
            + File.separator + StorageNames.getDirName();

}
