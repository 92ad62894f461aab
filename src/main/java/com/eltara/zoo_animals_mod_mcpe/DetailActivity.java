/*
 * Shows one item from the launching intent: a title and an asset image whose file name is built
 * from three intent extras. Pressing start runs a worker thread that advances two progress bars in
 * random steps and posts each change to the UI thread through a shared Handler; when both reach
 * 100 the next button appears. The next button and finish() both pass through an interstitial ad,
 * whose dismissal callback calls openNextScreen(), which either starts the loading screen or
 * closes this one depending on openNextOnClose. Every ad request follows the personalizedAds flag,
 * read from preferences at creation and updated by the consent form in the menu.
 */
package com.eltara.zoo_animals_mod_mcpe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

/*
 * Item screen with simulated progress bars, a rating prompt and ads.
 */

public class DetailActivity extends AppCompatActivity {
	/**
	 * Non-null only between a successful load and the moment the ad shows or fails to show, so
	 * null means callers go straight to openNextScreen() or super.finish().
	 */
	private InterstitialAd interstitialAd;
	private AdView bannerAd;

	/**
	 * Kept as a field because the loaded callback calls show() on it; it is assigned before load()
	 * starts.
	 */
	private ConsentForm consentForm;

	// shared preferences IDs:
	public static final String CONSENT_PREFS = "dszrlyyrvzcr";
	private static final String PERSONALIZED_ADS_KEY = "by3hlvmenmu";

	public static final String RATING_PREFS = "ieyhvfa";
	private static final String RATED_KEY = "tt3zndonmb57vrhmw";

	public static final String MYPREFS_RTNG = "nzxkfmtdi";
	private static final String SHARED_MYPREFS_RTNG_SHWD = "Rojyapzwvu2lq";

	/**
	 * Read in onCreate and overwritten when the consent form closes, so only requests built after
	 * that use the new choice.
	 */
	private boolean personalizedAds;

	String itemTitle, imagePartA, imagePartB, imagePartC;
	private TextView firstLabelText, secondLabelText;
	private TextView titleText;
	
	private ProgressBar progressBar, secondProgressBar;

	private Button startButton, nextButton;

	private int firstProgress = 0;    
	/**
	 * When true, closing an interstitial starts nextIntent instead of finishing; the next button
	 * sets it and finish() clears it.
	 */
	private boolean openNextOnClose;
	private Intent nextIntent;
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * there and may touch views.
	 */
	private Handler handler = new Handler();
	private int secondProgress = 0;

	private void loadInterstitialAd() {
		AdRequest adRequest;
		if (personalizedAds) adRequest = new AdRequest.Builder()
		.build();
		else {
			// The "npa" extra set to "1" asks AdMob for non-personalized ads; personalized
			// requests carry no extra.
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder()
			.addNetworkExtrasBundle(AdMobAdapter.class, extras)
			.build();
		} 
		// The banner is loaded whether the interstitial loads or fails, so it always follows the
		// interstitial attempt.
		InterstitialAd.load(this, getString(R.string.Jljn666y4idiig), adRequest,          
			new InterstitialAdLoadCallback() {
			@Override
		    public void onAdLoaded(InterstitialAd interstitialAd) {
				DetailActivity.this.interstitialAd = interstitialAd;
				DetailActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						openNextScreen();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						DetailActivity.this.interstitialAd = null;
						openNextScreen();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Cleared as soon as it shows so it cannot be shown twice and the next
						// onResume requests a fresh one.
						DetailActivity.this.interstitialAd = null;
					}
					});
				loadBannerAd();
			}
			
