/*
 * Login screen. It fills the landlord spinner from a GET on the base URL, and the landlord chosen
 * sets the static Constants.COMPANY_URL. login() checks the fields, saves or clears the remembered
 * credentials, and passes COMPANY_URL to NetworkProcess.authenticate with this fragment as
 * listener. The reply arrives in onAuthenticationResponse: success opens DashboardActivity and
 * finishes this activity, and FAIL shows a toast. The news and register buttons post a
 * ChangeFragment event on the default EventBus instead of switching screens themselves.
 */
package fr.brarator.ligeris.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;

import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.NetworkProcess;
import fr.brarator.library.utils.network.NetworkResponseListener;
import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.library.utils.network.SimpleRequest;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.network.NetworkTasks;
import fr.brarator.ligeris.activities.DashboardActivity;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.ClientModel;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.Constants;
import fr.brarator.ligeris.utils.JSONParser;
import fr.brarator.ligeris.utils.SharedPrefs;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Écran de connexion : choix du bailleur, email et mot de passe, "se souvenir de moi", et accès
 * aux actualités et à l'inscription.
 */
public class LoginFragment extends Fragment implements NetworkResponseListener {

    /**
     * Tag given to the error listener of the landlord request.
     */
    public static String TAG = LoginFragment.class.getSimpleName();

    private AppCompatSpinner customerSpinner;
    private EditText email;
    private EditText password;
    private CheckBox remember;
    private ProgressBar progress;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        customerSpinner = (AppCompatSpinner) view.findViewById(R.id.login_customer_spinner);
        email = (EditText) view.findViewById(R.id.login_email);
        password = (EditText) view.findViewById(R.id.login_password);
        remember = (CheckBox) view.findViewById(R.id.login_remember);
        progress = (ProgressBar) view.findViewById(R.id.login_progress);

        // Identifiers kept by "se souvenir de moi" are filled in again.
        if (SharedPrefs.getBoolean(getContext(), SharedPrefs.IS_USER_REMEMBERED)) {
            remember.setChecked(true);
            email.setText(SharedPrefs.getString(getContext(), SharedPrefs.LOGIN));
            password.setText(SharedPrefs.getString(getContext(), SharedPrefs.PASS));
        }

        view.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        view.findViewById(R.id.login_news_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(NewsFragment.newInstance()));
            }
        });
        view.findViewById(R.id.login_register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ApplicationEvents.ChangeFragment(RegistrationFragment.newInstance()));
            }
        });
        // The selection listener is attached inside loadCustomers before the request is queued, so
        // the selection made when the reply arrives already goes through it.
        loadCustomers();
        return view;
    }

    /**
     * Lists the landlords from the first server address; the one chosen becomes COMPANY_URL and
     * is kept for the next start.
     */
    private void loadCustomers() {
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // onDestroyView nulls customerSpinner. A reply that arrives after the view is gone
                // is dropped here.
                if (customerSpinner == null)
                    return;
                try {
                    ArrayList<ClientModel> clients = JSONParser.getClientsFromResponseJSONObject(new JSONObject(response));
                    // The list is kept in the shared manager because onItemSelected reads the
                    // client by position from it, not from the adapter.
                    BraratorLocataireManager.getInstance().setClientsListModel(clients);
                    ArrayAdapter<ClientModel> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, clients);
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    customerSpinner.setAdapter(adapter);
                    // Last chosen position, 0 by default. It is applied only if the new list is
                    // long enough: a saved 3 with two landlords leaves the first one selected.
                    int position = SharedPrefs.getInt(getContext(), Constants.SERVER_POSITION_PREFS, 0);
                    if (position < clients.size())
                        customerSpinner.setSelection(position);
                } catch (JSONException e) {
                    // A malformed reply only logs the stack trace; no landlord adapter is set.
                    e.printStackTrace();
                }
            }
        };
        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ClientModel client = BraratorLocataireManager.getInstance().getClientsListModel().get(position);
                // The position restores the choice on the next start; the URL is saved under
                // SERVER_VALUE_PREFS.
                SharedPrefs.save(getContext(), Constants.SERVER_POSITION_PREFS, position);
                SharedPrefs.save(getContext(), Constants.SERVER_VALUE_PREFS, client.getUrl());
                // Static, so every later read of Constants.COMPANY_URL, including the one in
                // login(), gets this landlord's URL.
                Constants.COMPANY_URL = client.getUrl();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The session cookies are passed as BraratorManager holds them. Before any login, the
        // session id and server id are both null.
        NetworkTasks.requestQueue(getContext()).add(new SimpleRequest(Request.Method.GET,
                getString(R.string.base_url) + Constants.LIST_CUSTOMER,
                BraratorManager.getInstance().getPhpSessId(), BraratorManager.getInstance().getServerId(),
                success, RequestHandler.errorListener(TAG)));
    }

    private void login() {
        // Only the email is trimmed; the password is sent exactly as typed.
        String mail = email.getText().toString().trim();
        String pass = password.getText().toString();
        // An empty field stops the login with an inline error and sends nothing. The email is
        // checked first, so at most one error is shown at a time.
        if (TextUtils.isEmpty(mail)) {
            email.setError(getString(R.string.error_field_required));
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            password.setError(getString(R.string.error_field_required));
            return;
        }
        // Written before the request, so unticking the box clears the saved login and password
        // even if the authentication then fails.
        SharedPrefs.save(getContext(), SharedPrefs.IS_USER_REMEMBERED, remember.isChecked());
        SharedPrefs.save(getContext(), SharedPrefs.LOGIN, remember.isChecked() ? mail : "");
        SharedPrefs.save(getContext(), SharedPrefs.PASS, remember.isChecked() ? pass : "");
        progress.setVisibility(View.VISIBLE);
        // Registers this fragment so that NetworkProcess reports the result to
        // onAuthenticationResponse.
        NetworkProcess.setNetworkListener(this);
        NetworkProcess.authenticate(Constants.COMPANY_URL, mail, pass);
    }

    @Override
    public void onAuthenticationResponse(String response) {
        // A reply that arrives after the fragment has left its activity is ignored.
        if (getActivity() == null)
            return;
        progress.setVisibility(View.GONE);
        // A response that is neither SUCCESS nor FAIL only hides the progress bar.
        if (NetworkResponseListener.SUCCESS.equals(response)) {
            // The dashboard takes over the navigation; this screen's activity is done.
            startActivity(new Intent(getActivity(), DashboardActivity.class));
            // Finishing the activity keeps the login screen from staying behind the dashboard.
            getActivity().finish();
        } else if (NetworkResponseListener.FAIL.equals(response)) {
            Toast.makeText(getContext(), getString(R.string.msg_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this lets a landlord reply still in flight see that the view is gone.
        customerSpinner = null;
    }
}
