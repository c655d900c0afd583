/*
 * Lists occupants or signatories in a RecyclerView, one item_recyclerview row each with a name and
 * a round avatar. onCreateViewHolder inflates the row and caches its title and image views.
 * onBindViewHolder fills them from the OccupantSignataires at that position.
 */
package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.models.OccupantSignataires;
import fr.brarator.ligeris.utils.Constants;
import fr.brarator.ligeris.utils.PicassoCircleTransform;

import java.util.ArrayList;

public class OccupantRecyclerAdapter extends RecyclerView.Adapter<OccupantRecyclerAdapter.ViewHolder> {
    private ArrayList<OccupantSignataires> mDataset;

    private final Context mContext;

    public OccupantRecyclerAdapter(Context context, ArrayList<OccupantSignataires> listRequest) {
        mDataset = listRequest;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it reach the rows only
     * after a notify call.
     */
    public ArrayList<OccupantSignataires> getmDataset() {
        return mDataset;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Writes NOM, a space, then PRENOM into the title.
        viewHolder.title.setText(mDataset.get(position).getNOM() + " " + mDataset.get(position).getPRENOM());
        // The avatar URL is Constants.COMPANY_URL followed by the AVATAR value, and the image
        // passes through PicassoCircleTransform before display.
        Picasso.with(mContext)
                .load(Constants.COMPANY_URL + mDataset.get(position).getAVATAR())
                .transform(new PicassoCircleTransform())
                .into(viewHolder.img);



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_recyclerview, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            title = (TextView) itemLayoutView.findViewById(R.id.title);
            img = (ImageView) itemLayoutView.findViewById(R.id.img);

        }
    }
}
