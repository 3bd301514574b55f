/*
 * Drives the app's screens from the home screen: the all-trains list, the station list, a
 * station's trains and a train's route. Each test checks screen titles, list rows and filtering.
 * ALL_TRAINS holds the six trains in list order, and tests take slices of it with subList for the
 * expected rows. Filtering is checked by typing into a screen's name box and reading the rows
 * again. A tapped row's screen is then checked by its class, its title and its rows.
 */
package com.meltevel.indian.railway.offline;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

import java.util.List;

/** All trains, a train's route and the trains at a station, from the home screen. */
public class TrainListsTest extends AppTest {

    /**
     * Rows read "number name" and are sorted by train number.
     */
    private static final List<String> ALL_TRAINS = List.of("12002 Bhopal Shatabdi Express", "12301 Howrah Rajdhani Express",
            "12302 Howrah Rajdhani Express", "12951 Mumbai Rajdhani Express", "12952 Mumbai Rajdhani Express",
            "12953 August Kranti Rajdhani Express");

    @Test
    public void allTrainsListsEveryTrainAndFiltersByPartOfTheFullName() {
        Activity allTrains = tap(startApp(), R.id.home_btn_all_trains);
        assertEquals("All Trains", title(allTrains));
        assertEquals(ALL_TRAINS, rows(allTrains, R.id.alltrains_list));

        type(allTrains, R.id.alltrains_et_name, "MUMBAI raj");
        // Matching ignores case and looks for the typed text anywhere in the full name. 12953's
        // name lacks "Mumbai", so only 12951 and 12952 match.
        assertEquals(List.of("12951 Mumbai Rajdhani Express", "12952 Mumbai Rajdhani Express"), rows(allTrains, R.id.alltrains_list));
        type(allTrains, R.id.alltrains_et_name, "1230");
        // The number is part of the matched text: "1230" matches 12301 and 12302, indices 1 and 2
        // of ALL_TRAINS.
        assertEquals(ALL_TRAINS.subList(1, 3), rows(allTrains, R.id.alltrains_list));
        type(allTrains, R.id.alltrains_et_name, "duronto");
        // A filter that matches nothing leaves the whole list shown rather than an empty one.
        assertEquals(ALL_TRAINS, rows(allTrains, R.id.alltrains_list));
        type(allTrains, R.id.alltrains_et_name, "");
        assertEquals(ALL_TRAINS, rows(allTrains, R.id.alltrains_list));
    }

    @Test
    public void tappedTrainOpensItsRouteInRunningOrder() {
        Activity allTrains = tap(startApp(), R.id.home_btn_all_trains);
        rows(allTrains, R.id.alltrains_list);
        // Row 0 is 12002. The route title joins number and name with " - ".
        Activity route = tapRow(allTrains, R.id.alltrains_list, 0);

        assertEquals(TrainStationsActivity.class, route.getClass());
        assertEquals("12002 - Bhopal Shatabdi Express", title(route));
        assertEquals(List.of("NDLS New Delhi", "AGC Agra Cantt", "GWL Gwalior Jn", "VGLJ Virangana Lakshmibai Jhansi Jn",
                "BPL Bhopal Jn", "RKMP Rani Kamlapati"), rows(route, R.id.trainstation_list));
        android.widget.ListView stops = route.findViewById(R.id.trainstation_list);
        // Builds row 1 (AGC) straight from the adapter to read its timing line, which separates
        // arrival and departure with three spaces.
        assertEquals("Arrival 07:50   Departure 07:55", text(stops.getAdapter().getView(1, null, stops), R.id.row_txt_timing));
    }

    @Test
    public void tapOnFilteredListOpensTheTappedTrain() {
        Activity allTrains = tap(startApp(), R.id.home_btn_all_trains);
        type(allTrains, R.id.alltrains_et_name, "august");
        // After filtering, row 0 is 12953, not 12002, so the tap must follow the filtered rows.
        Activity route = tapRow(allTrains, R.id.alltrains_list, 0);

        assertEquals("12953 - August Kranti Rajdhani Express", title(route));
        // Index 4 is the fifth stop of 12953's route.
        assertEquals("NZM Hazrat Nizamuddin", rows(route, R.id.trainstation_list).get(4));
    }

    @Test
    public void stationOpensItsTrainsAndATrainItsRoute() {
        Activity stations = tap(startApp(), R.id.home_btn_trains_at_station);
        // With no filter, all 17 stations are listed.
        assertEquals(17, rows(stations, R.id.trainsatstation_list).size());
        type(stations, R.id.trainsatstation_et_name, "DELHI");
        // Only one station name contains "delhi": Hazrat Nizamuddin does not.
        assertEquals(List.of("NDLS New Delhi"), rows(stations, R.id.trainsatstation_list));

        Activity trains = tapRow(stations, R.id.trainsatstation_list, 0);
        assertEquals(TrainsOfStationActivity.class, trains.getClass());
        assertEquals("NDLS - New Delhi", title(trains));
        // The trains at NDLS are the first five of ALL_TRAINS, every train but 12953. This screen
        // reuses the all-trains list and name box ids.
        assertEquals(ALL_TRAINS.subList(0, 5), rows(trains, R.id.alltrains_list));

        type(trains, R.id.alltrains_et_name, "howrah");
        // "howrah" leaves 12301 and 12302, so row 1 is 12302, whose route starts at NDLS.
        Activity route = tapRow(trains, R.id.alltrains_list, 1);
        assertEquals("12302 - Howrah Rajdhani Express", title(route));
        assertEquals("NDLS New Delhi", rows(route, R.id.trainstation_list).get(0));
    }
}
