package com.tallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherGoesFromSplashToTheGameScreen() throws Exception {
        Activity splash = Game.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        Intent next = Game.grantAndWait(splash);
        assertTrue(splash.isFinishing());
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(AppActivity.class, next).setup();
        AndroidCocos2dxBridge.sendCocosAdsCallback("started");
        assertTrue(Game.js().contains("started()"));
    }
}
