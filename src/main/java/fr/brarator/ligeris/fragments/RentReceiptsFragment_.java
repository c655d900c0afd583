/*
 * Subclass that binds the layout's views to the fragment's fields and then runs afterViews.
 * onCreate registers this instance with its own view-change notifier, onCreateView inflates the
 * layout, and onViewCreated fires the notifier, which calls onViewChanged. There, every view is
 * looked up by id before afterViews is called. onDestroyView clears the content view and every
 * bound field, and builder() produces instances carrying the builder's arguments.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class RentReceiptsFragment_
        extends RentReceiptsFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and super.onCreate run, so the listener
        // registration lands on this fragment's notifier; the previous one is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RentReceiptsFragment_.FragmentBuilder_ builder() {
        return new RentReceiptsFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class does not override onCreateView, so this normally inflates the receipts
        // layout, detached from the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_documents_receipts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super first unregisters from EventBus; the view fields are nulled afterwards so the
        // destroyed views are not kept.
        super.onDestroyView();
        contentView_ = null;
        gridView = null;
        yearView = null;
        contractSpinner = null;
        filesList = null;
        bodyScrollView = null;
        nextYearButton = null;
        prevYearButton = null;
        receiptsList = null;
        downloadButton = null;
        receiptRootLayout = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = (GridView) hasViews.findViewById(R.id.gridview);
        yearView = (TextView) hasViews.findViewById(R.id.documents_receipts_year);
        contractSpinner = (Spinner) hasViews.findViewById(R.id.documents_receipts_contrats_spinner);
        filesList = (ListView) hasViews.findViewById(R.id.documents_receipts_files_list);
        bodyScrollView = (ScrollView) hasViews.findViewById(R.id.documents_receipts_body);
        nextYearButton = (ImageButton) hasViews.findViewById(R.id.documents_receipts_next_year_btn);
        prevYearButton = (ImageButton) hasViews.findViewById(R.id.documents_receipts_prev_year_btn);
        downloadButton = (Button) hasViews.findViewById(R.id.documents_receipts_download_btn);
        receiptRootLayout = (LinearLayout) hasViews.findViewById(R.id.receiptRootView);
        // Copies filesList because both fields name the same list id.
        receiptsList = filesList;
        // Runs only after every field above is assigned, since afterViews uses them at once.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment, whose findViewById searches the content view
        // just created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<RentReceiptsFragment_.FragmentBuilder_, RentReceiptsFragment>
    {


        @Override
        public RentReceiptsFragment build() {
            RentReceiptsFragment_ fragment_ = new RentReceiptsFragment_();
            // Passes the arguments collected by the builder to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
