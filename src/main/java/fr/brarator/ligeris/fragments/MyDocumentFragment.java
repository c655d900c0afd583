package fr.brarator.ligeris.fragments;

import android.support.v4.app.Fragment;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;

/**
 * Gère l'affichage de la liste des documents locataires
 */
@EFragment(R.layout.activity_my_documents)
public class MyDocumentFragment extends Fragment {

    /**
     * Opens the maturity notice screen; the activity performs the swap on receiving the event.
     */
    @Click(R.id.my_document_maturity_notive_btn)
    public void maturityNoticeClicked() {
        MyMaturityNotice_ myMaturityNotice_ = new MyMaturityNotice_();
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myMaturityNotice_));
    }

    /**
     * Déclanché lors du click sur le bouton des quittances de loyer.
     */
    @Click(R.id.my_documents_rent_receipts_btn)
    public void rentReceiptsClicked() {
        RentReceiptsFragment_ rentReceiptsFragment = new RentReceiptsFragment_();
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(rentReceiptsFragment));
    }

    /**
     * Déclanché lors du click sur le bouton de l'avis de régularisation des charges.
     */
    @Click(R.id.my_document_regul_charges_btn)
    public void regulChargesClicked() {
        MyRegulChargesNotice_ myRegulChargesNotice = new MyRegulChargesNotice_();
        EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myRegulChargesNotice));
    }

    /**
     * Each bind updates the tab title so returning to this screen restores it.
     */
    @AfterViews
    public void afterViews () {
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_my_documents_activity_title));
    }

    public enum DocumentType {
        ECHEANCE, REGULATION
    }

}
