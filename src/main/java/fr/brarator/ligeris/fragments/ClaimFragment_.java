/*
 * Binds ClaimFragment to its claim_fragment layout. onCreate registers this instance with its own
 * OnViewChangedNotifier, and onCreateView keeps the root in contentView_, which findViewById
 * searches. onViewCreated then fires the notifier, and onViewChanged looks up each view field,
 * attaches the three click handlers and finally calls afterViews. onDestroyView releases the root
 * and every view reference, and FragmentBuilder_ creates instances carrying an arguments bundle.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimFragment_
        extends ClaimFragment
        implements HasViews, OnViewChangedListener
{


    private View contentView_;

    /**
     * Per-instance notifier, so onViewCreated notifies only the listeners registered on it during
     * this fragment's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public static ClaimFragment_.FragmentBuilder_ builder() {
        return new ClaimFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this instance's notifier is swapped in first and the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView_ is null;
        // lookups in onViewChanged then yield null fields.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container, which leaves attachment to the fragment
        // manager; the superclass view is used instead whenever it returns one.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.claim_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Calls super first, so ClaimFragment unregisters from the EventBus before the fields it
        // uses are cleared.
        super.onDestroyView();
        contentView_ = null;
        add_claim_btn = null;
        mRootLayout = null;
        monitoring_claim = null;
        my_claims_history = null;
        AddClaimProgress = null;
        PendingClaimProgress = null;
        historyClaimProgress = null;
        pendingLayout = null;
        historicLayout = null;
        dashProgress = null;
        dashProgressHistory = null;
        historicText = null;
        pendingText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        add_claim_btn = ((LinearLayout) hasViews.findViewById(R.id.my_claims_add_new_claim));
        mRootLayout = ((LinearLayout) hasViews.findViewById(R.id.my_claims_root_layout));
        monitoring_claim = ((TextView) hasViews.findViewById(R.id.my_claims_monitoring_btn));
        my_claims_history = ((TextView) hasViews.findViewById(R.id.my_claims_history_btn));
        AddClaimProgress = ((ProgressBar) hasViews.findViewById(R.id.addClaimProgress));
        PendingClaimProgress = ((ProgressBar) hasViews.findViewById(R.id.PendingClaimProgress));
        historyClaimProgress = ((ProgressBar) hasViews.findViewById(R.id.historyClaimProgress));
        pendingLayout = ((LinearLayout) hasViews.findViewById(R.id.pendingLayout));
        historicLayout = ((LinearLayout) hasViews.findViewById(R.id.historicLayout));
        dashProgress = ((LinearLayout) hasViews.findViewById(R.id.dash_progress));
        historicText = ((TextView) hasViews.findViewById(R.id.historicText));
        pendingText = ((TextView) hasViews.findViewById(R.id.pendingText));
        // Reuses the dashProgress reference, since both fields are bound to dash_progress.
        dashProgressHistory = dashProgress;
        View view_add_claim_btn = add_claim_btn;
        // Listeners are attached only to views present in the layout; a missing view leaves its
        // handler unreachable.
        if (view_add_claim_btn != null) {
            view_add_claim_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClaimFragment_.this.AddClaimbtnClicked();
                }
            });
        }
        View view_pendingLayout = pendingLayout;
        if (view_pendingLayout != null) {
            view_pendingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClaimFragment_.this.MonitoringClaimClicked();
                }
            });
        }
        View view_historicLayout = historicLayout;
        if (view_historicLayout != null) {
            view_historicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClaimFragment_.this.HistoryClaimClicked();
                }
            });
        }
        // Runs last, so every field and listener is set before afterViews starts network work that
        // touches the views.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ClaimFragment_.FragmentBuilder_, ClaimFragment>
    {


        @Override
        public ClaimFragment build() {
            ClaimFragment_ fragment_ = new ClaimFragment_();
            // args is the bundle collected by the builder; it becomes the fragment arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
