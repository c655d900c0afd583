/*
 * Holds one claim as read from the server: identifiers, the names of its category, type and
 * reason, contact details, and maps of follow-up entries and attachment files. parseData fills the
 * string fields, then builds a FollowModel for each numbered FOLLOWS entry and a FileModel for
 * each numbered ATTACHMENTS entry, keying both maps by the entry's loop index. The category, type,
 * kind and reason objects, the availability comment and the attached file and bitmap are not
 * touched by parseData and are set only through their setters.
 */
package fr.brarator.tenant.model;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the information of a claim
 */
public class ClaimModel {

    private static final String TAG = "CONTRACT_MODEL";

    private String id;
    private String reference;
    private String number;
    private String date;

    private String categoryName;
    private String typeName;
    private String reasonName;

    private String comment;

    private String availability;
    private String availabilityComment;

    private String companyName;
    private String managementUnitName;
    private String managementUnitAddress;

    private String customerSupportName;
    private String customerSupportPhone;
    private String customerSupportFax;

    private String status;

    private ClaimCategoryModel category;
    private ClaimTypeModel type;
    private ClaimKindModel kind;
    private ClaimReasonModel reason;

    /**
     * Null until the first addFollow or setFollows; as a HashMap, iterating it does not follow the
     * param_ order of the JSON.
     */
    private Map<String, FollowModel> follows;

    /**
     * Null until the first addAttachment or setAttachments, and keyed by the FileModel id.
     */
    private Map<String, FileModel> attachments;

    /**
     * Neither read nor written by parseData; callers fill these through setAttachedFile and
     * setAttachedBitmap.
     */
    private File attachedFile;
    private Bitmap attachedBitmap;

    /**
     * Constructor
     */
    public ClaimModel() {

    }


    public void addAttachment(FileModel attachment) {
        // Creates the map on first add; a later attachment with the same id replaces the earlier
        // one.
        if (attachments == null) {
            attachments = new HashMap<>();
        }

        attachments.put(attachment.getId(), attachment);
    }

    /**
     * Add a follow
     */
    public void addFollow(FollowModel follow) {
        if (follows == null) {
            follows = new HashMap<>();
        }

        follows.put(follow.getId(), follow);
    }

    /**
     * Get the variables
     */
    public Bitmap getAttachedBitmap() {
        return attachedBitmap;
    }

    public File getAttachedFile() {
        return attachedFile;
    }

    /**
     * Throws NullPointerException while no attachment has been added, since the map is created
     * lazily; an unknown id returns null.
     */
    public FileModel getAttachment(String id) {
        return attachments.get(id);
    }

    public Map<String, FileModel> getAttachments() {
        return attachments;
    }

    public String getAvailability() {
        return availability;
    }

    public String getAvailabilityComment() {
        return availabilityComment;
    }

