/*
 * Shows a dashboard with the number of open claims and of closed claims, and navigates to the
 * claim list or the new-claim screen. Once views are bound, afterViews sets the tab title,
 * subscribes to the default EventBus and calls launchWS. launchWS either shows a retry snackbar
 * when offline or runs updateData. updateData fills a count straight from the shared
 * BraratorLocataireManager lists, or, for a list not loaded yet, shows a spinner and queues a
 * request. The matching done event later reaches onEvent, which hides the spinner and writes the
 * count. Navigation happens by posting ChangeFragment events rather than by a fragment transaction
 * here.
 */
package fr.brarator.ligeris.fragments;

import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.NetworkUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment showing counts of pending and past claims. Counts come from the BraratorLocataireManager
 * cache and are fetched over the network only when that cache is still null.
 */
@EFragment(R.layout.claim_fragment)
public class ClaimFragment extends Fragment {

    public static String TAG = ClaimFragment.class.getSimpleName();
    /**
     * Static, so one queue is shared across instances; updateData reassigns it from
     * NetworkTasks.requestQueue on every call.
     */
    public static RequestQueue requestQueueClaim;

    @ViewById(R.id.PendingClaimProgress)
    public ProgressBar PendingClaimProgress;
    @ViewById(R.id.my_claims_add_new_claim)
    public LinearLayout add_claim_btn;
    @ViewById(R.id.my_claims_root_layout)
    public LinearLayout mRootLayout;
    @ViewById(R.id.my_claims_monitoring_btn)
    public TextView monitoring_claim;
    @ViewById(R.id.my_claims_history_btn)
    public TextView my_claims_history;
    @ViewById(R.id.addClaimProgress)
    public ProgressBar AddClaimProgress;

    @ViewById(R.id.historyClaimProgress)
    public ProgressBar historyClaimProgress;

    @ViewById(R.id.pendingLayout)
    public LinearLayout pendingLayout;
    @ViewById(R.id.historicLayout)
    public LinearLayout historicLayout;
    @ViewById(R.id.dash_progress)
    public LinearLayout dashProgress;
    /**
     * Bound to the same view id as dashProgress, so both fields hold one view.
     */
    @ViewById(R.id.dash_progress)
    public LinearLayout dashProgressHistory;
    @ViewById(R.id.historicText)
    public TextView historicText;
    @ViewById(R.id.pendingText)
    public TextView pendingText;

    public ClaimFragment() {
        // Required empty public constructor
    }

