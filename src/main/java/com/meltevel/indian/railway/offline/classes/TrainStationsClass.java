package com.meltevel.indian.railway.offline.classes;

/**
 * A stop on a train's route: the station and the times the train arrives and leaves.
 */
public class TrainStationsClass {

    public String station_code;
    public String station_name;
    public String arrival;
    public String departure;

    public TrainStationsClass(String station_code, String station_name, String arrival, String departure) {
        this.station_code = station_code;
        this.station_name = station_name;
        this.arrival = arrival;
        this.departure = departure;
    }
}
