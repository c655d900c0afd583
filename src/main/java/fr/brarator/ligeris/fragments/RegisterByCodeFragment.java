package fr.brarator.ligeris.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Confirms an account by sending the stored token and the entered code to the server, which checks
 * the code.
 */
@EFragment(R.layout.register_by_code_fragment)
public class RegisterByCodeFragment extends Fragment{

    /**
     * The result event's destination must equal this value.
     */
    public static String TAG = "RegisterByCodeFragment";
    @ViewById(R.id.validateRegistration)
    Button validateButton;
    @ViewById(R.id.dash_progress)
    LinearLayout progressLayout;
    @ViewById(R.id.message_activation)
    TextView activationMessage;
    @ViewById(R.id.code_edittext)
    EditText activationCodeEdit;

    /**
     * Returns the subclass so that views and clicks are bound.
     */
    public static RegisterByCodeFragment newInstance() {
        return new RegisterByCodeFragment_();
    }

    @AfterViews
    public void afterViews() {
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Click(R.id.register_code_back_btn)
    public void backButtonClicked() {
       getActivity().onBackPressed();
    }

    @Subscribe
    public void onEvent(ApplicationEvents.registerUser registerUserEvent) {
        // On either outcome the progress indicator is hidden. After a failure validateButton is
        // enabled again, so the user can retry from this view.
        if(registerUserEvent.destination.equalsIgnoreCase(TAG)){
            if(registerUserEvent.success){
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Compte activé, Connectez-Vous avec votre email et mot de passe. ", Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(LoginFragment.newInstance()));
            }else {
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Probléme activation du compte.", Toast.LENGTH_SHORT).show();
                activationMessage.setText("Votre code d'activation n'est pas valide !");
                validateButton.setEnabled(true);
            }
        }
    }
    @Click(R.id.validateRegistration)
    public void validateClicked(){
     validateButton.setEnabled(false);
     progressLayout.setVisibility(View.VISIBLE);
     // The server checks the code. On a refusal the user may type the code again.
     Map<String, String> registerData = new HashMap<String,String>();
     registerData.put("token",SharedPrefs.getString(getContext(),SharedPrefs.TOKEN));
     registerData.put("code",activationCodeEdit.getText().toString());
     NetworkTasks.requestQueue(getContext()).add(NetworkTasks.registerByCodeUser(registerData));
    }
}
