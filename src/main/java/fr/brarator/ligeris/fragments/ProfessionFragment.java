/*
 * Shows the tenant's professional situation (profession, nature, employer) from
 * BraratorLocataireManager and lets the user ask to change it. afterViews subscribes to EventBus,
 * fills the read-only labels and loads both spinners. The update button sends a check request. Its
 * reply, updatProfessionInfoTaskDone, either sends the user back to MyInfoFragment_ or reveals a
 * prefilled edit form. Confirming the form sends the spinner ids kept in professionalCategoryId
 * and contractTypeId together with the typed fields. validateUpdatProfessionInfoTaskDone reports
 * the result and returns to MyInfoFragment_. The EventBus subscription lasts from afterViews to
 * onDestroyView.
 */
package fr.brarator.ligeris.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.SocioProfessionalCategoryModel;
import fr.brarator.ligeris.models.TenantModel;
import fr.brarator.ligeris.models.TypeEmployementContractModel;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.Tools;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_user_info)
public class ProfessionFragment extends Fragment {
    public static String TAG ="ProfessionFragment" ;
    @ViewById(R.id.userName)
    public TextView userName;
    @ViewById(R.id.userMail)
    public TextView userMail;
    /**
     * afterViews reuses this pair: numAllocataire gets the professional-situation label and
     * numAllocataireValue the profession that Tools.getProfession derives from the employer's
     * contract type.
     */
    @ViewById(R.id.numAllocataireValue)
    public TextView numAllocataireValue;
    @ViewById(R.id.numAllocataire)
    public TextView numAllocataire;
    /**
     * afterViews reuses this pair too: the label gets Mob_profession_minsc and the value shows the
     * employer's nature.
     */
    @ViewById(R.id.organiseCafValue)
    public TextView organiseCafValue;
    @ViewById(R.id.organiseCaf)
    public TextView organiseCaf;
    @ViewById(R.id.employer)
    public TextView employer;
    @ViewById(R.id.employerValue)
    public TextView employerValue;
    @ViewById(R.id.imgUser)
    public ImageView imgUser;
    @ViewById(R.id.parent)
    public RelativeLayout parentLayout;
    @ViewById(R.id.profesional_situaltion_spinner)
    public Spinner  professionalSituation;
    @ViewById(R.id.type_contract_spinner)
    public Spinner  contractType;
    /**
     * Edit form. It is revealed when the check reply fails or updateProfessionTaskDone arrives,
     * and it is hidden again by cancelClicked.
     */
    @ViewById(R.id.updateFormLayout)
    public RelativeLayout container;
    @ViewById(R.id.typeContratvalue)
    public TextView typeContractValue;
    @ViewById(R.id.type_contrat_label)
    public TextView typeContratLabel;
    @ViewById(R.id.updateBillingInfo)
    public Button updateBtn;
    @ViewById(R.id.employerEdit)
    public EditText employeurEdit;
    @ViewById(R.id.proffesionEdit)
    public EditText professionEdit;
    @ViewById(R.id.adress1)
    public EditText adress1;
    @ViewById(R.id.adress2)
    public EditText adress2;
    @ViewById(R.id.adress3)
    public EditText adress3;
    @ViewById(R.id.zipCode)
    public EditText zipCode;
    @ViewById(R.id.ville)
    public EditText ville;
    /**
     * Visible from updateProfesion until a reply handler or cancelClicked hides it.
     */
    @ViewById(R.id.updateProgress)
    public ProgressBar updateProgress;
    /**
     * Written by the category spinner listener and sent as idSocioProCat; it stays 0 until the
     * listener fires.
     */
    int professionalCategoryId;
    /**
     * Written by the contract spinner listener and sent as idTypeEmploymentContract; it stays 0
     * until the listener fires.
     */
    int contractTypeId;
    /**
     * A static field that is set to the shared queue on every request.
     */
    public static RequestQueue requestQueueProfession;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must
     * remain.
     */
    public ProfessionFragment() {    }

