/*
 * Keeps one shared, lazily created instance holding data loaded for the signed-in tenant. It holds
 * lists of clients, leases, contracts, documents, contacts, claims and their history, claim
 * categories, subscription services, payments and news, plus reference lists, the tenant, a
 * profile bitmap and a selected contract index. Callers get the instance through getInstance,
 * store results with the setters and read them back with the getters; nothing here loads, copies
 * or checks data. Every field is null, and the index 0, until its setter runs, so readers must
 * handle null.
 */
package fr.brarator.ligeris.utils;

import android.graphics.Bitmap;

import fr.brarator.ligeris.models.CivilityModel;
import fr.brarator.ligeris.models.ClaimCategoryModel;
import fr.brarator.ligeris.models.ClaimModel;
import fr.brarator.ligeris.models.ClientModel;
import fr.brarator.ligeris.models.ContactModel;
import fr.brarator.ligeris.models.ContractLeaseModel;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.CurrentPayement;
import fr.brarator.ligeris.models.DocumentModel;
import fr.brarator.ligeris.models.KinshipTies;
import fr.brarator.ligeris.models.NewsModel;
import fr.brarator.ligeris.models.SocioProfessionalCategoryModel;
import fr.brarator.ligeris.models.SubscriptionService;
import fr.brarator.ligeris.models.TenantModel;
import fr.brarator.ligeris.models.TypeEmployementContractModel;

import java.util.ArrayList;

public class BraratorLocataireManager
{
    /**
     * Holds the single instance; it is filled by the first getInstance call after start-up or
     * after clear.
     */
    private static BraratorLocataireManager AAREONMANAGER_INSTANCE;

    private ArrayList<ClientModel> clientsListModel;
    private ArrayList<ContractLeaseModel> contractLeaseModel;
    private ArrayList<ContratModel> contratModel;
    private ArrayList<DocumentModel> docModel;
    private ArrayList<ContactModel> contactModel;
    private ArrayList<ClaimModel> claims;
    private ArrayList<ClaimModel> claimsHistory;
    private ArrayList<ClaimCategoryModel> claimCategoryModelsObject;

    private ArrayList<SubscriptionService> avisEcheance;
    private ArrayList<CurrentPayement> currentPayementModel;
    private ArrayList<NewsModel> news;
    private ArrayList<CivilityModel> civilities;
    private ArrayList<KinshipTies> kinshipTies;
    private ArrayList<TypeEmployementContractModel> typeContracts;
    private ArrayList<SocioProfessionalCategoryModel> categories;

    private TenantModel tenant;

    /**
     * Held only in memory by this instance; clear drops it together with every list.
     */
    private Bitmap savedUserImg;

    /**
     * Creates the instance only when none exists, so every caller until the next clear shares the
     * same fields.
     */
    public static BraratorLocataireManager getInstance()
    {
        if (AAREONMANAGER_INSTANCE == null)
        {
            AAREONMANAGER_INSTANCE = new BraratorLocataireManager();
        }
        return AAREONMANAGER_INSTANCE;
    }

    /**
     * Starts at 0 in each new instance and is returned exactly as set; nothing here checks it
     * against the size of any list.
     */
    private int contractPosition;

    /**
     * Only drops the static reference. The next getInstance builds a fresh instance with all
     * fields null, while a caller still holding the old instance keeps seeing its data.
     */
    public void clear()
    {
        AAREONMANAGER_INSTANCE = null;
    }

    /**
     * Getters return the stored list object itself, not a copy, so a change made through one
     * caller is seen by every other reader of this instance.
     */
    public ArrayList<SubscriptionService> getAvisEcheance() {
        return avisEcheance;
    }

    public ArrayList<SocioProfessionalCategoryModel> getCategories() {
        return categories;
    }

    public ArrayList<CivilityModel> getCivilities() {
        return civilities;
    }

    public ArrayList<ClaimCategoryModel> getClaimCategoryModelsObject() {
        return claimCategoryModelsObject;
    }

