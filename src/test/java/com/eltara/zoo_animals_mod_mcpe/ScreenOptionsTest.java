package com.eltara.zoo_animals_mod_mcpe;

import static com.eltara.zoo_animals_mod_mcpe.Screens.app;
import static com.eltara.zoo_animals_mod_mcpe.Screens.detail;
import static com.eltara.zoo_animals_mod_mcpe.Screens.everyScreen;
import static com.eltara.zoo_animals_mod_mcpe.Screens.idle;
import static com.eltara.zoo_animals_mod_mcpe.Screens.nextStarted;
import static com.eltara.zoo_animals_mod_mcpe.Screens.open;
import static com.eltara.zoo_animals_mod_mcpe.Screens.runBarsAndGoOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What every screen offers alike: its options menu and its ads. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOptionsTest {

    private static TextView banner(Activity screen) {
        return screen.findViewById(R.id.bannerAdView);
    }

    @Test
    public void privacyPolicyOpensInTheBrowserFromEveryScreen() {
        for (Intent screen : everyScreen()) {
            Activity activity = open(screen).get();
            idle();
            // AdLoadingActivity's menu has its own item ids; the other screens share one set.
            shadowOf(activity).clickMenuItem(activity instanceof AdLoadingActivity
                    ? R.id.action_privacy_policy : R.id.hjpoesnu);
            Intent browser = nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(app().getString(R.string.B9r1pb4t), browser.getDataString());
        }
    }

    @Test
    public void consentSettingsStoreTheNewChoiceForTheScreensCreatedAfter() {
        for (Intent screen : everyScreen()) {
            for (boolean personalized : new boolean[] {false, true}) {
                Activity activity = open(screen).get();
                idle();
                // Clearing the dialog record makes getLatestAlertDialog return this screen's form,
                // not one left from an earlier screen or round.
                ShadowAlertDialog.reset();
                shadowOf(activity).clickMenuItem(activity instanceof AdLoadingActivity
                        ? R.id.action_consent_settings : R.id.yzxnzuusrbozpdvs);
                // The form's load result is posted to the main thread, so the dialog is looked up
                // only after idling.
                idle();
                AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
                form.getButton(personalized ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
                        .performClick();
                idle();
                // The default is the opposite of the expected value, so a key that was never
                // written fails the check instead of passing by chance.
                assertEquals(personalized, app().getSharedPreferences("dszrlyyrvzcr", 0).getBoolean("by3hlvmenmu", !personalized));

                Activity after = open(screen).get();
                idle();
                assertEquals(screen.getComponent().getClassName(),
                        personalized ? "Ad" : "Ad (non-personalized)", banner(after).getText().toString());
            }
        }
    }

    @Test
    public void aConsentChoiceAppliesToTheAdsTheOpenScreenLoadsNext() {
        // LoadingActivity gets the detail screen's extras, as if it had been reached with that
        // item.
        ActivityController<? extends Activity> controller =
                open(new Intent(app(), LoadingActivity.class).putExtras(detail().getIntent()));
        Activity loading = controller.get();
        idle();
        ShadowAlertDialog.reset();
        shadowOf(loading).clickMenuItem(R.id.yzxnzuusrbozpdvs);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        runBarsAndGoOn(loading, R.id.dblla0ww, LoadingAdActivity.class);
        // Pausing and resuming after leaving the screen means the checked text must come from a
        // load made after the negative choice.
        controller.pause().resume();
        idle();
        assertEquals("Ad (non-personalized)", banner(loading).getText().toString());
    }

    @Test
    public void everyScreenLoadsItsAdsAndClosesThroughALoadedInterstitial() {
        for (Intent screen : everyScreen()) {
            // Built step by step instead of with setup(), so the banner can be checked before the
            // posted ad load has run.
            Activity activity = Robolectric.buildActivity(Screens.screenClass(screen), screen)
                    .create().start().postCreate(null).resume().get();
            assertEquals(View.GONE, banner(activity).getVisibility());
            idle();
            assertEquals(View.VISIBLE, banner(activity).getVisibility());
            assertEquals("Ad", banner(activity).getText().toString());

            activity.finish();
            // finish() has no effect yet; the screen only finishes once the main-thread tasks run,
            // here the interstitial's show and dismiss callbacks.
            assertFalse(activity.isFinishing());
            idle();
            assertTrue(screen.getComponent().getClassName(), activity.isFinishing());
        }
    }

    @Test
    public void everyScreenClosesWhenItsInterstitialHasExpired() {
        for (Intent screen : everyScreen()) {
            Activity activity = open(screen).get();
            idle();
            // One hour equals the interstitial's expiry, so the later show() takes the expired
            // branch (elapsed >= 3600000 ms) and reports a failure.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            activity.finish();
            // A few tasks at most: a screen that shows the failed ad again never stops posting.
            for (int task = 0; task < 10 && !activity.isFinishing(); task++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(screen.getComponent().getClassName(), activity.isFinishing());
        }
    }
}
