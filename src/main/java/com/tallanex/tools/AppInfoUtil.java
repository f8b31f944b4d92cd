/*
 * Reads this app's own version fields from PackageManager. Each getter falls back to "" or 0 when
 * its package info cannot be found.
 */
package com.tallanex.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class AppInfoUtil {

    /**
     * The manifest's versionName; "" when the package cannot be read.
     */
    public static String getVersionName(@NonNull Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    /**
     * The manifest's versionCode; 0 when the package cannot be read.
     */
    public static int getVersionCode(@NonNull Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra data. A NameNotFoundException is printed and turns into
            // null, which the getters map to their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
