/*
 * Adapter for a list of menu titles, each shown with an icon chosen by matching its text. The icon
 * is picked in two passes over the same title: first against localized string resources ignoring
 * case, then against exact literal titles. A title that matches nothing leaves the icon a recycled
 * holder already had.
 */
package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.brarator.ligeris.R;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{
    private String[] mDataset;
    private Context mContext;

    /**
     * Holds the title and icon views found once per inflated row, so binding does not search the
     * layout again.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder{
        public TextView title ;
        public ImageView img;

        public ViewHolder(View v){
            super(v);
            title = (TextView)v.findViewById(R.id.title);
            img   = (ImageView) v.findViewById(R.id.img);
        }
    }

    /**
     * The array is kept as given, not copied, so changes a caller makes to it show up at the next
     * bind.
     */
    public RecyclerViewAdapter(String[] myDataset, Context context){
        mDataset = myDataset;
        mContext = context;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false lets the row take the parent's layout
        // params while RecyclerView does the attaching itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_info,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(mDataset[position]);
        // First match wins; Mob_my_information_activity_title and Mob_information both map to the
        // same information icon. Elements must be non-null, since equalsIgnoreCase is called on
        // the element.
        if(mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_rent_title)))
            holder.img.setImageResource(R.drawable.portefeuille);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_contracts_title)))
            holder.img.setImageResource(R.drawable.contrat);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_occupant)))
            holder.img.setImageResource(R.drawable.occupants);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_insurance_activity_title)))
            holder.img.setImageResource(R.drawable.insurance);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_my_information_activity_title)))
            holder.img.setImageResource(R.drawable.information);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_housing)))
            holder.img.setImageResource(R.drawable.maisondrap);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_parking)))
            holder.img.setImageResource(R.drawable.parking);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_billing)))
            holder.img.setImageResource(R.drawable.address);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_contact_details)))
            holder.img.setImageResource(R.drawable.icone_phone_white);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_information)))
            holder.img.setImageResource(R.drawable.information);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_profession)))
            holder.img.setImageResource(R.drawable.job);
        else if (mDataset[position].equalsIgnoreCase(mContext.getResources().getString(R.string.Mob_settings)))
            holder.img.setImageResource(R.drawable.settings);



        // This second pass runs after the resource comparisons and matches exact, case-sensitive
        // text; when both passes match, this one sets the icon last, and it always sets the same
        // drawable the first pass would.
        switch (mDataset[position]){
            case "" :holder.img.setImageResource(R.drawable.portefeuille);
                break;
            case "Mes Contrats" :holder.img.setImageResource(R.drawable.contrat);
                break;
            case "Mes Occupants" :holder.img.setImageResource(R.drawable.occupants);
                break;
            case "Mon Assurance" :holder.img.setImageResource(R.drawable.insurance);
                break;
            case "Mes Informations" :holder.img.setImageResource(R.drawable.information);
                break;

            case "Logement" : holder.img.setImageResource(R.drawable.maisondrap);
                break;
            case "Stationnement" : holder.img.setImageResource(R.drawable.parking);
                break;
            case "Adresse de facturation" : holder.img.setImageResource(R.drawable.address);
                break;
            case "Coordonnées" : holder.img.setImageResource(R.drawable.icone_phone_white);
                break;
            case "Informations" : holder.img.setImageResource(R.drawable.information);
                break;
            case "Profession" : holder.img.setImageResource(R.drawable.job);
                break;
            case "Paramètres" : holder.img.setImageResource(R.drawable.settings);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so the dataset must be non-null.
        return mDataset.length;
    }
    /**
     * Returns the backing array itself, so index positions match the rows shown.
     */
    public String[] getmDataset(){
        return mDataset;
    }
}
