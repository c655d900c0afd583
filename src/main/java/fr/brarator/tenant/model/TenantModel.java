package fr.brarator.tenant.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model of a tenant !
 *
 * This class store all data related to a tenant
 *
 */

public class TenantModel {

    /**
     * Tag used for the log line written when parseData fails.
     */
    private final static String TAG = "TENANT_MODEL";

    // instantiation of the singleton
    private static TenantModel TENANT_MODEL_INSTANCE = null;

    private String civility;

    // tenant informations
    private String lastName;
    private String firstName;
    private String email;
    private String homePhone;
    private String mobilePhone;
    private String workPhone;
    private String faxPhone;

    // avatar URL
    private String avatarUrl;

    // allocation number
    private String allocNumber;
    private String cafCenter;

    // email or sms reception
    private String emailReception;
    private String smsReception;

    private Map<String, ContractModel> contracts;
    private List<ClaimModel> claims;
    private List<ClaimCategoryModel> categories;

    private ClaimCategoryModel claimCategory;

    private EmployerModel employerModel;

    // flags used to know if the tenant data are in the tenant model or if he need to collect it
    public Map<String, Integer> services = new HashMap<>();
    public Map<String, String> civilities;
    public List<ItemModel> items;
    public Map<String, String> kinshipList;
    public Map<String, String> professionalCategories;

    private TenantModel() {
    }

    /**
     * Lazily creates the shared instance. References taken before clear() keep pointing at the
     * old, emptied object rather than the new one.
     */
    public static TenantModel getInstance() {

        if (TENANT_MODEL_INSTANCE == null) {
            TENANT_MODEL_INSTANCE = new TenantModel();
        }

        return TENANT_MODEL_INSTANCE;

    }

    /**
     * Add a category in the categories' list
     * @param aCategory a category
     */
    public void addCategory(ClaimCategoryModel aCategory) {

        // The list is created on first add, so getCategories returns null until a category is
        // added or set.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.add(aCategory);
    }

    /**
     * Add a claim in the claims' list
     *
     * @param aClaim a claim
     */
    public void addClaim(ClaimModel aClaim) {

        if (claims == null) {
            claims = new ArrayList<>();
        }

        claims.add(aClaim);
    }

    /**
     * Add an contract in the contracts map
     *
     * @param aContract a contract, stored under its id
     */
    public void addContract(ContractModel aContract) {

        // The map is created on first add. A contract whose id is already present replaces the
        // earlier one.
        if (contracts == null) {
            contracts = new HashMap<>();
        }

        contracts.put(aContract.getId(), aContract);

    }

    /**
     * @param aKey   FLAG
     * @param aValue 1 if the data is loaded
     */
    public void addService(String aKey, Integer aValue) {
        services.put(aKey, aValue);
    }

    /**
     * Clear the tenant model
     */
    public void clear() {

        // clear data
        civility = null;
        lastName = null;
        firstName = null;
        email = null;
        homePhone = null;
        mobilePhone = null;
        workPhone = null;
        faxPhone = null;
        avatarUrl = null;
        allocNumber = null;
        cafCenter = null;
        emailReception = null;
        smsReception = null;

        // object
        contracts = null;
        claims = null;
        employerModel = null;
        claimCategory = null;

        // clear the singleton
        TENANT_MODEL_INSTANCE = null;

    }

