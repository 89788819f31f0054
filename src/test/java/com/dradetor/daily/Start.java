/*
 * Finds the app's launcher activity through the package manager, starts it under Robolectric, lets
 * 100 ms pass and prints its class, title and the View Quote button's text and visibility; it
 * asserts nothing, so it fails only if a step throws.
 */
package com.dradetor.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

// Starts the app's launcher activity under Robolectric and prints what its screen shows:
// mvn -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity returns null when no launcher activity matches, and this line then
        // throws.
        String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        // Passing the launch intent lets the activity read it back through getIntent.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Button button = activity.findViewById(R.id.viewQuoteBtn);
        System.out.println("On screen: " + activity.getClass().getName() + ", title \"" + activity.getTitle() + "\"");
        System.out.println("Button: \"" + button.getText() + "\", " + (button.getVisibility() == View.VISIBLE ? "visible" : "not visible"));
    }
}
