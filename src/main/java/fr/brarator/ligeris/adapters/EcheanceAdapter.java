package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.fragments.MyDocumentFragment;
import fr.brarator.ligeris.models.File;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>Used to manage expiration list</p>
 */
public class EcheanceAdapter extends BaseAdapter {
    //Context of app
    private Context context;
    //Expirations can be seen for the user
    private List<File> files;
    //Type of expirations asked
    private MyDocumentFragment.DocumentType documentType;

    /**
     * <p>Constructor of EcheanceAdapter class</p>
     * @param context : app context
     * @param files : user expirations
     * @param documentType : type of expirations asked
     */
    public EcheanceAdapter(Context context, List<File> files, MyDocumentFragment.DocumentType documentType) {
        this.context = context;
        this.files = files;
        this.documentType = documentType;
    }

    //Interface definition

    /**
     * <p>Interface's method overrided</p>
     * @return int : length of list
     */
    @Override
    public int getCount() {
        return files != null ? files.size() : 0;
    }

    /**
     * <p>Interface's method overrided</p>
     * @param i : position of object selected
     * @return File : the object selected
     */
    @Override
    public File getItem(int i) {
        return files.get(i);
    }

    /**
     * <p>Interface's method overrided</p>
     * @param i : position of object selected
     * @return long : the id of object selected
     */
    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        LayoutInflater inflater = (LayoutInflater)   context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the layout with the new screen here:
        if (view == null) {
            view = inflater.inflate (R.layout.item_avis_echeance, null);
        }
        // Bind on every call so recycled rows show the current item
        final TextView tv = (TextView) view.findViewById(R.id.avis_echeance_libelle);
        File item = this.getItem(i);
        String date = item.getDate();
        // The source date must look like "2015-03-01 10:00:00". Only the month name is kept, in
        // the device locale's default format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM");
        Date dateObj = null;
        try {
            dateObj = sdf.parse(date);
            date = sdf2.format(dateObj);
            // The label prefix depends on the document type, and the whole label is upper-cased,
            // for example "AVIS ÉCHÉANCE MARS".
            if(documentType == MyDocumentFragment.DocumentType.REGULATION) {
                tv.setText(("Bulletin de r\u00e9gulation " + date).toUpperCase());
            }else{
                tv.setText(("Avis \u00e9ch\u00e9ance " + date).toUpperCase());
            }
        } catch (Exception e) {

        }
        return view;
    }
}
