package com.meltevel.indian.railway.offline.adapter;

import android.content.Context;

import com.meltevel.indian.railway.offline.classes.AllStationsClass;

import java.util.ArrayList;

/**
 * The stations that match a search, shown as AllStationAdapter shows them.
 */
public class AllStationSearchAdapter extends AllStationAdapter {

    public AllStationSearchAdapter(Context context, int rowLayout, ArrayList<AllStationsClass> stations) {
        super(context, rowLayout, stations);
    }
}
