package com.meltevel.indian.railway.offline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevel.indian.railway.offline.R;

import java.util.ArrayList;

/**
 * Shows a list in rows of the given layout; each subclass fills a row from one of its items.
 */
abstract class RowAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int rowLayout;
    private final ArrayList<T> items;

    RowAdapter(Context context, int rowLayout, ArrayList<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.rowLayout = rowLayout;
        this.items = items;
    }

    /**
     * Fills a row: code is the short bold column, name the line beside it.
     */
    abstract void bind(View row, TextView code, TextView name, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
        bind(row, row.findViewById(R.id.row_txt_code), row.findViewById(R.id.row_txt_name), items.get(position));
        return row;
    }
}
