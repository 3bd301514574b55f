/*
 * Tests the launcher and home screens. The splash copies the database at once and starts home at
 * the three-second mark, not before. A store user whose interstitial fails still gets exactly one
 * home screen, and a failed copy does not stop home from opening. Home starts each of its screens
 * while staying open itself.
 */
package com.meltevel.indian.railway.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.meltevel.indian.railway.offline.sqlite.SQLiteCopyContent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartAndHomeTest extends AppTest {

    @Test
    public void launcherCopiesDatabaseAndOpensHomeAfterThreeSeconds() {
        Activity splash = launchSplash();
        assertTrue(splash instanceof StarterActivity);
        // A non-empty file at the database path shows that the copy ran while the launcher was
        // being set up.
        assertTrue(splash.getDatabasePath(SQLiteCopyContent.DATABASE_NAME).length() > 0);

        // At 2.9 s nothing has started yet; the next 0.1 s crosses 3 s, and home appears.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(next(splash) instanceof HomeActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storeUserGoesHomeAfterTheInterstitialFails() {
        // Saved before launch so the splash reads it while starting.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        Activity splash = launchSplash();

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(next(splash) instanceof HomeActivity);
        assertTrue(splash.isFinishing());
        // The 15 s time-out finds the exit taken and opens no second home screen.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeStillOpensWhenTheDatabaseCannotBeCopied() {
        // A folder where the database goes makes the copy throw.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(SQLiteCopyContent.DATABASE_NAME).mkdirs());
        Activity splash = launchSplash();

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(next(splash) instanceof HomeActivity);
    }

    @Test
    public void homeOpensEachScreen() {
        HomeActivity home = startApp();
        // tap takes the newest started intent each time, so each button is checked against its own
        // screen.
        assertEquals(AllTrainsActivity.class, tap(home, R.id.home_btn_all_trains).getClass());
        assertEquals(TrainsAtStationActivity.class, tap(home, R.id.home_btn_trains_at_station).getClass());
        assertEquals(TrainsBetweenStationActivity.class, tap(home, R.id.home_btn_trains_between_station).getClass());
        assertEquals(RailwayHelplineActivity.class, tap(home, R.id.home_btn_railway_helpline).getClass());
        assertEquals(SettingActivity.class, tap(home, R.id.home_btn_settings).getClass());
        assertFalse(home.isFinishing());
    }
}
