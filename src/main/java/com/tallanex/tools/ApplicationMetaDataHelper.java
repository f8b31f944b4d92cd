/*
 * Reads one string value from the running package's manifest meta-data, returning an empty string
 * when the lookup throws.
 */
package com.tallanex.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class ApplicationMetaDataHelper {
    public static String getMetaData(@NonNull Context context, @NonNull String name) {
        String metaData = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives null, which is returned as is; without any meta-data, metaData
            // is null, the call throws, and the empty default is kept.
            metaData = appInfo.metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return metaData;
    }
}
