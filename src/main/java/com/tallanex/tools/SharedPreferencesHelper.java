/*
 * Gives the app a per-install device identifier: a random UUID made on first request and kept in
 * private shared preferences, so later calls return the same value.
 */
package com.tallanex.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.UUID;

public class SharedPreferencesHelper {
    private static final String SHARPRE_NAME = "DATA_SHARPREF";
    private static final String DEVICE_ID = "DEVICE_ID";

    public static String getDeviceId(@NonNull Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARPRE_NAME, Context.MODE_PRIVATE);
        String deviceId = sharedPreferences.getString(DEVICE_ID, "");
        // A missing or empty stored value both lead to a new UUID; apply() writes in the
        // background, but the in-memory preferences already hold the new id.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            sharedPreferences.edit().putString(DEVICE_ID, deviceId).apply();
        }

        return deviceId;
    }
}