			@Override
		    public void onAdFailedToLoad(LoadAdError loadAdError) {
				interstitialAd = null;
				loadBannerAd();
			}
		});

	}

	private void showInterstitial() {
		bannerAd.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else openNextScreen();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when none is held, so returning here after an ad was shown requests a new
		// one.
		if (interstitialAd == null) loadInterstitialAd();
	} 

	private void showConsentForm() {
		URL privacyUrl = null;
		try {
			// A malformed URL leaves privacyUrl null and the form is still built with it.
			privacyUrl = new URL(getString(R.string.B9r1pb4t));
		} catch (MalformedURLException e) {
		}
		consentForm = new ConsentForm.Builder(this, privacyUrl)
		.withPersonalizedAdsOption()
		.withNonPersonalizedAdsOption()
		.withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormLoaded() {
				// Consent form loaded successfully.
				consentForm.show();
			}
			
			@Override
			public void onConsentFormOpened() {
				// Consent form was displayed.
			}
            
			@Override
			public void onConsentFormClosed(
					ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				// Consent form was closed.
				personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
				// Written with commit(), so the choice is stored before the next onCreate reads
				// it; ads already loaded keep their old setting.
				if (consentStatus.equals(ConsentStatus.PERSONALIZED)) getSharedPreferences(CONSENT_PREFS, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, true).commit();
				else getSharedPreferences(CONSENT_PREFS, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, false).commit();
			}
            
			@Override
			public void onConsentFormError(String errorDescription) {
			// Consent form error.
			}
			})
			.build();
		consentForm.load();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cwe5ptbr, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.hjpoesnu:
			Intent intent; Uri url;
			url = Uri.parse(getString(R.string.B9r1pb4t));
			intent = new Intent(Intent.ACTION_VIEW, url);
			// If no app can open the link, the exception is caught and nothing happens.
			try { startActivity(intent); }
			catch (Exception e) { }
			break;
			case R.id.yzxnzuusrbozpdvs:
			try { showConsentForm(); }
			catch (Exception e) { }
			break;
		}
		// Returns true for every item, handled or not.
		return true;
	}
	
	private void openNextScreen() {
		// Starts the loading screen without finishing this one; otherwise closes through the
		// overridden finish().
		if (openNextOnClose) {
			startActivity(nextIntent);
		} else finish();
	}
	private void loadBannerAd() {
		AdRequest adRequest;
		if (personalizedAds) adRequest = new AdRequest.Builder()
		.build();
		else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder()
			.addNetworkExtrasBundle(AdMobAdapter.class, extras)
			.build();
		} 
		bannerAd.loadAd(adRequest);
		// The banner stays hidden until a load succeeds; a failed load leaves it hidden.
		bannerAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				bannerAd.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
			}
		});
	}

	@Override
	public void finish() {
		bannerAd.setVisibility(View.GONE);
		// Cleared so the ad's dismissal calls finish() again rather than opening the loading
		// screen; by then onAdShowedFullScreenContent has nulled the ad, so super.finish() runs.
		openNextOnClose = false;
		if (interstitialAd != null) {
			interstitialAd.show(this);
		} else super.finish();
	}

	/**
	 * Returns null when the asset cannot be opened or decoded.
	 */
	public static Bitmap loadAssetBitmap(Context context, String name) {
		AssetManager am = context.getResources().getAssets();	
		InputStream is;
		Bitmap bitmap = null;
		try {
			is = am.open(name);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e) { e.printStackTrace(); }
		return bitmap;
	}

	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziidnan8x);

		bannerAd = findViewById(R.id.bannerAdView);
		// Defaults to personalized until the consent form stores a choice.
		personalizedAds = getSharedPreferences(CONSENT_PREFS, MODE_PRIVATE).getBoolean(PERSONALIZED_ADS_KEY, true);

		// Item data from the launching intent:
		itemTitle = getIntent().getStringExtra("pen9xh79auddty0");
		imagePartA = getIntent().getStringExtra("hfimup4ewfe6ykfm");
		imagePartB = getIntent().getStringExtra("awtvvonhfmpxljgq");
		imagePartC = getIntent().getStringExtra("Ish12hi6i");

		progressBar = findViewById(R.id.izqzuidnckvw);
		firstLabelText = findViewById(R.id.Hw8wk9d2aula1);
		startButton = findViewById(R.id.fe0pq1qnoat89dl);
		nextButton = findViewById(R.id.Yxc4o67zdyrve9);

		titleText = findViewById(R.id.K2eqp92ywsjx);    
		titleText.setText(getString(R.string.Iqtj51ib84njw) + " " + itemTitle);

		secondProgressBar = findViewById(R.id.zxyw8sq57behi);
		secondLabelText = findViewById(R.id.Zhvjvpxz);

		ImageView itemViewer = findViewById(R.id.khk1tmmcjkdtw8r);
		// The name is the fixed prefix followed by parts A, B and C in that order, e.g. parts "1",
		// "2", "3" give the prefix plus "123.jpg"; a missing asset yields a null bitmap and an
		// empty view.
		itemViewer.setImageBitmap(loadAssetBitmap(DetailActivity.this, "img/mnkbu9x8dhz" + imagePartA + imagePartB + imagePartC + ".jpg"));
		itemViewer.setAdjustViewBounds(true);
		itemViewer.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
		nextButton.setVisibility(View.INVISIBLE);

		// Runs on a worker thread, so it only sleeps and counts; every view change is posted to
		// the handler.
		final Runnable barRunnable = new Runnable() {

			public void run() {
				// After 707 ms, each first-bar step waits 8 to 372 ms (7 + 0..364 + 1), so 100
				// steps take roughly 0.8 to 37 seconds; the loop also stops once the activity is
				// destroyed.
				SystemClock.sleep(707);
				while (firstProgress < 100 && !isDestroyed()) {

					Random rand = new Random();
					SystemClock.sleep(7 + rand.nextInt(365)+ 1);
					firstProgress ++;
					// Update the progress bar
					handler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(firstProgress);           
							firstLabelText.setText(String.valueOf(firstProgress) + getString(R.string.Whmfpbcf6ofl1c) + " " + itemTitle);
						}
					});
				}
				handler.post(new Runnable() {
					public void run() {
						firstLabelText.setText("100% OK");
						firstProgress = 0;
					}
				});

				SystemClock.sleep(707 + 981);

				handler.post(new Runnable() {
					public void run() {
						secondProgressBar.setVisibility(View.VISIBLE);
						secondLabelText.setVisibility(View.VISIBLE);
					}
				});

				while (secondProgress < 100 && !isDestroyed()) {

					Random rand = new Random();
					// Each second-bar step waits 5 to 188 ms (4 + 0..183 + 1), about 0.5 to 19
					// seconds for 100 steps.
					SystemClock.sleep(4 + rand.nextInt(184)+ 1);
					secondProgress ++;
					// Update the progress bar

					handler.post(new Runnable() {
						public void run() {

							secondProgressBar.setProgress(secondProgress);
							secondLabelText.setText(String.valueOf(secondProgress) + getString(R.string.krljy4azw) + " " + itemTitle);
						}
					});
				}
				handler.post(new Runnable() {
					public void run() {
						nextButton.setVisibility(View.VISIBLE);
						secondLabelText.setText("100% OK");
						secondProgress = 0;
					}
				});
			}
		};
		// Current time in seconds, compared with the rating prompt start time
		long currentSeconds = System.currentTimeMillis()/1000;
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				progressBar.setProgress(0);
				secondProgressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				firstLabelText.setVisibility(View.VISIBLE);
				startButton.setBackgroundResource(R.drawable.bkmdlke6zfsyqml);
				// Disabled while the thread runs so another press cannot start a second thread on
				// the same counters; the next button re-enables it.
				startButton.setEnabled(false);
				nextButton.setVisibility(View.INVISIBLE);
				new Thread(barRunnable).start();
			}
		});

		// Rate intent prefs
		if (currentSeconds > Long.parseLong(getString(R.string.zfn7ssidmas9d0h6)) && !getSharedPreferences(RATING_PREFS, MODE_PRIVATE).getBoolean(RATED_KEY, false)) {
			// Reached only when the current epoch seconds exceed the number parsed from a string
			// resource and no earlier prompt was recorded; a non-numeric resource makes parseLong
			// throw.
			try {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DetailActivity.this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate(R.layout.qrkungws5, null);
			final RatingBar ratingBar = dialogView.findViewById(R.id.Xtedfc7bjnxj7exa);
			// Not cancelable, so the positive button is the only way to close it.
			dialogBuilder.setCancelable(false);
			dialogBuilder.setPositiveButton(getString(R.string.L4wwkksbhh4a03mwh), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Four stars or more open the store page for this package, falling back to the
					// web URL when no app handles the market scheme; lower ratings only show a
					// toast.
					if(ratingBar.getRating() >= 4.0) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
						} catch (ActivityNotFoundException exception) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
						}
					} else {
						Toast.makeText(DetailActivity.this, getString(R.string.Cze8fznzj9vtm), Toast.LENGTH_LONG).show();
					}
				}
			});
			dialogBuilder.setMessage(getString(R.string.v0lgrcg));
			dialogBuilder.setTitle(getString(R.string.Lhtqsosr));
			dialogBuilder.setView(dialogView);
			dialogBuilder.show();
			} catch (Exception e) {e.printStackTrace();}
			// Recorded whatever rating is chosen, and even if building the dialog threw, so the
			// prompt appears at most once.
			getSharedPreferences(RATING_PREFS, MODE_PRIVATE).edit().putBoolean(RATED_KEY, true).commit();
		}

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns the screen to its pre-start state for when the user comes back from the
				// loading screen.
				firstProgress = 0;
				secondProgress = 0;

				firstLabelText.setText("");
				secondLabelText.setText("");
				startButton.setBackgroundResource(R.drawable.znymkubld);
				startButton.setEnabled(true);
				nextButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				secondProgressBar.setVisibility(View.INVISIBLE);
				firstLabelText.setVisibility(View.INVISIBLE);
				secondLabelText.setVisibility(View.INVISIBLE);

				openNextOnClose = true;
				// Passes on the same four extras under the same keys this screen read them from.
				nextIntent = new Intent(DetailActivity.this, LoadingActivity.class);

				nextIntent.putExtra("pen9xh79auddty0", itemTitle);
				nextIntent.putExtra("awtvvonhfmpxljgq", imagePartB);
				nextIntent.putExtra("Ish12hi6i", imagePartC);    
				nextIntent.putExtra("hfimup4ewfe6ykfm", imagePartA);

				// Navigation happens in the ad's dismissal callback, or at once when no ad is
				// loaded.
				showInterstitial();
			}
		});
	}
}
