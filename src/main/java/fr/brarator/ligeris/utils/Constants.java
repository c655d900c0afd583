/*
 * Holds shared constants: preference key names, permission request codes, web service paths and
 * regular expressions for email and password input. COMPANY_URL is read from string resources
 * through FirstAnimation.appResources when this class is first initialized, so those resources
 * must already be available by then.
 */
package fr.brarator.ligeris.utils;

import fr.brarator.ligeris.R;
import fr.brarator.ligeris.activities.FirstAnimation;

public class Constants
{
    final static public String SERVER_POSITION_PREFS = "server_prefs";
    final static public String SERVER_VALUE_PREFS = "server_value_prefs";
    final static public String IBEACON_PREFS = "beacon";
    public static final String COME_FROM_NFC_INTENT = "come_from_nfc";

    // permission

    public static final int PHONE_CALL_PERMISSION=0;
    /**
     * Request codes are distinct small ints (0, 1, 2), so each permission result can be told apart
     * by its code; a new one needs an unused value.
     */
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION = 1;
    public static final int CAMERA_PERMISSION=2;

    // DEFINED WEBSERVICE

    public static String COMPANY_URL = FirstAnimation.appResources.getString(R.string.base_url);
    /**
     * Paths that end with a slash, an equals sign or a question mark are built to take an id, a
     * file name or query parameters right after them.
     */
    public final static String SOCIOPROFESSIONAL_CATEGORY = "/ws/soap/listAll/object/socioprofessional_category";
    public final static String KINSHIP = "/ws/soap/listAll/object/kinship_ties";
    public final static String CIVILITY= "/ws/soap/listAll/object/civility";
    public final static String TYPE_EMPLOYMENT_CONTRACT = "/ws/soap/listAll/object/type_employment_contract";
    public final static String REGISTER_USER = "/ws/soap/RegisterTenant";
    public final static String REGISTER_USER_CODE="/ws/soap/RegisterValidationTenant";
    public final static String LIST_CUSTOMER = "/ws/soap/ListCustomer";
    public final static String NEWS = "/ws/soap/GetNews";
    /**
     * For example, PAYMENT + "12" gives "/ws/soap/getCurrentPayment/idContract/12".
     */
    public final static String PAYMENT="/ws/soap/getCurrentPayment/idContract/";
    public final static String CLAIM_CATEGORY = "/ws/soap/get/object/tenantClaimsCategories/id/";
    public final static String CLAIM="/ws/soap/get/object/tenantClaims/id/";
    public final static String HISTORY_CLAIM="/ws/soap/get/object/tenantClaimsHistoric/id/";
    public final static String ADDCLAIM="/ws/soap/AddClaim/";
    public final static String ADD_FOLLOW="/ws/soap/AddFollow";
    public final static String ADD_OCCUPANT="/ws/soap/ManageOccupant";
    public final static String MYDOCUMENTS="/ws/soap/get/object/tenantDocuments/id/";
    public final static String EMAIL_PATTERN = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b";
    /**
     * Needs at least six characters, two adjacent digits and one lowercase letter; an uppercase
     * letter is optional. "maison12" passes, "m1a2ison" fails because its digits are not adjacent,
     * and "MAISON12" fails because it has no lowercase letter.
     */
    public final static String PASS_PATTERN = "((?=.*\\d{2,})(?=.*[a-z])(?=.*[A-Z]?).{6,})";
    public final static String DWFILE="/docs/telecharger/f/";
    public final static String CONTACT = "/ws/soap/getContacts/idTenant/";
    public final static String TENANT_CONTRACTS_LEASES="/ws/soap/get/object/tenantContractsLeases/id/";
    public final static String TENANT_ELEMENTS_CONTRACTS = "/ws/soap/get/object/tenantElementsContracts/id/";
    public final static String UPDATE_USER_INFO = "/ws/soap/UpdateContactInformation";
    public final static String UPDATE_PROFESSIONAL_SITUATION = "/ws/soap/UpdateProfessionalSituation";
    public final static String UPDATE_USER_PIC = "/ws/soap/UpdatePictureProfile";
    public final static String UPDATE_SUBSCRIPTIONS_SERVICE = "/ws/soap/updateSubscriptionService";
    public final static String SUBSCRIPTIONS_SERVICE = "/ws/soap/getSubscriptionServiceWithoutControl";
    public final static String UPDATE_BILLING_ADDRESS = "updateBillingAddress";
    public final static String UPDATE_USER_SUBSCRIPTION_PARAMS = "/ws/soap/UpdateSubscription";
    public final static String PAYMENT_URL = "/ws/soap/getPaymentUrl";
    public final static String QUITUS_CLAIM_USER="/ws/soap/QuitusClaim";
    public static final String GET_FILE_DATA = "/ws/soap/getFileData?nameFile=";
    public static final String DOWNLOADRECEIPT = "/ws/soap/DownloadReceipts";
    public static final String GET_CGU = "/ws/soap/getCGU/profilId/4";
    public static final String CHECK_UPDATE_BILLING = "/ws/soap/ExistTempClaim?";
    public static final String UPDATE_BILLING = "/ws/soap/UpdateBillingAddress";
}
