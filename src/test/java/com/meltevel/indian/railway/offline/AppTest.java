package com.meltevel.indian.railway.offline;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app from its launcher as a person would: each screen is opened from the intent that
 * the screen before it started, resolved through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The controller of the screen opened last, to pause and close it. */
    static ActivityController<? extends Activity> lastOpened;

    @Before
    public void runBackgroundTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the launcher activity named in the manifest. */
    static Activity launchSplash() {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Opens the launcher activity and waits the splash out. */
    static HomeActivity startApp() {
        Activity splash = launchSplash();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return (HomeActivity) next(splash);
    }

    /** Opens the screen that the given one started last. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    static Activity open(Intent intent) {
        try {
            // Throws for a screen that the manifest does not declare.
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            lastOpened = Robolectric.buildActivity(screen, intent).setup();
            return lastOpened.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Activity tap(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        return next(screen);
    }

    static void type(Activity screen, int boxId, String text) {
        ((TextView) screen.findViewById(boxId)).setText(text);
        idle();
    }

    static Activity tapRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        shadowOf(list).performItemClick(position);
        return next(screen);
    }

    /** The rows a list shows, each as its code column and name, "12951 Mumbai Rajdhani Express". */
    static List<String> rows(Activity screen, int listId) {
        idle();
        ListView list = screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.row_txt_code) + " " + text(row, R.id.row_txt_name));
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String title(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.toolbar_title);
    }
}