    public ClaimCategoryModel getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getComment() {
        return comment;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCustomerSupportFax() {
        return customerSupportFax;
    }

    public String getCustomerSupportName() {
        return customerSupportName;
    }

    public String getCustomerSupportPhone() {
        return customerSupportPhone;
    }

    public String getDate() {
        return date;
    }

    /**
     * Same rule as getAttachment: calling this before any follow is added throws
     * NullPointerException.
     */
    public FollowModel getFollow(String id) {
        return follows.get(id);
    }

    public Map<String, FollowModel> getFollows() {
        return follows;
    }

    public String getId() {
        return id;
    }

    public ClaimKindModel getKind() {
        return kind;
    }

    public String getManagementUnitAddress() {
        return managementUnitAddress;
    }

    public String getManagementUnitName() {
        return managementUnitName;
    }

    public String getNumber() {
        return number;
    }

    public ClaimReasonModel getReason() {
        return reason;
    }

    public String getReasonName() {
        return reasonName;
    }

    public String getReference() {
        return reference;
    }

    public String getStatus() {
        return status;
    }

    public ClaimTypeModel getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Set the values to our model
     * @param jsonObject
     */
    public void parseData(JSONObject jsonObject)
    {
        try
        {
            // The id comes from NUMBER while number comes from NUMERO_PH, so the two fields hold
            // different values. A missing key throws and skips every later field, as well as the
            // follows and attachments.
            setId(jsonObject.getString("NUMBER"));
            setReference(jsonObject.getString("REFERENCE"));
            setNumber(jsonObject.getString("NUMERO_PH"));
            setStatus(jsonObject.getString("STATUS"));
            setDate(jsonObject.getString("DATE"));
            setCategoryName(jsonObject.getString("CATEGORY"));
            setTypeName(jsonObject.getString("TYPE"));
            setReasonName(jsonObject.getString("MOTIF"));
            setComment(jsonObject.getString("COMMENT"));
            setAvailability(jsonObject.getString("AVAILABILITY"));
            setCompanyName(jsonObject.getString("SOC_LIBELLE"));
            setManagementUnitName(jsonObject.getString("UG_LIBELLE"));
            setManagementUnitAddress(jsonObject.getString("UG_ADDRESS"));
            setCustomerSupportName(jsonObject.getString("CC_NAME"));
            setCustomerSupportPhone(jsonObject.getString("CC_PHONE"));
            setCustomerSupportFax(jsonObject.getString("CC_FAX"));

            // isNull covers both a missing and a JSON-null FOLLOWS, so a claim without follow-ups
            // parses normally.
            if(!jsonObject.isNull("FOLLOWS"))
            {
                JSONObject followsObject = jsonObject.getJSONObject("FOLLOWS");
                // Entries are read as param_0 to param_(length-1): for three keys, i takes 0, 1
                // and 2, and the follows get the ids "0", "1" and "2".
                for(int i = 0; i < followsObject.length(); i++)
                {
                    JSONObject followObject = followsObject.getJSONObject("param_" + i);

                    FollowModel follow = new FollowModel();
                    // The id is the loop position, not a server value, so parsing again into the
                    // same model overwrites entries that share an index.
                    follow.setId( i+"" );
                    follow.setClaimId(followObject.getString("ID_DEMANDE"));
                    follow.setDate(followObject.getString("DATE"));
                    follow.setState(followObject.getString("ETAT"));
                    follow.setComment(followObject.getString("COM_SUIVI"));
                    follow.setSupplierComment(followObject.getString("COM_SUPPL"));
                    follow.setWho(followObject.getString("QUI"));
                    follow.setDateSeen(followObject.getString("DATE_SEEN"));
                    // Every follow field uses getString, so one missing key in a follow ends the
                    // whole parse, keeping the follows before it and leaving the attachments
                    // unread.
                    follow.setTmpSolution(followObject.getString("TMP_SOLUTION"));

                    addFollow(follow);
                }
            }

            if(!jsonObject.isNull("ATTACHMENTS"))
            {
                JSONObject attachmentsObject = jsonObject.getJSONObject("ATTACHMENTS");
                for(int i = 0; i < attachmentsObject.length(); i++)
                {
                    JSONObject attachmentObject = attachmentsObject.getJSONObject("param_" + i);

                    FileModel attachmentFile = new FileModel();
                    // substring(15) drops the first 15 characters of NOM for the display name, so
                    // a 20-character NOM leaves its last 5. A NOM shorter than 15 characters
                    // throws StringIndexOutOfBoundsException, which the JSONException catch does
                    // not handle.
                    attachmentFile.setName(attachmentObject.getString("NOM").substring(15));
                    attachmentFile.setType(attachmentObject.getString("TYPE"));
                    // Unlike the display name, the URL keeps the full NOM behind a relative path.
                    attachmentFile.setUrl("/docs/telecharger/f/" + attachmentObject.getString("NOM"));
                    // Keyed by loop index like the follows, so ids restart at "0" on each
                    // parseData call.
                    attachmentFile.setId(i + "");

                    addAttachment(attachmentFile);
                }
            }

        }
        catch(JSONException e)
        {
            // Only logs; the model keeps whatever fields were set before the failing key.
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Set the variables
     */
    public void setAttachedBitmap(Bitmap attachedBitmap) {
        this.attachedBitmap = attachedBitmap;
    }

    public void setAttachedFile(File attachedFile) {
        this.attachedFile = attachedFile;
    }

    public void setAttachments(Map<String, FileModel> attachments) {
        this.attachments = attachments;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public void setAvailabilityComment(String availabilityComment) {
        this.availabilityComment = availabilityComment;
    }

    public void setCategory(ClaimCategoryModel category) {
        this.category = category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCustomerSupportFax(String customerSupportFax) {
        this.customerSupportFax = customerSupportFax;
    }

    public void setCustomerSupportName(String customerSupportName) {
        this.customerSupportName = customerSupportName;
    }

    public void setCustomerSupportPhone(String customerSupportPhone) {
        this.customerSupportPhone = customerSupportPhone;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFollows(Map<String, FollowModel> follows) {
        this.follows = follows;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKind(ClaimKindModel kind) {
        this.kind = kind;
    }

    public void setManagementUnitAddress(String managementUnitAddress) {
        this.managementUnitAddress = managementUnitAddress;
    }

    public void setManagementUnitName(String managementUnitName) {
        this.managementUnitName = managementUnitName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setReason(ClaimReasonModel reason) {
        this.reason = reason;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(ClaimTypeModel type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
