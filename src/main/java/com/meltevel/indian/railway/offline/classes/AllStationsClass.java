package com.meltevel.indian.railway.offline.classes;

/**
 * A station. station_full_name is "CODE - Name", as the station suggestions show it.
 */
public class AllStationsClass {

    public int row_id;
    public String station_code;
    public String station_name;
    public String station_full_name;

    public AllStationsClass(int row_id, String station_code, String station_name) {
        this.row_id = row_id;
        this.station_code = station_code;
        this.station_name = station_name;
        this.station_full_name = station_code + " - " + station_name;
    }
}
