/*
 * Adds view wiring to MyRegulChargesNotice. onCreate registers the fragment with a notifier of its
 * own, and onCreateView keeps the fragment_my_maturity_notice layout. After onViewCreated,
 * onViewChanged binds the spinner, switch, list, layout, empty text and download image by id, then
 * runs afterViews. onDestroyView first runs the parent's teardown, which unregisters from the
 * EventBus, and then clears the stored views.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRegulChargesNotice_ extends MyRegulChargesNotice
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Each call gives a new builder whose build() returns this subclass.
     */
    public static MyRegulChargesNotice_ .FragmentBuilder_ builder() {
        return new MyRegulChargesNotice_ .FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Until onCreateView stores a view, and again after onDestroyView, lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is replaced only for the duration of onCreate, so the registration
        // made in init_ reaches this instance's notifier before the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the parent supplies no view; attachToRoot is false
        // because the container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_maturity_notice, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's teardown runs before the fields are cleared, so no event handler runs
        // against the views being dropped.
        super.onDestroyView();
        contentView_ = null;
        documentsSpinner = null;
        subscriptionSwitch = null;
        echeanceList = null;
        subscriptionLayout = null;
        emptyText = null;
        downloadImage = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The widgets are bound before afterViews is called, because afterViews uses the spinner,
        // switch and list at once.
        documentsSpinner = ((Spinner) hasViews.findViewById(R.id.documents_maturity_notice_spinner));
        subscriptionSwitch = ((Switch) hasViews.findViewById(R.id.abonnement_avis_echeance));
        echeanceList = ((ListView) hasViews.findViewById(R.id.list_avis_echeance));
        subscriptionLayout = ((RelativeLayout) hasViews.findViewById(R.id.layoutAbonnementAvisEcheance));
        emptyText = ((TextView) hasViews.findViewById(R.id.emptyElement));
        downloadImage = ((ImageView) hasViews.findViewById(R.id.adapter_download_list_img));
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyRegulChargesNotice_ .FragmentBuilder_, MyRegulChargesNotice>
    {


        @Override
        public MyRegulChargesNotice build() {
            MyRegulChargesNotice_ fragment_ = new MyRegulChargesNotice_();
            // args holds the arguments gathered by the FragmentBuilder base.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
