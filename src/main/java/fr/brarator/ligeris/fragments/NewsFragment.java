package fr.brarator.ligeris.fragments;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.activities.DetailNewsActivity_;
import fr.brarator.ligeris.adapters.NewsRecyclerAdapter;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.NewsModel;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.Constants;
import fr.brarator.ligeris.utils.NetworkUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.news_fragment)
public class NewsFragment extends Fragment implements NewsRecyclerAdapter.OnCardClickListner {

    public static String TAG = NewsFragment.class.getSimpleName();
    @ViewById(R.id.news_progress)
    public ProgressBar news_progress;
    @ViewById(R.id.recycler_view)
    public RecyclerView recycler_view;
    @ViewById(R.id.thumbnail)
    public ImageView thumbnail;
    @ViewById(R.id.info_text)
    public TextView info_text;
    @ViewById(R.id.card_view)
    public CardView card_view;
    @ViewById(R.id.rootLayout)
    public RelativeLayout rootLayout;
    @ViewById(R.id.login)
    public Button login;
    @ViewById(R.id.register)
    public Button register;

    /**
     * Public keys for VR entry points; not used in this class.
     */
    public static final String VR_VIDEO_ENTRANCE = "vr_video";
    public static final String VR_PHOTO_ENTRANCE = "vr_photo";

    public boolean isAdded = false;
    ArrayList<NewsModel> news = new ArrayList<>();


    /**
     * Call WS News
     */
    private void callWS() {

        /** check if we have internet connexion then call news WS */

        if (NetworkUtils.getInstance(getActivity()).isOnline()) {
            // The progress bar stays visible until a NetworkTaskDone event for this TAG hides it.
            news_progress.setVisibility(View.VISIBLE);
            NetworkTasks.requestQueue(getContext()).add(NetworkTasks.getNewsRequest());
        } else {
            news_progress.setVisibility(View.GONE);
            final Snackbar snackbar = Snackbar.make(rootLayout, getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG);
            /** check le retry*/

            snackbar.setAction(getResources().getString(R.string.network_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /** * call back WS*/
                    callWS();
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
    }

    /**
     * Clears the cached news and creates a new fragment instance
     *
     * @return a new instance of the fragment
     */
    public static NewsFragment_ newInstance() {
        // Clears the shared news cache so the new instance never shows a previous list before the
        // request completes.
        BraratorLocataireManager.getInstance().setNews(null);
        return new NewsFragment_();

    }

    /**
     * Handle click on recyclerview element
     *
     * @param view     selected view
     * @param position element index
     */
    @Override
    public void OnCardClicked(View view, int position) {


        /**
         * create new instance of intent for calling DetailNewsActivity
         */
        Intent detailIntent = new Intent(getContext(), DetailNewsActivity_.class);
        // The detail activity receives only the index and reads the item from the shared news
        // list.
        Log.e("positionposition", "" + position);
        Log.e("yass", "enter default" + position);

        /**  putting parametter 'position' in the intent  */
        detailIntent.putExtra("position", position);

        /** starting the new activity using intent content */
        startActivity(detailIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * @param networkTaskDone
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone networkTaskDone) {

        // The event is ignored unless it targets this fragment; the handler reads news element 0,
        // so it expects a non-empty list.
        if (networkTaskDone.destination.equalsIgnoreCase(TAG)) {
            news_progress.setVisibility(View.GONE);
            Log.i("getNews", Constants.COMPANY_URL + BraratorLocataireManager.getInstance().getNews());
            /** loading image */
            Picasso.with(getContext())
                    .load(BraratorLocataireManager.getInstance().getNews().get(0).getPhoto())
                    .into(thumbnail);

            /** putting info text in the top of the card */
            info_text.setText(BraratorLocataireManager.getInstance().getNews().get(0).getTitre());

            // Keeps a reference to the manager's list for the adapter.
            news = BraratorLocataireManager.getInstance().getNews();

            /**
             * create the adapter for the news list
             */
            final NewsRecyclerAdapter adapter = new NewsRecyclerAdapter(getContext(), news);

            recycler_view.setAdapter(adapter);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));

            adapter.setOnCardClickListner(this);

            /** listen on card_view click  */
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    /** putting parametter 'position'  */
                    Intent detailIntent = new Intent(getContext(), DetailNewsActivity_.class);
                    // The header card always opens the first news item, the one shown in the
                    // thumbnail.
                    detailIntent.putExtra("position", 0);

                    /** starting the new activity using intent content */
                    startActivity(detailIntent);
                }
            });

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        /** if event bus is not registred register it */
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Resets the flag and reloads the news on every resume.
        isAdded = false;
        /** call the WS for get the news  */
        callWS();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Click(R.id.login)
    protected void onLoginClicked() {
        /** post a change fragment event to main activity */
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(LoginFragment.newInstance()));
    }

    @Click(R.id.register)
    protected void onRegisterClicked() {
        /** post a change fragment event to main activity */
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RegistrationFragment.newInstance()));
    }


}
