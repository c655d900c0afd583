package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.brarator.ligeris.R;

/**
 * <p>Availability grid of a new claim: one check box a cell, three day columns by the hour rows</p>
 */
public class CalendarGridAdapter extends BaseAdapter {
    //Context of app
    private Context context;
    //One entry a cell
    private String[] cells;

    public CalendarGridAdapter(Context context, String[] cells) {
        this.context = context;
        this.cells = cells;
    }

    @Override
    public int getCount() {
        // The array only sets the number of cells; getView binds nothing from it.
        return cells.length;
    }

    @Override
    public String getItem(int i) {
        return cells[i];
    }

    @Override
    public long getItemId(int i) {
        // The id is the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_calendar_grid, viewgroup, false);
        }
        return view;
    }
}
