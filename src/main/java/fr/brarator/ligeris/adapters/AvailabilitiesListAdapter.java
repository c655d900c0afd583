/*
 * Lists days with their chosen hours. Each DateAdapter.Day is read from a map keyed by row
 * position, and a fresh adapter_availabilities row is inflated on every call.
 */
package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import java.util.Map;

public class AvailabilitiesListAdapter extends BaseAdapter {

    private Context context;
    private Map<Integer, DateAdapter.Day> items;

    public AvailabilitiesListAdapter(Context context, Map<Integer, DateAdapter.Day> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DateAdapter.Day getItem(int position) {
        // Looks up by key, not by order, so the map's keys must be exactly 0 to size minus one; a
        // gap yields null and getView then has no item to read.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.adapter_availabilities, parent, false);
        DateAdapter.Day item = getItem(position);
        TextView tv = (TextView) convertView.findViewById(R.id.availabilities_day);
        // Day and month are zero-padded and the month is shown plus one, so a day named Mon with
        // number 3 and month 0 reads "Mon 03/01".
        tv.setText("" + item.getName() + " " + String.format("%02d", item.getNumber())
                + "/" + String.format("%02d", (item.getMonth() + 1)));
        TextView tvHours = (TextView) convertView.findViewById(R.id.availabilities_hours);
        tvHours.setText(item.getHoursStr());
        return convertView;
    }
}
