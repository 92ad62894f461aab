/*
 * Shows a menu screen that puts an interstitial ad in front of navigation. onResume loads the ad
 * while a loading panel hides the content, and once the load succeeds or fails the content appears
 * and a banner is requested. Each of six item buttons stores a DetailActivity intent and then
 * either shows the ready interstitial or starts the intent at once. Closing the screen goes
 * through the same ad path by way of the overridden finish. The shared launchNextOnClose flag
 * decides, in onAdClosed, whether a dismissed ad opens the next screen or closes this one. The
 * options menu opens a privacy page or a consent form, and the answer is saved in shared
 * preferences for later ad requests.
 */
package com.eltara.zoo_animals_mod_mcpe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MenuActivity extends AppCompatActivity {

	public static final String PREFS_NAME = "dszrlyyrvzcr";
	/**
	 * Set true by an item button and false by finish, so onAdClosed knows whether a dismissed or
	 * missing ad should start nextIntent or close the screen.
	 */
	private boolean launchNextOnClose = false;
	/**
	 * Built by the last item button tapped; it is read only when launchNextOnClose is true.
	 */
	private Intent nextIntent;
	private static final String KEY_PERSONALIZED_ADS = "by3hlvmenmu";
	/**
	 * Read from preferences in onCreate and updated by the consent form; every new ad request is
	 * built from it.
	 */
	private boolean personalizedAds;
	private ConsentForm consentForm;
	/**
	 * Holds a loaded ad that has not been shown; null means none is ready, and onResume takes that
	 * as its cue to load another.
	 */
	private InterstitialAd interstitialAd;
	private AdView bannerAdView;
	private LinearLayout loadingContainer;
	private LinearLayout contentContainer;

	private void loadInterstitialAd() {
		AdRequest request;
		// Without personalization, the request carries the AdMob network extra npa=1, which asks
		// for non-personalized ads.
		if (personalizedAds) {
			request = new AdRequest.Builder().build();
		} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			request = new AdRequest.Builder()
									.addNetworkExtrasBundle(AdMobAdapter.class, extras)
									.build();
		}
		InterstitialAd.load(this,
							getString(R.string.L4mjzxd8),
							request,
							new InterstitialAdLoadCallback() {
							@Override
							public void onAdLoaded(InterstitialAd ad) {
								// Success and failure both reveal the content and start the
								// banner, so the menu does not stay behind the loading panel once
								// the load answers.
								contentContainer.setVisibility(View.VISIBLE);
								loadingContainer.setVisibility(View.GONE);
								interstitialAd = ad;
								interstitialAd.setFullScreenContentCallback(
								new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										// Runs after the user closes the ad; by then
										// onAdShowedFullScreenContent has cleared the field, so a
										// finish that follows closes for real instead of showing
										// the ad again.
										onAdClosed();
									}
									@Override
									public void onAdFailedToShowFullScreenContent(
											AdError adError) {
										// The ad failed to show. Proceed normally.
										interstitialAd = null;
										onAdClosed();
									}
									@Override
									public void onAdShowedFullScreenContent() {
										// Consume the ad so back does not reuse it.
										interstitialAd = null;
									}
								});

								loadBannerAd();

							}
							@Override
							public void onAdFailedToLoad(LoadAdError adError) {
								contentContainer.setVisibility(View.VISIBLE);
								loadingContainer.setVisibility(View.GONE);
								interstitialAd = null;
								loadBannerAd();
							}
						});
	}

	private void showInterstitialThenOpen() {

		// Hidden first so the banner is not on screen while the interstitial plays; it becomes
		// visible again only when a later banner load succeeds.
		bannerAdView.setVisibility(View.GONE);

		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else {
			// No ad ready — proceed immediately.
			onAdClosed();
		}
	}

	private void onAdClosed() {
		// Example: tapping item 3 sets the flag true, so dismissal starts DetailActivity with
		// extra value 3; the back button leaves the flag false through finish, so dismissal calls
		// finish again, which now finds no ad and closes.
		if (launchNextOnClose) {
			startActivity(nextIntent);
		} else {
			finish();
		}
	}

	private void loadBannerAd() {
		AdRequest request;
		if (personalizedAds) {
			request = new AdRequest.Builder().build();
		} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			request = new AdRequest.Builder()
									.addNetworkExtrasBundle(AdMobAdapter.class, extras)
									.build();
		}
		// The banner view stays hidden until this listener sees a successful load; a failed load
		// leaves it hidden.
		bannerAdView.loadAd(request);
		bannerAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					bannerAdView.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
				}
			});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xprruryvaak);

		loadingContainer = findViewById(R.id.Pbzzizhh6po);
		bannerAdView = findViewById(R.id.bannerAdView);
		contentContainer = findViewById(R.id.tnlzpwp3qetl);

		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Defaults to true when nothing is stored.
		personalizedAds = prefs.getBoolean(KEY_PERSONALIZED_ADS, true);

		// Goes through the overridden finish, so leaving the menu also shows a ready interstitial
		// first.
		findViewById(R.id.Pvach7dwayt5t).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		
		final Button itemButton1 = findViewById(R.id.Rvrnqvdwmeztynoga);
		final Button itemButton2 = findViewById(R.id.wpju6jc08jq0tlum);
		final Button itemButton3 = findViewById(R.id.Xrrrcoq);
		final Button itemButton4 = findViewById(R.id.cpt2xavt);
		final Button itemButton5 = findViewById(R.id.zct6t9r2meb);
		final Button itemButton6 = findViewById(R.id.ukv9vej1witwpf5);
		
		// The six item buttons differ only in the value stored under the Ish12hi6i extra, 1
		// through 6; the other three extras are the same for each.
		itemButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					launchNextOnClose = true;
					nextIntent = new Intent(MenuActivity.this, DetailActivity.class);
					nextIntent.putExtra("hfimup4ewfe6ykfm", "3");
					nextIntent.putExtra("awtvvonhfmpxljgq", "for");
					nextIntent.putExtra("Ish12hi6i", "1");
					nextIntent.putExtra("pen9xh79auddty0", getString(R.string.ke0dem1hrhr));
					showInterstitialThenOpen();
				}
			});
		
		itemButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					launchNextOnClose = true;
					nextIntent = new Intent(MenuActivity.this, DetailActivity.class);
					nextIntent.putExtra("hfimup4ewfe6ykfm", "3");
					nextIntent.putExtra("awtvvonhfmpxljgq", "for");
					nextIntent.putExtra("Ish12hi6i", "2");
					nextIntent.putExtra("pen9xh79auddty0", getString(R.string.ke0dem1hrhr));
					showInterstitialThenOpen();
				}
			});
		
		itemButton3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					launchNextOnClose = true;
					nextIntent = new Intent(MenuActivity.this, DetailActivity.class);
					nextIntent.putExtra("hfimup4ewfe6ykfm", "3");
					nextIntent.putExtra("awtvvonhfmpxljgq", "for");
					nextIntent.putExtra("Ish12hi6i", "3");
					nextIntent.putExtra("pen9xh79auddty0", getString(R.string.ke0dem1hrhr));
					showInterstitialThenOpen();
				}
			});
		
		itemButton4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					launchNextOnClose = true;
					nextIntent = new Intent(MenuActivity.this, DetailActivity.class);
					nextIntent.putExtra("hfimup4ewfe6ykfm", "3");
					nextIntent.putExtra("awtvvonhfmpxljgq", "for");
					nextIntent.putExtra("Ish12hi6i", "4");
					nextIntent.putExtra("pen9xh79auddty0", getString(R.string.ke0dem1hrhr));
					showInterstitialThenOpen();
				}
			});
		
		itemButton5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					launchNextOnClose = true;
					nextIntent = new Intent(MenuActivity.this, DetailActivity.class);
					nextIntent.putExtra("hfimup4ewfe6ykfm", "3");
					nextIntent.putExtra("awtvvonhfmpxljgq", "for");
					nextIntent.putExtra("Ish12hi6i", "5");
					nextIntent.putExtra("pen9xh79auddty0", getString(R.string.ke0dem1hrhr));
					showInterstitialThenOpen();
				}
			});
		
		itemButton6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					launchNextOnClose = true;
					nextIntent = new Intent(MenuActivity.this, DetailActivity.class);
					nextIntent.putExtra("hfimup4ewfe6ykfm", "3");
					nextIntent.putExtra("awtvvonhfmpxljgq", "for");
					nextIntent.putExtra("Ish12hi6i", "6");
					nextIntent.putExtra("pen9xh79auddty0", getString(R.string.ke0dem1hrhr));
					showInterstitialThenOpen();
				}
			});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cwe5ptbr, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.hjpoesnu) {
			// Any failure to open the page, such as no app able to view the link, is swallowed and
			// the item still counts as handled.
			Uri privacyUri = Uri.parse(getString(R.string.B9r1pb4t));
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, privacyUri);
				startActivity(intent);
			} catch (Exception error) {
				// Errors are ignored.
			}
			return true;
		}
		if (id == R.id.yzxnzuusrbozpdvs) {
			try {
				loadConsentForm();
			} catch (Exception error) {
				// Errors are ignored.
			}
			return true;
		}
		// Every other item is also reported as handled.
		return true;
	}

	private void loadConsentForm() {
		URL privacyUrl = null;
		try {
			// If the string is not a valid URL, privacyUrl stays null and is passed to the builder
			// as null.
			privacyUrl = new URL(getString(R.string.B9r1pb4t));
		} catch (MalformedURLException e) {
		}
		consentForm = new ConsentForm.Builder(MenuActivity.this, privacyUrl)
						.withPersonalizedAdsOption()
						.withNonPersonalizedAdsOption()
						.withListener(new ConsentFormListener() {
							@Override
							public void onConsentFormLoaded() {
								// The form appears only after it finishes loading; load errors are
								// ignored, so nothing appears in that case.
								consentForm.show();
							}
							@Override
							public void onConsentFormError(String errorMessage) {}
							@Override
							public void onConsentFormOpened() {}
							@Override
							public void onConsentFormClosed(
									ConsentStatus consentStatus, Boolean userPrefersAdFree) {
								// Only PERSONALIZED enables personalized requests, and any other
								// status stores false; the new value applies to the next request,
								// not to ads already loaded.
								personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
								if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
									SharedPreferences p = getSharedPreferences(
											PREFS_NAME, MODE_PRIVATE);
									// commit writes the choice before returning, so onCreate reads
									// it the next time this screen is created.
									p.edit().putBoolean(KEY_PERSONALIZED_ADS, true).commit();
								} else {
									SharedPreferences p = getSharedPreferences(
											PREFS_NAME, MODE_PRIVATE);
									p.edit().putBoolean(KEY_PERSONALIZED_ADS, false).commit();
								}
							}
						})
						.build();
		consentForm.load();
	}

	@Override
	public void finish() {
		// Hide banner immediately so it is not visible during the interstitial.
		bannerAdView.setVisibility(View.GONE);
		// Reset so that dismissing an ad shown here closes the screen rather than opening a detail
		// screen left over from an earlier tap.
		launchNextOnClose = false;
		if (interstitialAd != null) {
			// super.finish is deferred; the ad's dismissal or show failure calls onAdClosed, which
			// calls this method again with the ad cleared.
			interstitialAd.show(this);
		} else {
			// No ad ready — close normally.
			super.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the ad was consumed (showed or failed) or the activity's just opening,
		// load the next one so it's ready when the user navigates elsewhere.
		if (interstitialAd == null) {
			// The content stays hidden until loadInterstitialAd's callback reports success or
			// failure.
			loadingContainer.setVisibility(View.VISIBLE);
			contentContainer.setVisibility(View.GONE);
			loadInterstitialAd();
		}
	}
}
