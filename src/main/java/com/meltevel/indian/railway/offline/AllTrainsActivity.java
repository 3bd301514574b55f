/*
 * Lists every train read from the local SQLite database and lets the user narrow the list by
 * typing part of a train's full name. The database is opened in SetView, read by GetDataTask off
 * the main thread, and the result reaches the list through data_handler on the main thread.
 * Tapping a row copies that train into static HelixTechnoHelper fields and opens the train
 * stations screen. Back, Up and row taps set nextScreen first and then go through
 * ShowInterstitialAd, so navigation happens either directly or when the ad is closed. Ads are
 * requested again on each resume.
 */
package com.meltevel.indian.railway.offline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.meltevel.indian.railway.offline.adapter.AllTrainsAdapter;
import com.meltevel.indian.railway.offline.adapter.AllTrainsSearchAdapter;
import com.meltevel.indian.railway.offline.classes.AllTrainsClass;
import com.meltevel.indian.railway.offline.sqlite.SQLiteFunctionsAdapter;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class AllTrainsActivity extends AppCompatActivity {

	SpinKitView spinKitView;
	/**
	 * Static handle to the live screen, set in SetView and cleared in onDestroy only while it
	 * still points to this instance.
	 */
	public static Activity all_trains_activity;
	SQLiteFunctionsAdapter dbAdapter;
	String logTag = "AllTrainsActivity ::";
	AllTrainsAdapter adapter;
	AllTrainsSearchAdapter searchAdapter;
	InterstitialAd interstitialAd;
	AdRequest adRequest;
	ListView trainsList;
	EditText searchEditText;
	ActionBar actionBar;
	TextView toolbarTitle;

	GetDataTask dataTask;
	/**
	 * NextScreen compares nextScreen case-insensitively with backTarget and stationsTarget; any
	 * other value makes it do nothing.
	 */
	String nextScreen = "back", backTarget = "back", stationsTarget = "train_stations";
	// Replaced by GetDataTask's thread and read by the main thread, so never changed in place.
	volatile ArrayList<AllTrainsClass> allTrains = new ArrayList<AllTrainsClass>();
	/**
	 * Search matches; their positions line up with list rows only while showingAll is false.
	 */
	ArrayList<AllTrainsClass> filteredTrains = new ArrayList<AllTrainsClass>();
    /**
     * True while the list shows allTrains, false while it shows filteredTrains; the click listener
     * uses it to choose which list a row position indexes.
     */
    boolean showingAll = true;

	/**
	 * When the user closes the ad, onAdClosed calls NextScreen, so the navigation chosen before
	 * the ad was shown still happens.
	 */
	private void AdMobInterstitialAd(final ConsentSDK consentSDK) {
		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(HelixTechnoHelper.ad_mob_interstitial_ad_id);
			adRequest = ConsentSDK.getAdRequest(this);
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);

				} // Called when an ad fails to load.

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					NextScreen();
				} // Called when the user is about to return to the application after clicking on an ad.
			});
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is requested while offline. The banner loads after the consent check, and the
	 * interstitial loads only when the stored flag GOOGLE_PLAY_STORE_USER_ONLY is true, defaulting
	 * to false.
	 */
	private void AdsProcess() {
		// LoadAdMobBanner reaches DisplayAdMobBannerAd through this static field, so it must be
		// set before the consent callback runs.
		HelixTechnoCPPClass.helix_techno_app = (HelixTechnoCPPClass) this.getApplication();
		if (HelixTechnoClass.isOnline(this)) {
			final ConsentSDK consentSDK = ConsentSDKInit.ConsentSDKInit(this);
			consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
				@Override
				public void onResult(boolean isRequestLocationInEeaOrUnknown) {

					LoadAdMobBanner(consentSDK);
					if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
						AdMobInterstitialAd(consentSDK);
					}
				}
			});
		}
	}

	private void BackScreen() {
		finish();
		HelixTechnoClass.overridePendingTransitionExit(this);
	}

	private void LoadAdMobBanner(final ConsentSDK consentSDK) {
		final RelativeLayout adRelativeLayout = findViewById(R.id.helix_ad_layout);
		HelixTechnoCPPClass.helix_techno_app.DisplayAdMobBannerAd(this, adRelativeLayout, consentSDK);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The Up arrow uses onBackPressed, so it gets the same ad-then-finish path as the
				// back key.
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdsProcess();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database opened in SetView, and the static handle unless a newer screen
		// holds it.
		dbAdapter.close();
		if (all_trains_activity == this) {
			all_trains_activity = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HelixTechnoClass.overridePendingTransitionEnter(this);
		SetView();
	}

	/**
	 * Runs either directly or from the ad close callback; callers must set nextScreen first.
	 */
	private void NextScreen() {
		if (nextScreen.equalsIgnoreCase(backTarget)) {
			BackScreen();
		} else if (nextScreen.equalsIgnoreCase(stationsTarget)) {
			openTrainStations();
		}
	}

	public void dismissProgressBar() {
		if (spinKitView != null) {
			spinKitView.setVisibility(View.GONE);
		}
	}

	public void showProgressBar() {
		if (spinKitView != null) {
			spinKitView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created on the main thread, so its messages are handled there. Message 0 builds the adapter
	 * over allTrains and hides the spinner, message 99 only hides the spinner, and any other
	 * message is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler data_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// An empty result leaves the list without an adapter.
					if (allTrains.size() > 0) {

						adapter = new AllTrainsAdapter(AllTrainsActivity.this, R.layout.all_trains_row, allTrains);
						trainsList.setAdapter(adapter);

					}
					dismissProgressBar();
					break;

				case 99:
					dismissProgressBar();
					break;

				default:
					break;
			}
		}
	};

	private void SetView() {
		setContentView(R.layout.activity_all_trains);
		all_trains_activity = this;
		setupActionbar();

		spinKitView = findViewById(R.id.spin_kit);
		spinKitView.setVisibility(View.GONE);
		// The database must be open before GetDataTask starts, because doInBackground reads
		// through dbAdapter.
		dbAdapter = new SQLiteFunctionsAdapter(this);
		dbAdapter.openToRead();

		trainsList = findViewById(R.id.alltrains_list);
		searchEditText = findViewById(R.id.alltrains_et_name);

		dataTask = new GetDataTask();
		dataTask.execute();

		searchEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(final Editable s) {
            }

            public void beforeTextChanged(final CharSequence s,
                                          final int start, final int count, final int after) {
            }

            public void onTextChanged(final CharSequence s,
                                      final int start, final int before, final int count) {
                // Each change re-scans the whole of allTrains.
                filterTrains(String.valueOf(s));
                }
        });

		trainsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes whichever list the current adapter shows; after a search, row 0
                // is filteredTrains.get(0), not allTrains.get(0).
                if(showingAll) {
                    HelixTechnoHelper.selected_train_row_id = allTrains.get(position).row_id;
                    HelixTechnoHelper.selected_train_no = allTrains.get(position).train_no.trim();
                    // Number and name are trimmed and joined, e.g. " 12345 " and "Mail " give
                    // "12345 - Mail".
                    HelixTechnoHelper.selected_train_name = HelixTechnoHelper.selected_train_no + " - " + allTrains.get(position).train_name.trim();
                } else if(!showingAll) {
                    HelixTechnoHelper.selected_train_row_id = filteredTrains.get(position).row_id;
                    HelixTechnoHelper.selected_train_no = filteredTrains.get(position).train_no.trim();
                    HelixTechnoHelper.selected_train_name = HelixTechnoHelper.selected_train_no + " - " + filteredTrains.get(position).train_name.trim();
                }

				// Set before the ad so that closing it, or skipping it, opens the stations screen.
				nextScreen = stationsTarget;
				ShowInterstitialAd();
			}
		});
	}

    public class GetDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			showProgressBar();
		}

		public GetDataTask() {
			super();
		}

		@Override
		public String doInBackground(String... uri) {

			try {
				// Replaces the list reference rather than filling the old one, then asks the main
				// thread to show it. On an exception no message is sent and the list stays empty.
				allTrains = dbAdapter.getAllTrains();
				data_handler.sendMessage(data_handler.obtainMessage(0));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Hides the spinner whether or not the load succeeded.
			dismissProgressBar();
		}
	}

	private void ShowInterstitialAd() {
		// Without a loaded ad, navigation happens at once.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			// The ad is shown only while the app process is at least STARTED; otherwise navigation
			// goes ahead without it.
			if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
				interstitialAd.show();
			} else {
				NextScreen();
			}
		} else {
			NextScreen();
		}
	}

	private void setupActionbar() {
		Toolbar toolbar = findViewById(R.id.toolbar_actionbar);

		toolbarTitle = findViewById(R.id.toolbar_title);
		toolbarTitle.setText("All Trains");

		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Any existing stations screen is finished first, so the new one replaces it instead of
	 * stacking on top of it.
	 */
	protected void openTrainStations() {
		HelixTechnoHelper.station_show_back_ad = false;
		if (TrainStationsActivity.train_stations_activity != null) {
			TrainStationsActivity.train_stations_activity.finish();
		}
		startActivity(new Intent(this, TrainStationsActivity.class));
	}

    /**
     * Keeps trains whose trimmed train_full_name contains the typed text, ignoring case. Both
     * empty text and no matches restore the full list with showingAll true.
     */
    protected void filterTrains(String typedName) {
        try {
            filteredTrains.clear();
            if (typedName.length() > 0) {
                for (int i = 0; i < allTrains.size(); i++) {
                    if (allTrains.get(i).train_full_name.trim().toLowerCase().contains(typedName.toLowerCase())) {
                        filteredTrains.add(allTrains.get(i));
                    }
                }
            } else {
                filteredTrains.clear();
            }
            if (filteredTrains.size() > 0) {
                showingAll = false;
                // A new adapter is built on every change that has matches.
                searchAdapter = new AllTrainsSearchAdapter(this, R.layout.all_trains_row, filteredTrains);
                trainsList.setAdapter(searchAdapter);
            } else {
                Log.e(logTag, "Blank Edittext...");
                showingAll = true;
                adapter = new AllTrainsAdapter(this, R.layout.all_trains_row, allTrains);
                trainsList.setAdapter(adapter);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onBackPressed() {
		// Back waits for a loaded interstitial to be closed before the screen finishes.
		nextScreen = backTarget;
		ShowInterstitialAd();
	}
}
