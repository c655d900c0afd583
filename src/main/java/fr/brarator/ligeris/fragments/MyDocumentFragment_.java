/*
 * Subclass of MyDocumentFragment that inflates activity_my_documents and connects its three
 * document buttons to the parent's click handlers. onCreate attaches the fragment to its own
 * OnViewChangedNotifier, and onViewCreated fires it. onViewChanged then sets the listeners and
 * calls afterViews to post the tab title. No view fields are kept, so onDestroyView only drops the
 * content view.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyDocumentFragment_
    extends MyDocumentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; onCreate makes it current only long enough for init_ to register on
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * The Builder class to facilitate fragment creation.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyDocumentFragment>
    {


        @Override
        public MyDocumentFragment build() {
            MyDocumentFragment_ fragment_ = new MyDocumentFragment_();
            // The builder's collected arguments become the fragment's arguments; build returns the
            // subclass so the wiring below takes effect.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view exists, so lookups before onCreateView or after onDestroyView
        // find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps the swap from affecting fragments created after
        // this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Used only when the parent supplies no view; attachToRoot is false because the fragment
        // manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_my_documents, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_my_documents_rent_receipts_btn = hasViews.findViewById(R.id.my_documents_rent_receipts_btn);
        View view_my_document_maturity_notive_btn = hasViews.findViewById(R.id.my_document_maturity_notive_btn);
        View view_my_document_regul_charges_btn = hasViews.findViewById(R.id.my_document_regul_charges_btn);
        // Each button is wired only if the layout contains it; a missing id leaves that action
        // without a listener.
        if (view_my_documents_rent_receipts_btn!= null) {
            view_my_documents_rent_receipts_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyDocumentFragment_.this.rentReceiptsClicked();
                }

            }
            );
        }
        if (view_my_document_maturity_notive_btn!= null) {
            view_my_document_maturity_notive_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyDocumentFragment_.this.maturityNoticeClicked();
                }

            }
            );
        }
        if (view_my_document_regul_charges_btn!= null) {
            view_my_document_regul_charges_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MyDocumentFragment_.this.regulChargesClicked();
                }

            }
            );
        }
        // Runs after the listeners are set, once per view creation, so the title is posted again
        // whenever the view is rebuilt.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super keeps the content view from onCreateView available to the lookups
        // in onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
