package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.ligeris.R;
import fr.brarator.tenant.model.DocumentModel;

import java.util.List;

/**
 * <p>Used to manage documents list</p>
 */
public class DocumentsListAdapter extends BaseAdapter {
    //Context of app
    private Context context;
    //Documents the user can download
    private List<DocumentModel> documents;

    /**
     * <p>Constructor of DocumentsListAdapter class</p>
     * @param context : app context
     */
    public DocumentsListAdapter(Context context) {
        // The documents list starts null and is shown as empty until setDocumentModels is called.
        this.context = context;
    }

    //Interface definition

    /**
     * <p>Interface's method overrided</p>
     * @return int : length of list
     */
    @Override
    public int getCount() {
        return documents != null ? documents.size() : 0;
    }

    /**
     * <p>Interface's method overrided</p>
     * @param i : position of object selected
     * @return DocumentModel : the object selected
     */
    @Override
    public DocumentModel getItem(int i) {
        return documents.get(i);
    }

    /**
     * <p>Interface's method overrided</p>
     * @param i : position of object selected
     * @return long : the id of object selected
     */
    @Override
    public long getItemId(int i) {
        // Each document id must be a decimal string, or Long.parseLong throws
        // NumberFormatException.
        return Long.parseLong(documents.get(i).getId());
    }

    /**
     * <p>Interface's method overrided</p>
     * @param i : position for list adapter
     * @param view : layout for documents list
     * @param viewgroup : view of the list
     * @return View : layout composed with list of document model
     */
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // Inflates only when no recycled view is given. The text is set on every call.
        LayoutInflater inflater = (LayoutInflater)   context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the layout with the new screen here:
        if (view == null) {
            view = inflater.inflate (R.layout.adapter_download_list, null);
        }
        // Bind on every call so recycled rows show the current item
        TextView tv = (TextView) view.findViewById(R.id.adapter_download_list_txt);
        final DocumentModel item = this.getItem(i);
        // The row text is the document's toString value.
        tv.setText(item.toString());
        return view;
    }

    //Set methods

    /**
     * <p>Used to set the documents list</p>
     * @param documents : documents the user can download
     */
    public void setDocumentModels(List<DocumentModel> documents){
        // Does not call notifyDataSetChanged, so an attached list does not redraw by itself.
        this.documents = documents;
    }

}
