/*
 * Array adapter of receipt strings whose item ids are each string's index in the list given at
 * construction, declared stable.
 */
package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Used to manage the receipts array</p>
 */
public class ReceiptsArrayAdapter extends ArrayAdapter<String> {
    HashMap<String, Integer> positions = new HashMap<String, Integer>();

    public ReceiptsArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        for (int i = 0; i < objects.size(); ++i) {
            positions.put(objects.get(i),i);
        }
    }

    @Override
    public long getItemId(int position) {
        String item = getItem(position);
        return positions.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
