// Stand-in for the Cocos2d-x engine's activity (the engine is not served): a plain Activity whose
// content is an empty FrameLayout where the engine's GL view would be. Tasks for the GL thread run
// on the app's thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
