/*
 * Adapter that shows each string of an array as a fixed-size cell, four cells across the screen
 * width minus 32 dp. Each position is also looked up in the DateAdapter to choose the text colour.
 * The screen width is read once in the constructor and the context is kept there too, because
 * ViewHolder sizing and binding both need them.
 */
package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private final String[] itemsData;
    /**
     * Width in raw pixels, read once at construction, so a later rotation does not change cell
     * sizes for this adapter.
     */
    private  final int screenWidth ;
    private Context context;
    private DateAdapter dateObject;

    public class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView txtViewTitle;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.textViewSpinner);

            // Worked example: a 1080 px wide screen with xdpi 480 gives 32 dp = round(32 * 3) = 96
            // px, so each cell is (1080 - 96) / 4 = 246 px wide; the height is a fixed 150 px.
            txtViewTitle.setLayoutParams(new LinearLayout.LayoutParams((screenWidth- convertDpToPx(32))/4, 150));
            txtViewTitle.setPadding(0 , 0, 72, 0);

            // Dividing pixels by density gives the width in dp, so screens 360 dp wide or narrower
            // get 12 sp text.
            if ( (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density)<= 360)
                txtViewTitle.setTextSize(12);
            }


    }
    public int convertDpToPx( int dpValue){
        // Scales by horizontal dpi over 160 rather than by the display density, so the result
        // follows the panel's physical dpi.
        return Math.round(dpValue * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    // Constructor
    public RecyclerAdapter(Context context, String[] itemsData ,DateAdapter dateObject) {
        this.context = context;
        this.itemsData = itemsData;
        this.dateObject = dateObject;

        screenWidth = context.getResources().getDisplayMetrics().widthPixels  ;

    }

    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {

        // create a new view
        View itemLayoutView ;
         itemLayoutView = (View) LayoutInflater.from(context)
                .inflate(R.layout.adapter_calendar_days_list, null);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        viewHolder.txtViewTitle.setText(itemsData[position]);
        // Days are keyed by the position turned into a string, and getDay must return a Day for
        // every position in range.
        final DateAdapter.Day day = dateObject.getDay(position+"");

        // The first cell and any day whose getPos() is 1 or 7 are drawn dark gray; every other
        // cell uses the app's primary custom colour.
        if ((position == 0) ||   (day.getPos() == 1) ||(day.getPos() == 7)) {
            viewHolder.txtViewTitle.setTextColor(context.getResources().getColor(R.color.color_dark_gray));
        } else {
            viewHolder.txtViewTitle.setTextColor(context.getResources().getColor(R.color.app_colorPrimary_custom));
        }

    }

    // Return the size of the dataset
    @Override
    public int getItemCount() {
        return itemsData.length;
    }
}