    /**
     * Called from ProfessionFragment_.onViewChanged each time a view is created; onDestroyView
     * unregisters, so the subscription follows the view's lifetime.
     */
    @AfterViews
    public void afterViews() {
        try {
            // EventBus throws if an already registered subscriber registers again, hence the
            // guard.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_profession));

            TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();
            employer.setVisibility(View.VISIBLE);
            employerValue.setVisibility(View.VISIBLE);
            organiseCaf.setText(getString(R.string.Mob_profession_minsc));
            numAllocataire.setText(getString(R.string.Mob_professional_situation));
            updateBtn.setVisibility(View.VISIBLE);

            // The spinners display each model's toString(); getIndex later matches against that
            // same text.
            final ArrayList<SocioProfessionalCategoryModel> categories =  BraratorLocataireManager.getInstance().getCategories();
            ArrayAdapter<SocioProfessionalCategoryModel> adapter = new ArrayAdapter<>(getContext(),    android.R.layout.simple_spinner_item, categories);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            professionalSituation.setAdapter(adapter);
            professionalSituation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list the adapter shows, so the stored id belongs
                    // to the visible item.
                    professionalCategoryId =Integer.parseInt(categories.get(position).getId());
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
            final ArrayList<TypeEmployementContractModel> typeContracts =  BraratorLocataireManager.getInstance().getTypeContracts();
            ArrayAdapter<TypeEmployementContractModel> adapter2 = new ArrayAdapter<>(getContext(),   android.R.layout.simple_spinner_item, typeContracts);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            contractType.setAdapter(adapter2);
            contractType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    contractTypeId =Integer.parseInt(typeContracts.get(position).getId());
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            // For example, civility "M", last name "X" and first name "Y" give "M. X Y".
            userName.setText(tenant.getCivility() + ". " + tenant.getLastName() + " " + tenant.getFirstName());
            userMail.setText(tenant.getEmail());
            Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(50).oval(false).build();
            // Picasso may complete the load later, so a null drawable here only means nothing has
            // been set yet; the default avatar fills the gap until the image arrives.
            Picasso.with(getContext()).load(tenant.getAvatarUrl()).transform(transformation).into(imgUser);
            if(imgUser.getDrawable() == null){
                imgUser.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.utilisateur));
            }

