/*
 * Binds a train's number to the code column and its name to the name column of each row. row_id
 * and train_id are not shown, and AllTrainsSearchAdapter reuses this binding unchanged.
 */
package com.meltevel.indian.railway.offline.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltevel.indian.railway.offline.classes.AllTrainsClass;

import java.util.ArrayList;

/**
 * Rows of trains: number and name.
 */
public class AllTrainsAdapter extends RowAdapter<AllTrainsClass> {

    public AllTrainsAdapter(Context context, int rowLayout, ArrayList<AllTrainsClass> trains) {
        super(context, rowLayout, trains);
    }

    @Override
    void bind(View row, TextView code, TextView name, AllTrainsClass train) {
        code.setText(train.train_no);
        name.setText(train.train_name);
    }
}
