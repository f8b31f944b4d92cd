/*
 * Walks the app from its launcher screen to the game screen and prints each screen's view tree,
 * showing what a user would see at each step. It launches through Game, grants the permissions and
 * lets the countdown run, builds the game screen from the intent the splash started, then asks the
 * bridge for the version and sends one callback.
 */
package com.tallanex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric from its manifest's launcher, printing each screen's
 * views; the log goes to stdout with -Drobolectric.logging=stdout. Not one of the tests: the
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Game.launch();
        print(splash);
        System.out.println("== the user grants the permissions asked; the 5 s countdown runs");
        Intent next = Game.grantAndWait(splash);
        System.out.println("== splash finishing: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
        // Robolectric does not start the recorded intent by itself, so the game screen is built
        // from it here.
        Activity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        print(game);
        System.out.println("== the game's scripts ask for the version: " + AndroidCocos2dxBridge.getVersionName());
        AndroidCocos2dxBridge.sendCocosAdsCallback("onGameStart");
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getName());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Views without an id (View.NO_ID is -1) print no @id part, so resource names are looked
        // up only for positive ids.
        String id = view.getId() > 0 ? " @id/" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " at " + view.getLeft() + ","
                + view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
        // Children print depth first, indented two more spaces per level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
