/*
 * Builds one custom_spinner_items row per contract and writes the contract's toString into
 * contratNum. The row count comes from the list given at construction, while the text comes from
 * the contracts of the tenant held by the BraratorLocataireManager singleton.
 */
package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.utils.BraratorLocataireManager;

import java.util.ArrayList;

/**
 * One row per contract.
 */
public class CustomAdapter extends BaseAdapter {

    Context context;
    int[] ids;
    ArrayList<ContratModel> contrats;
    LayoutInflater inflater;
    private BraratorLocataireManager braratorManager;

    public CustomAdapter(Context context, ArrayList<ContratModel> contrats) {
        this.context = context;
        this.contrats = contrats;
        inflater = LayoutInflater.from(context);
        braratorManager = BraratorLocataireManager.getInstance();
    }

    @Override
    public int getCount() {

        return contrats.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // The tenant's contracts are copied on each call; index i must exist in that copy, so its
        // size must not be below the constructor list's size.
        ArrayList<ContratModel> cont = new ArrayList<ContratModel>(braratorManager.getTenant().getContrats());
        // A new row is inflated each time without a parent, and any recycled view passed in is
        // ignored.
        view = inflater.inflate(R.layout.custom_spinner_items, null);
        TextView contratText = (TextView) view.findViewById(R.id.contratText);
        TextView contratNum = (TextView) view.findViewById(R.id.contratNum);
        contratNum.setText(cont.get(i).toString());

        return view;
    }
}
