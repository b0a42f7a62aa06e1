package com.free.base;

import android.app.Application;

/**
 * The application class that the apps built on this library extend.
 */
public class BaseApplication extends Application {
}
