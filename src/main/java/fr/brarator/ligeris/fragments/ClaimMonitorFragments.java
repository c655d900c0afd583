/*
 * Renders one claim as a card showing its date, claim number, description and open or closed
 * status. newInstance packs a list position, a scale and a history flag into the arguments, and
 * onCreateView reads them back and inflates fragment_claim_monitor. mapData then picks the claim
 * at that position from the cached history or pending list in BraratorLocataireManager and fills
 * the card. The scale is handed to the root CustomLinearLayout, and traduireMsg turns certain
 * pending-request comments into French sentences.
 */
package fr.brarator.ligeris.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.adapters.CustomLinearLayout;
import fr.brarator.ligeris.models.ClaimModel;
import fr.brarator.ligeris.utils.BraratorLocataireManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClaimMonitorFragments
        extends Fragment
{

    /**
     * Overwritten on each mapData call, so it holds the claim last displayed.
     */
    private ClaimModel claimModel;
    private boolean isHistory;


    /**
     * Fragment.instantiate in newInstance creates the fragment by reflection, which needs this
     * public no-argument constructor; all state comes from the arguments.
     */
    public ClaimMonitorFragments() {
    }


    /**
     * Expects fixed positions: characters 0-3 are the year, 5-6 the month, 8-9 the day, and from
     * 11 on the time, so 'YYYY-MM-DD hh:mm:ss' becomes 'DD/MM/YYYY hh:mm:ss'. Input shorter than
     * 11 characters throws StringIndexOutOfBoundsException, and separators are not checked.
     */
    private String formatDate(String date) {
                String year = date.substring(0, 4);
                String month = date.substring(5, 7);
                String day = date.substring(8, 10);
                String hour = date.substring(11);
                date = day + "/" + month + "/" + year + " " + hour;
                return date;
    }

    private void mapData(int pos, LinearLayout v){
        TextView claim_monitor_date = (TextView) v.findViewById(R.id.claim_monitor_date);
        TextView claim_monitor_title = (TextView) v.findViewById(R.id.claim_monitor_title);
        TextView claim_monitor_description = (TextView) v.findViewById(R.id.claim_monitor_description);
        TextView claim_monitor_status = (TextView) v.findViewById(R.id.claim_monitor_status);
        ImageView claim_monitor_status_img = (ImageView) v.findViewById(R.id.claim_monitor_status_img);
        String your_claim_concerns = getResources().getString(R.string.Mob_your_claim_concerns);
        // pos must be a valid index into the chosen list, and that list must already be loaded.
        if (isHistory) {
            claimModel = BraratorLocataireManager.getInstance().getClaimsHistory().get(pos);
        }else {
            claimModel = BraratorLocataireManager.getInstance().getClaims().get(pos);
        }

        String description = "";

        // Three forms: no category gives the prefix plus the translated comment; a category with
        // an empty MOTIF gives the prefix alone; otherwise the prefix, nature, the 'for' string
        // and MOTIF are joined by space_demo.
        if (claimModel.getCATEGORY() == null || claimModel.getCATEGORY().isEmpty()) {
            description = your_claim_concerns ;
            description += traduireMsg(claimModel.getCOMMENT(), claimModel);
        } else {
            if (claimModel.getMOTIF().isEmpty()) {
                description = your_claim_concerns;
            } else {
                description = your_claim_concerns +
                        getResources().getString(R.string.space_demo) + claimModel.getNature() +
                        getResources().getString(R.string.space_demo) +  getResources().getString(R.string.Mob_for)+
                        getResources().getString(R.string.space_demo) + claimModel.getMOTIF();
            }
        }

            // Without a date, the current device time is shown in the SimpleDateFormat pattern,
            // not passed through formatDate, and in the default text colour.
            if (claimModel.getDATE() != null) {
                claim_monitor_date.setText(String.format(getString(R.string.Mob_published_on_x), formatDate(claimModel.getDATE())));
                claim_monitor_date.setTextColor(getResources().getColor(R.color.app_colorPrimary_custom));
            } else {
                claim_monitor_date.setText(String.format(getString(R.string.Mob_published_on_x), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            }

            if (claimModel.getNUMERO_PH() != null) {
                claim_monitor_title.setText(String.format(getString(R.string.Mob_claim_number_x), claimModel.getNUMERO_PH()));
                claim_monitor_title.setTextColor(getResources().getColor(R.color.app_colorPrimary_custom));
                claim_monitor_title.setTypeface(claim_monitor_title.getTypeface(), Typeface.BOLD);
            }
            else {
                // A claim with no number hides the title line entirely.
                claim_monitor_title.setVisibility(View.GONE);
            }

            claim_monitor_description.setText(description);

            // The status comes from the list the card was built from, not from a field of the
            // claim: pending cards show open in orange, history cards show closed in green.
            if (!isHistory) {
                claim_monitor_status.setText(getString(R.string.Mob_your_claim_is_open));
                claim_monitor_status.setTextColor(getResources().getColor(R.color.color_orange));
                claim_monitor_status_img.setImageDrawable(getResources().getDrawable(R.drawable.status_ko));
            }else {
                claim_monitor_status.setText(getString(R.string.Mob_your_claim_is_closed));
                claim_monitor_status.setTextColor(getResources().getColor(R.color.color_green));
                claim_monitor_status_img.setImageDrawable(getResources().getDrawable(R.drawable.status_ok));
            }

    }

    public static Fragment newInstance(Context context, int pos, float scale, boolean isHistory) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putBoolean("isHistory",isHistory);

        // The framework restores the arguments bundle when it recreates the fragment, which
        // constructor parameters would not survive.
        return Fragment.instantiate(context, ClaimMonitorFragments.class.getName(), b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pos = this.getArguments().getInt("pos");
        isHistory = this.getArguments().getBoolean("isHistory");
        LinearLayout v = (LinearLayout)inflater.inflate(R.layout.fragment_claim_monitor, container, false);
        mapData(pos, v);
        CustomLinearLayout root = (CustomLinearLayout)v.findViewById(R.id.root);
        // The scale given to newInstance is passed unchanged to setScaleBoth.
        root.setScaleBoth(this.getArguments().getFloat("scale"));

        return v;
    }

    /**
     * The text is replaced only when TEMP_DEMAND equals 1 ignoring case; any other value returns
     * msg unchanged. Phrases are tested in order and the first one contained picks the sentence,
     * so a comment containing 'an update your billing address request' yields the billing-address
     * sentence. An unmatched comment gets the generic update sentence.
     */
    public String traduireMsg(String msg,ClaimModel claim){
        if (claim.getTEMP_DEMAND().equalsIgnoreCase("1")) {
            if (msg.contains("A claim for updating the insurance or insurer, using web services")) {
                msg = "Une demande de mise à jour de votre contrat d’assurance est en cours";
            } else if (msg.contains("an update your contact information request")){
                msg = "une demande de mise à jour de vos coordonnées est en cours";
            }else if (msg.contains("an update your subscriptions request")){
                msg = "une demande de mise à jour de vos abonnements est en cours";
            } else if (msg.contains("Asking for professional situation update")){
                msg = "une demande de mise à jour de votre situation professionnelle est en cours";
            }else if (msg.contains("an update your billing address request")){
                msg = "une demande de mise à jour de votre adresse de facturation est en cours";
            }
            else {
                msg = "une demande de mise à jour est en cours";
            }

        }
        return msg;
    }
}
