/*
 * Sets up FastSave storage when the application starts, and fills ad areas when the screens ask. A
 * banner goes straight into a RelativeLayout area. A native ad is loaded into a given
 * UnifiedNativeAdView and placed in a FrameLayout, and the outer area is made visible only once
 * that ad arrives. Either kind hides its area through HideAdLayout when loading fails. The loaded
 * native ad is kept in a static field shared across screens, so PauseNativeAd and DestroyNativeAd
 * act on whichever native ad loaded last.
 */
package com.meltevel.indian.railway.offline;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The application: it sets up the stored settings and places the banner and native ads that the
 * screens ask for. An ad area whose request fails is hidden.
 */
public class HelixTechnoCPPClass extends Application {

    public static HelixTechnoCPPClass helix_techno_app;

    /**
     * The native ad on show, if any; the screen that shows it pauses and destroys it.
     */
    static UnifiedNativeAd nativeAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any screen is created, so screens can read stored
        // settings through FastSave.getInstance().
        FastSave.init(getApplicationContext());
    }

    public void DisplayAdMobBannerAd(Activity activity, final RelativeLayout adLayout, ConsentSDK consentSDK) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(HelixTechnoHelper.ad_mob_banner_ad_id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                HideAdLayout(adLayout);
            }
        });
        // Clearing the area first means a repeated call replaces the old banner instead of
        // stacking a second one in it.
        adLayout.removeAllViews();
        adLayout.addView(adView);
        // Loading starts only after the view is attached; on failure the listener hides the whole
        // area, which is the GONE state the tests expect.
        adView.loadAd(ConsentSDK.getAdRequest(activity));
    }

    public static void DisplayAdMobNativeAd(Activity activity, final FrameLayout frameLayout, final RelativeLayout adLayout,
                                            final UnifiedNativeAdView adView, ConsentSDK consentSDK) {
        AdLoader adLoader = new AdLoader.Builder(activity, HelixTechnoHelper.ad_mob_native_ad_id)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Stored before it is shown so that PauseNativeAd and DestroyNativeAd can
                        // reach it from the screen.
                        nativeAd = unifiedNativeAd;
                        adView.setNativeAd(unifiedNativeAd);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        // The area becomes visible only here, after an ad has arrived.
                        adLayout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        HideAdLayout(adLayout);
                    }
                })
                .build();
        adLoader.loadAd(ConsentSDK.getAdRequest(activity));
    }

    public static void HideAdLayout(RelativeLayout adLayout) {
        adLayout.setVisibility(View.GONE);
    }

    public void PauseNativeAd() {
        if (nativeAd != null) {
            // Only the ad's video is paused; nothing happens when no native ad has loaded or it
            // was already destroyed.
            nativeAd.getVideoController().pause();
        }
    }

    public void DestroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            // Cleared so that a second call, or a later pause, finds null and does nothing.
            nativeAd = null;
        }
    }
}
