/*
 * Fills each row that RowAdapter hands it with a station's code in the code column and its name
 * beside it; AllStationSearchAdapter reuses this binding unchanged.
 */
package com.meltevel.indian.railway.offline.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltevel.indian.railway.offline.classes.AllStationsClass;

import java.util.ArrayList;

/**
 * Rows of stations: code and name.
 */
public class AllStationAdapter extends RowAdapter<AllStationsClass> {

    public AllStationAdapter(Context context, int rowLayout, ArrayList<AllStationsClass> stations) {
        super(context, rowLayout, stations);
    }

    @Override
    void bind(View row, TextView code, TextView name, AllStationsClass station) {
        // Only the code and name are shown; station_full_name and row_id stay out of the row.
        code.setText(station.station_code);
        name.setText(station.station_name);
    }
}
