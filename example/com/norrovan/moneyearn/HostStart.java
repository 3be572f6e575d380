/*
 * Walks the app screen by screen from Splash against a local AppServer on port 8087 and stops the
 * server once no further screen opens. For each screen it prints the activity's simple class name
 * and then, through print, the visible texts of its view tree. It then drives the main looper
 * until that screen starts another activity, and builds that activity from the captured intent.
 * The walk ends when a screen starts nothing within the polling window.
 */
package com.norrovan.moneyearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The host's part, for the README's start: starts the server stand-in, launches Splash as a phone's
// launcher would, and prints each screen the app opens and what it shows.
@RunWith(RobolectricTestRunner.class)
public class HostStart {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start(8087);
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            Intent next = null;
            // Polls up to 500 times, each round running the main looper's pending work and then
            // sleeping 10 ms. A screen therefore gets about five seconds to start the next one,
            // and getNextStartedActivity stays null until it does.
            for (int i = 0; i < 500 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                next = shadowOf(screen).getNextStartedActivity();
            }
            // The next class is loaded by the name in the intent's component and built with that
            // same intent, so its extras reach the new screen. With no intent, screen becomes null
            // and the loop ends.
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    static void print(View view) {
        // Depth-first recursion, so texts print in view-tree order. Hidden views and empty texts
        // are skipped, and buttons print too because Button is a TextView.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
