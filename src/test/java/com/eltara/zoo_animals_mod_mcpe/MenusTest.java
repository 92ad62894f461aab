/*
 * For each of the three menus, clicks each of the six items and checks that DetailActivity starts
 * only after the interstitial, with the four extras DetailActivity reads. Part A is the menu
 * number, part B is the fixed "for", part C is the item number, and the title is the menu name.
 * DetailActivity joins A, B and C into the asset file name of the photo.
 */
package com.eltara.zoo_animals_mod_mcpe;

import static com.eltara.zoo_animals_mod_mcpe.Screens.follow;
import static com.eltara.zoo_animals_mod_mcpe.Screens.idle;
import static com.eltara.zoo_animals_mod_mcpe.Screens.launch;
import static com.eltara.zoo_animals_mod_mcpe.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Item ids in order; the item at position i is expected as part C with the value i + 1.
     */
    private static final int[] ITEMS = {R.id.Rvrnqvdwmeztynoga, R.id.wpju6jc08jq0tlum, R.id.Xrrrcoq,
            R.id.cpt2xavt, R.id.zct6t9r2meb, R.id.ukv9vej1witwpf5};

    @Test
    public void eachMenuItemOpensItsDetailThroughTheAdAndBackClosesTheMenu() {
        launch();
        Activity main = follow(MainActivity.class).get();
        idle();
        for (int m = 0; m < 3; m++) {
            main.findViewById(Screens.MENU_BUTTONS[m]).performClick();
            ActivityController<? extends Activity> controller = follow(Screens.MENUS[m].asSubclass(Activity.class));
            Activity menu = controller.get();
            for (int i = 0; i < ITEMS.length; i++) {
                idle();
                menu.findViewById(ITEMS[i]).performClick();
                // Nothing starts on the click itself; the detail intent appears only after idle.
                assertNull("the interstitial shows first", nextStarted());
                idle();
                Intent detail = nextStarted();
                assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(String.valueOf(m + 1), detail.getStringExtra("hfimup4ewfe6ykfm"));
                assertEquals("for", detail.getStringExtra("awtvvonhfmpxljgq"));
                assertEquals(String.valueOf(i + 1), detail.getStringExtra("Ish12hi6i"));
                assertEquals(menu.getString(Screens.MENU_NAMES[m]), detail.getStringExtra("pen9xh79auddty0"));
                // Pause and resume stand in for returning from the detail screen before the next
                // item is clicked.
                controller.pause().resume();
            }
            idle();
            menu.findViewById(R.id.Pvach7dwayt5t).performClick();
            assertFalse(menu.isFinishing());
            idle();
            assertTrue(menu.isFinishing());
            // Closing the menu must not start a leftover detail intent.
            assertNull("no earlier item opens on closing", nextStarted());
        }
    }
}
