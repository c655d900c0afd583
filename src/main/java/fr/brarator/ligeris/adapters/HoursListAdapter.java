package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import fr.brarator.ligeris.R;

/**
 * <p>Hour labels beside the availability grid of a new claim, one row an hour slot</p>
 */
public class HoursListAdapter extends ArrayAdapter<String> {

    public HoursListAdapter(Context context, String[] hours) {
        // ArrayAdapter is given no text view id, so the root of adapter_hours must be a TextView.
        super(context, R.layout.adapter_hours, hours);
    }
}
