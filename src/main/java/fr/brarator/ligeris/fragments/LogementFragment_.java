/*
 * Binds the views of the LogementFragment layout to its fields and then calls afterViews. onCreate
 * puts this instance's notifier in place only while init_ and super.onCreate run, so the listener
 * registration in init_ lands on it. onViewCreated then fires the notifier, and onViewChanged
 * looks up each view through findViewById on contentView_. onDestroyView clears contentView_ and
 * every bound field once the parent has run.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and clicks to the annotated fields and methods of LogementFragment.
 * newInstance returns this type so the bindings are applied.
 */
public final class LogementFragment_
        extends LogementFragment
        implements HasViews, OnViewChangedListener
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was in place. It is restored below so that
        // registrations made later go to their own notifier, not to this fragment's.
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
        // Gives null before onCreateView and after onDestroyView, so a lookup at those times finds
        // no view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it returns one; fragment_logement is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_logement, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, while the fields still hold their views.
        super.onDestroyView();
        contentView_ = null;
        contratSpinner = null;
        imgTitle = null;
        moduleValue = null;
        adresseValue = null;
        dateSignValue = null;
        dateEntreeSignValue = null;
        surfaceValue = null;
        surfaceTitle = null;
        loyerValue = null;
        chargeValue = null;
        chargeTitle = null;
        garantieValue = null;
        garantieTitle = null;
        garantieSeparator = null;
        chargeSeparator = null;
        surfaceSeparator = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, so the lookups run on a finished view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contratSpinner = ((Spinner) hasViews.findViewById(R.id.contratSpinner));
        imgTitle = ((ImageView) hasViews.findViewById(R.id.imgTitle));
        moduleValue = ((TextView) hasViews.findViewById(R.id.moduleValue));
        adresseValue = ((TextView) hasViews.findViewById(R.id.adresseValue));
        dateSignValue = ((TextView) hasViews.findViewById(R.id.dateSignValue));
        dateEntreeSignValue = ((TextView) hasViews.findViewById(R.id.dateEntreeSignValue));
        surfaceValue = ((TextView) hasViews.findViewById(R.id.surfaceValue));
        surfaceTitle = ((TextView) hasViews.findViewById(R.id.surfaceTitle));
        loyerValue = ((TextView) hasViews.findViewById(R.id.loyerValue));
        chargeValue = ((TextView) hasViews.findViewById(R.id.chargeValue));
        chargeTitle = ((TextView) hasViews.findViewById(R.id.chargeTitle));
        garantieValue = ((TextView) hasViews.findViewById(R.id.garantieValue));
        garantieTitle = ((TextView) hasViews.findViewById(R.id.garantieTitle));
        // The three separators are kept as plain Views, with no cast.
        garantieSeparator = hasViews.findViewById(R.id.garantieSeparator);
        chargeSeparator = hasViews.findViewById(R.id.chargeSeparator);
        surfaceSeparator = hasViews.findViewById(R.id.surface_separator);
        // afterViews runs only after all sixteen fields have been assigned. Any view missing from
        // the layout is null by then.
        afterViews();
    }

}
