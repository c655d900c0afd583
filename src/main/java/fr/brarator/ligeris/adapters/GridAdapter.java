package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import java.util.List;

/**
 * <p>Month grid of the rent receipts: one cell a month, white text on grey when selected</p>
 */
public class GridAdapter extends BaseAdapter {
    //Context of app
    private Context context;
    //Months of the year shown
    private List<MonthListAdapter.Month> months;

    public GridAdapter(Context context, List<MonthListAdapter.Month> months) {
        this.context = context;
        this.months = months;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid; getItem and getItemId need a non-null list.
        return months != null ? months.size() : 0;
    }

    @Override
    public MonthListAdapter.Month getItem(int i) {
        return months.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the months, not the positions.
        return months.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // The label is set on every call, new or recycled, unlike the colours below.
        MonthListAdapter.Month month = getItem(i);
        // Only a new cell is styled: a cell already shown keeps the style that the fragment gave
        // it for the year shown.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_month, viewgroup, false);
            TextView textView = (TextView) view.findViewById(R.id.grid_adapter_textView);
            FrameLayout frame = (FrameLayout) view.findViewById(R.id.frame_grid_adapter);
            if (month.isSelected()) {
                textView.setTextColor(context.getResources().getColor(R.color.color_white));
                frame.setBackgroundColor(context.getResources().getColor(R.color.color_grey));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.black));
                frame.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }
        }
        ((TextView) view.findViewById(R.id.grid_adapter_textView)).setText(month.toString());
        return view;
    }
}
