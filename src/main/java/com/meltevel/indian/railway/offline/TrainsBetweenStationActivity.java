/*
 * Lets the user choose a source and a destination station in two autocomplete fields, then opens
 * the train list for that pair. GetDataTask loads the station list once per field from the SQLite
 * adapter on a background thread. Each keystroke filters that list on the main thread and posts a
 * message to dataHandler, which rebuilds the field's suggestion adapter. Picking a suggestion
 * stores the station id and name in static HelixTechnoHelper fields and records the pick, and
 * findTrains goes on only when each field still holds its pick. Back and Find Trains both set
 * pendingAction and pass through ShowInterstitialAd, which runs NextScreen either at once or when
 * a shown ad closes.
 */
package com.meltevel.indian.railway.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.meltevel.indian.railway.offline.classes.AllStationsClass;
import com.meltevel.indian.railway.offline.sqlite.SQLiteFunctionsAdapter;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public class TrainsBetweenStationActivity extends AppCompatActivity {

    /**
     * Static handle to the live instance, set in SetView and cleared in onDestroy only while it
     * still points here.
     */
    public static Activity trains_between_station_activity;
    /**
     * Stays null unless consent returned and the GOOGLE_PLAY_STORE_USER_ONLY flag is set;
     * ShowInterstitialAd treats null or unloaded as no ad.
     */
    InterstitialAd interstitialAd;
    ActionBar actionBar;
    TextView titleView;
    SpinKitView progressBar;
    GetDataTask dataTask;
    SQLiteFunctionsAdapter dbAdapter;
    AutoCompleteTextView fromStationEdit, toStationEdit;
    Button findTrainsButton;
    ArrayAdapter<String> fromAdapter, toAdapter;
    String[] fromStationNames, toStationNames;
    AdRequest adRequest;
    /**
     * NextScreen compares pendingAction case-insensitively with backAction and trainListAction;
     * any other value makes it do nothing.
     */
    String pendingAction = "back", backAction = "back", trainListAction = "train_list";
    // fromStations and toStations are replaced by GetDataTask's thread and read by the main thread,
    // so never changed in place.
    volatile ArrayList<AllStationsClass> fromStations = new ArrayList<>(), filteredFromStations = new ArrayList<>();
    volatile ArrayList<AllStationsClass> toStations = new ArrayList<>(), filteredToStations = new ArrayList<>();
    /**
     * Trimmed field text, captured by findTrains just before validation.
     */
    String fromText = "", toText = "";
    // The suggestion last picked in each field. Only a pick sets the station id that the list
    // screen reads.
    String fromPicked = "", toPicked = "";

    /**
     * Builds and loads a new interstitial with the consent-aware request; the listener's
     * onAdClosed carries out the pending action, so navigation waits until the user dismisses the
     * ad. Any exception is only printed and leaves the field as it was.
     */
    private void AdMobInterstitialAd(ConsentSDK consentSDK) {

        try {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(HelixTechnoHelper.ad_mob_interstitial_ad_id);

            adRequest = ConsentSDK.getAdRequest(this);
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    NextScreen();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded() {
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Runs from every onResume, so each resume while online checks consent again, reloads the
     * native ad and, for flagged users, replaces the interstitial. Offline, nothing is loaded and
     * navigation goes straight through NextScreen.
     */
    private void AdsProcess() {

        HelixTechnoCPPClass.helix_techno_app = (HelixTechnoCPPClass) getApplication();

        if (HelixTechnoClass.isOnline(this)) {

            final ConsentSDK consentSDK = ConsentSDKInit.ConsentSDKInit(this);

            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {

                    LoadAdMobNativeAd(consentSDK);

                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

                        AdMobInterstitialAd(consentSDK);
                    }
                }
            });
        }
    }

    /**
     * Finishes first, then applies the exit transition for this close.
     */
    private void BackScreen() {

        finish();
        HelixTechnoClass.overridePendingTransitionExit(this);
    }

    private void LoadAdMobNativeAd(ConsentSDK consentSDK) {

        RelativeLayout helix_ad_layout = findViewById(R.id.helix_ad_layout);
        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.helix_unified_ad_layout, null);

        HelixTechnoCPPClass.DisplayAdMobNativeAd(this, frameLayout, helix_ad_layout, adView, consentSDK);
    }

    /**
     * Routes to the action chosen before the ad: backAction closes this screen, trainListAction
     * opens the list.
     */
    private void NextScreen() {

        if (pendingAction.equalsIgnoreCase(backAction)) {

            BackScreen();

        } else if (pendingAction.equalsIgnoreCase(trainListAction)) {

            openTrainList();
        }
    }

    /**
     * setContentView must come before every findViewById below, and the database must be open
     * before GetDataTask starts, because doInBackground reads through dbAdapter.
     */
    private void SetView() {

        setContentView(R.layout.activity_trains_between_station);
        trains_between_station_activity = this;

        setupActionbar();

        progressBar = findViewById(R.id.spin_kit);
        progressBar.setVisibility(View.GONE);

        dbAdapter = new SQLiteFunctionsAdapter(this);
        dbAdapter.openToRead();

        fromStationEdit = findViewById(R.id.trainsbetweenstation_et_fromstation);
        toStationEdit = findViewById(R.id.trainsbetweenstation_et_tostation);
        findTrainsButton = findViewById(R.id.trainsbetweenstation_btn_findtrains);

        // Suggestions drop down only from three characters on: "DEL" shows them, "DE" does not,
        // although filtering still runs on every change.
        fromStationEdit.setThreshold(3);
        toStationEdit.setThreshold(3);

        dataTask = new GetDataTask();
        dataTask.execute();

        fromStationEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The filter runs for every change; empty text yields an empty filtered list, and
                // the handler then keeps the previous adapter.
                if (fromStationEdit.getText().length() >= 0) {

                    filterFromStations(String.valueOf(s));
                }

                // Shows whatever adapter is attached now; the adapter built from this keystroke
                // arrives later, when dataHandler processes the queued message.
                if (fromStationEdit.enoughToFilter()) {
                    fromStationEdit.showDropDown();
                    fromStationEdit.bringToFront();
                }
            }
        });

        toStationEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (toStationEdit.getText().length() >= 0) {

                    filterToStations(String.valueOf(s));
                }

                if (toStationEdit.enoughToFilter()) {
                    toStationEdit.showDropDown();
                    toStationEdit.bringToFront();
                }
            }
        });

        fromStationEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked row's displayed text, the same string dataHandler built for it.
                String selection = (String) parent.getItemAtPosition(position);

                // Linear scan for the first station whose station_full_name equals the shown text;
                // with no match nothing is stored and fromPicked keeps its old value, so
                // findTrains rejects the field.
                for (int i = 0; i < fromStations.size(); i++) {
                    if (fromStations.get(i).station_full_name.equals(selection)) {

                        HelixTechnoHelper.source_station_id = fromStations.get(i).row_id;
                        HelixTechnoHelper.source_station_name = fromStations.get(i).station_name.trim();
                        fromPicked = selection;

                        Log.e("Source Station ID ::", String.valueOf(HelixTechnoHelper.source_station_id));

                        // Posted so the drop-down closes after the click handling finishes.
                        fromStationEdit.post(new Runnable() {
                            @Override
                            public void run() {

                                fromStationEdit.dismissDropDown();
                            }
                        });

                        break;
                    }
                }
            }
        });

        // Same lookup for the destination field, writing the destination id and name instead.
        toStationEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String selection = (String) parent.getItemAtPosition(position);

                for (int i = 0; i < toStations.size(); i++) {
                    if (toStations.get(i).station_full_name.equals(selection)) {

                        HelixTechnoHelper.destination_station_id = toStations.get(i).row_id;
                        HelixTechnoHelper.destination_station_name = toStations.get(i).station_name.trim();
                        toPicked = selection;

                        toStationEdit.post(new Runnable() {
                            @Override
                            public void run() {

                                toStationEdit.dismissDropDown();
                            }
                        });

                        break;
                    }
                }
            }
        });

        findTrainsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                findTrains();
            }
        });
    }

    /**
     * Shows the ad only when it is loaded and the app process is at least STARTED; otherwise the
     * pending action runs immediately, so the user is never left without navigation.
     */
    private void ShowInterstitialAd() {

        if (interstitialAd != null && interstitialAd.isLoaded() && ProcessLifecycleOwner
                .get()
                .getLifecycle()
                .getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED)) {

            interstitialAd.show();

        } else {

            NextScreen();
        }
    }

    /**
     * The built-in title is hidden in favour of the layout's TextView, and the Up arrow is handled
     * in onOptionsItemSelected.
     */
    private void setupActionbar() {

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText("Trains between Station");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Null check because the bar exists only after SetView has looked it up.
     */
    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Example: after picking a suggestion the field holds that exact text and passes; editing it
     * afterwards, even by one character, makes fromText differ from fromPicked and the field gets
     * the required-field error.
     */
    protected void findTrains() {

        fromText = fromStationEdit.getText().toString().trim();
        toText = toStationEdit.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        // Both fields are checked so both can show an error. When both are empty, focus ends on
        // the destination field because it is checked last. Text that is not the picked suggestion
        // counts as empty, because the station ids would be stale or unset.
        if (TextUtils.isEmpty(fromText) || !fromText.equals(fromPicked)) {
            fromStationEdit.setError(getString(R.string.error_field_required));
            focusView = fromStationEdit;
            cancel = true;
        }
        if (TextUtils.isEmpty(toText) || !toText.equals(toPicked)) {
            toStationEdit.setError(getString(R.string.error_field_required));
            focusView = toStationEdit;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The list opens only after the ad closes, or at once if no ad is shown.
            pendingAction = this.trainListAction;
            ShowInterstitialAd();
        }
    }

    /**
     * Clearing the fields fires their text watchers, which filter with empty text. An earlier list
     * screen is finished through its static handle so only one stays open; the new one is started
     * after the station ids were stored by the picks.
     */
    protected void openTrainList() {

        fromStationEdit.setText("");
        toStationEdit.setText("");
        if (TrainsListBetweenStationActivity.train_list_between_station_activity != null) {
            TrainsListBetweenStationActivity.train_list_between_station_activity.finish();
        }
        startActivity(new Intent(this, TrainsListBetweenStationActivity.class));
    }

    /**
     * Case-insensitive substring match on the trimmed full name across every destination station;
     * for example "del" matches any name containing "DEL". The filtered list is emptied in place
     * and refilled, then message 1 asks the handler to rebuild the destination suggestions.
     */
    protected void filterToStations(String charText) {

        try {

            filteredToStations.clear();

            if (charText.length() > 0) {

                for (int i = 0; i < toStations.size(); i++) {

                    if (toStations.get(i).station_full_name.trim().toLowerCase().contains(charText.toLowerCase())) {

                        filteredToStations.add(toStations.get(i));
                    }
                }
            } else {

                filteredToStations.clear();
            }

            dataHandler.sendMessage(dataHandler.obtainMessage(1));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Source twin of filterToStations, using fromStations and posting message 0.
     */
    protected void filterFromStations(String charText) {

        try {

            filteredFromStations.clear();

            if (charText.length() > 0) {

                for (int i = 0; i < fromStations.size(); i++) {

                    if (fromStations.get(i).station_full_name.trim().toLowerCase().contains(charText.toLowerCase())) {

                        filteredFromStations.add(fromStations.get(i));
                    }
                }
            } else {

                filteredFromStations.clear();
            }

            dataHandler.sendMessage(dataHandler.obtainMessage(0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with no Looper argument, so it binds to the thread that creates the activity, the main
     * thread, and every adapter change happens there.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 0 rebuilds source suggestions, 1 rebuilds destination suggestions, 99 only hides the
            // progress bar.
            switch (msg.what) {

                case 0:

                    if (filteredFromStations.size() > 0) {

                        fromStationNames = new String[filteredFromStations.size()];

                        for (int i = 0; i < filteredFromStations.size(); i++) {

                            // Each row reads trimmed code, " - ", trimmed name; code "ABC" with
                            // name "Sample" gives "ABC - Sample". The click listeners compare this
                            // text with station_full_name, so a pick registers only when the two
                            // agree.
                            fromStationNames[i] = filteredFromStations.get(i).station_code.trim() + " - " + filteredFromStations.get(i).station_name.trim();
                        }

                        // A fresh adapter per message replaces the earlier one, and the drop-down
                        // is shown again only when at least three characters are typed.
                        fromAdapter = new ArrayAdapter<>(TrainsBetweenStationActivity.this, android.R.layout.select_dialog_item, fromStationNames);
                        fromStationEdit.setThreshold(3);
                        fromStationEdit.setAdapter(fromAdapter);
                        if (fromStationEdit.enoughToFilter()) fromStationEdit.showDropDown();
                    }

                    break;

                case 1:

                    if (filteredToStations.size() > 0) {

                        toStationNames = new String[filteredToStations.size()];

                        for (int i = 0; i < filteredToStations.size(); i++) {

                            toStationNames[i] = filteredToStations.get(i).station_code.trim() + " - " + filteredToStations.get(i).station_name.trim();
                        }

                        // Destination counterpart of the source adapter rebuild above.
                        toAdapter = new ArrayAdapter<>(TrainsBetweenStationActivity.this, android.R.layout.select_dialog_item, toStationNames);
                        toStationEdit.setThreshold(3);
                        toStationEdit.setAdapter(toAdapter);
                        if (toStationEdit.enoughToFilter()) toStationEdit.showDropDown();
                    }

                    break;

                case 99:

                    break;

                default:

                    // other messages leave the progress bar as it is
                    return;
            }

            // Reached after cases 0, 1 and 99, so each handled message also hides the progress
            // bar.
            dismissProgressBar();
        }
    };

    /**
     * super.onBackPressed is not called; closing happens in BackScreen through NextScreen, after
     * any ad.
     */
    @Override
    public void onBackPressed() {
        pendingAction = backAction;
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

        // Up is routed through the same ad-then-back path as the system Back key.
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ad work runs on each resume rather than once in onCreate, so returning from the list
        // screen loads fresh ads.
        AdsProcess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened in SetView, and the static handle unless a newer screen
        // holds it.
        dbAdapter.close();
        if (trains_between_station_activity == this) {
            trains_between_station_activity = null;
        }
    }

    /**
     * Inner class, so it reaches dbAdapter and the station fields of the activity that started it.
     */
    public class GetDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            showProgressBar();
        }

        /**
         * Runs on a worker thread; the volatile fields make the new lists visible to the main
         * thread's filters. The String result is unused and always null.
         */
        @Override
        public String doInBackground(String... params) {

            try {

                // If loading throws, the lists stay empty and filtering finds nothing. The error
                // is only printed.
                // Source and destination are loaded by separate calls, and each field filters its
                // own list.
                fromStations = dbAdapter.getAllStations();
                toStations = dbAdapter.getAllStations();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread once loading ends, successful or not, and hides the bar shown in
         * onPreExecute.
         */
        @Override
        protected void onPostExecute(String result) {

            dismissProgressBar();
        }
    }
}
