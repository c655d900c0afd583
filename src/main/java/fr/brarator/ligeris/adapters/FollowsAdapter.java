package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.models.FollowModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * <p>Used to manage follows list</p>
 */
public class FollowsAdapter extends BaseAdapter {
    //Context of app
    private Context context;
    //Follows can be seen for the user
    private List<FollowModel> follows;

    /**
     * <p>Constructor of FollowsAdapter class</p>
     * @param context : app context
     * @param follows : user follows
     */
    public FollowsAdapter(Context context, List<FollowModel> follows) {
        this.context = context;
        this.follows = follows;
    }

    //Interface definition

    /**
     * <p>Interface's method overrided</p>
     * @return int : length of list
     */
    @Override
    public int getCount() {
        return follows != null ? follows.size() : 0;
    }

    /**
     * <p>Interface's method overrided</p>
     * @param i : position of object selected
     * @return FollowModel : the object selected
     */
    @Override
    public FollowModel getItem(int i) {
        return follows.get(i);
    }

    /**
     * <p>Interface's method overrided</p>
     * @param i : position of object selected
     * @return long : the id of object selected
     */
    @Override
    public long getItemId(int i) {
        // The claim id must be a decimal string, or Long.parseLong throws NumberFormatException.
        return Long.parseLong(follows.get(i).getClaimId());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the layout with the new screen here:
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_follows_list, null);
        }
        // Bind on every call so recycled rows show the current item
        TextView tv = (TextView) view.findViewById(R.id.adapter_follows_list_comment);
        final FollowModel item = this.getItem(i);
        tv.setText(item.getComment());
        tv = (TextView) view.findViewById(R.id.adapter_follows_list_date);
        // Reformats "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy HH:mm:ss", so "2015-03-01 10:00:00"
        // becomes "01/03/2015 10:00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String date = item.getDate();
        Date dateObj = null;
        try {
            dateObj = sdf.parse(date);
            date = sdf2.format(dateObj);
            tv.setText(date);
        } catch (Exception e) {

        }
        return view;
    }


}
