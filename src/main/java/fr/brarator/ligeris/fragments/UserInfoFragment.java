/*
 * Shows read-only tenant details: name and mail, the avatar with rounded corners, the allocation
 * number and the getCafCenter value. All of them are read once from the tenant held by
 * BraratorLocataireManager when the views are ready. It also posts its tab title on the EventBus,
 * but subscribes to nothing.
 */
package fr.brarator.ligeris.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.models.TenantModel;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * Fragment for user information
 *
 */
@EFragment(R.layout.fragment_user_info)
public class UserInfoFragment extends Fragment {

    @ViewById(R.id.userName)
    public TextView            userName;
    @ViewById(R.id.userMail)
    public TextView            userMail;

    @ViewById(R.id.numAllocataireValue)
    public TextView            numAllocataireValue;
    @ViewById(R.id.organiseCafValue)
    public TextView            organiseCafValue;

    @ViewById(R.id.imgUser)
    public ImageView                       imgUser ;


    @AfterViews
    public void afterViews(){

        // Tells subscribers of ChangeTabTitle which title this screen uses.
        EventBus.getDefault().post(new ApplicationEvents.ChangeTabTitle(R.string.Mob_information));

        // With no tenant loaded the name, mail and picture are left empty.
        TenantModel tenant = BraratorLocataireManager.getInstance().getTenant();
        if (tenant != null) {
            // Same format as the contact screen, e.g. 'X', 'First', 'Last' gives 'X. First Last'.
            userName.setText(tenant.getCivility() + ". " + tenant.getFirstName() + " " + tenant.getLastName());
            userMail.setText(tenant.getEmail());
        }


        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(50)
                .oval(false)
                .build();

        // When no tenant is loaded, Picasso gets a null path; the 50 dp radius gives rounded
        // corners rather than an oval.
        Picasso.with(getContext())
                .load(tenant == null ? null : tenant.getAvatarUrl())
                .transform(transformation)
                .into(imgUser);

        // Falls back to the default user picture when the view has no drawable after the load
        // request.
        if (imgUser.getDrawable() == null){
            imgUser.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.utilisateur));
        }


        // A missing tenant or a null value shows the not-specified text; an empty string is shown
        // as it is, because only null is tested here.
        if (tenant != null && tenant.getAllocNumber()!= null){
            numAllocataireValue.setText(tenant.getAllocNumber());
        }

        else
            numAllocataireValue.setText(getString(R.string.Mob_not_specified));

        if (tenant != null && tenant.getCafCenter()!= null){
            organiseCafValue.setText(tenant.getCafCenter());
        }else
            organiseCafValue.setText(getString(R.string.Mob_not_specified));


    }
}
