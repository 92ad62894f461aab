/*
 * Walks the item chain DetailActivity, LoadingActivity, LoadingAdActivity and AdLoadingActivity,
 * then tests the rating prompt that DetailActivity shows on create. One helper checks a screen's
 * title, photo and two bars, then checks that Next passes the same item on only after the
 * interstitial. Each later test reaches its own screen by re-running every earlier one with
 * runBarsAndGoOn, so the item extras are carried the whole way instead of being built by hand.
 */
package com.eltara.zoo_animals_mod_mcpe;

import static com.eltara.zoo_animals_mod_mcpe.Screens.app;
import static com.eltara.zoo_animals_mod_mcpe.Screens.assertPhoto;
import static com.eltara.zoo_animals_mod_mcpe.Screens.assertSameItem;
import static com.eltara.zoo_animals_mod_mcpe.Screens.detail;
import static com.eltara.zoo_animals_mod_mcpe.Screens.follow;
import static com.eltara.zoo_animals_mod_mcpe.Screens.idle;
import static com.eltara.zoo_animals_mod_mcpe.Screens.nextStarted;
import static com.eltara.zoo_animals_mod_mcpe.Screens.open;
import static com.eltara.zoo_animals_mod_mcpe.Screens.runBarsAndGoOn;
import static com.eltara.zoo_animals_mod_mcpe.Screens.runUntilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Title and photo; Start runs both bars to "100% OK"; Next hands the same item on through the ad. */
    private static Activity assertBarsRunAndItemGoesOn(Activity screen, int titlePrefix, int startId,
                                                       Class<? extends Activity> next) {
        // This is the title extra under the key that DetailActivity reads into itemTitle. The
        // title view joins the screen's prefix string, a space and this name.
        String name = screen.getIntent().getStringExtra("pen9xh79auddty0");
        assertEquals(screen.getString(titlePrefix) + " " + name, text(screen, R.id.K2eqp92ywsjx));
        assertPhoto(screen, R.id.khk1tmmcjkdtw8r);
        View nextButton = screen.findViewById(R.id.Yxc4o67zdyrve9);
        assertEquals(View.INVISIBLE, nextButton.getVisibility());

        // Clicking Start disables it at once, so a second worker can't be started. runUntilShown
        // then waits for the Next button, which appears only after the second bar reaches 100.
        screen.findViewById(startId).performClick();
        assertFalse(screen.findViewById(startId).isEnabled());
        runUntilShown(screen, R.id.Yxc4o67zdyrve9);
        assertEquals("100% OK", text(screen, R.id.Hw8wk9d2aula1));
        assertEquals("100% OK", text(screen, R.id.Zhvjvpxz));
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.zxyw8sq57behi)).getProgress());

        // Next re-enables Start and shows the cached interstitial, so nothing starts yet. The next
        // screen opens only through follow and must carry the same item extras.
        nextButton.performClick();
        assertTrue(screen.findViewById(startId).isEnabled());
        assertNull("the interstitial shows first", nextStarted());
        Activity opened = follow(next).get();
        assertSameItem(screen.getIntent(), opened.getIntent());
        idle();
        return opened;
    }

    @Test
    public void detailScreenRunsItsBarsAndHandsTheItemToTheLoadingScreen() {
        assertBarsRunAndItemGoesOn(detail(), R.string.Iqtj51ib84njw, R.id.fe0pq1qnoat89dl, LoadingActivity.class);
    }

    @Test
    public void loadingScreenRunsItsBarsAndHandsTheItemToTheSecondLoadingScreen() {
        Activity loading = runBarsAndGoOn(detail(), R.id.fe0pq1qnoat89dl, LoadingActivity.class);
        assertBarsRunAndItemGoesOn(loading, R.string.m6o84nzcgydn, R.id.dblla0ww, LoadingAdActivity.class);
    }

    @Test
    public void secondLoadingScreenRestartsAndHandsTheItemToThePhotoScreen() {
        // Reaches the third screen by running the two before it, each with its own start button
        // id.
        Activity loading = runBarsAndGoOn(detail(), R.id.fe0pq1qnoat89dl, LoadingActivity.class);
        Activity loadingAd = runBarsAndGoOn(loading, R.id.dblla0ww, LoadingAdActivity.class);
        assertBarsRunAndItemGoesOn(loadingAd, R.string.avqiinrwc3rhqpncj, R.id.Ars27ed, AdLoadingActivity.class);
    }

    @Test
    public void photoScreenRunsItsBarByItselfAndOkClosesThroughTheAd() {
        Activity loading = runBarsAndGoOn(detail(), R.id.fe0pq1qnoat89dl, LoadingActivity.class);
        Activity loadingAd = runBarsAndGoOn(loading, R.id.dblla0ww, LoadingAdActivity.class);
        Activity photo = runBarsAndGoOn(loadingAd, R.id.Ars27ed, AdLoadingActivity.class);
        assertPhoto(photo, R.id.animal_photo);

        // The photo screen gets no start click: its single bar runs by itself until the OK button
        // shows.
        runUntilShown(photo, R.id.ok_button);
        assertEquals("100% OK", text(photo, R.id.status_text));
        assertEquals(View.VISIBLE, photo.findViewById(R.id.message_text).getVisibility());
        // The message is the prefix, a space, the lpxrwirt string, a space and the suffix.
        assertEquals(photo.getString(R.string.message_prefix) + " " + photo.getString(R.string.lpxrwirt) + " "
                + photo.getString(R.string.message_suffix), text(photo, R.id.message_text));

        // OK does not close at once; the screen is finishing only after idle runs the queued work.
        photo.findViewById(R.id.ok_button).performClick();
        assertFalse(photo.isFinishing());
        idle();
        assertTrue(photo.isFinishing());
    }

    private static void rate(float stars) {
        // The prompt is the latest dialog, shown by DetailActivity's onCreate. The rating is set
        // on its RatingBar before the positive button runs the branch chosen by star count.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((RatingBar) prompt.findViewById(R.id.Xtedfc7bjnxj7exa)).setRating(stars);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void fourStarsOpenTheStoreListingAndThePromptShowsOnlyOnce() {
        Activity detail = detail();
        // Four stars is the lowest rating that opens the store, since the check is >= 4.0.
        rate(4);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());

        int shown = ShadowDialog.getShownDialogs().size();
        // Reopening the same intent adds no dialog, because the rated flag was committed the first
        // time the prompt showed.
        open(detail.getIntent());
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutAStoreAppFiveStarsOpenTheWebListing() {
        detail();
        // With activity checking on, starting the market URI finds no handler and throws
        // ActivityNotFoundException. The registered browser then takes the http fallback.
        shadowOf(app()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        rate(5);
        Intent store = nextStarted();
        assertEquals("http://play.google.com/store/apps/details?id=" + app().getPackageName(), store.getDataString());
    }

    @Test
    public void fewerThanFourStarsShowTheThanksToast() {
        detail();
        // Three stars falls below 4, so nothing starts and only the toast shows.
        rate(3);
        assertNull(nextStarted());
        assertEquals(app().getString(R.string.Cze8fznzj9vtm), ShadowToast.getTextOfLatestToast());
    }
}
