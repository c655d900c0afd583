/*
 * Turns JSON responses from the server into lists of app model objects, and builds one HTML
 * payment page. Nearly every public method reads one named top-level object, walks its keys and
 * hands each child value to getObjectFromJSONObject, which maps it with a fresh Jackson
 * ObjectMapper into the requested model class. Collections arrive as JSON objects keyed by entry
 * rather than as arrays, so element order follows the keys iterator. Parsing errors are caught and
 * printed, and the method returns whatever it collected before the failure. Callers get partial or
 * empty lists rather than exceptions, and may find null elements where a child failed to map.
 */
package fr.brarator.ligeris.utils;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import fr.brarator.library.Utils;
import fr.brarator.ligeris.models.AdresseModel;
import fr.brarator.ligeris.models.BailModel;
import fr.brarator.ligeris.models.CivilityModel;
import fr.brarator.ligeris.models.ClaimCategoryModel;
import fr.brarator.ligeris.models.ClaimKindsModel;
import fr.brarator.ligeris.models.ClaimModel;
import fr.brarator.ligeris.models.ClaimModelAttachements;
import fr.brarator.ligeris.models.ClaimReasonModel;
import fr.brarator.ligeris.models.ClaimTypesModel;
import fr.brarator.ligeris.models.ClientModel;
import fr.brarator.ligeris.models.ContactModel;
import fr.brarator.ligeris.models.ContractLeaseModel;
import fr.brarator.ligeris.models.ContractsList;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.CurrentPayement;
import fr.brarator.ligeris.models.DocumentModel;
import fr.brarator.ligeris.models.File;
import fr.brarator.ligeris.models.FollowModel;
import fr.brarator.ligeris.models.InsuranceModel;
import fr.brarator.ligeris.models.KinshipTies;
import fr.brarator.ligeris.models.NewsModel;
import fr.brarator.ligeris.models.OccupantSignataires;
import fr.brarator.ligeris.models.SocioProfessionalCategoryModel;
import fr.brarator.ligeris.models.SubscriptionService;
import fr.brarator.ligeris.models.TenantModel;
import fr.brarator.ligeris.models.TypeEmployementContractModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    public static final String TAG = "JSONParser";
    public static ArrayList<BailModel> logementBailArray = new ArrayList<>();
    public static ArrayList<BailModel> stationnementBailArray = new ArrayList<>();
    public static ArrayList<BailModel> jardinBailArray = new ArrayList<>();
    public static ArrayList<BailModel> garageBailArray = new ArrayList<>();

    /**
     * Builds an HTML page holding a hidden form that POSTs to the bankUrl field, with one hidden
     * input per entry of the params object. The embedded redirect() script submits that form when
     * it is invoked. Unlike the list parsers below, this throws JSONException when bankUrl or
     * params is missing, so callers must handle it.
     */
    public static String createPaymentFormFromJSONObject(JSONObject jsonObject) throws JSONException {
        String bankUrl = jsonObject.getString("bankUrl");
        JSONObject params = jsonObject.getJSONObject("params");
        Iterator keys = params.keys();
        // bankUrl, each key and each value pass through TextUtils.htmlEncode, so quotes,
        // ampersands and angle brackets in server data are written as character entities inside
        // the attribute values.
        String paymentForm = "<html>" +
                 "<head>" +
                     "<script type=\"text/javascript\">" +
                         "function redirect(){document.getElementById(\"form1\").submit();}" +
                     "</script>" +
                 "</head>" +
                 "<body>" +
                        "<h3 id=\"h3\">En cours de redirection ...</h3>" +
                        "<form id=\"form1\" action=\"" + TextUtils.htmlEncode(bankUrl) + "\" method=\"POST\" style=\"display:none\">";
        // Example: params {"amount":"1200","ref":"X1"} adds two hidden inputs, named amount and
        // ref, in the order the keys iterator returns them.
        while (keys.hasNext()) {
            String key = (String) keys.next();
            paymentForm += "\"><input type=\"hidden\" name=\"" + TextUtils.htmlEncode(key) + "\" value=\"" +TextUtils.htmlEncode(Utils.nullFilter(params.getString(key))) + "\">";
        }
        paymentForm += "</form>" +
                "</body>" +
            "</html>";
        return paymentForm;
    }

    /**
     * Maps each child of the civility object into a CivilityModel. A missing civility key ends
     * with an empty list. A child that fails to map is added as null, because there is no null
     * check here.
     */
    public static ArrayList<CivilityModel> getCivilityFromResponseJSONObject(JSONObject jsonObject){


        JSONObject object;
        ArrayList<CivilityModel> civilityModelList = new ArrayList<>();
        try {
            // get plus a cast: a civility value that is not a JSON object throws
            // ClassCastException. The JSONException catch below does not handle that, so it
            // reaches the caller.
            object = (JSONObject) jsonObject.get("civility");
            Iterator iterator = object.keys();
            while (iterator.hasNext())
            {
                String curKey = (String) iterator.next();

                CivilityModel civilityModel = (CivilityModel) getObjectFromJSONObject(object, curKey, CivilityModel.class);
                civilityModelList.add(civilityModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return civilityModelList;

    }

    /**
     * Builds a four-level tree from tenantClaimsCategories.categories: each category gets its
     * types, each type its kinds, and each kind its reasons. Each level is optional per parent. A
     * parent without the child object gets no child list and is still returned.
     */
    public static ArrayList<ClaimCategoryModel> getClaimCategoryFromResponseJSONObject(JSONObject jsonObject) {
        JSONObject object;
        ArrayList<ClaimCategoryModel> mCategories = new ArrayList<>();

        try {
            // A missing tenantClaimsCategories or categories key ends parsing at once with an
            // empty list.
            object = (JSONObject) jsonObject.get("tenantClaimsCategories");

            JSONObject categories = object.getJSONObject("categories");

            Iterator iterator_curKey = categories.keys();

            // A category, type or kind that fails to map is skipped with its children.
            ClaimCategoryModel claimCategoryModel = null;
            while (iterator_curKey.hasNext()) {
                String curKey = (String) iterator_curKey.next();

                try {
                    claimCategoryModel = (ClaimCategoryModel) getObjectFromJSONObject(categories, curKey, ClaimCategoryModel.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (claimCategoryModel == null) continue;
                JSONObject types = null;

                Iterator iterator_types = null;

                try {
                    // Reads this category's raw JSON again to reach its types. A missing or
                    // non-object types value throws here, leaving types null, so the category is
                    // kept without a type list.
                    types = categories.getJSONObject(curKey).getJSONObject("types");

                    iterator_types = types.keys();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (types != null) {
                    ArrayList<ClaimTypesModel> mTypes = new ArrayList<>();
                    while (iterator_types.hasNext()) {

                        String curKey_T = (String) iterator_types.next();
                        ClaimTypesModel curClaimType = (ClaimTypesModel) getObjectFromJSONObject(types, curKey_T, ClaimTypesModel.class);
                        if (curClaimType == null) continue;
                        // The type is added to mTypes before its kinds are parsed. This works
                        // because the same object reference later receives its kind list.
                        mTypes.add(curClaimType);

                        JSONObject kinds = null;

                        Iterator iterator_kinds = null;

                        try {
                            kinds = types.getJSONObject(curKey_T).getJSONObject("kinds");

                            iterator_kinds = kinds.keys();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (kinds != null) {
                            ArrayList<ClaimKindsModel> mKinds = new ArrayList<>();
                            while (iterator_kinds.hasNext()) {
                                String curKey_K = (String) iterator_kinds.next();
                                ClaimKindsModel curClaimKind = (ClaimKindsModel) getObjectFromJSONObject(kinds, curKey_K, ClaimKindsModel.class);
                                if (curClaimKind == null) continue;
                                mKinds.add(curClaimKind);
                                // Список причин
                                JSONObject reasons = null;

                                Iterator iterator_reasons = null;

                                try {
                                    reasons = kinds.getJSONObject(curKey_K).getJSONObject("reasons");

                                    iterator_reasons = reasons.keys();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (reasons != null) {
                                    ArrayList<ClaimReasonModel> mReasons = new ArrayList<>();
                                    while (iterator_reasons.hasNext()) {
                                        String curKey_R = (String) iterator_reasons.next();
                                        ClaimReasonModel curClaimReason = (ClaimReasonModel) getObjectFromJSONObject(reasons, curKey_R, ClaimReasonModel.class);
                                        // Unlike the three levels above, a reason that fails to
                                        // map is added as null rather than skipped.
                                        mReasons.add(curClaimReason);
                                    }
                                    curClaimKind.setReason(mReasons);
                                }

                            }
                            curClaimType.setKind(mKinds);

                        }
                    }
                    // setType runs even when every type failed to map, leaving an empty list. A
                    // category with no types key never reaches this call, so its type list stays
                    // unset.
                    claimCategoryModel.setType(mTypes);
                }
                mCategories.add(claimCategoryModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mCategories;
    }


   /**
    * Parses claims from tenantClaims.claims, or from tenantClaimsHistoric.claims when tenantClaims
    * is absent. It attaches each claim's ATTACHMENTS and FOLLOWS children, and both children are
    * optional per claim.
    */
   public static ArrayList<ClaimModel> getClaimsFromResponseJSONObject(JSONObject jsonObject) {

        ArrayList<ClaimModel> mCategories = new ArrayList<>();

        JSONObject claims = null;
        Iterator iterator_curKey = null;

        try {

            // has() decides the source. When both keys are present, only tenantClaims is read.
            // When neither is present, getJSONObject throws and an empty list comes back.
            if (jsonObject.has("tenantClaims")) {

                claims = jsonObject.getJSONObject("tenantClaims").getJSONObject("claims");

            } else {

                claims = jsonObject.getJSONObject("tenantClaimsHistoric").getJSONObject("claims");
            }
            iterator_curKey = claims.keys();

            // getObjectFromJSONObject returns null instead of throwing, so claimModel is
            // reassigned on every key. A claim that fails to map becomes null here rather than
            // keeping the previous value.
            ClaimModel claimModel = null;
            while (iterator_curKey.hasNext()) {
                String curKey = (String) iterator_curKey.next();

                try {
                    claimModel = (ClaimModel) getObjectFromJSONObject(claims, curKey, ClaimModel.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject attachments = null;
                Iterator iterator_attachments = null;

                try {
                    // A claim without an ATTACHMENTS object throws here, leaving attachments null,
                    // so the claim keeps no attachment list.
                    attachments = claims.getJSONObject(curKey).getJSONObject("ATTACHMENTS");
                    iterator_attachments = attachments.keys();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (attachments != null) {
                    ArrayList<ClaimModelAttachements> mAttachments = new ArrayList<>();
                    while (iterator_attachments.hasNext()) {

                        String curKey_A = (String) iterator_attachments.next();
                        ClaimModelAttachements curClaimAttachements = (ClaimModelAttachements) getObjectFromJSONObject(attachments, curKey_A, ClaimModelAttachements.class);
                        // Attachments that fail to map are kept as null entries.
                        mAttachments.add(curClaimAttachements);

                    }
                    try {
                        // Any exception from this setter is swallowed without logging. This is the
                        // path taken when claimModel is null, and the claim is still added to the
                        // list, as null.
                        claimModel.setAttachements(mAttachments);
                    } catch (Exception e) {
                    }
                }

                JSONObject follows = null;
                Iterator iterator_follows = null;
                try {
                    // FOLLOWS is handled the same way as ATTACHMENTS. A claim with neither child
                    // object is still added.
                    follows = claims.getJSONObject(curKey).getJSONObject("FOLLOWS");
                    iterator_follows = follows.keys();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (follows != null) {
                    ArrayList<FollowModel> mFollows = new ArrayList<>();
                    while (iterator_follows.hasNext()) {

                        String curKey_F = (String) iterator_follows.next();
                        FollowModel curClaimFollow = (FollowModel) getObjectFromJSONObject(follows, curKey_F, FollowModel.class);
                        mFollows.add(curClaimFollow);

                    }
                    try {
                        claimModel.setFollows(mFollows);
                    } catch (Exception e) {
                    }
                }


                mCategories.add(claimModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mCategories;

    }

    /**
     * Flat variant: reads only tenantClaims.categories.param_0 and maps each of its children to a
     * ClaimTypesModel, with no kinds or reasons. Any missing key on that path yields an empty
     * list.
     */
    public static ArrayList<ClaimTypesModel>  getClaimTypeFromResponseJSONObject(JSONObject jsonObject){
        JSONObject object;
        ArrayList<ClaimTypesModel> types = new ArrayList<>();

        try {
            object = (JSONObject) jsonObject.get("tenantClaims");
            JSONObject categories = object.getJSONObject("categories");
            // param_0 is a fixed key, so any other entry under categories is not read by this
            // method.
            JSONObject param_0 = categories.getJSONObject("param_0");

            Iterator iterator = param_0.keys();
            while (iterator.hasNext())
            {
                String curKey = (String) iterator.next();

                ClaimTypesModel type_claims = (ClaimTypesModel) getObjectFromJSONObject(param_0, curKey, ClaimTypesModel.class);
                types.add(type_claims);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return types;

    }

    /**
     * Reads listCustomer.customerList. When listCustomer exists without customerList, the result
     * is empty and no error is printed. Every Exception is caught, so a missing or non-object
     * listCustomer also ends in an empty list.
     */
    public static ArrayList<ClientModel> getClientsFromResponseJSONObject(JSONObject jsonObject)
    {
        ArrayList<ClientModel> clients = new ArrayList<>();


        try {
            if (((JSONObject) jsonObject.get("listCustomer")).has("customerList"))
            {

                JSONObject customerList = ((JSONObject) jsonObject.get("listCustomer")).getJSONObject("customerList");

                Iterator iterator = customerList.keys();
                while (iterator.hasNext())
                {
                    String curKey = (String) iterator.next();

                    ClientModel clientModel = (ClientModel) getObjectFromJSONObject(customerList, curKey, ClientModel.class);
                    clients.add(clientModel);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  clients;
    }



    /**
     * Maps each child of getContacts into a ContactModel and stamps it with a user profile chosen
     * from its key.
     */
    public static ArrayList<ContactModel> getContactFromResponseJSONObject(JSONObject jsonObject) {

        ArrayList<ContactModel> contacts = new ArrayList<>();


        try {
            JSONObject getContacts = (JSONObject) jsonObject.get("getContacts");
            Iterator iterator = getContacts.keys();
            while (iterator.hasNext()) {
                String curKey = (String) iterator.next();
                ContactModel contactModel = (ContactModel) getObjectFromJSONObject(getContacts, curKey, ContactModel.class);

                // Profile per key: CARETAKER gives caretaker, CUSTOMERSUPPORT gives manager, and
                // ANTENNA gives agency. For these three keys, a child that fails to map is
                // replaced by an empty ContactModel carrying only the profile.
                switch (curKey) {
                    case "CARETAKER": {
                        if (contactModel != null) {
                            contactModel.setUserProfile("caretaker");
                        } else {
                            contactModel = new ContactModel();
                            contactModel.setUserProfile("caretaker");
                        }
                    }
                    break;
                    case "CUSTOMERSUPPORT": {
                        if (contactModel != null) {
                            contactModel.setUserProfile("manager");
                        } else {
                            contactModel = new ContactModel();
                            contactModel.setUserProfile("manager");
                        }
                    }
                    break;
                    case "ANTENNA": {
                        if (contactModel != null) {
                            contactModel.setUserProfile("agency");
                        } else {
                            contactModel = new ContactModel();
                            contactModel.setUserProfile("agency");
                        }
                    }
                    break;

                }
                // Any other key keeps the mapped model without a profile, and is dropped only when
                // mapping failed. Example: {CARETAKER: unmappable, OTHER: unmappable} returns one
                // entry, the empty caretaker contact.
                if (contactModel != null)
                    contacts.add(contactModel);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return contacts;
    }

    /**
     * Builds one ContractLeaseModel per child of tenantContractsLeases.contracts. It fills billing
     * address, insurance and the two occupant lists from the contract's raw JSON.
     */
    public static ArrayList<ContractLeaseModel> getContractLeaseFromResponseJSONObject(JSONObject jsonObject)
    {
        ArrayList<ContractLeaseModel> contractLeaseModels = new ArrayList<>();


        try {
            // contracts is reached by two get-plus-cast steps. A non-object at either level throws
            // ClassCastException, which the JSONException catch below does not handle.
            JSONObject contracts = (JSONObject) ((JSONObject) jsonObject.get("tenantContractsLeases")).get("contracts");
            Iterator iterator = contracts.keys();
            while (iterator.hasNext())
            {
                // A fresh model is built per contract. It is added only after every step below
                // succeeds, so a contract that throws part way is not returned and also stops the
                // loop.
                ContractLeaseModel contractLeaseModel = new ContractLeaseModel();
                JSONObject contract = (JSONObject) contracts.get((String) iterator.next());

                // BILLING_ADDRESS and INSURANCE are optional. A missing key makes the mapper
                // return null, and that null is stored as is.
                AdresseModel billingAddress = (AdresseModel) getObjectFromJSONObject(contract, "BILLING_ADDRESS", AdresseModel.class);
                contractLeaseModel.setBillingAddress(billingAddress);

                InsuranceModel insurance = (InsuranceModel) getObjectFromJSONObject(contract, "INSURANCE", InsuranceModel.class);
                contractLeaseModel.setInsurance(insurance);

                // OCCUPANTS_SIGNATAIRES is required. If it is missing or not an object,
                // getJSONObject throws and parsing of this and all later contracts ends.
                JSONObject occupantsSignataires = contract.getJSONObject("OCCUPANTS_SIGNATAIRES");
                Iterator occupantIterator = occupantsSignataires.keys();
                ArrayList<OccupantSignataires> occupantSignataires = new ArrayList<>();

                while (occupantIterator.hasNext())
                {
                    OccupantSignataires occupantSignataire = (OccupantSignataires) getObjectFromJSONObject(occupantsSignataires, (String) occupantIterator.next(), OccupantSignataires.class);
                    occupantSignataires.add(occupantSignataire);
                }
                contractLeaseModel.setOccupantSignataireList(occupantSignataires);
                Log.d("yasoccupantNonS",""+occupantSignataires.size());
                // isNull is true both for a missing key and for an explicit JSON null, so this
                // branch runs only when the key holds a value. Otherwise the non-signatory list is
                // left unset.
                if (!contract.isNull("OCCUPANTS_NONSIGNATAIRES") && contract.has("OCCUPANTS_NONSIGNATAIRES")) {
                    JSONObject occupantsNonSignataires = contract.getJSONObject("OCCUPANTS_NONSIGNATAIRES");
                    Iterator occupantIteratorN = occupantsNonSignataires.keys();
                    ArrayList<OccupantSignataires> occupantNonSignataires = new ArrayList<>();

                    while (occupantIteratorN.hasNext()) {
                        OccupantSignataires occupantNonSignataire = (OccupantSignataires) getObjectFromJSONObject(occupantsNonSignataires, (String) occupantIteratorN.next(), OccupantSignataires.class);
                        occupantNonSignataires.add(occupantNonSignataire);
                    }
                    contractLeaseModel.setOccupantNonSignataireList(occupantNonSignataires);
                    Log.d("yas", "setOccupantNonSignataireList");
                }

                contractLeaseModels.add(contractLeaseModel);
            }


        } catch (JSONException e) {
            Log.d("erreo",e.toString());
            e.printStackTrace();
        }
        Log.d("contractLeaseModelsBAUX",""+contractLeaseModels.size());
        return contractLeaseModels;
    }

    /**
     * Reads getCurrentPayment.CURRENT_PAYMENTS and maps each child into a CurrentPayement. An
     * absent CURRENT_PAYMENTS gives an empty list. Every Exception is caught, so a missing or
     * non-object getCurrentPayment also returns empty.
     */
    public static ArrayList<CurrentPayement> getCurrentPayementsFromResponseJSONObject(JSONObject jsonObject)
    {
        ArrayList<CurrentPayement> currentPayements = new ArrayList<>();

        try {


            if (((JSONObject) jsonObject.get("getCurrentPayment")).has("CURRENT_PAYMENTS")) {
                    Log.e("YES","IL EST LA ");
                JSONObject paymentsObject = ((JSONObject) jsonObject.get("getCurrentPayment")).getJSONObject("CURRENT_PAYMENTS");
                    Iterator iterator = paymentsObject.keys();
                    while (iterator.hasNext()) {
                        String curKey = (String) iterator.next();

                        CurrentPayement payment = (CurrentPayement) getObjectFromJSONObject(paymentsObject, curKey, CurrentPayement.class);
                        currentPayements.add(payment);
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  currentPayements;
    }


    /**
     * Same walk over getCurrentPayment.CURRENT_PAYMENTS as the method above, with extra logging.
     * It catches only JSONException, so a getCurrentPayment value that is not an object throws
     * ClassCastException to the caller.
     */
    public static ArrayList<CurrentPayement>  getCurrentPayementtFromResponseJSONObject(JSONObject jsonObject){

             ArrayList<CurrentPayement> currentPayement = new ArrayList<>();

            try {
                if (((JSONObject) jsonObject.get("getCurrentPayment")).has("CURRENT_PAYMENTS")) {

                JSONObject paymentsObject = jsonObject.getJSONObject("getCurrentPayment").getJSONObject("CURRENT_PAYMENTS");
                Log.i("categories_getCurrent",""+paymentsObject);

                Iterator iterator = paymentsObject.keys();
                while (iterator.hasNext())
                {

                    String curKey = (String) iterator.next();

                    Log.i("key_getCurrent",curKey);

                    CurrentPayement payment = (CurrentPayement) getObjectFromJSONObject(paymentsObject, curKey, CurrentPayement.class);
                    currentPayement.add(payment);

                }


            }
                }

            catch (JSONException e) {
                e.printStackTrace();
                Log.i("e.getmessage",e.getMessage());

            }

            return currentPayement;

    }

    /**
     * Flattens receipts from every child of tenantDocuments into one list: for each child, its
     * quitances object is read and each entry is mapped to a DocumentModel. Example: two children
     * with three and two receipts give five documents, in key order.
     */
    public static ArrayList<DocumentModel> getDocumentFromResponseJSONObject(JSONObject jsonObject)
    {
        ArrayList<DocumentModel> documents = new ArrayList<>();
        try {
            JSONObject tenantDocuUsers = (JSONObject) jsonObject.get("tenantDocuments");
            Iterator iterator = tenantDocuUsers.keys();

            while (iterator.hasNext())
            {
                String curKey = (String) iterator.next();

                Log.i("keykeykey",curKey);

                // Every child must hold a quitances object. The first child without one throws,
                // and the list keeps only the documents gathered before it.
                JSONObject quitances = tenantDocuUsers.getJSONObject(curKey).getJSONObject("quitances");
                Log.i("quitancesquitances",""+quitances);

                Iterator iterator_Quitances = quitances.keys();

                while (iterator_Quitances.hasNext())
                {
                    DocumentModel document = (DocumentModel) getObjectFromJSONObject(quitances, (String) iterator_Quitances.next(), DocumentModel.class);
                    documents.add(document);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return documents;
    }

    /**
     * Maps each child of kinship_ties into KinshipTies. Any exception, including a missing key,
     * returns whatever was collected so far.
     */
    public static ArrayList<KinshipTies> getKinshipFromResponseJSONObject(JSONObject jsonObject)
    {
        ArrayList<KinshipTies> kinship = new ArrayList<>();
        JSONObject jsonObjectKinship;
        Iterator iterator;

        try
        {

            jsonObjectKinship = (JSONObject) jsonObject.get("kinship_ties");
            iterator = jsonObjectKinship.keys();

            while(iterator.hasNext())
            {
                KinshipTies kinship_ties = (KinshipTies) getObjectFromJSONObject(jsonObjectKinship, (String) iterator.next(), KinshipTies.class);
                kinship.add(kinship_ties);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return kinship;
    }

   /**
    * Builds one ContratModel per child of tenantContractsLeases.contracts. Each gets billing
    * address, insurance and two lease lists taken from the contract's BAUX object: a housing list
    * and a parking list.
    */
   public static ArrayList<ContratModel> getMultiContratFromResponseJSONObject(JSONObject jsonObject)
    {

        ArrayList<ContratModel> contratModels = new ArrayList<>();

        try {
            // As in the lease parser, only JSONException is caught, so a non-object at either
            // level of this path throws ClassCastException to the caller.
            JSONObject contracts = (JSONObject) ((JSONObject) jsonObject.get("tenantContractsLeases")).get("contracts");
            Iterator iterator = contracts.keys();

            while (iterator.hasNext())
            {
                ContratModel contratModel = new ContratModel();
                JSONObject contract = (JSONObject) contracts.get((String) iterator.next());

                AdresseModel billingAddress = (AdresseModel) getObjectFromJSONObject(contract, "BILLING_ADDRESS", AdresseModel.class);
                contratModel.setBillingAddressFacturation(billingAddress);
                Log.d("adresseFacturationJsonP",""+billingAddress);

                InsuranceModel insurance = (InsuranceModel) getObjectFromJSONObject(contract, "INSURANCE", InsuranceModel.class);
                contratModel.setInsurance(insurance);

                // BAUX is required. If a contract lacks it, getJSONObject throws, that contract is
                // not added, and the outer catch ends the loop with the contracts already built.
                JSONObject bauxData = contract.getJSONObject("BAUX");
                Log.i("baux",""+bauxData);

                // Housing leases come from the first of five keys present, checked in this order:
                // LCAT_LOGECATELGT_DATA, LCAT_H_DATA, LCAT_LOGECATEETU_DATA, LCAT_L_DATA,
                // LCAT_LOGECATE01_DATA. Example: a BAUX holding both LCAT_H_DATA and LCAT_L_DATA
                // yields only the LCAT_H_DATA leases, and one holding none leaves the housing list
                // unset.
                if (bauxData.has("LCAT_LOGECATELGT_DATA"))
                {
                    JSONObject lcat_logement_array = bauxData.getJSONObject("LCAT_LOGECATELGT_DATA");
                    Log.i("lBail",""+lcat_logement_array);
                    Iterator lcatLogementIterator = lcat_logement_array.keys();
                    ArrayList<BailModel> logementBailArray = new ArrayList<>();

                    while (lcatLogementIterator.hasNext())
                    {
                        String bailKey = (String) lcatLogementIterator.next();
                        Log.i("bailKey",bailKey);
                        // A lease that fails to map is kept as a null entry.
                        BailModel bail = (BailModel) getObjectFromJSONObject(lcat_logement_array, bailKey, BailModel.class);
                        logementBailArray.add(bail);
                        Log.i("logementBailArray",""+logementBailArray);
                    }
                    Log.i("logementBailArray",""+logementBailArray);
                    contratModel.setLogementBailList(logementBailArray);

                }
                else if(bauxData.has("LCAT_H_DATA"))
                {
                    JSONObject lcat_logement_array = bauxData.getJSONObject("LCAT_H_DATA");
                    Log.i("lBail",""+lcat_logement_array);
                    Iterator lcatLogementIterator = lcat_logement_array.keys();
                    ArrayList<BailModel> logementBailArray = new ArrayList<>();

                    while (lcatLogementIterator.hasNext())
                    {
                        String bailKey = (String) lcatLogementIterator.next();
                        Log.i("bailKey",bailKey);
                        BailModel bail = (BailModel) getObjectFromJSONObject(lcat_logement_array, bailKey, BailModel.class);
                        logementBailArray.add(bail);
                        Log.i("logementBailArray",""+logementBailArray);
                    }
                    Log.i("logementBailArray",""+logementBailArray);
                    contratModel.setLogementBailList(logementBailArray);

                }
                else if (bauxData.has("LCAT_LOGECATEETU_DATA"))
                {
                    JSONObject lcat_logement_array = bauxData.getJSONObject("LCAT_LOGECATEETU_DATA");
                    Log.i("lBail",""+lcat_logement_array);
                    Iterator lcatLogementIterator = lcat_logement_array.keys();
                    ArrayList<BailModel> logementBailArray = new ArrayList<>();

                    while (lcatLogementIterator.hasNext())
                    {
                        String bailKey = (String) lcatLogementIterator.next();
                        Log.i("bailKey",bailKey);
                        BailModel bail = (BailModel) getObjectFromJSONObject(lcat_logement_array, bailKey, BailModel.class);
                        logementBailArray.add(bail);
                        Log.i("logementBailArray",""+logementBailArray);

                    }
                    Log.i("logementBailArray",""+logementBailArray);
                    contratModel.setLogementBailList(logementBailArray);
                }
                else if  (bauxData.has("LCAT_L_DATA"))
                {
                    JSONObject lcat_logement_array = bauxData.getJSONObject("LCAT_L_DATA");
                    Log.i("lBail",""+lcat_logement_array);
                    Iterator lcatLogementIterator = lcat_logement_array.keys();
                    ArrayList<BailModel> logementBailArray = new ArrayList<>();

                    while (lcatLogementIterator.hasNext())
                    {
                        String bailKey = (String) lcatLogementIterator.next();
                        Log.i("bailKey",bailKey);
                        BailModel bail = (BailModel) getObjectFromJSONObject(lcat_logement_array, bailKey, BailModel.class);
                        logementBailArray.add(bail);
                        Log.i("logementBailArray",""+logementBailArray);

                    }
                    Log.i("logementBailArray",""+logementBailArray);
                    contratModel.setLogementBailList(logementBailArray);

                }
                else if(bauxData.has("LCAT_LOGECATE01_DATA"))
                {
                    JSONObject lcat_logement_array = bauxData.getJSONObject("LCAT_LOGECATE01_DATA");
                    Log.i("lBail",""+lcat_logement_array);
                    Iterator lcatLogementIterator = lcat_logement_array.keys();
                    ArrayList<BailModel> logementBailArray = new ArrayList<>();

                    while (lcatLogementIterator.hasNext())
                    {
                        String bailKey = (String) lcatLogementIterator.next();
                        Log.i("bailKey",bailKey);
                        BailModel bail = (BailModel) getObjectFromJSONObject(lcat_logement_array, bailKey, BailModel.class);
                        logementBailArray.add(bail);
                        Log.i("logementBailArray",""+logementBailArray);

                    }
                    Log.i("logementBailArray",""+logementBailArray);
                    contratModel.setLogementBailList(logementBailArray);
                }

                // Add STATIONNMENT BAIL(S)
                if (bauxData.has("LCAT_LOGECATEGAR_DATA"))
                {
                    // Parking leases use a second chain, checked independently of the housing one,
                    // so a contract can have both lists. Order: LCAT_LOGECATEGAR_DATA,
                    // LCAT_LOGECATEPAR_DATA, LCAT_P_DATA, LCAT_G_DATA, LCAT_LOGECATE02_DATA. Only
                    // the first key present is read.
                    JSONObject lcat_logement_array = bauxData.getJSONObject("LCAT_LOGECATEGAR_DATA");
                    Iterator lcatLogementIterator = lcat_logement_array.keys();
                    ArrayList<BailModel> stationnementBailList = new ArrayList<>();

                    while (lcatLogementIterator.hasNext())
                    {
                        BailModel bail = (BailModel) getObjectFromJSONObject(lcat_logement_array, (String) lcatLogementIterator.next(), BailModel.class);
                        stationnementBailList.add(bail);
                        Log.i("stationnementBailArray",""+stationnementBailList);

                    }
                    Log.i("stationnementBailArray",""+stationnementBailList);
                    Log.d("yas", "stationement added");
                    contratModel.setStationnementBailList(stationnementBailList);
                }
                else if (bauxData.has("LCAT_LOGECATEPAR_DATA"))
                {
                    JSONObject lcat_logement_array = bauxData.getJSONObject("LCAT_LOGECATEPAR_DATA");
                    Iterator lcatLogementIterator = lcat_logement_array.keys();
                    ArrayList<BailModel> stationnementBailList = new ArrayList<>();

                    while (lcatLogementIterator.hasNext())
                    {
                        BailModel bail = (BailModel) getObjectFromJSONObject(lcat_logement_array, (String) lcatLogementIterator.next(), BailModel.class);
                        stationnementBailList.add(bail);
                        Log.i("stationnementBailArray",""+stationnementBailList);

                    }
                    Log.d("yas", "stationement added");
                    Log.i("stationnementString",""+stationnementBailList.toString());
                    contratModel.setStationnementBailList(stationnementBailList);
                }

                else if (bauxData.has("LCAT_P_DATA"))
                {
                    JSONObject lcat_logement_array = bauxData.getJSONObject("LCAT_P_DATA");
                    Iterator lcatLogementIterator = lcat_logement_array.keys();
                    ArrayList<BailModel> stationnementBailList = new ArrayList<>();

                    while (lcatLogementIterator.hasNext())
                    {
                        BailModel bail = (BailModel) getObjectFromJSONObject(lcat_logement_array, (String) lcatLogementIterator.next(), BailModel.class);
                        stationnementBailList.add(bail);
                        Log.i("stationnementBailArray",""+stationnementBailList);

                    }
                    Log.d("yas", "stationement added");
                    Log.i("stationnementString",""+stationnementBailList.toString());
                    contratModel.setStationnementBailList(stationnementBailList);
                }

                else if (bauxData.has("LCAT_G_DATA"))
                {
                    JSONObject lcat_logement_array = bauxData.getJSONObject("LCAT_G_DATA");
                    Iterator lcatLogementIterator = lcat_logement_array.keys();
                    ArrayList<BailModel> stationnementBailList = new ArrayList<>();

                    while (lcatLogementIterator.hasNext())
                    {
                        BailModel bail = (BailModel) getObjectFromJSONObject(lcat_logement_array, (String) lcatLogementIterator.next(), BailModel.class);
                        stationnementBailList.add(bail);
                        Log.i("stationnementBailArray",""+stationnementBailList);

                    }
                    Log.d("yas", "stationement added");
                    Log.i("stationnementString",""+stationnementBailList.toString());
                    contratModel.setStationnementBailList(stationnementBailList);
                }
                else if (bauxData.has("LCAT_LOGECATE02_DATA"))
                {
                    JSONObject lcat_logement_array = bauxData.getJSONObject("LCAT_LOGECATE02_DATA");
                    Iterator lcatLogementIterator = lcat_logement_array.keys();
                    ArrayList<BailModel> stationnementBailList = new ArrayList<>();

                    while (lcatLogementIterator.hasNext())
                    {
                        BailModel bail = (BailModel) getObjectFromJSONObject(lcat_logement_array, (String) lcatLogementIterator.next(), BailModel.class);
                        stationnementBailList.add(bail);
                        Log.i("stationnementBailArray",""+stationnementBailList);

                    }
                    Log.d("yas", "stationement added");
                    Log.i("stationnementString",""+stationnementBailList.toString());
                    contratModel.setStationnementBailList(stationnementBailList);
                }

                // The contract is added even when neither chain matched, with both lease lists
                // left unset.
                contratModels.add(contratModel);

            }


        }
        catch (JSONException e)
        {
            Log.d("erreo",e.toString());
            e.printStackTrace();
        }
        Log.d("contratModelsBAUXxxx",""+contratModels.size());
        return contratModels;

    }

    /**
     * Reads getNews.news and maps each child into a NewsModel. An absent news key gives an empty
     * list, and any exception returns what was collected so far.
     */
    public static ArrayList<NewsModel> getNewsFromResponseJSONObject(JSONObject jsonObject) {

        ArrayList<NewsModel> news = new ArrayList<>();

        try {
            if (((JSONObject) jsonObject.get("getNews")).has("news")) {
                JSONObject newsObject = ((JSONObject) jsonObject.get("getNews")).getJSONObject("news");
                Iterator iterator = newsObject.keys();

                while (iterator.hasNext()) {
                    String curKey = (String) iterator.next();

                    NewsModel newsModel = (NewsModel) getObjectFromJSONObject(newsObject, curKey, NewsModel.class);
                    news.add(newsModel);

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return news;

    }

    /**
     * Shared mapper for every parser. It takes the child under key, turns it back into JSON text
     * with toString, and lets Jackson bind it to clazz. A missing key or any binding error is
     * caught and ends in null rather than an exception, so callers must expect null.
     */
    private static Object getObjectFromJSONObject(JSONObject jsonObject, String key, Class clazz)
    {    Object object = null;
        try {
            // A new ObjectMapper is built on each call; no mapper instance is kept between calls.
            ObjectMapper mapper=new ObjectMapper();
            object = mapper.readValue(jsonObject.get(key).toString(),mapper.getTypeFactory().constructType(clazz));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Binds a whole JSON array to an ArrayList of clazz through a collection type. Unlike the list
     * parsers, a failure returns null rather than an empty list, and only IOException is caught.
     */
    private static ArrayList<?> getObjectsListFromJSONArray(JSONArray jsonArray, Class clazz)
    {
        ArrayList<?> objects = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            objects = mapper.readValue(jsonArray.toString(), mapper.getTypeFactory().constructCollectionType(ArrayList.class, clazz));


        }catch (IOException e)
            {
            e.printStackTrace();
            }

        return objects;
    }

    /**
     * isNull guards both a missing and a JSON-null socioprofessional_category, returning an empty
     * list in either case. Each child then becomes a SocioProfessionalCategoryModel, or null when
     * it fails to map.
     */
    public static ArrayList<SocioProfessionalCategoryModel> getSocioProfCategoriesFromResponseJSONObject(JSONObject json) {
        JSONObject object;
        ArrayList<SocioProfessionalCategoryModel> profCategories = new ArrayList<>();

        try {
            if (!json.isNull("socioprofessional_category")) {
                object = (JSONObject) json.get("socioprofessional_category");
                Log.i("categoriescategories", "" + object);
                Iterator iterator = object.keys();
                while (iterator.hasNext()) {
                    String curKey = (String) iterator.next();
                    SocioProfessionalCategoryModel socioProfCategoriesModels = (SocioProfessionalCategoryModel) getObjectFromJSONObject(object, curKey, SocioProfessionalCategoryModel.class);
                    profCategories.add(socioProfCategoriesModels);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return profCategories;

    }

    /**
     * Maps getSubscriptionServiceWithoutControl into one SubscriptionService, then expands it by
     * its contract count. One contract gives one service carrying that contract and its files.
     * Several contracts give one service per contract, and zero or fewer give an empty list.
     */
    public static ArrayList<SubscriptionService> getSubscriptionServiceFromResponseJSONObject(JSONObject json) {

        ArrayList<SubscriptionService> services = new ArrayList<>();

        SubscriptionService secondeLevel = (SubscriptionService) getObjectFromJSONObject(json, "getSubscriptionServiceWithoutControl", SubscriptionService.class);
        // A missing key or a failed mapping ends here with an empty list.
        if (secondeLevel == null) return services;

        // if have ONE LOCATAIRE
        if (secondeLevel.getNbContract() == 1) {
            // Single contract: contractsList is one contract object, mapped directly. Nothing is
            // added when contractsList is absent.
            try {
                // The key is read again with get plus cast at each use. A non-object value throws
                // ClassCastException, which is caught here because this block catches Exception.
                if (((JSONObject) json.get("getSubscriptionServiceWithoutControl")).has("contractsList")) {
                    secondeLevel.setContrats((ContractsList) getObjectFromJSONObject(((JSONObject) json.get("getSubscriptionServiceWithoutControl")), "contractsList", ContractsList.class));


                    JSONObject filesList;
                    ArrayList<File> files = new ArrayList<>();


                    // files is optional. When it is missing or JSON null, an empty file list is
                    // still set on the service.
                    if (!((JSONObject) json.get("getSubscriptionServiceWithoutControl")).getJSONObject("contractsList").isNull("files")) {
                        filesList = ((JSONObject) json.get("getSubscriptionServiceWithoutControl")).getJSONObject("contractsList").getJSONObject("files");
                        Iterator iterator_filesList = filesList.keys();
                        while (iterator_filesList.hasNext()) {
                            File file = (File) getObjectFromJSONObject(filesList, (String) iterator_filesList.next(), File.class);
                            files.add(file);
                        }

                    }
                    secondeLevel.setFiles(files);
                    services.add(secondeLevel);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // if have MULTI LOCATAIRE
        else if (secondeLevel.getNbContract() > 1) {

            // Several contracts: contractsList is an object keyed by contract, and each child
            // becomes its own service.
            try {
                if (((JSONObject) json.get("getSubscriptionServiceWithoutControl")).has("contractsList")) {

                    JSONObject contractsList = ((JSONObject) json.get("getSubscriptionServiceWithoutControl")).getJSONObject("contractsList");

                    Iterator iterator_contractList = contractsList.keys();

                    while (iterator_contractList.hasNext()) {
                        String curKey = (String) iterator_contractList.next();
                        ContractsList contract = (ContractsList) getObjectFromJSONObject(contractsList, curKey, ContractsList.class);

                        // Contracts that fail to map are skipped together with their files.
                        if (contract != null) {
                            JSONObject curElem = (JSONObject) contractsList.get(curKey);


                            JSONObject filesList;
                            // get throws when files is missing, which ends the loop through the
                            // catch. An explicit JSON null equals null under org.json, so it
                            // becomes an empty object and gives an empty file list.
                            if (curElem.get("files").equals(null)) {
                                filesList = new JSONObject();
                            } else {
                                filesList = (JSONObject) curElem.get("files");

                            }

                            Iterator iterator_quitances = filesList.keys();
                            ArrayList<File> files = new ArrayList<>();

                            while (iterator_quitances.hasNext()) {

                                String fileKey = (String) iterator_quitances.next();
                                File file = (File) getObjectFromJSONObject(filesList, fileKey, File.class);
                                files.add(file);
                            }


                            // Each per-contract service copies status, idLocataire, serviceType
                            // and nbContract from the top-level one. Example: nbContract 3 with
                            // three mappable children yields three services that share these
                            // fields and differ only in contract and files.
                            SubscriptionService service_I = new SubscriptionService();

                            service_I.setStatus(secondeLevel.getStatus());
                            service_I.setIdLocataire(secondeLevel.getIdLocataire());
                            service_I.setServiceType(secondeLevel.getServiceType());
                            service_I.setNbContract(secondeLevel.getNbContract());
                            service_I.setContrats(contract);
                            service_I.setFiles(files);

                            services.add(service_I);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return services;
    }

    /**
     * Maps tenantElementsContracts into a TenantModel, then replaces its contract list with one
     * built by mapping each child of contracts separately into ContratModel. Returns null when the
     * top-level mapping fails.
     */
    public static TenantModel getTenantFromResponseJSONObject(JSONObject json){

        TenantModel tenantModel = (TenantModel) getObjectFromJSONObject(json, "tenantElementsContracts", TenantModel.class);

        try {
            if (((JSONObject) json.get("tenantElementsContracts")).has("contracts")) {
                JSONObject contracts = ((JSONObject) json.get("tenantElementsContracts")).getJSONObject("contracts");
                Iterator iterator = contracts.keys();

                ArrayList<ContratModel> contratModels = new ArrayList<>();

                while (iterator.hasNext()) {

                    ContratModel contrat = (ContratModel) getObjectFromJSONObject(contracts, (String) iterator.next(), ContratModel.class);
                    contratModels.add(contrat);

                }

                // Any exception in this block is caught, so the mapped model is returned even if
                // its contract list could not be replaced.
                tenantModel.setContrats(contratModels);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return tenantModel;

    }


    /**
     * Same guard as the socio-professional parser, applied to type_employment_contract: a missing
     * or null key gives an empty list, and children that fail to map become null entries.
     */
    public static ArrayList<TypeEmployementContractModel> getTypeContractFromResponseJSONObject(JSONObject jsonObject) {
        JSONObject object;
        ArrayList<TypeEmployementContractModel> typeEmployments = new ArrayList<>();

        try {
            if (!jsonObject.isNull("type_employment_contract")) {
                object = (JSONObject) jsonObject.get("type_employment_contract");
                Iterator iterator = object.keys();
                while (iterator.hasNext()) {
                    String curKey = (String) iterator.next();
                    TypeEmployementContractModel typeEmployementContractModel = (TypeEmployementContractModel) getObjectFromJSONObject(object, curKey, TypeEmployementContractModel.class);
                    typeEmployments.add(typeEmployementContractModel);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return typeEmployments;
    }
}
