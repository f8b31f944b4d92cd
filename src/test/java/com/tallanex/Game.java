package com.tallanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The app as a user runs it under Robolectric, and what the game's scripts got from it.
 */
class Game {

    /**
     * Starts the launcher activity that the manifest names.
     */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
    }

    /**
     * The user grants what the splash screen asks for, then its countdown runs out; gives the
     * screen it opens.
     */
    static Intent grantAndWait(Activity splash) {
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(12345, asked, granted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(splash.getApplication()).getNextStartedActivity();
    }

    /**
     * The game screen, up, with the ads it loads at start answered.
     */
    static AppActivity open() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return game;
    }

    /**
     * Runs what is waiting on the main thread, such as the ad SDK's answers.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device loses every network.
     */
    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(manager).clearAllNetworks();
    }

    /**
     * The JS calls that reached the engine, oldest first.
     */
    static List<String> js() {
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }
}
