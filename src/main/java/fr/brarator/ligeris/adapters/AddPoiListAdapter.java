/*
 * Shows a list of PoiModel entries, each row an item_add_poi layout with a title and a
 * description. getView inflates a row only when no recycled view is offered. It stores a
 * ViewHolder in the row's tag and reuses it on later calls. setPoiList swaps the backing list and
 * asks the list view to redraw.
 */
package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.models.PoiModel;

import java.util.ArrayList;

public class AddPoiListAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<PoiModel> mListRequest;
    private LayoutInflater mInflater;

    public AddPoiListAdapter(Context context, ArrayList<PoiModel> listRequest) {
        mListRequest = listRequest;
        mContext = context;
    }

    private ViewHolder retrieveViewHolder(View view) {
        return (ViewHolder) view.getTag();
    }

    protected ViewHolder initViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.title = (TextView) view.findViewById(R.id.title);
        viewHolder.description = (TextView) view.findViewById(R.id.description);
        view.setTag(viewHolder);

        return viewHolder;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getItem on a missing list.
        return mListRequest != null && mListRequest.size() > 0 ? mListRequest.size() : 0;
    }

    @Override
    public PoiModel getItem(int position) {
        return mListRequest.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        PoiModel getItem = getItem(position);
        // A fresh row gets its holder from initViewHolder; a recycled row is expected to carry the
        // holder set in its tag on an earlier call.
        if (convertView == null) {
            mInflater = (LayoutInflater) LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.item_add_poi,
                    parent, false);
            viewHolder = initViewHolder(convertView);

        } else {
            viewHolder = retrieveViewHolder(convertView);
        }
        viewHolder.title.setText(getItem.getTitle());
        viewHolder.description.setText(getItem.getDescription());
        return convertView;
    }

    /**
     * Stores the given list as is, then notifies so rows rebind; a null list shows no rows.
     */
    public void setPoiList(ArrayList<PoiModel> listRequest) {
        mListRequest = listRequest;
        notifyDataSetChanged();
    }

    protected static class ViewHolder {
        TextView title, description;
    }

}
