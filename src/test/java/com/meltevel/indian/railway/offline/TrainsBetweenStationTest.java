/*
 * Exercises the search for trains between two stations. The station boxes are
 * AutoCompleteTextViews, and the tests read their suggestions straight from each box's adapter.
 * findTrains chains the whole search: it opens the screen from home, picks both stations with
 * pick, checks the layout order and taps Find Trains. The tests cover the point at which
 * suggestions start, a successful search leading to a route, refusal of empty or hand-typed input,
 * and the message shown when a pair has no train.
 */
package com.meltevel.indian.railway.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Trains between two stations, from the home screen. */
public class TrainsBetweenStationTest extends AppTest {

    /**
     * Copies the adapter's items in order. A box with no adapter yet gives an empty list instead
     * of failing, and each item is cast to String.
     */
    private static List<String> suggestions(AutoCompleteTextView box) {
        List<String> shown = new ArrayList<>();
        ListAdapter adapter = box.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            shown.add((String) adapter.getItem(i));
        }
        return shown;
    }

    /** Types into a station box and picks the suggestion that reads as asked. */
    private static void pick(Activity screen, int boxId, String typed, String suggestion) {
        type(screen, boxId, typed);
        AutoCompleteTextView box = screen.findViewById(boxId);
        // The popup must already be open, or there would be no suggestion to select.
        assertTrue(box.isPopupShowing());
        box.setListSelection(suggestions(box).indexOf(suggestion));
        // Completing from the selected suggestion fills the box the way a user's choice does,
        // which the search needs in order to accept the station.
        box.performCompletion();
        idle();
        assertEquals(suggestion, box.getText().toString());
    }

    private static Activity findTrains(String fromTyped, String from, String toTyped, String to) {
        Activity search = tap(startApp(), R.id.home_btn_trains_between_station);
        pick(search, R.id.trainsbetweenstation_et_fromstation, fromTyped, from);
        pick(search, R.id.trainsbetweenstation_et_tostation, toTyped, to);
        // Top positions check the vertical order From, To, Find Trains, with a message naming
        // whichever pair is out of order.
        int fromTop = search.findViewById(R.id.trainsbetweenstation_et_fromstation).getTop();
        int toTop = search.findViewById(R.id.trainsbetweenstation_et_tostation).getTop();
        assertTrue("From above To", fromTop < toTop);
        assertTrue("To above Find Trains", toTop < search.findViewById(R.id.trainsbetweenstation_btn_findtrains).getTop());
        return tap(search, R.id.trainsbetweenstation_btn_findtrains);
    }

    @Test
    public void suggestionsStartAtTheThirdLetter() {
        Activity search = tap(startApp(), R.id.home_btn_trains_between_station);
        AutoCompleteTextView from = search.findViewById(R.id.trainsbetweenstation_et_fromstation);
        type(search, R.id.trainsbetweenstation_et_fromstation, "ce");
        // Two letters are not enough to open suggestions.
        assertFalse(from.isPopupShowing());
        type(search, R.id.trainsbetweenstation_et_fromstation, "cen");
        // "cen" matches inside station names regardless of case. Suggestions read "CODE - Name"
        // and come in the order shown.
        assertEquals(List.of("CNB - Kanpur Central", "MMCT - Mumbai Central"), suggestions(from));
        assertTrue(from.isPopupShowing());
    }

    @Test
    public void findsTrainsFromSourceToDestinationAndOpensARoute() {
        Activity list = findTrains("mumbai", "MMCT - Mumbai Central", "kot", "KOTA - Kota Jn");
        assertEquals(TrainsListBetweenStationActivity.class, list.getClass());
        // The list title joins the two station names, without codes.
        assertEquals("Mumbai Central - Kota Jn", title(list));
        assertEquals(List.of("12951 Mumbai Rajdhani Express", "12953 August Kranti Rajdhani Express"), rows(list, R.id.alltrains_list));

        // Row 1 is 12953, the second train from MMCT to KOTA.
        Activity route = tapRow(list, R.id.alltrains_list, 1);
        assertEquals("12953 - August Kranti Rajdhani Express", title(route));
    }

    @Test
    public void emptyOrHandTypedFieldsAreRefused() {
        Activity search = tap(startApp(), R.id.home_btn_trains_between_station);
        String required = search.getString(R.string.error_field_required);
        // First both fields empty, then a name typed in each without picking a suggestion.
        for (String typed : new String[]{"", "Mumbai Central"}) {
            type(search, R.id.trainsbetweenstation_et_fromstation, typed);
            type(search, R.id.trainsbetweenstation_et_tostation, typed);
            // On each pass the click must flag both boxes with the required-field error and start
            // nothing.
            search.findViewById(R.id.trainsbetweenstation_btn_findtrains).performClick();

            assertEquals(required, ((TextView) search.findViewById(R.id.trainsbetweenstation_et_fromstation)).getError().toString());
            assertEquals(required, ((TextView) search.findViewById(R.id.trainsbetweenstation_et_tostation)).getError().toString());
            // Null means no activity was queued to start, so the refusal kept the user on this
            // screen.
            assertNull(shadowOf(search).getNextStartedActivity());
        }
    }

    @Test
    public void pairWithNoTrainSaysSo() {
        Activity list = findTrains("howrah", "HWH - Howrah Jn", "bhopal", "BPL - Bhopal Jn");
        // Lets the list screen finish its work before its no-data view is read. HWH and BPL share
        // no train, as the database query also shows.
        idle();
        TextView noData = list.findViewById(R.id.alltrains_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // The message is compared word for word.
        assertEquals("There is no trains between this two stations.", noData.getText().toString());
    }
}
