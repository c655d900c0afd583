/*
 * Binds ProfessionFragment to its layout. onCreate installs this fragment's OnViewChangedNotifier
 * just long enough for init_ to register the fragment as a listener. onCreateView inflates
 * fragment_user_info when the parent supplies no view. onViewCreated then fires the notifier into
 * onViewChanged, which looks up each field by id, attaches the three click listeners and finally
 * calls afterViews. onDestroyView drops every view reference, and FragmentBuilder_ creates
 * instances with arguments.
 */
package fr.brarator.ligeris.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.brarator.ligeris.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfessionFragment_ extends ProfessionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Entry point for creating the fragment with arguments; build() returns a ProfessionFragment_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Returns null before onCreateView and after onDestroyView. onViewChanged resolves its ids
     * through this method via HasViews.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this one is
        // swapped in around init_ and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so the layout is normally inflated here.
        // attachToRoot is false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView runs first, so EventBus is unregistered before these references are
        // cleared.
        contentView_ = null;
        userName = null;
        userMail = null;
        numAllocataireValue = null;
        numAllocataire = null;
        organiseCafValue = null;
        organiseCaf = null;
        employer = null;
        employerValue = null;
        imgUser = null;
        parentLayout = null;
        professionalSituation = null;
        contractType = null;
        container = null;
        typeContractValue = null;
        typeContratLabel = null;
        updateBtn = null;
        employeurEdit = null;
        professionEdit = null;
        adress1 = null;
        adress2 = null;
        adress3 = null;
        zipCode = null;
        ville = null;
        updateProgress = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userName = ((TextView) hasViews.findViewById(R.id.userName));
        userMail = ((TextView) hasViews.findViewById(R.id.userMail));
        numAllocataireValue = ((TextView) hasViews.findViewById(R.id.numAllocataireValue));
        numAllocataire = ((TextView) hasViews.findViewById(R.id.numAllocataire));
        organiseCafValue = ((TextView) hasViews.findViewById(R.id.organiseCafValue));
        organiseCaf = ((TextView) hasViews.findViewById(R.id.organiseCaf));
        employer = ((TextView) hasViews.findViewById(R.id.employer));
        employerValue = ((TextView) hasViews.findViewById(R.id.employerValue));
        imgUser = ((ImageView) hasViews.findViewById(R.id.imgUser));
        parentLayout = ((RelativeLayout) hasViews.findViewById(R.id.parent));
        professionalSituation = ((Spinner) hasViews.findViewById(R.id.profesional_situaltion_spinner));
        contractType = ((Spinner) hasViews.findViewById(R.id.type_contract_spinner));
        container = ((RelativeLayout) hasViews.findViewById(R.id.updateFormLayout));
        typeContractValue = ((TextView) hasViews.findViewById(R.id.typeContratvalue));
        typeContratLabel = ((TextView) hasViews.findViewById(R.id.type_contrat_label));
        updateBtn = ((Button) hasViews.findViewById(R.id.updateBillingInfo));
        employeurEdit = ((EditText) hasViews.findViewById(R.id.employerEdit));
        professionEdit = ((EditText) hasViews.findViewById(R.id.proffesionEdit));
        adress1 = ((EditText) hasViews.findViewById(R.id.adress1));
        adress2 = ((EditText) hasViews.findViewById(R.id.adress2));
        adress3 = ((EditText) hasViews.findViewById(R.id.adress3));
        zipCode = ((EditText) hasViews.findViewById(R.id.zipCode));
        ville = ((EditText) hasViews.findViewById(R.id.ville));
        updateProgress = ((ProgressBar) hasViews.findViewById(R.id.updateProgress));
        // The update and cancel views are not kept in fields; they only receive listeners.
        View view_update = hasViews.findViewById(R.id.update);
        View view_cancel = hasViews.findViewById(R.id.cancel);
        if (updateBtn!= null) {
            updateBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    updateProfesion();
                }

            });
        }
        if (view_update!= null) {
            view_update.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    confirmationUpdateClicked();
                }

            });
        }
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cancelClicked();
                }

            });
        }
        // Runs last, so every field and listener is in place before afterViews uses them.
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delivers the new view to onViewChanged through the notifier registered in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProfessionFragment>
    {



        /**
         * Creates the subclass, so the binding above always applies, and passes on the arguments
         * the builder collected.
         */
        @Override
        public ProfessionFragment build() {
            ProfessionFragment_ fragment_ = new ProfessionFragment_();
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
