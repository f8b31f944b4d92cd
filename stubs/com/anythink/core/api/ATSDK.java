// Stand-in for the TopOn ad SDK (not served): init only logs the app it is started for.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init " + context.getPackageName() + " appId=" + appId);
    }
}
