package com.ixtenix.unity;

import android.app.Application;

/**
 * The game's application. nativeActivity points at the running game activity; UnityHelper sets it
 * in onCreate.
 */
public class UnityApplication extends Application {
    public static UnityHelper nativeActivity;
}
