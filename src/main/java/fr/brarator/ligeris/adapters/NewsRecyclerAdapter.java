/*
 * Shows news cards in a RecyclerView, each from cardview_layout with a title, a description and a
 * photo loaded by Picasso. onCreateViewHolder inflates a card and caches its views in ViewHolder.
 * onBindViewHolder fills them from the NewsModel at that position and wires the card click to the
 * listener set through setOnCardClickListner.
 */
package fr.brarator.ligeris.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.models.NewsModel;

import java.util.ArrayList;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ViewHolder> {
    private ArrayList<NewsModel> mDataset;
    /**
     * Description views are capped at MAX_LINES + 2, that is 4 lines.
     */
    private static final int MAX_LINES = 2;
    OnCardClickListner clickListener;
    private final Context mContext;

    public NewsRecyclerAdapter(Context context, ArrayList<NewsModel> listRequest) {
        mDataset = listRequest;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        NewsModel getItem = mDataset.get(position);

        // The scrolling movement method lets a long title scroll inside its own view.
        viewHolder.txtFooter.setMovementMethod(new ScrollingMovementMethod());
        viewHolder.txtFooter.setText(getItem.getTitre());

        viewHolder.txtFooter.setText(getItem.getTitre());
        viewHolder.txtDescription.setText(getItem.getDescription());
        // An empty or null photo shows the nophoto drawable; otherwise the image is center-cropped
        // and loaded from the photo value.
        if (TextUtils.isEmpty(getItem.getPhoto())) {
            Picasso.with(mContext).load(R.drawable.nophoto).into(viewHolder.img);
        } else {
            viewHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(mContext).load(getItem.getPhoto()).into(viewHolder.img);
        }

        // The listener is replaced on every bind and reports the position captured at bind time.
        viewHolder.mCardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // clickListener is null until setOnCardClickListner runs, so a click before that
                // throws.
                clickListener.OnCardClicked(view, position);

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    public void setOnCardClickListner(OnCardClickListner listner) {
        clickListener = listner;

    }

    public interface OnCardClickListner {
        void OnCardClicked(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtFooter, txtDescription;
        public ImageView img;
        public CardView mCardView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtFooter = (TextView) itemLayoutView.findViewById(R.id.title);
            txtDescription = (TextView) itemLayoutView.findViewById(R.id.description);
            txtDescription.setMaxLines(MAX_LINES + 2);
            img = (ImageView) itemLayoutView.findViewById(R.id.img);
            mCardView = (CardView) itemLayoutView
                    .findViewById(R.id.card_view);
        }

    }

}
