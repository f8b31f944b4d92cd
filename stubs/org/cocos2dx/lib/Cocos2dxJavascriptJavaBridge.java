// Stand-in for the Cocos2d-x engine's JS bridge (the engine is not served): it logs the JS it is
// handed, under the tag "Cocos2dxJavascriptJavaBridge", where the game's callbacks show.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