    public String getAllocNumber() {
        return allocNumber;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCafCenter() {
        return cafCenter;
    }

    public List<ClaimCategoryModel> getCategories() {
        return categories;
    }

    /**
     * Get a specific category from the categories list
     *
     * @param aCategoryIndex the category index in the list
     * @return a category
     */
    public ClaimCategoryModel getCategory(int aCategoryIndex) {
        // Throws if no category was ever added, or if the index is outside 0..size-1.
        return categories.get(aCategoryIndex);
    }

    public String getCivility() {
        return civility;
    }

    /**
     * Get a claim from the claims list
     *
     * @param aClaimIndex the claim index
     * @return a claim
     */
    public ClaimModel getClaim(int aClaimIndex) {
        // Throws if no claim was ever added, or if the index is outside 0..size-1.
        return claims.get(aClaimIndex);
    }

    public ClaimCategoryModel getClaimCategory() {
        return claimCategory;
    }

    /**
     * Get the claims list
     *
     * @return a list of claims
     */
    public List<ClaimModel> getClaims() {
        return claims;
    }

    /**
     * The key is the contract id used by addContract. Throws if no contract was ever added.
     */
    public ContractModel getContract(String aToken) {
        return contracts.get(aToken);
    }

    /**
     * Get the contract list
     *
     * @return a contract list
     */
    public Map<String, ContractModel> getContracts() {
        return contracts;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailReception() {
        return emailReception;
    }

    public EmployerModel getEmployerModel() {
        return employerModel;
    }

    public String getFaxPhone() {
        return faxPhone;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public Integer getService(String aKey) {

        return services.get(aKey);
    }

    public String getSmsReception() {
        return smsReception;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    /**
     * The containsKey check comes first because getService returns null for an unknown key, and
     * unboxing that null for the comparison with 1 would throw.
     */
    public boolean isLoaded(String aData) {

        boolean loaded = false;

        if (services.containsKey(aData)) {
            if (getService(aData) == 1) {
                loaded = true;
            }
        }
        return loaded;
    }

    /**
     * Parse the tenant data
     *
     * @param aResponse a json object that represents a tenant
     * @return true if the parsing is complete
     */
    public boolean parseData(JSONObject aResponse) {

        try {

            // get the parsed object about the tenant
            JSONObject tenantWrapper = aResponse.getJSONObject("tenantElementsContracts");

            setCivility(tenantWrapper.getString("CIVILITE"));
            setLastName(tenantWrapper.getString("NOM"));
            setFirstName(tenantWrapper.getString("PRENOM"));
            setEmail(tenantWrapper.getString("EMAIL"));
            setHomePhone(tenantWrapper.getString("TELEPHONE_DOMICILE"));
            setMobilePhone(tenantWrapper.getString("TELEPHONE_MOBILE"));
            setWorkPhone(tenantWrapper.getString("TELEPHONE_TRAVAIL"));
            setFaxPhone(tenantWrapper.getString("TELEPHONE_FAX"));
            setAvatarUrl(tenantWrapper.getString("AVATAR"));
            setCafCenter(tenantWrapper.getString("CENTRE_CAF"));
            setAllocNumber(tenantWrapper.getString("NUM_ALLOC"));
            setEmailReception(tenantWrapper.getString("RECEPTION_EMAIL"));
            setSmsReception(tenantWrapper.getString("RECEPTION_SMS"));

            // Contracts
            if (!tenantWrapper.isNull("contracts")) {
                JSONObject contractsWrapper = tenantWrapper.getJSONObject("contracts");
                // Each value under "contracts" must itself be a JSON object. Its outer key is
                // ignored, and the contract is stored under its own id.
                Iterator contractIterator = contractsWrapper.keys();
                while (contractIterator.hasNext()) {
                    JSONObject contractRow = contractsWrapper.getJSONObject((String) contractIterator.next());
                    ContractModel currentContract = new ContractModel();
                    currentContract.parseData(contractRow);
                    addContract(currentContract);
                }
            }

            // Employer
            if (!tenantWrapper.isNull("employer")) {
                JSONObject employerWrapper = tenantWrapper.getJSONObject("employer");
                EmployerModel employer = new EmployerModel();
                employer.parseData(employerWrapper);
                setEmployerModel(employer);
            }

            // Reached only when every read above succeeded.
            addService("tenantElementsContracts", 1);

        } catch (JSONException aJSONException) {
            Log.v(TAG, "parseData Exception : " + aJSONException.getMessage());
        }

        return isLoaded("tenantElementsContracts");
    }

    public void setAllocNumber(String aAllocNumber) {
        allocNumber = aAllocNumber;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCafCenter(String aCafCenter) {
        cafCenter = aCafCenter;
    }

    public void setCategories(List<ClaimCategoryModel> aCategories) {
        categories = aCategories;
    }

    public void setCivility(String aCivility) {
        civility = aCivility;
    }

    public void setClaimCategory(ClaimCategoryModel aClaimCategory) {
        claimCategory = aClaimCategory;
    }

    public void setClaims(List<ClaimModel> aClaims) {
        claims = aClaims;
    }

    public void setContracts(Map<String, ContractModel> aContracts) {
        contracts = aContracts;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailReception(String aEmailReception) {
        emailReception = aEmailReception;
    }

    public void setEmployerModel(EmployerModel aEmployerModel) {
        employerModel = aEmployerModel;
    }

    public void setFaxPhone(String faxPhone) {
        this.faxPhone = faxPhone;
    }

    public void setFirstName(String aFirstName) {
        firstName = aFirstName;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setServices(Map<String, Integer> services) {
        this.services = services;
    }

    public void setSmsReception(String smsReception) {
        this.smsReception = smsReception;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

}
