/*
 * Lists the trains that getTrainsAtStation returns for the station id in
 * HelixTechnoHelper.selected_train_station_id. A background AsyncTask reads them from the SQLite
 * database and hands them to the main thread as data_handler message 0. Each keystroke in the
 * search box refilters that list, switching the ListView between a full-list adapter and a search
 * adapter; showingAllTrains records which list the tapped positions index. A tap stores the train
 * in HelixTechnoHelper statics and opens TrainStationsActivity. The database opened in SetView is
 * closed in onDestroy, and the banner ad is requested on every resume.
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

import com.meltevel.indian.railway.offline.adapter.AllTrainsAdapter;
import com.meltevel.indian.railway.offline.adapter.AllTrainsSearchAdapter;
import com.meltevel.indian.railway.offline.classes.AllTrainsClass;
import com.meltevel.indian.railway.offline.sqlite.SQLiteFunctionsAdapter;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

public class TrainsOfStationActivity extends AppCompatActivity
{
    ActionBar actionBar;
    TextView titleView;
    SpinKitView loadingView;
    SQLiteFunctionsAdapter dbAdapter;
    ListView trainListView;
    EditText searchInput;

    // Replaced by GetDataTask's thread and read by the main thread, so never changed in place.
    volatile ArrayList<AllTrainsClass> stationTrains = new ArrayList<>();
    /**
     * Current search matches, rebuilt by filterTrains; the list shows them only while
     * showingAllTrains is false.
     */
    ArrayList<AllTrainsClass> filteredTrains = new ArrayList<>();
    GetDataTask getDataTask;
    AllTrainsAdapter allTrainsAdapter;
    AllTrainsSearchAdapter searchTrainsAdapter;

    /**
     * Tells the click listener whether positions index stationTrains (true) or filteredTrains
     * (false).
     */
    boolean showingAllTrains = true;

    /**
     * Static handle to the live instance, cleared in onDestroy only if it still points at this
     * one.
     */
    public static Activity trains_of_station_activity;

    /**
     * Called from onResume: only when HelixTechnoClass.isOnline reports a connection does it check
     * consent and then load the banner, whatever the consent result.
     */
    private void AdsProcess()
    {
        HelixTechnoCPPClass.helix_techno_app = (HelixTechnoCPPClass) getApplication();
        if(HelixTechnoClass.isOnline(this))
        {
            final ConsentSDK consentSDK=ConsentSDKInit.ConsentSDKInit(this);
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    LoadAdMobBanner(consentSDK);
                }
            });
        }
    }

    /**
     * Finishes the screen and then applies the exit transition animation.
     */
    private void BackScreen()
    {
        finish();
        HelixTechnoClass.overridePendingTransitionExit(this);
    }

    private void LoadAdMobBanner(ConsentSDK consentSDK)
    {
        RelativeLayout ad_layout = findViewById(R.id.helix_ad_layout);
        HelixTechnoCPPClass.helix_techno_app.DisplayAdMobBannerAd(this,ad_layout,consentSDK);
    }

    /**
     * The layout must be set before the view lookups, and dbAdapter opened for reading before
     * GetDataTask runs its query through it.
     */
    private void SetView()
    {
        setContentView(R.layout.activity_all_trains);
        trains_of_station_activity = this;

        setupActionbar();

        loadingView = findViewById(R.id.spin_kit);
        loadingView.setVisibility(View.GONE);

        dbAdapter = new SQLiteFunctionsAdapter(this);
        dbAdapter.openToRead();

        trainListView = findViewById(R.id.alltrains_list);
        searchInput = findViewById(R.id.alltrains_et_name);

        // The spinner hidden above is shown by the task's onPreExecute while the query runs.
        getDataTask = new GetDataTask();
        getDataTask.execute();

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                int before, int count) {
                // Every edit refilters from the station's whole train list; an empty box restores it.
                filterTrains(String.valueOf(s));
            }
        });

        trainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A position only makes sense against the list the adapter currently wraps, so
                // after a search it picks from the matches.
                if(showingAllTrains == true)
                {
                    // The train_id field is what this screen stores as the selected row id.
                    HelixTechnoHelper.selected_train_row_id = stationTrains.get(position).train_id;
                    HelixTechnoHelper.selected_train_no = stationTrains.get(position).train_no.trim();
                    HelixTechnoHelper.selected_train_name = HelixTechnoHelper.selected_train_no + " - " +stationTrains.get(position).train_name.trim();
                }
                else if(showingAllTrains == false)
                {
                    HelixTechnoHelper.selected_train_row_id = filteredTrains.get(position).train_id;
                    HelixTechnoHelper.selected_train_no = filteredTrains.get(position).train_no.trim();
                    HelixTechnoHelper.selected_train_name = HelixTechnoHelper.selected_train_no + " - " +filteredTrains.get(position).train_name.trim();
                }

                openTrainStations();
            }
        });
    }

    private void setupActionbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        titleView = findViewById(R.id.toolbar_title);
        // A non-empty station name becomes the title; otherwise the fixed heading is shown.
        if(HelixTechnoHelper.selected_station_name.length() > 0)
        {
            titleView.setText(HelixTechnoHelper.selected_station_name);
        }
        else
        {
            titleView.setText("All Trains");
        }

        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The built-in title is hidden because titleView shows it; the up arrow leads to
        // onBackPressed through onOptionsItemSelected.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The null checks let the spinner methods run before loadingView is looked up.
     */
    public void showProgressBar() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressBar() {
        if (loadingView != null) {

            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the back-ad flag, finishes any TrainStationsActivity in its static handle so it does
     * not stay beneath the new one, then starts a fresh one.
     */
    protected void openTrainStations()
    {
        HelixTechnoHelper.station_show_back_ad = true;
        // Call Train Stations Screen
        if(TrainStationsActivity.train_stations_activity != null)
        {
            TrainStationsActivity.train_stations_activity.finish();
        }
        startActivity(new Intent(TrainsOfStationActivity.this, TrainStationsActivity.class));
    }

    /**
     * Matches case-insensitively on each train's trimmed full name, e.g. "mail" matches "Howrah
     * Mail". Empty text or zero matches put the full station list back and set showingAllTrains to
     * true; a new adapter is set each time.
     */
    protected void filterTrains(String charText)
    {
        try
        {
            filteredTrains.clear();
            if(charText.length() > 0)
            {
                for(int t = 0; t < stationTrains.size(); t++)
                {
                    if(stationTrains.get(t).train_full_name.trim().toLowerCase().contains(charText.toLowerCase()))
                    {
                        filteredTrains.add(stationTrains.get(t));
                    }
                }
            }
            else
            {
                filteredTrains.clear();
            }

            if(filteredTrains.size() > 0)
            {
                showingAllTrains = false;
                searchTrainsAdapter = new AllTrainsSearchAdapter(this,R.layout.all_trains_row,filteredTrains);
                trainListView.setAdapter(searchTrainsAdapter);
            }
            else
            {
                showingAllTrains = true;
                allTrainsAdapter = new AllTrainsAdapter(this,R.layout.all_trains_row,stationTrains);
                trainListView.setAdapter(allTrainsAdapter);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed() runs first, then BackScreen finishes with the exit transition.
        super.onBackPressed();
        BackScreen();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The enter transition is applied before SetView builds the layout.
        HelixTechnoClass.overridePendingTransitionEnter(this);
        SetView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates blank_menu; returning true allows the menu to show.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AdsProcess();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the database opened in SetView, and the static handle unless a newer screen
        // holds it.
        dbAdapter.close();
        if(trains_of_station_activity == this)
        {
            trains_of_station_activity = null;
        }
    }

    /**
     * Its no-argument constructor binds it to the thread creating the activity, so handleMessage
     * runs on the main thread and can update views. Message 0 means stationTrains is loaded; 99
     * only hides the spinner.
     */
    private Handler data_handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    // With no trains, no adapter is set and no empty message is shown, so the list
                    // stays blank.
                    if(stationTrains.size() > 0)
                    {
                        allTrainsAdapter = new AllTrainsAdapter(TrainsOfStationActivity.this,R.layout.all_trains_row,stationTrains);
                        trainListView.setAdapter(allTrainsAdapter);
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
     * Shows the spinner, fetches the station's trains off the main thread, posts message 0, then
     * hides the spinner. If the query throws, the trace is printed and no message is sent, so
     * stationTrains keeps its earlier list.
     */
    public class GetDataTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            showProgressBar();
        }

        @Override
        protected void onPostExecute(String result)
        {
            dismissProgressBar();
        }

        @Override
        public String doInBackground(String... params)
        {
            try
            {
                stationTrains = dbAdapter.getTrainsAtStation(HelixTechnoHelper.selected_train_station_id);
                data_handler.sendMessage(data_handler.obtainMessage(0));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }
}
