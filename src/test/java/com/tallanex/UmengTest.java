package com.tallanex;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Umeng keeps the first application it was started with in static state, so this test has a
 * sandbox of its own (a sandbox is shared by the tests of one instrumentation setting).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class UmengTest {

    @Test
    public void umengEventReachesUmeng() throws Exception {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        AndroidCocos2dxBridge.umengEvent("level_up");
        ShadowLooper.idleMainLooper();
        // Umeng stores the session's events in its database once the app goes to the background.
        game.pause().stop();
        File db = RuntimeEnvironment.getApplication().getDatabasePath("ua.db");
        long stored = 0;
        for (int tries = 0; tries < 50 && stored == 0; tries++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            if (!db.exists()) {
                continue;
            }
            try (SQLiteDatabase umeng = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor events = umeng.rawQuery("select count(*) from __et where __e = ?", new String[]{"level_up"})) {
                events.moveToFirst();
                stored = events.getLong(0);
            }
        }
        assertEquals(1, stored);
    }
}
