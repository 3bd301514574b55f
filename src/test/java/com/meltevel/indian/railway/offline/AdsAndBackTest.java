package com.meltevel.indian.railway.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The ad areas, online and offline, and leaving a screen with back or Up. */
public class AdsAndBackTest extends AppTest {

    private static int adArea(Activity screen) {
        return screen.findViewById(R.id.helix_ad_layout).getVisibility();
    }

    @Test
    public void adAreasAskTheAdServiceOnlineAndHideOffline() {
        HomeActivity home = startApp();

        // Online the ads are asked for; the stand-in answers that none loaded, and the areas go.
        Activity settings = tap(home, R.id.home_btn_settings);
        assertEquals(View.GONE, adArea(settings));
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.native_ad_layout)).getChildCount());

        Activity allTrains = tap(home, R.id.home_btn_all_trains);
        assertTrue(((ViewGroup) allTrains.findViewById(R.id.helix_ad_layout)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, adArea(allTrains));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Activity helpline = tap(home, R.id.home_btn_railway_helpline);
        assertEquals(View.GONE, adArea(helpline));

        // Pausing and closing a native ad screen is safe.
        lastOpened.pause().stop().destroy();
        assertTrue(helpline.isDestroyed());
    }

    @Test
    public void backAndUpLeaveThroughNextScreenWhenNoInterstitialLoads() {
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        HomeActivity home = startApp();

        Activity allTrains = tap(home, R.id.home_btn_all_trains);
        idle();
        shadowOf(allTrains).clickMenuItem(android.R.id.home);
        assertTrue(allTrains.isFinishing());

        Activity stations = tap(home, R.id.home_btn_trains_at_station);
        idle();
        // Moving on does not wait for an interstitial that never loaded.
        assertEquals(TrainsOfStationActivity.class, tapRow(stations, R.id.trainsatstation_list, 0).getClass());
        stations.onBackPressed();
        assertTrue(stations.isFinishing());
        assertFalse(home.isFinishing());
    }
}
