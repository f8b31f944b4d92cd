/*
 * Tests the launch path. The launcher is SplashActivity, which asks first for READ_PHONE_STATE.
 * Once the permissions are granted and the five-second countdown ends, it finishes and starts
 * AppActivity. Destroyed before the countdown ends, it starts nothing.
 */
package com.tallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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

        // The game screen is built from the splash's own intent, then checked by sending one
        // callback through the bridge.
        Robolectric.buildActivity(AppActivity.class, next).setup();
        AndroidCocos2dxBridge.sendCocosAdsCallback("started");
        assertTrue(Game.js().contains("started()"));
    }

    @Test
    public void leavingTheSplashBeforeTheCountdownEndsOpensNoGame() {
        // All three permissions are granted beforehand, so the splash finds them already held when
        // it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        // The splash is already destroyed, so idling five seconds lets any pending countdown run,
        // and no activity may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
