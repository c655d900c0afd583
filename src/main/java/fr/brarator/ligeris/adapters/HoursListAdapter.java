package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.ligeris.R;

/**
 * <p>Hour labels beside the availability grid of a new claim, one row an hour slot</p>
 */
public class HoursListAdapter extends BaseAdapter {
    //Context of app
    private Context context;
    //Hour slots
    private String[] hours;

    public HoursListAdapter(Context context, String[] hours) {
        this.context = context;
        this.hours = hours;
    }

    @Override
    public int getCount() {
        return hours.length;
    }

    @Override
    public String getItem(int i) {
        return hours[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_hours, viewgroup, false);
        }
        ((TextView) view).setText(hours[i]);
        return view;
    }
}
