package com.brisavik.carpool;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (not part of the test suite): `bash stubs/run.sh` starts the stand-ins and runs this, which
 * starts the app from its manifest as Android does and prints the screen that shows and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity launched = AppRun.launch();
        Intent next = AppRun.nextIntent(launched);
        Activity shown = launched.isFinishing() && next != null ? AppRun.start(next) : launched;
        System.out.println("Screen: " + shown.getClass().getName());
        if (AppRun.texts(shown).isEmpty()) {
            System.out.println("  (no text)");
        }
        for (String text : AppRun.texts(shown)) {
            System.out.println("  " + text);
        }
    }
}
