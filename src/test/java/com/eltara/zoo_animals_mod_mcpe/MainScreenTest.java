/*
 * Follows the launcher gate into MainActivity and checks its start-up, its three menu buttons and
 * its close. The screen first shows Pbzzizhh6po with tnlzpwp3qetl hidden, and after idle the two
 * swap and the banner is visible. Each menu button opens its menu screen, whose close button
 * finishes only the menu. The main close button finishes the screen only after idle.
 */
package com.eltara.zoo_animals_mod_mcpe;

import static com.eltara.zoo_animals_mod_mcpe.Screens.follow;
import static com.eltara.zoo_animals_mod_mcpe.Screens.idle;
import static com.eltara.zoo_animals_mod_mcpe.Screens.launch;
import static com.eltara.zoo_animals_mod_mcpe.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenShowsOnceItsAdSettlesOpensEachMenuAndClosesThroughTheAd() {
        launch();
        idle();
        // Built by hand from the intent the gate started, so the views can be checked before the
        // looper runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted())
                .create().start().postCreate(null).resume().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.Pbzzizhh6po).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tnlzpwp3qetl).getVisibility());
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.Pbzzizhh6po).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tnlzpwp3qetl).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerAdView).getVisibility());

        // Index i ties each button in Screens.MENU_BUTTONS to its label in MENU_NAMES and its
        // class in MENUS.
        for (int i = 0; i < 3; i++) {
            Button button = main.findViewById(Screens.MENU_BUTTONS[i]);
            assertEquals(main.getString(Screens.MENU_NAMES[i]), button.getText().toString());
            button.performClick();
            Activity menu = follow(Screens.MENUS[i].asSubclass(Activity.class)).get();
            idle();
            menu.findViewById(R.id.Pvach7dwayt5t).performClick();
            idle();
            assertTrue(menu.isFinishing());
            assertFalse(main.isFinishing());
        }

        main.findViewById(R.id.Pvach7dwayt5t).performClick();
        assertFalse(main.isFinishing());
        idle();
        assertTrue(main.isFinishing());
    }
}
