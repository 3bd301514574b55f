/*
 * Splash screen that copies the database, then opens HomeActivity. It goes straight there after a
 * fixed delay, or first tries an interstitial when the GOOGLE_PLAY_STORE_USER_ONLY flag is set.
 * The awaitingAd flag lets exactly one of three paths move on: the ad loading, the delay after a
 * failed load, and the overall timeout. Each path checks the flag, and the first to act clears it.
 */
package com.meltevel.indian.railway.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.meltevel.indian.railway.offline.sqlite.SQLiteCopyContent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class StarterActivity extends Activity {

    /**
     * 3000 ms, which is also the extra wait after an ad fails to load.
     */
    int splashDelayMillis = 3000; // Delay before going to the home screen in milliseconds
    /**
     * 15000 ms, or 15 s, from the start of loading until the app goes home without an ad.
     */
    int adTimeoutMillis = 15000; // Timeout for ad loading in milliseconds
    InterstitialAd interstitialAd;
    /**
     * True while an interstitial may still be shown; goToHome and openHomeScreen clear it so
     * pending timers do nothing.
     */
    boolean awaitingAd;

    private void LoadAdMobInterstitialAd(){

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(HelixTechnoHelper.ad_mob_interstitial_ad_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        awaitingAd = true;
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                // Home is started first and the ad is shown over it. The splash stays open until
                // onAdClosed finishes it. overridePendingTransition(0, 0) removes the switch
                // animation.
                if (interstitialAd.isLoaded() && awaitingAd) {
                    awaitingAd = false;
                    openHomeScreen();
                    interstitialAd.show();
                    overridePendingTransition(0, 0);
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                super.onAdFailedToLoad(loadAdError);

                // After a failed load, waits another 3000 ms and goes home only if the timeout or
                // a loaded ad has not already done so.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (awaitingAd) {
                            goToHome();
                        }
                    }
                }, splashDelayMillis);

            }

            @Override
            public void onAdClosed() {

                // The splash is finished only here on the ad path, because openHomeScreen leaves
                // it open.
                finish();
            }

            @Override
            public void onAdOpened() {

                super.onAdOpened();
            }

        });

    }

    private void SetView(){

        setContentView(R.layout.activity_starter);

        copyDatabaseAndProceed();

    }

    private void WithAdsProcess(){

        // The timeout is posted before loading starts. If 15000 ms pass and awaitingAd is still
        // true, it goes home.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (awaitingAd) {
                    goToHome();
                }
            }
        }, adTimeoutMillis);

        LoadAdMobInterstitialAd();

    }

    private void WithoutAdsProcess(){

        // Go to the home screen after the splash delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToHome();
            }
        }, splashDelayMillis);

    }

    // Function to copy db and continue with or without ads
    protected void copyDatabaseAndProceed() {

        try {

            new SQLiteCopyContent(this);

            // If the copy throws, the catch below still goes home after the splash delay.
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
                WithAdsProcess();
            else
                WithoutAdsProcess();

        } catch (Exception e) {
            e.printStackTrace();
            WithoutAdsProcess();
        }

    }

    // Function to go to Home Activity
    protected void goToHome() {

        // Clearing the flag before starting Home keeps a still-pending timer from starting it a
        // second time.
        awaitingAd = false;

        startActivity(new Intent(this, HomeActivity.class));
        finish();

    }

    // Function to open Home Activity
    protected void openHomeScreen(){

        // Does not finish, so the splash stays below the interstitial until the ad closes.
        awaitingAd = false;

        startActivity(new Intent(this, HomeActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before SetView calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SetView();

    }

}
