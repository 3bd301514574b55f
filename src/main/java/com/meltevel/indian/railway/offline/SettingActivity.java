/*
 * Settings screen with rows to share the app, rate it, open the privacy policy and view
 * open-source licenses, plus a back image. Its ad flow matches the other screens: each onResume,
 * when online, checks consent, loads the native ad and, if GOOGLE_PLAY_STORE_USER_ONLY is set,
 * preloads an interstitial. The back key and the back image both go through ShowInterstitialAd,
 * and the screen finishes in BackScreen. The static field holds the live instance until onDestroy
 * clears it.
 */
package com.meltevel.indian.railway.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import de.psdev.licensesdialog.LicensesDialog;

public class SettingActivity extends AppCompatActivity {

    /**
     * Assigned in SetView; onDestroy sets it to null only while it still refers to this instance.
     */
    public static Activity setting_activity;
    RelativeLayout shareAppLayout,rateAppLayout,privacyLayout,licenseLayout;
    ImageView backImage;
    AdRequest adRequest;
    InterstitialAd interstitialAd;

    /**
     * Runs on every resume, so returning from the privacy policy screen requests ads again. The
     * app object is stored before any ad method uses it.
     */
    private void AdLoadProcess(){
        HelixTechnoCPPClass.helix_techno_app = (HelixTechnoCPPClass) getApplication();

        if (HelixTechnoClass.isOnline(SettingActivity.this)) {

            final ConsentSDK consentSdk = ConsentSDKInit.ConsentSDKInit(this);

            // Both ad requests are made only inside this callback, after consent has been checked.
            consentSdk.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {

                    LoadAdMobNativeAd(consentSdk);

                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
                        AdMobInterstitialAd(consentSdk);

                }
            });

        } else {

            // With no connection, the ad container is hidden.
            HelixTechnoCPPClass.HideAdLayout(findViewById(R.id.helix_ad_layout));

        }

    }

    /**
     * Replaces any earlier interstitial in the field with a new one. Its request comes from
     * ConsentSDK, so the consent choice applies. Exceptions are printed only.
     */
    private void AdMobInterstitialAd(ConsentSDK consentSDK){

        try{

            interstitialAd = new InterstitialAd(SettingActivity.this);
            interstitialAd.setAdUnitId(HelixTechnoHelper.ad_mob_interstitial_ad_id);
            adRequest = ConsentSDK.getAdRequest(SettingActivity.this);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                // Closing a shown ad is what finishes the screen after back is pressed.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    BackScreen();

                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the license list from the R.raw.notices resource; the click listener wraps this call
     * in a try so a failure is printed instead of reaching the caller.
     */
    private void LicenseDialog(){

        new LicensesDialog.Builder(this)
                .setNotices(R.raw.notices)
                .build()
                .show();

    }

    /**
     * The exit animation call follows finish so it applies to this screen closing.
     */
    private void BackScreen(){

        finish();
        HelixTechnoClass.overridePendingTransitionExit(SettingActivity.this);

    }

    /**
     * Passes a parentless inflated ad view, the frame and the outer layout to the shared app
     * object to display the native ad.
     */
    private void LoadAdMobNativeAd(ConsentSDK consentSDK){

        RelativeLayout adLayout = findViewById(R.id.helix_ad_layout);
        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.helix_unified_ad_layout, null);

        HelixTechnoCPPClass.helix_techno_app.DisplayAdMobNativeAd(SettingActivity.this, frameLayout, adLayout, adView, consentSDK);

    }

    private void SetView(){

        // The layout must be set before the view lookups that follow.
        setContentView(R.layout.activity_settings);

        setting_activity = SettingActivity.this;

        backImage = findViewById(R.id.iv_back);

        shareAppLayout = findViewById(R.id.setting_rel_share_app);
        rateAppLayout = findViewById(R.id.setting_rel_rate_app);
        privacyLayout = findViewById(R.id.setting_rel_privacy);
        licenseLayout = findViewById(R.id.setting_rel_license);

        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelixTechnoClass.ShareApp(SettingActivity.this);
            }
        });

        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelixTechnoClass.RateApp(SettingActivity.this);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });

        licenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LicenseDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The back image calls onBackPressed so it gets the same interstitial step as the back
        // key.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Shows the ad only when one has loaded and the app process is at least STARTED; otherwise the
     * screen finishes at once.
     */
    private void ShowInterstitialAd(){

        if (interstitialAd != null && interstitialAd.isLoaded()
                && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            interstitialAd.show();
        } else {
            BackScreen();
        }

    }

    /**
     * Opens the policy on top of this screen. Leaving the policy returns here and runs onResume,
     * which starts the ad flow again.
     */
    protected void openPrivacyPolicy() {
        startActivity(new Intent(SettingActivity.this, PrivacyPolicyActivity.class));
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Pauses the shared native ad while the screen is in the background.
        HelixTechnoCPPClass.helix_techno_app.PauseNativeAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdLoadProcess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native ad before the static reference is cleared.
        HelixTechnoCPPClass.helix_techno_app.DestroyNativeAd();
        if (setting_activity == this) {
            setting_activity = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelixTechnoClass.overridePendingTransitionEnter(SettingActivity.this);
        SetView();
    }

    /**
     * The screen finishes in BackScreen, after the ad closes or at once when none is shown.
     */
    @Override
    public void onBackPressed() {
        ShowInterstitialAd();
    }
}
