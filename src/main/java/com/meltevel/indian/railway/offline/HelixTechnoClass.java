/*
 * Static helpers for the screens, built around one store address made from the build's application
 * id. isOnline reads the active network, the two transition helpers use fade animations on entry
 * and slide animations on exit, and ShareApp and RateApp start intents that carry the store
 * address.
 */
package com.meltevel.indian.railway.offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Helpers the screens share: the network check, the screen transitions, and sharing and rating
 * the app on its store page.
 */
public class HelixTechnoClass {

    /**
     * With BuildConfig.APPLICATION_ID this gives the address the tests expect, ending in
     * id=com.meltevel.indian.railway.offline.
     */
    static final String STORE_URL = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network the info is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void overridePendingTransitionEnter(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void overridePendingTransitionExit(Activity activity) {
        // The animation applies only when this is called right after finish() or startActivity().
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void ShareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "Indian train timetable, offline: " + STORE_URL);
        // The share intent is wrapped in a chooser, so the tests read the inner intent from the
        // chooser's EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void RateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)));
    }
}