    /**
     * Checks connectivity once per call. When offline, the indefinite snackbar stays until its
     * retry action is tapped, which dismisses it and calls launchWS again, so each offline retry
     * shows a fresh snackbar. Nothing is fetched while offline.
     */
    private void launchWS() {
        boolean isConnected = NetworkUtils.getInstance(getActivity()).isOnline();
        if (isConnected) {
            updateData();
        } else {
            final Snackbar snackbar = Snackbar.make(mRootLayout, R.string.network_error, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.network_retry, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // retry
                    snackbar.dismiss();
                    launchWS();

                }
            });
            snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        }
    }

    /**
     * Returns the ClaimFragment_ subclass, since in the shown code only that subclass assigns the
     * bound view fields and calls afterViews.
     */
    public static ClaimFragment newInstance() {
        return new ClaimFragment_();
    }

    /**
     * Each list is handled on its own: with the pending list cached and history null, the pending
     * count is shown at once and only the history request is queued. A cached but empty list shows
     * 0.
     */
    private void updateData() {
        // The static field is the queue that NetworkTasks retries on.
        requestQueueClaim = NetworkTasks.requestQueue(getContext());

        //--------------------------For pending
        if (BraratorLocataireManager.getInstance().getClaims() == null) {
            PendingClaimProgress.setVisibility(View.VISIBLE);
            // The response is not read here; completion arrives as GettingPendingClaimsTaskDone,
            // handled in onEvent.
            requestQueueClaim.add(NetworkTasks.getClaimRequest());
        } else {

            monitoring_claim.setText(String.format(getResources().getString(R.string.Mob_monitoring_my_requests_bis)));
            pendingText.setText(String.valueOf(BraratorLocataireManager.getInstance().getClaims().size()));

        }
        //--------------------------For history
        if (BraratorLocataireManager.getInstance().getClaimsHistory() == null) {
            historyClaimProgress.setVisibility(View.VISIBLE);
            requestQueueClaim.add(NetworkTasks.getClaimHistoryRequest());
        } else {
            my_claims_history.setText(String.format(getResources().getString(R.string.Mob_history_my_requests)));
            historicText.setText(String.valueOf(BraratorLocataireManager.getInstance().getClaimsHistory().size()));
        }
    }


    @Click(R.id.my_claims_add_new_claim)
    public void AddClaimbtnClicked() {
        // Opens the new-claim screen only once the pending list has loaded, even if it is empty;
        // while the list is null the tap does nothing.
        if (BraratorLocataireManager.getInstance().getClaims() != null) {
            AddClaimFragment addClaimFragment = new AddClaimFragment_();
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(addClaimFragment));
        }
    }

    @Click(R.id.historicLayout)
    public void HistoryClaimClicked() {
        // Requires a loaded, non-empty history list: a null list or size 0 ignores the tap.
        // newInstance(true) selects the history view.
        if (BraratorLocataireManager.getInstance().getClaimsHistory()!=null) {
            if (BraratorLocataireManager.getInstance().getClaimsHistory().size()>0) {
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(ClaimMonitorFragment.newInstance(true)));
            }
        }
    }

    @Click(R.id.pendingLayout)
    public void MonitoringClaimClicked() {
        // Same guard as HistoryClaimClicked, applied to the pending list, opening the monitor with
        // false.
        if (BraratorLocataireManager.getInstance().getClaims()!=null) {
            if (BraratorLocataireManager.getInstance().getClaims().size()>0) {
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(ClaimMonitorFragment.newInstance(false)));
            }
        }
    }

    /**
     * Runs once views are bound. Registration is guarded so the same subscriber is never
     * registered twice.
     */
    @AfterViews
    public void afterViews() {

        // Asks the host, through an event, to show the claims title.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_claims_activity_title));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Called after registration, so the done events posted once the queued requests finish
        // reach this subscriber.
        launchWS();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops done events from reaching this fragment after its view is gone.
        // ClaimFragment_ nulls the view fields right after this super call returns, so a late
        // event would otherwise touch null views.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ApplicationEvents.GettingPendingClaimsHistoryTaskDone done) {
        // The spinner is hidden whatever the outcome. A history of 3 claims shows 3 and makes
        // historicLayout clickable; a null or empty history shows 0 and leaves clickability
        // unchanged.
        historyClaimProgress.setVisibility(View.GONE);
        if (BraratorLocataireManager.getInstance().getClaimsHistory() != null
                && BraratorLocataireManager.getInstance().getClaimsHistory().size() > 0) {
            my_claims_history.setText(String.format(getResources().getString(R.string.Mob_history_my_requests)));
            historicText.setText(String.valueOf(BraratorLocataireManager.getInstance().getClaimsHistory().size()));
            historicLayout.setClickable(true);
        } else {
            my_claims_history.setText(String.format(getResources().getString(R.string.Mob_history_my_requests)));
            historicText.setText("0");
        }
    }

    @Subscribe
    public void onEvent(ApplicationEvents.GettingPendingClaimsTaskDone done) {
        // Same handling for the pending list. The label here uses Mob_monitoring_my_requests,
        // while the cached path in updateData uses Mob_monitoring_my_requests_bis.
        PendingClaimProgress.setVisibility(View.GONE);
        if (BraratorLocataireManager.getInstance().getClaims() != null) {
            Log.e("aaaaaaaaaa", "" + BraratorLocataireManager.getInstance().getClaims().size());
        }
        if (BraratorLocataireManager.getInstance().getClaims() != null
                && BraratorLocataireManager.getInstance().getClaims().size() > 0) {
            monitoring_claim.setText(String.format(getResources().getString(R.string.Mob_monitoring_my_requests)));
            pendingText.setText(String.valueOf(BraratorLocataireManager.getInstance().getClaims().size()));
            pendingLayout.setClickable(true);
        } else {
            monitoring_claim.setText(String.format(getResources().getString(R.string.Mob_monitoring_my_requests)));
            pendingText.setText("0");
        }
    }
}
