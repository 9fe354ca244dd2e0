/*
 * Asks the package manager for the app's launch intent and builds that activity through its full
 * start-up in Robolectric. It then walks the screen's view tree depth-first. Each TextView prints
 * its text, or its hint in brackets when the text is empty, and buttons and edit fields count as
 * TextViews.
 */
package com.valmelia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: opens the launcher activity in Robolectric and prints its screen's texts. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valmelia.xianpin");
        // Loaded by name because the launcher class is known only from the resolved intent.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        print(Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        // For a view that is not a ViewGroup the condition fails at once, so leaves end the
        // recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
