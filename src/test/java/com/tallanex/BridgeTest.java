/*
 * Robolectric tests of the bridge's non-ad calls: app and device facts, the network check, plain
 * callbacks into the engine, calls made after the game screen has closed, and the notch flag that
 * AppActivity sets from window insets.
 */
package com.tallanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void deviceCallsAnswerFromTheApp() {
        Game.open();
        assertEquals("sample", AndroidCocos2dxBridge.getUmentChannel());
        assertEquals("1.0.0", AndroidCocos2dxBridge.getVersionName());
        assertEquals(1, AndroidCocos2dxBridge.getVersionCode());
        String deviceId = AndroidCocos2dxBridge.getDeviceId();
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, AndroidCocos2dxBridge.getDeviceId());

        assertTrue(AndroidCocos2dxBridge.jsisNetworkConnected());
        Game.goOffline();
        assertFalse(AndroidCocos2dxBridge.jsisNetworkConnected());
    }

    @Test
    public void callbackWithoutArgumentsReachesTheEngine() {
        Game.open();
        AndroidCocos2dxBridge.sendCocosAdsCallback("onGameResume");
        // A callback name with no arguments reaches the engine as a call with empty parentheses.
        assertEquals(List.of("onGameResume()"), Game.js());
    }

    @Test
    public void callsAfterTheGameScreenClosedReachNoEngine() {
        // Destroying the screen runs AppActivity.onDestroy, so the bridge's onExit has run before
        // the calls below.
        Robolectric.buildActivity(AppActivity.class).setup().destroy();
        AndroidCocos2dxBridge.showVideoAd("revive");
        AndroidCocos2dxBridge.sendCocosAdsCallback("onGameResume");
        // After onExit the bridge gives no device id, and nothing reaches the engine, not even the
        // ad call.
        assertNull(AndroidCocos2dxBridge.getDeviceId());
        assertEquals(List.of(), Game.js());
    }

    @Test
    public void notchFollowsTheDisplayCutout() {
        AppActivity game = Game.open();
        assertFalse(AndroidCocos2dxBridge.hasNotchInScreen());

        // A cutout with an 80-pixel top inset acts as a notch; dispatching the insets runs the
        // listener AppActivity set on the decor view.
        DisplayCutout notch = new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null);
        game.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setDisplayCutout(notch).build());
        assertTrue(AndroidCocos2dxBridge.hasNotchInScreen());

        // Insets without a cutout clear the flag again, since the listener recomputes it on every
        // dispatch.
        game.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertFalse(AndroidCocos2dxBridge.hasNotchInScreen());
    }
}
