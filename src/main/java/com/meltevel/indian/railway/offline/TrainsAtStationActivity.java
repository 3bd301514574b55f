/*
 * Lists every station from the local database, filters them by a case-insensitive substring typed
 * into the search box, and on a tap stores the chosen station's row id and trimmed name in
 * HelixTechnoHelper before opening TrainsOfStationActivity. GetDataTask replaces allStations off
 * the main thread and posts message 0 to data_handler, which binds the full list. A tap and a back
 * press both set nextAction and then call ShowInterstitialAd. That either shows an ad whose close
 * calls NextScreen or calls NextScreen directly, so nextAction must be set first. showAllStations
 * records which list the ListView shows, so that a click position indexes the right list.
 */
package com.meltevel.indian.railway.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.meltevel.indian.railway.offline.adapter.AllStationAdapter;
import com.meltevel.indian.railway.offline.adapter.AllStationSearchAdapter;
import com.meltevel.indian.railway.offline.classes.AllStationsClass;
import com.meltevel.indian.railway.offline.sqlite.SQLiteFunctionsAdapter;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class TrainsAtStationActivity extends AppCompatActivity {

    /**
     * Static handle to the live instance; SetView sets it and onDestroy clears it only while it
     * still points here.
     */
    public static Activity trains_at_station_activity = null;
    AdRequest adRequest;
    ListView stationList;
    AllStationAdapter allStationAdapter;
    EditText searchEditText;
    AllStationSearchAdapter searchAdapter;
    SQLiteFunctionsAdapter database;
    /**
     * Pending destination, compared case-insensitively against backAction and
     * trainsAtStationAction. A value matching neither makes NextScreen do nothing.
     */
    String nextAction = "back";
    String backAction = "back";
    String trainsAtStationAction = "train_at_station";

    // Replaced by GetDataTask's thread and read by the main thread, so never changed in place.
    volatile ArrayList<AllStationsClass> allStations = new ArrayList<AllStationsClass>();
    /**
     * Changed in place, only by filterStations on the main thread. The search adapter is built
     * over this same list object.
     */
    ArrayList<AllStationsClass> searchResults = new ArrayList<AllStationsClass>();

    GetDataTask dataTask;
    InterstitialAd interstitialAd;

    ActionBar actionBar;
    TextView titleView;

    SpinKitView progressView;

    /**
     * True while the ListView shows the allStations adapter and false while it shows
     * searchResults. The click listener relies on it to pick the list that matches the row
     * position.
     */
    boolean showAllStations = true;

    /**
     * Runs on the main thread. An empty load leaves the list without an adapter but still hides
     * the spinner.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(allStations.size()>0){
                        allStationAdapter = new AllStationAdapter(TrainsAtStationActivity.this, R.layout.all_trains_row, allStations);
                        stationList.setAdapter(allStationAdapter);
                    }
                    dismissProgressBar();
                    break;
                case 99:
                    dismissProgressBar();
                    break;
            }
        }
    };

    /**
     * onAdClosed calls NextScreen, so closing the ad continues to whatever nextAction chose:
     * finishing, or opening the trains screen. A failed load is only logged, and
     * ShowInterstitialAd then skips straight to NextScreen.
     */
    private void AdMobInterstitialAd(ConsentSDK consentSDK) {
        try {
            //Interstitial Ad
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(HelixTechnoHelper.ad_mob_interstitial_ad_id);
            adRequest = ConsentSDK.getAdRequest(this);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    NextScreen();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on every resume and does nothing offline. The banner loads after consent resolves, and
     * the interstitial loads only when the FastSave flag, which defaults to false, is set.
     */
    private void AdsProcess() {
        HelixTechnoCPPClass.helix_techno_app = (HelixTechnoCPPClass) getApplication();
        if (HelixTechnoClass.isOnline(this)) {
            ConsentSDK consentSDK = ConsentSDKInit.ConsentSDKInit(this);
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {

                    LoadAdMobBanner(consentSDK);

                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)){
                        AdMobInterstitialAd(consentSDK);
                    }
                }
            });
        }
    }

    /**
     * Unlike the stations screen, no shared flag is cleared here, so every back press can show an
     * ad when one is loaded.
     */
    private void BackScreen() {
        finish();
        HelixTechnoClass.overridePendingTransitionExit(this);
    }

    private void LoadAdMobBanner(ConsentSDK consentSDK) {
        RelativeLayout helix_ad_layout = findViewById(R.id.helix_ad_layout);
        HelixTechnoCPPClass.helix_techno_app.DisplayAdMobBannerAd(this, helix_ad_layout, consentSDK);
    }

    /**
     * For example, after a row tap nextAction is "train_at_station" and the trains screen opens
     * while this one stays; after back it is "back" and this screen finishes.
     */
    private void NextScreen() {
        if (nextAction.equalsIgnoreCase(backAction)){
            BackScreen();
        } else if(nextAction.equalsIgnoreCase(trainsAtStationAction)){
            openTrainsOfStation();
        }
    }

    /**
     * setContentView comes first, and the database is opened before GetDataTask queries it. The
     * text watcher is attached after the task starts, so typing before the load finishes filters
     * the initial empty list.
     */
    private void SetView() {
        setContentView(R.layout.activity_trains_at_station);
        trains_at_station_activity = this;
        setupActionbar();

        progressView = findViewById(R.id.spin_kit);
        progressView.setVisibility(View.GONE);

        database = new SQLiteFunctionsAdapter(this);
        database.openToRead();

        stationList = findViewById(R.id.trainsatstation_list);
        searchEditText = findViewById(R.id.trainsatstation_et_name);

        dataTask = new GetDataTask();
        dataTask.execute();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every change, including deletions back to an empty box, which
                // restores the full list.
                filterStations(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        stationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes whichever list is currently displayed, so showAllStations
                // chooses between allStations and searchResults. The row id and trimmed name are
                // passed to the next screen through HelixTechnoHelper.
                if (showAllStations){
                    HelixTechnoHelper.selected_train_station_id = allStations.get(position).row_id;
                    HelixTechnoHelper.selected_station_name = allStations.get(position).station_full_name.trim();
                } else if(!showAllStations){
                    HelixTechnoHelper.selected_train_station_id = searchResults.get(position).row_id;
                    HelixTechnoHelper.selected_station_name = searchResults.get(position).station_full_name.trim();
                }

                // Must be set before ShowInterstitialAd, because both of its routes end in
                // NextScreen reading this value.
                nextAction = trainsAtStationAction;
                ShowInterstitialAd();
            }
        });
    }
    
    /**
     * Shows the ad only if it has loaded and the process is at least STARTED; otherwise it goes to
     * NextScreen at once, so navigation never waits on an ad.
     */
    private void ShowInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()
                && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
            interstitialAd.show();
        } else {
            NextScreen();
        }
    }

    private void setupActionbar() {
        Toolbar toolbar_actionbar = findViewById(R.id.toolbar_actionbar);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("Trains at Station");
        setSupportActionBar(toolbar_actionbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    public class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressBar();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                // The whole reference is replaced, and because the field is volatile the main
                // thread sees the new list when message 0 is handled. If the query throws, no
                // message is sent and onPostExecute still hides the spinner.
                allStations = database.getAllStations();
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public void showProgressBar() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressBar() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Any existing TrainsOfStationActivity is finished before a new one starts, so only the newest
     * one stays on the back stack. This screen is not finished, so backing out of the trains
     * screen returns here.
     */
    protected void openTrainsOfStation() {
        if (TrainsOfStationActivity.trains_of_station_activity != null) {
            TrainsOfStationActivity.trains_of_station_activity.finish();
        }
        startActivity(new Intent(this, TrainsOfStationActivity.class));
    }

    /**
     * Example: with names "Alpha Jn ", "Alphaville" and "Beta", the query "ALP" becomes "alp" and
     * matches the first two. searchResults then holds 2 items and showAllStations becomes false.
     * An empty query, or one with no matches, rebinds the full list with showAllStations true, so
     * no match shows every station rather than an empty list.
     */
    protected void filterStations(String str) {

        try {
            searchResults.clear();
            if (str.length() > 0) {
                for (int index = 0; index < allStations.size(); index++) {
                    // Both sides are lowercased, but only the station name is trimmed. A query
                    // with a trailing space, such as "alpha ", matches only names with a space
                    // after that text inside them.
                    if (allStations.get(index).station_full_name.trim().toLowerCase().contains(str.toLowerCase())) {
                        searchResults.add(allStations.get(index));
                    }
                }
            } else {
                searchResults.clear();
            }

            if (searchResults.size() > 0) {
                showAllStations = false;
                searchAdapter = new AllStationSearchAdapter(this, R.layout.all_trains_row, searchResults);
                stationList.setAdapter(searchAdapter);
            } else {
                showAllStations = true;
                allStationAdapter = new AllStationAdapter(this, R.layout.all_trains_row, allStations);
                stationList.setAdapter(allStationAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the pending step as leaving, so either the ad's close or the direct path finishes
        // this screen.
        nextAction = backAction;
        ShowInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelixTechnoClass.overridePendingTransitionEnter(this);
        SetView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Sends the toolbar arrow through onBackPressed, so it gets the same interstitial
            // step.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are set up again on every resume, so a fresh interstitial is loaded after returning
        // from the trains screen when the flag allows it.
        AdsProcess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened in SetView, and the static handle unless a newer screen
        // holds it.
        database.close();
        if (trains_at_station_activity == this) {
            trains_at_station_activity = null;
        }
    }
}
