/*
 * main runs the single start test through JUnitCore and exits with 0 on success or 1 on failure,
 * so a shell can check the result. The test builds whatever activity the launch intent names, lets
 * queued work run, and prints every TextView found under the window's decor view.
 */
package com.pelmevo.cibf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

// Starts the app from the manifest's launcher and prints the texts on screen. Not a test: the
// README's start command runs it.
public class Start extends AppTest {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelmevo.cibf");
        // asSubclass makes a launcher class that is not an Activity fail with ClassCastException.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Database values arrive on the main looper, so they must run before the texts are read.
        idle();
        View root = activity.getWindow().getDecorView();
        for (TextView text : texts(root, new ArrayList<>())) System.out.println(text.getText());
    }
}
