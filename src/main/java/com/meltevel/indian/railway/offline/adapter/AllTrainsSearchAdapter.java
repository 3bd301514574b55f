package com.meltevel.indian.railway.offline.adapter;

import android.content.Context;

import com.meltevel.indian.railway.offline.classes.AllTrainsClass;

import java.util.ArrayList;

/**
 * The trains that match a search, shown as AllTrainsAdapter shows them.
 */
public class AllTrainsSearchAdapter extends AllTrainsAdapter {

    public AllTrainsSearchAdapter(Context context, int rowLayout, ArrayList<AllTrainsClass> trains) {
        super(context, rowLayout, trains);
    }
}
