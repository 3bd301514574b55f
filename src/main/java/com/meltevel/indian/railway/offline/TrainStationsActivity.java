/*
 * Shows the stations of the train whose row id is held in HelixTechnoHelper.selected_train_row_id,
 * read from the local SQLite database. onCreate calls SetView, which opens the database and starts
 * GetDataTask. The task's background query replaces the stations list and posts message 0 to
 * data_handler, which binds the adapter on the main thread. Each onResume reruns the consent check
 * and ad loading when the device is online. Back and the toolbar arrow both pass through
 * onBackPressed, which may show an interstitial first, and every path ends in BackScreen.
 */
package com.meltevel.indian.railway.offline;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.meltevel.indian.railway.offline.adapter.TrainStationsAdapter;
import com.meltevel.indian.railway.offline.classes.TrainStationsClass;
import com.meltevel.indian.railway.offline.sqlite.SQLiteFunctionsAdapter;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class TrainStationsActivity extends AppCompatActivity {

    /**
     * Static handle so other screens can reach the live instance; SetView sets it and onDestroy
     * clears it only while it still points at this instance.
     */
    public static Activity train_stations_activity = null;
    AdRequest adRequest;
    ListView stationList;
    TrainStationsAdapter stationAdapter;
    SQLiteFunctionsAdapter database;
    ArrayList<TrainStationsClass> stations = new ArrayList<>();

    GetDataTask dataTask;
    InterstitialAd interstitialAd;

    ActionBar actionBar;
    TextView titleView;

    SpinKitView progressView;

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. With an empty result no adapter is set and the list stays blank, but the spinner is
     * hidden in both cases.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(stations.size()>0){
                        stationAdapter = new TrainStationsAdapter(TrainStationsActivity.this, R.layout.all_trains_row, stations);
                        stationList.setAdapter(stationAdapter);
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
     * The listener is attached after loadAd starts. onAdClosed calls BackScreen, so closing the ad
     * finishes the back navigation that showed it. A failed load is only logged, and
     * ShowInterstitialAd then sees isLoaded false and leaves without an ad.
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
                    BackScreen();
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
     * Stores the application object in the shared field before LoadAdMobBanner uses it. Nothing
     * happens offline. Once consent resolves, the banner always loads, but the interstitial loads
     * only when the FastSave flag is true, and that flag defaults to false.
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
     * Clearing station_show_back_ad first means later back presses skip the interstitial until the
     * flag is set true again.
     */
    private void BackScreen() {
        HelixTechnoHelper.station_show_back_ad = false;
        finish();
        HelixTechnoClass.overridePendingTransitionExit(this);
    }

    private void LoadAdMobBanner(ConsentSDK consentSDK) {
        RelativeLayout helix_ad_layout = findViewById(R.id.helix_ad_layout);
        HelixTechnoCPPClass.helix_techno_app.DisplayAdMobBannerAd(this, helix_ad_layout, consentSDK);
    }

    /**
     * setContentView must come before any findViewById. The database must be open before
     * GetDataTask starts, because doInBackground queries it.
     */
    private void SetView() {
        setContentView(R.layout.activity_station_trains);
        train_stations_activity = this;
        setupActionbar();

        progressView = findViewById(R.id.spin_kit);
        progressView.setVisibility(View.GONE);

        database = new SQLiteFunctionsAdapter(this);
        database.openToRead();


        stationList = findViewById(R.id.trainstation_list);

        dataTask = new GetDataTask();
        dataTask.execute();
    }

    /**
     * Shows the ad only when it has loaded and the whole process is at least STARTED, meaning in
     * the foreground. Otherwise it leaves at once, so back never waits on an ad.
     */
    private void ShowInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()
                && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                interstitialAd.show();
        } else {
            BackScreen();
        }
    }

    private void setupActionbar() {
        Toolbar toolbar_actionbar = findViewById(R.id.toolbar_actionbar);
        titleView = findViewById(R.id.toolbar_title);
        // The length is checked before trimming, so a name of only spaces, such as "   ", passes
        // the check and sets an empty title instead of the fallback.
        if (HelixTechnoHelper.selected_train_name.length()>0){
            titleView.setText(HelixTechnoHelper.selected_train_name.trim());
        } else {
            titleView.setText("Train Stations");
        }
        setSupportActionBar(toolbar_actionbar);
        actionBar = getSupportActionBar();
        // The default title is hidden because toolbar_title shows it. The up arrow is handled in
        // onOptionsItemSelected.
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
            // Hides the spinner whether or not the query succeeded, which covers the exception
            // path where data_handler gets no message.
            dismissProgressBar();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                // The field is replaced by the query result, not filled in place. The handler
                // reads the new list once message 0 arrives. If the query throws, no message is
                // sent and the list keeps no adapter.
                stations.clear();
                stations = database.getStationsOfTrain(HelixTechnoHelper.selected_train_row_id);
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

    @Override
    public void onBackPressed() {
        // The ad is tried only while the shared flag is true, and BackScreen turns it off after
        // the first exit.
        if (HelixTechnoHelper.station_show_back_ad) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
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
            // Routes the toolbar arrow through onBackPressed, so it gets the same ad check as the
            // hardware back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a new InterstitialAd is created and loaded each time the flag
        // allows it.
        AdsProcess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened in SetView, and the static handle unless a newer screen
        // holds it.
        database.close();
        if (train_stations_activity == this) {
            train_stations_activity = null;
        }
    }
}
