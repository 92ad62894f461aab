package com.eltara.zoo_animals_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: plays Android's part between the app's screens, as the launcher and the system do. */
final class Screens {

    /** The main screen's menu buttons, with the menu each opens and that menu's item name. */
    static final int[] MENU_BUTTONS = {R.id.zoo_animals_button, R.id.animal_menu_button, R.id.menu_button};
    static final Class<?>[] MENUS = {ZooAnimalsActivity.class, AnimalMenuActivity.class, MenuActivity.class};
    static final int[] MENU_NAMES = {R.string.lpxrwirt, R.string.P53rdl0hlgkhcx, R.string.ke0dem1hrhr};

    static final String[] ITEM_EXTRAS = {"hfimup4ewfe6ykfm", "awtvvonhfmpxljgq", "Ish12hi6i", "pen9xh79auddty0"};

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the main thread has been handed: SDK callbacks, ads, posted progress. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static Class<? extends Activity> screenClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, starts and resumes the activity that the intent names, as Android would. */
    static ActivityController<? extends Activity> open(Intent intent) {
        return Robolectric.buildActivity(screenClass(intent), intent).setup();
    }

    /** Opens the activity that the app asked for last, after letting the main thread run. */
    static ActivityController<? extends Activity> follow(Class<? extends Activity> expected) {
        idle();
        Intent intent = nextStarted();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    static ActivityController<? extends Activity> launch() {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The detail screen of the first menu's first item, reached from the launcher as the user would. */
    static Activity detail() {
        launch();
        Activity main = follow(MainActivity.class).get();
        idle();
        main.findViewById(R.id.zoo_animals_button).performClick();
        Activity menu = follow(ZooAnimalsActivity.class).get();
        idle();
        menu.findViewById(R.id.Rvrnqvdwmeztynoga).performClick();
        Activity detail = follow(DetailActivity.class).get();
        idle();
        return detail;
    }

    /** Lets the progress worker run and the main thread apply its posts until the view shows. */
    static void runUntilShown(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        long end = System.currentTimeMillis() + 20000;
        while (view.getVisibility() != View.VISIBLE) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the progress did not finish");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Start, both bars to their end, then Next: the screen the item is handed on to. */
    static Activity runBarsAndGoOn(Activity screen, int startId, Class<? extends Activity> next) {
        screen.findViewById(startId).performClick();
        runUntilShown(screen, R.id.Yxc4o67zdyrve9);
        screen.findViewById(R.id.Yxc4o67zdyrve9).performClick();
        Activity opened = follow(next).get();
        idle();
        return opened;
    }

    /** Every screen with ads and an options menu, the item screens opened with a menu's item. */
    static List<Intent> everyScreen() {
        Bundle item = detail().getIntent().getExtras();
        List<Intent> screens = new ArrayList<>();
        for (Class<?> screen : new Class<?>[] {MainActivity.class, ZooAnimalsActivity.class,
                AnimalMenuActivity.class, MenuActivity.class, DetailActivity.class, LoadingActivity.class,
                LoadingAdActivity.class, AdLoadingActivity.class}) {
            screens.add(new Intent(app(), screen).putExtras(item));
        }
        return screens;
    }

    static void assertPhoto(Activity activity, int imageViewId) {
        ImageView photo = activity.findViewById(imageViewId);
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    static void assertSameItem(Intent from, Intent to) {
        for (String key : ITEM_EXTRAS) {
            assertEquals(key, from.getStringExtra(key), to.getStringExtra(key));
        }
    }
}
