/*
 * Caches the package name, device model, OS release and files directory path in static fields when
 * init gets a Context.
 */
package com.torsavik.util;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
    static String packageName, model, release, filesDir;

    public static void init(Context context) {
        packageName = context.getPackageName();
        model = Build.MODEL;
        release = Build.VERSION.RELEASE;
        filesDir = context.getFilesDir().getPath();
    }
}
