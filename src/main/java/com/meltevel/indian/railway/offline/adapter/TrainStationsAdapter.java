/*
 * Binds one stop per row, adding a timing line under the station code and name that the other
 * adapters also fill.
 */
package com.meltevel.indian.railway.offline.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltevel.indian.railway.offline.R;
import com.meltevel.indian.railway.offline.classes.TrainStationsClass;

import java.util.ArrayList;

/**
 * Rows of a train's stops: station, then its arrival and departure.
 */
public class TrainStationsAdapter extends RowAdapter<TrainStationsClass> {

    public TrainStationsAdapter(Context context, int rowLayout, ArrayList<TrainStationsClass> stops) {
        super(context, rowLayout, stops);
    }

    @Override
    void bind(View row, TextView code, TextView name, TrainStationsClass stop) {
        code.setText(stop.station_code);
        name.setText(stop.station_name);
        TextView timing = row.findViewById(R.id.row_txt_timing);
        // The other adapters using a row layout never touch the timing line; only this adapter
        // makes it visible.
        timing.setVisibility(View.VISIBLE);
        // For example, arrival "10:05" and departure "10:10" give "Arrival 10:05   Departure
        // 10:10", with three spaces between the two parts.
        timing.setText("Arrival " + stop.arrival + "   Departure " + stop.departure);
    }
}
