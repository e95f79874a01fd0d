/*
 * Drives Robolectric activities through the app's real flow: it builds MainActivity, lets the toy
 * answer the scan, and follows each started intent to build the next screen. The looper is idled
 * after each step because broadcasts and posted work run only when the paused main looper is
 * idled.
 */
package com.example.administrator.baile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.example.administrator.baile.activity.*;

import org.robolectric.Robolectric;

/** Runs the app from its launcher with the toy in range, screen by screen as the app opens them. */
class Launch {

    static void idle() {
        // Runs everything queued on Robolectric's paused main looper, including broadcasts and
        // posted Runnables.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ModeSelectionActivity toModeChoice(Toy toy) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        toy.answerScan();
        idle();
        // The connected broadcast should have started the mode choice.
        return next(main, ModeSelectionActivity.class);
    }

    static <T extends Activity> T open(Toy toy, int button, Class<T> type) {
        ModeSelectionActivity choice = toModeChoice(toy);
        choice.findViewById(button).performClick();
        return next(choice, type);
    }

    /** Checks that the screen started this one next, and brings it up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The test fails if the screen started any other activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void clickArrow(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is its ImageButton child. Clicking it delivers
            // android.R.id.home to the activity.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