    public ArrayList<ClaimModel> getClaims() {
        return claims;
    }

    public ArrayList<ClaimModel> getClaimsHistory() {
        return claimsHistory;
    }

    public ArrayList<ClientModel> getClientsListModel() {
        return clientsListModel;
    }

    public ArrayList<ContactModel> getContactModel() {
        return contactModel;
    }

    public ArrayList<ContractLeaseModel> getContractLeaseModel() {
        return contractLeaseModel;
    }

    public int getContractPosition() {
        return contractPosition;
    }

    public ArrayList<CurrentPayement> getCurrentPayementModel() {
        return currentPayementModel;
    }

    public ArrayList<DocumentModel> getDocModel() {
        return docModel;
    }

    public ArrayList<KinshipTies> getKinshipTies() {
        return kinshipTies;
    }

    /**
     * Reads the contratModel field; the name pairs with setMultiContrateModel, not with a field of
     * that name.
     */
    public ArrayList<ContratModel> getMultiContrateModel() {
        return contratModel;
    }

    public ArrayList<NewsModel> getNews() {
        return news;
    }

    /**
     * Returns the same Bitmap object last passed to setSavedUserImg, or null if none was set.
     */
    public Bitmap getSavedUserImg()
    {
        return savedUserImg;
    }

    public TenantModel getTenant() {
        return tenant;
    }

    public ArrayList<TypeEmployementContractModel> getTypeContracts() {
        return typeContracts;
    }

    /**
     * Setters keep the caller's reference as is, so later changes to that list show through the
     * getter; passing null puts the field back to its unset state.
     */
    public void setAvisEcheance(ArrayList<SubscriptionService> avisEcheance) {
        this.avisEcheance = avisEcheance;
    }

    public void setCategories(ArrayList<SocioProfessionalCategoryModel> categories) {
        this.categories = categories;
    }

    public void setCivilities(ArrayList<CivilityModel> civilities) {
        this.civilities = civilities;
    }

    public void setClaimCategoryModelsObject(ArrayList<ClaimCategoryModel> claimCategoryModelsObject) {
        this.claimCategoryModelsObject = claimCategoryModelsObject;
    }

    public void setClaims(ArrayList<ClaimModel> claims) {
        this.claims = claims;
    }

    public void setClaimsHistory(ArrayList<ClaimModel> claimsHistory) {
        this.claimsHistory = claimsHistory;
    }

    public void setClientsListModel(ArrayList<ClientModel> clientsListModel) {
        this.clientsListModel = clientsListModel;
    }

    public void setContactModel(ArrayList<ContactModel> contactModel) {
        this.contactModel = contactModel;
    }

    public void setContractLeaseModel(ArrayList<ContractLeaseModel> contractLeaseModel) {
        this.contractLeaseModel = contractLeaseModel;
    }

    public void setContractPosition(int contractPosition) {
        this.contractPosition = contractPosition;
    }

    public void setCurrentPayementModel(ArrayList<CurrentPayement> currentPayementModel) {
        this.currentPayementModel = currentPayementModel;
    }

    public void setDocModel(ArrayList<DocumentModel> docModel) {
        this.docModel = docModel;
    }

    public void setKinshipTies(ArrayList<KinshipTies> kinshipTies) {
        this.kinshipTies = kinshipTies;
    }

    public void setMultiContrateModel(ArrayList<ContratModel> contratModel) {
        this.contratModel = contratModel;
    }

    public void setNews(ArrayList<NewsModel> news) {
        this.news = news;
    }

    public void setSavedUserImg(Bitmap savedUserImg)
    {
        this.savedUserImg = savedUserImg;
    }

    public void setTenant(TenantModel tenant) {
        this.tenant = tenant;
    }

    public void setTypeContracts(ArrayList<TypeEmployementContractModel> typeContracts) {
        this.typeContracts = typeContracts;
    }
}
