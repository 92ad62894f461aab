/*
 * Runs the launcher gate under Robolectric and checks that it always ends the same way: it starts
 * MainActivity, finishes itself and commits the ad choice under the preference file and key that
 * DetailActivity reads. With the default locale no form appears and personalized is stored. With
 * the de-rDE qualifier a form dialog waits for a pick. A subclass that blanks one string resource
 * drives the two failure paths, and both store non-personalized.
 */
package com.eltara.zoo_animals_mod_mcpe;

import static com.eltara.zoo_animals_mod_mcpe.Screens.app;
import static com.eltara.zoo_animals_mod_mcpe.Screens.idle;
import static com.eltara.zoo_animals_mod_mcpe.Screens.launch;
import static com.eltara.zoo_animals_mod_mcpe.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {

    private static void assertGateOpensMainWith(Activity gate, boolean personalized) {
        idle();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());
        // The default handed to getBoolean is the opposite of the expected value, so the check
        // fails when the key was never written instead of passing on the default.
        assertEquals(personalized, app().getSharedPreferences("dszrlyyrvzcr", 0).getBoolean("by3hlvmenmu", !personalized));
    }

    @Test
    public void launcherOutsideTheEeaStoresPersonalizedAndOpensTheMainScreen() {
        Activity gate = launch().get();
        assertEquals(ConsentGateActivity.class, gate.getClass());
        assertGateOpensMainWith(gate, true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void assertPickIsStoredAndReused(int button, boolean personalized) {
        Activity gate = launch().get();
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Nothing may start while the form is open; the gate moves on only after the click.
        assertNull(nextStarted());
        form.getButton(button).performClick();
        assertGateOpensMainWith(gate, personalized);

        ShadowAlertDialog.reset();
        // The stored flag is wiped before relaunching, so the second gate must take the earlier
        // pick from elsewhere. The null dialog check below shows it does so without asking again.
        app().getSharedPreferences("dszrlyyrvzcr", 0).edit().clear().commit();
        assertGateOpensMainWith(launch().get(), personalized);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheFormsNonPersonalizedPickIsStoredAndReused() {
        assertPickIsStoredAndReused(DialogInterface.BUTTON_NEGATIVE, false);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheFormsPersonalizedPickIsStoredAndReused() {
        assertPickIsStoredAndReused(DialogInterface.BUTTON_POSITIVE, true);
    }

    /** The gate with one of its settings broken, as a bad build would ship it. */
    public static class BrokenSettingGate extends ConsentGateActivity {
        static int brokenId;
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Wraps the real assets, metrics and configuration so every other lookup behaves
                // as usual, and only getString for brokenId yields an empty string. The instance
                // is cached, so each call returns the same Resources.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == brokenId ? "" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void aFailedConsentUpdateStoresNonPersonalized() {
        // A blank publisher id still lets the gate open the main screen, with non-personalized
        // stored.
        BrokenSettingGate.brokenId = R.string.publisher_id;
        assertGateOpensMainWith(Robolectric.buildActivity(BrokenSettingGate.class).setup().get(), false);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aConsentFormErrorStoresNonPersonalized() {
        BrokenSettingGate.brokenId = R.string.privacy_policy_url;
        assertGateOpensMainWith(Robolectric.buildActivity(BrokenSettingGate.class).setup().get(), false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
