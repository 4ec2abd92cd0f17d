package com.norvotra.thodienapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the program as Android would: the server comes up on this machine, the manifest's
 * launcher activity starts under CustomApplication, each screen it opens is started in turn, and
 * the screen it settles on is printed with its visible texts. Not part of the test run:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity screen = launchApp();
        Intent next;
        while ((next = nextScreen(screen)) != null) {
            screen = launch(next);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static Intent nextScreen(Activity from) {
        final Intent[] next = new Intent[1];
        long end = System.currentTimeMillis() + 5000;
        while (next[0] == null && System.currentTimeMillis() < end) {
            waitFor("the main looper", () -> true);
            next[0] = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        }
        // Only the app's own screens are followed; a system screen it asks for ends the walk.
        return next[0] != null && next[0].getComponent() != null ? next[0] : null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
