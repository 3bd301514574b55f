/*
 * Builds the home screen by wiring each of five buttons to start its own screen. Home is never
 * finished, so going back from any of those screens returns here.
 */
package com.meltevel.indian.railway.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The hub opened by the splash: one entry for each of the app's screens.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Looks the view up in the inflated layout, so it must run after setContentView; an id missing
     * from the layout makes findViewById return null and the call throw.
     */
    private void openOnClick(int viewId, final Class<? extends Activity> screen) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        openOnClick(R.id.home_btn_all_trains, AllTrainsActivity.class);
        openOnClick(R.id.home_btn_trains_at_station, TrainsAtStationActivity.class);
        openOnClick(R.id.home_btn_trains_between_station, TrainsBetweenStationActivity.class);
        openOnClick(R.id.home_btn_railway_helpline, RailwayHelplineActivity.class);
        openOnClick(R.id.home_btn_settings, SettingActivity.class);
    }
}
