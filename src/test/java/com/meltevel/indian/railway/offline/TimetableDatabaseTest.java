/*
 * Checks the timetable queries of SQLiteFunctionsAdapter against a known set of trains and
 * stations. Setup opens the adapter for reading, then builds two lookups from the full lists:
 * station code to row id, and train number to row id. Tests translate codes and numbers through
 * these maps before calling the id-based queries. They then compare the results as ordered lists,
 * so the order in which a query returns rows is part of what is checked.
 */
package com.meltevel.indian.railway.offline;

import static org.junit.Assert.assertEquals;

import com.meltevel.indian.railway.offline.classes.AllStationsClass;
import com.meltevel.indian.railway.offline.classes.AllTrainsClass;
import com.meltevel.indian.railway.offline.classes.TrainStationsClass;
import com.meltevel.indian.railway.offline.sqlite.SQLiteFunctionsAdapter;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The queries, on the database that the app's start copied. */
public class TimetableDatabaseTest extends AppTest {

    private SQLiteFunctionsAdapter database;
    private final Map<String, Integer> stationIds = new HashMap<>();
    private final Map<String, Integer> trainIds = new HashMap<>();

    @Before
    public void startAppAndOpenDatabase() {
        database = new SQLiteFunctionsAdapter(startApp());
        // Every query below runs on this read-only opening, so the setup must finish before any
        // test body.
        database.openToRead();
        // Keyed by station code. A code that appeared twice would keep only the last row id.
        for (AllStationsClass station : database.getAllStations()) {
            stationIds.put(station.station_code, station.row_id);
        }
        // Keyed by train number. Besides serving lookups, this map is the expected value in
        // trainsAtStationCarryEachTrainsOwnId.
        for (AllTrainsClass train : database.getAllTrains()) {
            trainIds.put(train.train_no, train.row_id);
        }
    }

    /**
     * Returns train numbers in the order the query gives them, which the callers compare against
     * exact lists.
     */
    private List<String> between(String from, String to) {
        List<String> numbers = new ArrayList<>();
        for (AllTrainsClass train : database.getAllTrainsBetweenStation(stationIds.get(from), stationIds.get(to))) {
            numbers.add(train.train_no);
        }
        return numbers;
    }

    @Test
    public void trainsBetweenStationsRunFromSourceToDestination() {
        // Direction matters: MMCT to KOTA gives 12951 and 12953, but KOTA to MMCT gives only
        // 12952. NDLS to BPL has 12002 while BPL to NDLS has none, and HWH and BPL share no train.
        assertEquals(List.of("12951", "12953"), between("MMCT", "KOTA"));
        assertEquals(List.of("12952"), between("KOTA", "MMCT"));
        assertEquals(List.of("12002"), between("NDLS", "BPL"));
        assertEquals(List.of(), between("BPL", "NDLS"));
        assertEquals(List.of(), between("HWH", "BPL"));
    }

    @Test
    public void routeIsInRunningOrder() {
        List<String> route = new ArrayList<>();
        for (TrainStationsClass stop : database.getStationsOfTrain(trainIds.get("12302"))) {
            route.add(stop.station_code + " " + stop.arrival + " " + stop.departure);
        }
        // Order is running order, not clock order: DDU at 02:05 comes after PRYJ at 23:35. "--"
        // marks the missing arrival at the first stop and the missing departure at the last.
        assertEquals(List.of("NDLS -- 16:55", "CNB 21:35 21:40", "PRYJ 23:35 23:37", "DDU 02:05 02:15",
                "GAYA 04:30 04:33", "DHN 06:22 06:27", "HWH 09:55 --"), route);
    }

    @Test
    public void trainsAtStationCarryEachTrainsOwnId() {
        Map<String, Integer> atDelhi = new HashMap<>();
        for (AllTrainsClass train : database.getTrainsAtStation(stationIds.get("NDLS"))) {
            // Keys each train by its number but takes the train_id field, so the comparison checks
            // that this id equals the row_id given by getAllTrains.
            atDelhi.put(train.train_no, train.train_id);
        }
        // 12953 does not call at NDLS, so every other train in the lookup must appear at the
        // station with a matching id.
        trainIds.remove("12953");
        assertEquals(trainIds, atDelhi);
    }
}