            // Without an employer name, the else branch shows Mob_not_specified in all four value
            // fields.
            if (tenant != null && tenant.getEmployer() != null && tenant.getEmployer().getEmployer() != null) {
                final String profession = Tools.getProfession(tenant.getEmployer().getTypeContrat());
                if (profession != null && !profession.isEmpty()) {
                    numAllocataireValue.setText(profession);
                } else {
                    numAllocataireValue.setText(getString(R.string.Mob_not_specified));
                }
                // The contract type row is hidden, although its text is still filled below.
                typeContratLabel.setVisibility(View.GONE);
                typeContractValue.setVisibility(View.GONE);
                typeContractValue.setText(Tools.getProfessionContrat(tenant.getEmployer().getIdTypeEmployement()));
                final String nature = tenant.getEmployer().getNature();
                if (nature != null && !nature.isEmpty()) {
                    organiseCafValue.setText(nature);
                } else {
                    organiseCafValue.setText(getString(R.string.Mob_not_specified));
                }
                if(tenant.getEmployer().getAdress().getFullAddress() != null)
                    employerValue.setText(tenant.getEmployer().getEmployer() );
                else
                    employerValue.setText(tenant.getEmployer().getEmployer());


            } else {
                numAllocataireValue.setText(getString(R.string.Mob_not_specified));
                typeContractValue.setText(getString(R.string.Mob_not_specified));
                organiseCafValue.setText(getString(R.string.Mob_not_specified));
                employerValue.setText(getString(R.string.Mob_not_specified));


            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Only the message "isLogged_999" is acted on: it shows a session-expired toast, swaps in
     * LoginFragment and hides the dashboard toolbar.
     */
    @Subscribe
    public void onEvent(ApplicationEvents.NetworkTaskDone networkTaskDone){
        if(networkTaskDone.destination.equalsIgnoreCase(TAG)){
            if (networkTaskDone.msg.equalsIgnoreCase("isLogged_999")) {
                Toast.makeText(getContext(), "Votre session a expiré veuillez vous reconnecter", Toast.LENGTH_LONG).show();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frameContainer, LoginFragment.newInstance());
                // The reply can arrive after the activity has saved its state, and a plain commit
                // would then throw.
                transaction.commitAllowingStateLoss();
                DashboardActivity.mToolbar.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Reply to the check sent by updateProfesion. On success it shows a toast saying an update
     * request is already pending and returns to MyInfoFragment_. On failure it opens the edit form
     * prefilled from the stored employer.
     */
    @Subscribe
    public void onEvent(final ApplicationEvents.updatProfessionInfoTaskDone updatProfessionInfo){
        if(updatProfessionInfo.destination.equalsIgnoreCase(TAG)){
            // Hidden on both outcomes, because the request has finished either way.
            updateProgress.setVisibility(View.GONE);
            if(updatProfessionInfo.success) {
                Toast.makeText(getContext(), "Vous avez déja une demande de mise à jour de situation professionnelle en cours", Toast.LENGTH_SHORT).show();
                MyInfoFragment_ myInfoFragment_ = new MyInfoFragment_();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myInfoFragment_));

            }else{
                try {
                    container.setVisibility(View.VISIBLE);
                    updateBtn.setVisibility(View.GONE);

                    TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();
                    if (tenant != null && tenant.getEmployer() != null && tenant.getEmployer().getEmployer() != null) {
                        professionEdit.setText(tenant.getEmployer().getNature());
                        employeurEdit.setText(tenant.getEmployer().getEmployer());
                        zipCode.setText(tenant.getEmployer().getAdress().getZipCode());
                        ville.setText(tenant.getEmployer().getAdress().getCity());

                        final String street1 = tenant.getEmployer().getAdress().getStreet1();
                        final String street2 = tenant.getEmployer().getAdress().getStreet2();

                        adress1.setText(street1);
                        adress2.setText(street2);
                        // Selects the spinner entry whose text matches the name derived from the
                        // stored contract; getIndex falls back to entry 0 when nothing matches.
                        professionalSituation.setSelection(getIndex(professionalSituation, Tools.getProfession(tenant.getEmployer().getTypeContrat())));
                        contractType.setSelection(getIndex(contractType, Tools.getProfessionContrat(tenant.getEmployer().getIdTypeEmployement())));

                    }

                }catch (Exception e){
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Opens the edit form and prefills it like the failure branch above, also filling the third
     * address line.
     */
    @Subscribe
    public void onEvent(final ApplicationEvents.updateProfessionTaskDone updatProfessionTaskDone){
      container.setVisibility(View.VISIBLE);
      updateProgress.setVisibility(View.GONE);
      updateBtn.setVisibility(View.GONE);
      TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();
        professionalSituation.setSelection(getIndex(professionalSituation, Tools.getProfession(tenant.getEmployer().getTypeContrat())));

        if (tenant != null && tenant.getEmployer() != null && tenant.getEmployer().getEmployer() != null) {
            professionEdit.setText(tenant.getEmployer().getNature());
            employeurEdit.setText(tenant.getEmployer().getEmployer());
            zipCode.setText(tenant.getEmployer().getAdress().getZipCode());
            ville.setText(tenant.getEmployer().getAdress().getCity());
            final String st1 = tenant.getEmployer().getAdress().getStreet1();
            final String st2 = tenant.getEmployer().getAdress().getStreet2();
            final String st3 = tenant.getEmployer().getAdress().getStreet3();

            adress1.setText(st1);
            adress2.setText(st2);
            adress3.setText(st3);
            Log.e("getStreet1",st1);
            Log.e("getStreet2",st2);
            Log.e("getStreet3",st3);
        }



    }

    /**
     * Final result of the submitted form. Either outcome shows a toast and then navigates back to
     * MyInfoFragment_.
     */
    @Subscribe
    public void onEvent(final ApplicationEvents.validateUpdatProfessionInfoTaskDone validateUpdatProfessionInfo){
        if(validateUpdatProfessionInfo.destination.equalsIgnoreCase(TAG)){
            if (validateUpdatProfessionInfo.success)
                Toast.makeText(getContext(), " Votre demande a bien été prise en compte et sera traitée dans les meilleurs délais." , Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getContext(), " Une erreur s'est produite, veuillez réessayer ultérieurement.", Toast.LENGTH_SHORT).show();

            MyInfoFragment_ myInfoFragment_ = new MyInfoFragment_();
            EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(myInfoFragment_));

        }
    }

    /**
     * Restores the read-only view, including parentLayout, which updateProfesion made invisible.
     */
    @Click(R.id.cancel)
    public void cancelClicked(){
        container.setVisibility(View.GONE);
        updateBtn.setVisibility(View.VISIBLE);
        parentLayout.setVisibility(View.VISIBLE);
        updateProgress.setVisibility(View.GONE);
    }

    /**
     * Collects the form into the request body. The spinner ids are sent as decimal strings.
     */
    @Click(R.id.update)
    public void confirmationUpdateClicked(){
        final Map<String, String> updateProfessionFormData = new HashMap<String, String>();
        // The three lines are joined with single spaces even when one is empty, so "1 rue", "" and
        // "B" become "1 rue  B".
        final String address = adress1.getText().toString() + " " + adress2.getText().toString() + " " + adress3.getText().toString();
        updateProfessionFormData.put("idSocioProCat", professionalCategoryId +"");
        updateProfessionFormData.put("idTypeEmploymentContract", contractTypeId +"");
        updateProfessionFormData.put("job", professionEdit.getText().toString());
        updateProfessionFormData.put("employer", employeurEdit.getText().toString());
        updateProfessionFormData.put("address",address);
        updateProfessionFormData.put("zipcode",zipCode.getText().toString());
        updateProfessionFormData.put("city",ville.getText().toString());
        requestQueueProfession = NetworkTasks.requestQueue(getContext());
        requestQueueProfession.add(NetworkTasks.updateProfessionInfo(updateProfessionFormData));
    }
    /**
     * Checks whether a profession update is possible for the contract at the manager's current
     * contract position. The reply comes back as updatProfessionInfoTaskDone.
     */
    @Click(R.id.updateBillingInfo)
    public void updateProfesion(){
        requestQueueProfession  = NetworkTasks.requestQueue(getActivity());
        requestQueueProfession.add(NetworkTasks.checkUpdateProfession(BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId())) ;
        updateProgress.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the layout's space so the screen does not reflow while the progress bar
        // shows.
        parentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Linear scan comparing each item's toString() with myString, ignoring case. It returns the
     * first match, or 0 when nothing matches or myString is null. For example, items ["CDI",
     * "CDD"] and "cdd" give 1.
     */
    private int getIndex(Spinner spinner, String myString)
    {
        int index = 0;
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Pairs with the registration in afterViews. ProfessionFragment_ calls this first and then
     * clears its view references.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
