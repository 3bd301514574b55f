package com.meltevel.indian.railway.offline.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltevel.indian.railway.offline.classes.AllStationsClass;
import com.meltevel.indian.railway.offline.classes.AllTrainsClass;
import com.meltevel.indian.railway.offline.classes.TrainStationsClass;

import java.util.ArrayList;

/**
 * The screens' queries on the copied timetable database: trains, stations, a train's stops in
 * running order, the trains at a station and the trains from one station to another.
 */
public class SQLiteFunctionsAdapter {

    private final Context context;
    private SQLiteDatabase database;

    public SQLiteFunctionsAdapter(Context context) {
        this.context = context;
    }

    public void close() {
        database.close();
    }

    public void openToRead() {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(SQLiteCopyContent.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Each query selects the row id, the train's id, its number and its name, in that order.
     */
    private ArrayList<AllTrainsClass> readTrains(String sql, String... args) {
        ArrayList<AllTrainsClass> trains = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                trains.add(new AllTrainsClass(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return trains;
    }

    public ArrayList<AllTrainsClass> getAllTrains() {
        return readTrains("SELECT id, id, train_no, train_name FROM trains ORDER BY train_no");
    }

    public ArrayList<AllStationsClass> getAllStations() {
        ArrayList<AllStationsClass> stations = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT id, station_code, station_name FROM stations ORDER BY station_name", null)) {
            while (cursor.moveToNext()) {
                stations.add(new AllStationsClass(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return stations;
    }

    public ArrayList<TrainStationsClass> getStationsOfTrain(int trainId) {
        ArrayList<TrainStationsClass> stops = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT s.station_code, s.station_name, ts.arrival, ts.departure"
                + " FROM train_stations ts JOIN stations s ON s.id = ts.station_id"
                + " WHERE ts.train_id = ? ORDER BY ts.stop_no", new String[]{String.valueOf(trainId)})) {
            while (cursor.moveToNext()) {
                stops.add(new TrainStationsClass(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return stops;
    }

    /**
     * row_id is the stop's row; train_id is the train's id.
     */
    public ArrayList<AllTrainsClass> getTrainsAtStation(int stationId) {
        return readTrains("SELECT ts.id, t.id, t.train_no, t.train_name FROM train_stations ts"
                + " JOIN trains t ON t.id = ts.train_id WHERE ts.station_id = ? ORDER BY t.train_no", String.valueOf(stationId));
    }

    /**
     * Trains that stop at the source and at a later stop at the destination.
     */
    public ArrayList<AllTrainsClass> getAllTrainsBetweenStation(int sourceStationId, int destinationStationId) {
        return readTrains("SELECT t.id, t.id, t.train_no, t.train_name FROM trains t"
                + " JOIN train_stations f ON f.train_id = t.id JOIN train_stations d ON d.train_id = t.id"
                + " WHERE f.station_id = ? AND d.station_id = ? AND f.stop_no < d.stop_no ORDER BY t.train_no",
                String.valueOf(sourceStationId), String.valueOf(destinationStationId));
    }
}
