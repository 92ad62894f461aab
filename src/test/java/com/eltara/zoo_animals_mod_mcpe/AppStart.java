package com.eltara.zoo_animals_mod_mcpe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host, Robolectric (README: not part of the test run). It does the
 * launcher's and Android's part only: it starts the launcher activity that the manifest names,
 * hands on each activity that the app starts, and prints each screen it reaches, until the app
 * waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent intent = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        while (intent != null) {
            Activity activity = Screens.open(intent).get();
            Screens.idle();
            print(activity);
            intent = Screens.nextStarted();
        }
        System.out.println("The app waits for the user.");
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle()
                + (activity.isFinishing() ? " (closes)" : ""));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view.isClickable() ? "button" : "text";
            System.out.println("  [" + kind + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
