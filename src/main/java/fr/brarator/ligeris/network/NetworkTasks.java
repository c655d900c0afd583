/*
 * Static factory methods return Volley requests that are not yet sent; the caller adds each one to
 * a queue, either the single shared queue from requestQueue or, for retries, a queue held in a
 * static field of a screen. Each listener parses the JSON answer. A body with an "error" object
 * becomes a failure event, and other bodies are parsed into models or decoded from base64 into PDF
 * and image files. Many URLs embed the selected contract, read from the stored tenant's contract
 * list at the stored position, so getContractsRequest must have stored a tenant before those
 * builders run. Two static fields are shared by all requests: htmlRetries counts HTML pages
 * answered in a row across the checking requests, and fileName holds the last attachment name
 * written.
 */
package fr.brarator.ligeris.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import fr.brarator.library.ImageHelper;
import fr.brarator.library.MultipartRequest;
import fr.brarator.library.utils.BraratorManager;
import fr.brarator.library.utils.network.RequestHandler;
import fr.brarator.library.utils.network.SimpleRequest;
import fr.brarator.ligeris.R;
import fr.brarator.ligeris.dialogs.PaymentDialog;
import fr.brarator.ligeris.events.ApplicationEvents;
import fr.brarator.ligeris.fragments.AddOccupantFragment;
import fr.brarator.ligeris.fragments.MonLoyerFragment;
import fr.brarator.ligeris.fragments.AssuranceFragment;
import fr.brarator.ligeris.fragments.BillingFragment;
import fr.brarator.ligeris.fragments.ClaimFragment;
import fr.brarator.ligeris.fragments.ClaimMonitorFragment;
import fr.brarator.ligeris.fragments.DashboardFragment;
import fr.brarator.ligeris.fragments.MesOccupantFragment;
import fr.brarator.ligeris.fragments.MyContactsFragment;
import fr.brarator.ligeris.fragments.NewsFragment;
import fr.brarator.ligeris.fragments.OccupantDetailFragment;
import fr.brarator.ligeris.fragments.ParametreFragment;
import fr.brarator.ligeris.fragments.ProfessionFragment;
import fr.brarator.ligeris.fragments.RegisterByCodeFragment;
import fr.brarator.ligeris.fragments.RegistrationFragment;
import fr.brarator.ligeris.fragments.UserCoordonneesFragment;
import fr.brarator.ligeris.models.CivilityModel;
import fr.brarator.ligeris.models.ClaimCategoryModel;
import fr.brarator.ligeris.models.ClaimModel;
import fr.brarator.ligeris.models.ContactModel;
import fr.brarator.ligeris.models.ContractLeaseModel;
import fr.brarator.ligeris.models.ContratModel;
import fr.brarator.ligeris.models.CurrentPayement;
import fr.brarator.ligeris.models.InsuranceModel;
import fr.brarator.ligeris.models.KinshipTies;
import fr.brarator.ligeris.models.NewsModel;
import fr.brarator.ligeris.models.SocioProfessionalCategoryModel;
import fr.brarator.ligeris.models.SubscriptionService;
import fr.brarator.ligeris.models.TenantModel;
import fr.brarator.ligeris.models.TypeEmployementContractModel;
import fr.brarator.ligeris.utils.BraratorLocataireManager;
import fr.brarator.ligeris.utils.Constants;
import fr.brarator.ligeris.utils.FileHelper;
import fr.brarator.ligeris.utils.ImageDownloadHelper;
import fr.brarator.ligeris.utils.JSONParser;
import fr.brarator.ligeris.utils.Logr;
import fr.brarator.ligeris.utils.SharedPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Volley requests for the tenant web service. Each request sends the current session id
 * and server id from BraratorManager. Results go back to the screens as EventBus events, or are
 * stored in BraratorLocataireManager.
 */
public class NetworkTasks {

    /**
     * Log tag for messages here. It is also passed to RequestHandler.errorListener, so transport
     * failures from requests built with that listener are all reported under this one name.
     */
    public static String TAG = "NetworkTasks";

    /**
     * HTML pages answered in a row by queuing the request again; past HTML_RETRIES the page is
     * given up like any other unreadable answer.
     */
    private static int htmlRetries;
    /**
     * Trace of the counter: it starts at 0, and each HTML body tests htmlRetries++ < 3. Answers
     * one to three see 0, 1 and 2, pass and resend, leaving the counter at 3. A fourth HTML body
     * sees 3, fails, resends nothing and leaves the counter at 4. Any body without "<!DOCTYPE
     * html>" sets it back to 0. Every checking request shares this counter, so HTML pages from
     * different requests add up.
     */
    private static final int HTML_RETRIES = 3;

    /**
     * Shared Volley queue, null until the first call to requestQueue and replaced only when the
     * application context object changes.
     */
    private static RequestQueue requestQueue;
    /**
     * Application context the current queue was built from. Keeping the application context rather
     * than the caller's context means this static field never holds on to an Activity or Fragment.
     */
    private static Context queueContext;

    /**
     * The one queue that every screen's requests go on, started once for the application rather
     * than a queue and its threads for each request.
     */
    public static RequestQueue requestQueue(Context context) {
        // The incoming context is reduced to its application context before the identity check. An
        // Activity, a Fragment's context and a Service therefore all resolve to the same object
        // and reuse one queue. A new queue with its own threads is built only on the first call or
        // when that object differs.
        if (requestQueue == null || queueContext != context.getApplicationContext()) {
            queueContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(queueContext);
        }
        // Volley.newRequestQueue starts the queue it creates, so callers can add requests to the
        // returned queue at once.
        return requestQueue;
    }

    /**
     * Builds a multipart request to DownloadReceipts with params as form fields and no images or
     * files attached. receiptID is not sent in the URL; it only names the saved file, so the
     * receipt the server picks must be described by params. The request is returned unsent for the
     * caller to queue.
     */
    public static MultipartRequest downloadReceipt(String receiptID, Map<String, String> params,
                                                   final Context context) {
        String url = Constants.COMPANY_URL + "/ws/soap/DownloadReceipts";
        BraratorManager braratorManager = BraratorManager.getInstance();

        // The listener is built first because MultipartRequest takes it at construction. With
        // receiptID "12" it will write quittance12.pdf through FileHelper.
        Response.Listener<String> successResponse = SuccessResponseForDownloading(receiptID,context);

        return new MultipartRequest(url,
                braratorManager.getPhpSessId(),
                braratorManager.getServerId(),
                successResponse,
                RequestHandler.errorListener(TAG),
                params,null,null) {
            @Override
            public Map<String, String> getHeaders() {
                // Starts from the map the parent class builds and adds to it, so every header
                // MultipartRequest already sends is kept, and French is declared both for the
                // expected answer and for the body. downloadMultiReceipts has no such override and
                // sends only the parent's headers.
                Map<String, String> headers = super.getHeaders();
                headers.put("Accept-Language", "fr");
                headers.put("Content-Language", "fr");
                return headers;
            }
        };

    }

    /**
     * Sends a new occupant as a multipart form: text fields from params, pictures from bitmaps and
     * documents from files, all handed to MultipartRequest as given. The answer is reduced to one
     * message for AddOccupantFragment: the server's error text, a fixed French acknowledgement, or
     * an empty string.
     */
    public static MultipartRequest addOccupant(Map<String, String> params,
                                               Map<String, Bitmap> bitmaps,
                                               Map<String, File> files) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse addOccupant" + response);
                // Stays empty when the body is not JSON, so in that case the screen receives ""
                // rather than a message.
                String errorMsg = "";

                try {
                    JSONObject jsonSucResponse = new JSONObject(response);
                    if (jsonSucResponse.has("error")) {
                        // Any body with an "error" key counts as a refusal, whatever else it
                        // holds, and its message is passed on unchanged.
                        errorMsg = jsonSucResponse.getJSONObject("error").getString("message");
                    }else {
                        errorMsg ="Demande d\'ajout prise en compte";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted after the try block, so AddOccupantFragment hears back on every success
                // callback, even when parsing failed. Transport errors go to RequestHandler's
                // listener and post nothing here.
                EventBus.getDefault().
                        post(new ApplicationEvents.addOccupantTaskDone(AddOccupantFragment.TAG, errorMsg));
            }
        };

        BraratorManager braratorManager = BraratorManager.getInstance();
        // ManageOccupant also serves updateOccupant. The two requests differ only in their params
        // and in the screen that receives the result.
        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/ManageOccupant",
                braratorManager.getPhpSessId(),
                braratorManager.getServerId(),
                successResponse,
                RequestHandler.errorListener(TAG),
                params,bitmaps,files);
    }

    /**
     * Same endpoint, fields and file naming as downloadReceipt, but without the French language
     * headers. The saved file is quittance, then receiptID, then .pdf.
     */
    public static MultipartRequest downloadMultiReceipts(String receiptID, Map<String, String> params,
                                                         Context context) {
        String url = Constants.COMPANY_URL + "/ws/soap/DownloadReceipts";
        BraratorManager braratorManager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = SuccessResponseForDownloading(receiptID,context);

        return new MultipartRequest(url,
                braratorManager.getPhpSessId(),
                braratorManager.getServerId(),
                successResponse,
                RequestHandler.errorListener(TAG),
                params,null,null);

    }

    /**
     * Name of the last attachment file written by the two attachment listeners, shared by both.
     * The other download listeners declare their own final local fileName, which hides this field
     * inside those methods.
     */
    private static String fileName;


    /**
     * Asks getCGU for profile 4 and saves the CGU part of the answer as GCU, then receiptID, then
     * .pdf; receiptID "1" gives GCU1.pdf.
     */
    public static MultipartRequest downloadFileGCU(String receiptID, Map<String, String> params,
                                                   final Context context) {
        String url = Constants.COMPANY_URL + "/ws/soap/getCGU/profilId/4";
        BraratorManager braratorManager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = SuccessResponseForDownloadingFileGCU(receiptID, context);

        return new MultipartRequest(url,
                braratorManager.getPhpSessId(),
                braratorManager.getServerId(),
                successResponse,
                RequestHandler.errorListener(TAG),
                params,null,null);

    }
    public static MultipartRequest downloadFileDPS(String receiptID, Map<String, String> params,
                                                   final Context context) {
        // Same endpoint and profile as downloadFileGCU. Only the listener differs: it reads the
        // DPS entry of the same answer and names the file DPS, then receiptID, then .pdf.
        String url = Constants.COMPANY_URL + "/ws/soap/getCGU/profilId/4";
        BraratorManager braratorManager = BraratorManager.getInstance();

        Response.Listener<String> successResponse = SuccessResponseForDownloadingFileDPS(receiptID, context);

        return new MultipartRequest(url,
                braratorManager.getPhpSessId(),
                braratorManager.getServerId(),
                successResponse,
                RequestHandler.errorListener(TAG),
                params,null,null);

    }

    /**
     * Returns a listener that saves a receipt PDF from the DownloadReceipts answer. The file name
     * is fixed when the listener is created, not when the answer arrives. An error object posts
     * the server message in DownloadTaskDone. On success the literal "Success" is posted after the
     * file is written, so screens tell the two cases apart by that text.
     */
    private static Response.Listener<String> SuccessResponseForDownloading(String doc, final Context context) {
        final String fileName = "quittance" + doc + ".pdf";
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Logr.d(TAG, "onResponsjsone" + response);
                    // A body that is not JSON, or that lacks downloadReceipts or pdfContent, ends
                    // in the JSONException catch below, and then no DownloadTaskDone is posted.
                    JSONObject jsonSucResponse = new JSONObject(response);
                    Logr.d(TAG, "onResponse" + response);
                    if (jsonSucResponse.has("error")) {
                        JSONObject errorObj = jsonSucResponse.getJSONObject("error");

                        EventBus.getDefault().post(new ApplicationEvents.
                                DownloadTaskDone(errorObj.getString("message")));
                    } else {
                        JSONObject successObj = jsonSucResponse.getJSONObject("downloadReceipts");

                        // pdfContent holds the PDF as base64. FileHelper decodes it and writes it
                        // under fileName, using the context captured when the listener was built.
                        FileHelper.base64DecodePdf(context, fileName,successObj.getString("pdfContent"));

                        // Posted only after base64DecodePdf returns, so a screen that opens the
                        // file on "Success" finds it already written.
                        EventBus.getDefault().post(new ApplicationEvents.
                                DownloadTaskDone("Success"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Listener for downloadFileGCU. It reads getCGU.CGU.file as base64 and writes it as GCU, then
     * doc, then .pdf. It posts the server message on an error object and "Success" after the file
     * is written.
     */
    private static Response.Listener<String> SuccessResponseForDownloadingFileGCU(String doc, final Context context) {
        final String fileName = "GCU" + doc + ".pdf";
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Logr.d(TAG, "onResponse SuccessResponseForDownloadingFileGCU" + response);
                    JSONObject jsonSucResponse = new JSONObject(response);
                    Logr.d(TAG, "onResponse SuccessResponseForDownloadingFileGCU" + response);
                    if (jsonSucResponse.has("error")) {
                        JSONObject errorObj = jsonSucResponse.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.
                                DownloadTaskDone(errorObj.getString("message")));
                    } else {
                        JSONObject successObj = jsonSucResponse.getJSONObject("getCGU");
                        Log.i("file", ""+successObj.getJSONObject("CGU").getString("file"));

                        FileHelper.base64DecodePdf(context, fileName,successObj.getJSONObject("CGU").getString("file"));

                        EventBus.getDefault().post(new ApplicationEvents.
                                DownloadTaskDone("Success"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Listener for downloadFileDPS. It uses the same getCGU answer as the GCU listener, but takes
     * the base64 from getCGU.DPS.file and saves it as DPS, then doc, then .pdf. A missing DPS
     * entry lands in the catch, and nothing is posted.
     */
    private static Response.Listener<String> SuccessResponseForDownloadingFileDPS(String doc, final Context context) {
        final String fileName = "DPS" + doc + ".pdf";
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Logr.d(TAG, "onResponse SuccessResponseForDownloadingFileDPS" + response);
                    JSONObject jsonSucResponse = new JSONObject(response);
                     Logr.d(TAG, "onResponse SuccessResponseForDownloadingFileDPS" + response);
                    if (jsonSucResponse.has("error")) {
                        JSONObject errorObj = jsonSucResponse.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.
                                DownloadTaskDone(errorObj.getString("message")));
                    } else {
                        JSONObject successObj = jsonSucResponse.getJSONObject("getCGU");
                        Log.i("file", ""+successObj.getJSONObject("DPS").getString("file"));

                        FileHelper.base64DecodePdf(context, fileName,successObj.getJSONObject("DPS").getString("file"));

                        EventBus.getDefault().post(new ApplicationEvents.
                                DownloadTaskDone("Success"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Returns a listener for a getFileData answer whose file may be an image or a PDF. Errors are
     * reported as NetworkTaskStatus for AssuranceFragment, while the Img variant below reports
     * them as DownloadTaskDone. The kind of file is chosen from the name the server gives, not
     * from the data, and the file is written through ImageDownloadHelper.
     */
    public static Response.Listener<String> SuccessResponseForDownloadingAttachements(final String attachmentName,
                                                                                      final Context context) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonSucResponse = new JSONObject(response);
                    if (jsonSucResponse.has("error")) {
                        JSONObject errorObj = jsonSucResponse.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);
                        Log.e("msg_Insurance", "" + jsonSucResponse.getJSONObject("error").getString("message"));
                        EventBus.getDefault().post(new ApplicationEvents.
                                NetworkTaskStatus(AssuranceFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        // getFileData carries the original file name in name and the file content
                        // as base64 in data.
                        JSONObject successObj = jsonSucResponse.getJSONObject("getFileData");
                        Log.e("succesObjAttachements", "" + successObj);
                        String name = successObj.getString("name");
                        Log.i("namePdfImg", "" + name);
                        // last four characters of the name decide between image and PDF
                        String extension = name.substring(name.length() - 4);
                        Log.i("last3NamePdfImg", "" + extension);
                        // Examples: "photo.jpeg" gives "jpeg", "photo.png" gives ".png" and
                        // "photo.jpg" gives ".jpg", and each is saved as an image. The comparison
                        // is case-sensitive, so an ending such as ".PDF" or ".gif" matches neither
                        // branch; it writes nothing and posts no event.
                        if (extension.equals("jpeg") || extension.equals("png") || extension.equals(".png") || extension.equals(".jpg")) {
                            // Every image is saved under a .jpg name whatever its real format;
                            // attachmentName "3" gives Attachements3.jpg. The name is kept in the
                            // shared fileName field.
                            fileName = "Attachements" + attachmentName + ".jpg";
                            Log.i("last3NameImg", "" + fileName);
                            ImageDownloadHelper.base64DecodeFile(context, fileName, successObj.getString("data"));
                            EventBus.getDefault().post(new ApplicationEvents.
                                    DownloadTaskDone("Success"));
                        } else if (extension.equals(".pdf")) {
                            // A PDF gets the same prefix with .pdf, for example Attachements3.pdf.
                            // Both branches hand the base64 unchanged to
                            // ImageDownloadHelper.base64DecodeFile.
                            fileName = "Attachements" + attachmentName + ".pdf";
                            Log.i("last3NamePdf", "" + fileName);
                            ImageDownloadHelper.base64DecodeFile(context, fileName, successObj.getString("data"));
                            EventBus.getDefault().post(new ApplicationEvents.
                                    DownloadTaskDone("Success"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Same flow as SuccessResponseForDownloadingAttachements, but errors are posted as
     * DownloadTaskDone with the server message, and the type is taken from the last three
     * characters of the name.
     */
    public static Response.Listener<String> SuccessResponseForDownloadingAttachementsImg(final String attachmentName,
                                                                                         final Context context) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonSucResponse = new JSONObject(response);
                    if (jsonSucResponse.has("error")) {
                        JSONObject errorObj = jsonSucResponse.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.
                                DownloadTaskDone(errorObj.getString("message")));
                    } else {
                        JSONObject successObj = jsonSucResponse.getJSONObject("getFileData");
                        Log.e("succesObjAttachements", "" + successObj);
                        String name = successObj.getString("name");
                        Log.i("namePdfImg", "" + name);
                        // last three characters of the name decide between image and PDF
                        String extension = name.substring(name.length() - 3);
                        Log.i("last3NamePdfImg", "" + extension);
                        // Examples: "photo.jpg" gives "jpg" and "photo.png" gives "png", and both
                        // are saved as Attachements, then attachmentName, then .jpg. "scan.pdf"
                        // gives "pdf" and is saved as a PDF. "photo.jpeg" gives "peg", which
                        // matches nothing, so nothing is written or posted.
                        if (extension.equals("jpg") || extension.equals("png")) {
                            fileName = "Attachements" + attachmentName + ".jpg";
                            ImageDownloadHelper.base64DecodeFile(context, fileName, successObj.getString("data"));
                            EventBus.getDefault().post(new ApplicationEvents.
                                    DownloadTaskDone("Success"));
                        } else if (extension.equals("pdf")) {
                            fileName = "Attachements" + attachmentName + ".pdf";
                            ImageDownloadHelper.base64DecodeFile(context, fileName, successObj.getString("data"));
                            EventBus.getDefault().post(new ApplicationEvents.
                                    DownloadTaskDone("Success"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The file is saved as className + "_" + doc + ".pdf", for example "Bill_7.pdf".
     */
    public static Response.Listener<String> SuccessResponseForDownloadingGetFiledata(String doc, final Context context, String className) {
        final String fileName = className + "_" + doc + ".pdf";
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The listener writes getFileData.data, a base64 PDF, under the name fixed at
                    // build time. An error object posts the server message, success posts
                    // "Success" after the write, and a body that is not JSON posts nothing.
                    JSONObject jsonSucResponse = new JSONObject(response);
                    if (jsonSucResponse.has("error")) {
                        Log.i("responseresponse error", response);
                        JSONObject errorObj = jsonSucResponse.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.
                                DownloadTaskDone(errorObj.getString("message")));
                    } else {
                        JSONObject successObj = jsonSucResponse.getJSONObject("getFileData");
                        Log.i("successObj", response);
                        FileHelper.base64DecodePdf(context, fileName, successObj.getString("data"));


                        EventBus.getDefault().post(new ApplicationEvents.
                                DownloadTaskDone("Success"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };
    }
    /**
     * Fetches every element of the logged-in tenant's contracts and stores the parsed TenantModel.
     * Later builders read the selected contract from it, so this answer must be stored before they
     * are built. The dashboard learns the outcome through NetworkTaskStatus under its tag.
     */
    public static SimpleRequest getContractsRequest() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    // JSONParser builds the whole tenant, contracts included, from the answer. A
                    // parse failure skips setTenant, so any tenant stored earlier stays in place.
                    TenantModel tenant = JSONParser.getTenantFromResponseJSONObject(object);
                    BraratorLocataireManager.getInstance().setTenant(tenant);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
                // Outside the try, so true is posted whenever an answer arrives, including one
                // that could not be parsed. Only a transport failure posts false, from the error
                // listener below.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(DashboardFragment.TAG, true));
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse getContractsRequest" + error.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(DashboardFragment.TAG, false));

            }
        };

        // The tenant is addressed by the identity id held by BraratorManager, the same id that
        // ends the other tenant-level GET URLs here.
        String url = Constants.COMPANY_URL + "/ws/soap/get/object/tenantElementsContracts/id/" +
                BraratorManager.getInstance().getIdentityId();
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);

        // IMMEDIATE lets Volley take this request ahead of lower-priority requests still waiting
        // in the same queue. It does not pause or cancel requests already running.
        request.setPriority(Request.Priority.IMMEDIATE);
        return request;
    }

    /**
     * Loads the tenant's contract leases into BraratorLocataireManager as ContratModel items. A
     * successful answer posts no event, so screens read the stored list later.
     */
    public static SimpleRequest getMultiContrat() {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponseeeeeeeee" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    ArrayList<ContratModel> multiContrat = JSONParser.getMultiContratFromResponseJSONObject(object);
                    // The stored list is replaced only when parsing succeeds.
                    BraratorLocataireManager.getInstance().setMultiContrateModel(multiContrat);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
                // The failure is announced with an empty tag, so the event names no particular
                // screen.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus("", false));

            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/get/object/tenantContractsLeases/id/" + BraratorManager.getInstance().getIdentityId();
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);

        return request;
    }

    /**
     * Loads the claim categories for this tenant and stores them. Nothing is posted on success,
     * and transport errors go to RequestHandler's shared listener.
     */
    public static SimpleRequest getClaimCategorieRequest() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    Logr.d("yasssCategorie", "yass" + object);
                    ArrayList<ClaimCategoryModel> claimCategory = JSONParser.getClaimCategoryFromResponseJSONObject(object);
                    BraratorLocataireManager.getInstance().setClaimCategoryModelsObject(claimCategory);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Uses the same IMMEDIATE priority as the claim lists, so the categories are fetched ahead
        // of other waiting requests.
        String url = Constants.COMPANY_URL + "/ws/soap/get/object/tenantClaimsCategories/id/" + BraratorManager.getInstance().getIdentityId();
        SimpleRequest rq = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));
        rq.setPriority(Request.Priority.IMMEDIATE);
        return rq;
    }

    /**
     * Loads the historic claims and stores them as the claims history.
     * GettingPendingClaimsHistoryTaskDone is posted only after parsing and storing succeed, so a
     * body that cannot be parsed leaves the screen without that event.
     */
    public static SimpleRequest getClaimHistoryRequest() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    ArrayList<ClaimModel> claimsHistory = JSONParser.getClaimsFromResponseJSONObject(object);
                    BraratorLocataireManager.getInstance().setClaimsHistory(claimsHistory);
                    // Posted after setClaimsHistory, so subscribers find the new list already
                    // stored.
                    EventBus.getDefault().post(new ApplicationEvents.GettingPendingClaimsHistoryTaskDone());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/get/object/tenantClaimsHistoric/id/" + BraratorManager.getInstance().getIdentityId();
        SimpleRequest rq = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));
        rq.setPriority(Request.Priority.IMMEDIATE);
        return rq;
    }

    /**
     * Loads the tenant's current claims. An error object is passed to ClaimFragment with its
     * message; otherwise the claims are stored and GettingPendingClaimsTaskDone is posted. An HTML
     * body makes it queue a new copy of itself on ClaimFragment's queue, within the shared retry
     * budget.
     */
    public static SimpleRequest getClaimRequest() {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Any answer that is not an HTML page resets the shared retry budget before
                // parsing, even one that later fails to parse for another reason.
                if (!response.contains("<!DOCTYPE html>")) htmlRetries = 0;
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    Logr.d("getClaimRequest", "SimpleRequest" + object);
                    if (object.has("error")) {
                        JSONObject errorObj = object.getJSONObject("error");
                        Log.e("errorObj_getCla", "" + errorObj);
                        Log.e("msg_getClaimRequest", "" + object.getJSONObject("error").getString("message"));

                        EventBus.getDefault().post(new ApplicationEvents.
                                NetworkTaskStatus(ClaimFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        // Parsed with the same JSONParser method as the history request, but
                        // stored through setClaims, a separate slot in BraratorLocataireManager.
                        ArrayList<ClaimModel> contractLease = JSONParser.getClaimsFromResponseJSONObject(object);
                        BraratorLocataireManager.getInstance().setClaims(contractLease);
                        EventBus.getDefault().post(new ApplicationEvents.GettingPendingClaimsTaskDone());
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);
                    // An HTML page here means the server answered with a page instead of JSON. The
                    // same request is built again and queued on the fragment's queue, up to
                    // HTML_RETRIES times in a row.
                    if (response.contains("<!DOCTYPE html>") && htmlRetries++ < HTML_RETRIES) {
                        Log.e("getMessage1", "" + e.getMessage());
                        // claimRequest builds a fresh request rather than re-adding this one, so
                        // the session id, server id and identity id are read again when the retry
                        // is built.
                        claimRequest();
                    }
                    e.getMessage();
                    e.printStackTrace();
                }


            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/get/object/tenantClaims/id/" + BraratorManager.getInstance().getIdentityId();
        SimpleRequest rq = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));
        rq.setPriority(Request.Priority.IMMEDIATE);
        return rq;
    }

    /**
     * Queues a new getClaimRequest on ClaimFragment's static queue. Any exception, including one
     * raised when that queue does not exist yet, is caught and printed, and then no retry is sent.
     */
    private static void claimRequest() {
        try {
            ClaimFragment.requestQueueClaim.add(getClaimRequest());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry path for getContacts. It also uses ClaimFragment's queue and the same catch-all, so a
     * contacts retry is sent only while that screen's queue exists.
     */
    private static void getContact() {
        try {
            ClaimFragment.requestQueueClaim.add(getContacts());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry path for checkUpdateContactInfo on UserCoordonneesFragment's queue, for the currently
     * selected contract. There is no catch here, so both the queue and the stored tenant must
     * exist when an HTML answer triggers it.
     */
    private static void checkUpdateCoord() {
        UserCoordonneesFragment.requestQueueUserCoordonnees.add(checkUpdateContactInfo(BraratorLocataireManager.
                getInstance().getTenant().getContrats().get(BraratorLocataireManager
                .getInstance().getContractPosition()).getId()));
    }

    /**
     * Retry path for getCurrentPayementRequest on DashboardFragment's static queue. Like
     * checkUpdateCoord it has no catch, so that queue must already exist.
     */
    private static void checkCurrentPayement() {
        DashboardFragment.requestQueueCurrentPayment.add(getCurrentPayementRequest());
    }

    /**
     * Loads the payments in progress for the selected contract. The contract id is read when the
     * request is built, from the tenant stored by getContractsRequest at the stored contract
     * position, so both must be set first. A server error is posted as
     * GetExpirationSessionTaskDone for the dashboard, and a success as NetworkTaskDone for
     * MonLoyerFragment.
     */
    public static SimpleRequest getCurrentPayementRequest() {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.contains("<!DOCTYPE html>")) htmlRetries = 0;
                Logr.d(TAG, "onResponse getCurrentPayementModel" + response);
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.has("error")) {
                        JSONObject errorObj = object.getJSONObject("error");
                        Log.e("errorObj_Payement", "" + errorObj);
                        Log.e("msg_CurrentPayement", "" + object.getJSONObject("error").getString("message"));

                        EventBus.getDefault().post(new ApplicationEvents.
                                GetExpirationSessionTaskDone(DashboardFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        // Stored as a list; MonLoyerFragment is told true only after the list is
                        // stored.
                        ArrayList<CurrentPayement> currentPayments = JSONParser.getCurrentPayementtFromResponseJSONObject(object);
                        BraratorLocataireManager.getInstance().setCurrentPayementModel(currentPayments);
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MonLoyerFragment.TAG, true));
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);
                    // An HTML body instead of JSON triggers one more identical request, up to
                    // HTML_RETRIES in a row.
                    if (response.contains("<!DOCTYPE html>") && htmlRetries++ < HTML_RETRIES) {
                        Log.e("getMessage_Payement", "" + e.getMessage());
                        checkCurrentPayement();
                    }
                    e.getMessage();
                    e.printStackTrace();
                }
            }
        };

        // This log line performs the same contract lookup as the URL below, so any failure of that
        // lookup surfaces here first.
        Log.e("idContratidContrat2",""+BraratorLocataireManager.
                getInstance().getTenant().getContrats().get(BraratorLocataireManager
                .getInstance().getContractPosition()).getId());

        // Example: with contract position 1 and that contract's id "88", the URL ends in
        // /getCurrentPayment/idContract/88. getCurrentPayment builds the same URL but reads a
        // different part of the answer.
        String url = Constants.COMPANY_URL + "/ws/soap/getCurrentPayment/idContract/" + BraratorLocataireManager.
                getInstance().getTenant().getContrats().get(BraratorLocataireManager
                .getInstance().getContractPosition()).getId();
        SimpleRequest rq = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));
        return rq;
    }

    /**
     * Loads the contacts for the tenant and the selected contract. An error object is posted with
     * its message; otherwise the contacts are stored. In every case, including a parse failure, a
     * GetContactsTaskDone with no arguments follows, so one error answer produces two events. HTML
     * bodies are retried through getContact within the shared budget.
     */
    public static SimpleRequest getContacts() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.contains("<!DOCTYPE html>")) htmlRetries = 0;
                Logr.d(TAG, "onResponse getContacts" + response);

                try {
                    JSONObject object = new JSONObject(response);

                    if (object.has("error")) {
                        JSONObject errorObj = object.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);
                        Log.e("msg_Insurance", "" + object.getJSONObject("error").getString("message"));

                        EventBus.getDefault().post(new ApplicationEvents.
                                GetContactsTaskDone(MyContactsFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        // No event is posted in this branch; the general GetContactsTaskDone below
                        // tells the screen the contacts are stored.
                        ArrayList<ContactModel> contactsModels = JSONParser.getContactFromResponseJSONObject(object);
                        BraratorLocataireManager.getInstance().setContactModel(contactsModels);
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);
                    if (response.contains("<!DOCTYPE html>") && htmlRetries++ < HTML_RETRIES) {
                        Log.e("getMessage1", "" + e.getMessage());
                        getContact();
                    }
                    e.getMessage();
                    e.printStackTrace();
                }
                // Outside the try, so a waiting screen is released whether the answer was stored,
                // refused or unreadable.
                EventBus.getDefault().post(new ApplicationEvents.GetContactsTaskDone());
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
                // Transport failures post NetworkTaskStatus with an empty tag rather than a
                // contacts event.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus("", false));

            }
        };

        // The tenant comes from BraratorManager's identity id and the contract from
        // BraratorLocataireManager's selected contract; identity "5" and contract "88" give
        // /getContacts/idTenant/5/idContract/88.
        String url = Constants.COMPANY_URL + "/ws/soap/getContacts/idTenant/" + BraratorManager.getInstance().getIdentityId() + "/idContract/" + BraratorLocataireManager.
                getInstance().getTenant().getContrats().get(BraratorLocataireManager
                .getInstance().getContractPosition()).getId();
        SimpleRequest rq = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);
        Logr.d(TAG, "onResponse" + rq.getUrl());
        return rq;
    }

    /**
     * Calls the same tenantContractsLeases endpoint as getMultiContrat, but parses the answer as
     * ContractLeaseModel items and stores them in a separate slot. No event follows a successful
     * answer.
     */
    public static SimpleRequest getContractsLeases() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    ArrayList<ContractLeaseModel> contractLease = JSONParser.getContractLeaseFromResponseJSONObject(object);
                    BraratorLocataireManager.getInstance().setContractLeaseModel(contractLease);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus("", false));

            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/get/object/tenantContractsLeases/id/" + BraratorManager.getInstance().getIdentityId();
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);

        return request;
    }

    /**
     * Loads the tenant's documents and stores the raw list returned by JSONParser. Nothing is
     * posted, so screens read the documents from BraratorLocataireManager later.
     */
    public static SimpleRequest getDocumentsRequest() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    ArrayList documents = JSONParser.getDocumentFromResponseJSONObject(object);
                    Logr.d(TAG, "onRedocModelsponse ArrayList" + documents);
                    BraratorLocataireManager.getInstance().setDocModel(documents);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            }
        };


        String url = Constants.COMPANY_URL + "/ws/soap/get/object/tenantDocuments/id/" + BraratorManager.getInstance().getIdentityId();
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));

        return request;
    }

    /**
     * Loads the news feed, whose URL carries no tenant or contract id, and stores it.
     */
    public static SimpleRequest getNewsRequest() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    ArrayList<NewsModel> news = JSONParser.getNewsFromResponseJSONObject(object);
                    BraratorLocataireManager.getInstance().setNews(news);

                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }

                // Posted after the try, so NewsFragment is told to refresh even when the new list
                // could not be parsed and the old one is still stored.
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(NewsFragment.TAG));
            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/GetNews";
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));

        return request;
    }

    /**
     * This builder and the next three fetch reference lists through listAll: socio-professional
     * categories, employment contract types, kinship ties and civilities. Each stores its list in
     * BraratorLocataireManager without posting any event, and a parse failure leaves the previous
     * list in place.
     */
    public static SimpleRequest getSocioProfessionalCategoryRequest() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    ArrayList<SocioProfessionalCategoryModel> socioProfCategories = JSONParser.getSocioProfCategoriesFromResponseJSONObject(object);
                    BraratorLocataireManager.getInstance().setCategories(socioProfCategories);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/listAll/object/socioprofessional_category";
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));

        return request;
    }

    /**
     * Same shape as the category request; the parsed types go to setTypeContracts.
     */
    public static SimpleRequest getContractEmployementTypeRequest() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse test" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    ArrayList<TypeEmployementContractModel> employementContracts = JSONParser.getTypeContractFromResponseJSONObject(object);
                    BraratorLocataireManager.getInstance().setTypeContracts(employementContracts);

                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/listAll/object/type_employment_contract";
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));

        return request;
    }

    public static SimpleRequest getKinshipRequest() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    // isNull is true both when kinship_ties is absent and when it is JSON null. In
                    // either case the stored list is left as it was, and nothing is parsed.
                    if (object.isNull("kinship_ties")) {
                        Log.e("error", "null");
                    } else {
                        ArrayList<KinshipTies> kinshipTies = JSONParser.getKinshipFromResponseJSONObject(object);
                        BraratorLocataireManager.getInstance().setKinshipTies(kinshipTies);
                    }

                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            }
        };
        String url = Constants.COMPANY_URL + "/ws/soap/listAll/object/kinship_ties";
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));

        return request;
    }

    /**
     * Same shape as the other listAll requests; the parsed civilities go to setCivilities.
     */
    public static SimpleRequest getCivilityRequest() {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject object = new JSONObject(response);
                    ArrayList<CivilityModel> civility = JSONParser.getCivilityFromResponseJSONObject(object);
                    BraratorLocataireManager.getInstance().setCivilities(civility);

                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/listAll/object/civility";
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));

        return request;
    }

    /**
     * Reads the first payment in progress and the amount due for the selected contract, and posts
     * both in GetCurrentPaymentTaskDone. The event is posted once per answer, and either value may
     * be null when it could not be read.
     */
    public static SimpleRequest getCurrentPayment() {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            // Fields of this one listener instance, null until set. They are what the event
            // carries, so a value left unset is posted as null.
            public String amount;
            public String currentPayment;

            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // The parser runs again for each use of the list. The payment text is built
                    // only when the list is non-empty, and only from its first element.
                    if (JSONParser.getCurrentPayementsFromResponseJSONObject(object) != null && JSONParser.getCurrentPayementsFromResponseJSONObject(object).size() > 0){
                        // The resulting Date is joined to the token with " : ".
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        new SimpleDateFormat("yyyy-mm-dd");
                        // The date is parsed in day-month-year order, and it is the resulting
                        // Date's default text form that gets joined, not the original string.
                        currentPayment = dateFormat.parse(JSONParser.getCurrentPayementsFromResponseJSONObject(object).get(0).getDate())
                                + " : " + JSONParser.getCurrentPayementsFromResponseJSONObject(object).get(0).getToken();
                    }

                    // AMOUNT is read even when no payment was found. If the previous step threw,
                    // this line is skipped and amount stays null.
                    amount = object.getJSONObject("getCurrentPayment").getString("AMOUNT");
                } catch (Exception ignored) {
                    // Catches Exception rather than JSONException because SimpleDateFormat.parse
                    // throws ParseException.
                    ignored.printStackTrace();
                }
                EventBus.getDefault().post(new ApplicationEvents.GetCurrentPaymentTaskDone(currentPayment,amount));
            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/getCurrentPayment/idContract/" + BraratorLocataireManager.
                getInstance().getTenant().getContrats().get(BraratorLocataireManager
                .getInstance().getContractPosition()).getId();
        SimpleRequest rq = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, RequestHandler.errorListener(TAG));
        return rq;
    }

    // Converts a "yyyy-MM-dd..." date into "dd/MM/yyyy"
    private static String formatDate(String date) {
        String year = date.substring(0, 4);
        String month = date.substring(5, 7);
        return date.substring(8, 10) + "/" + month + "/" + year;
    }

    /**
     * Asks for the payment page data for a contract and an amount, and hands the resulting form to
     * PaymentDialog through an event. Nothing is stored.
     */
    public static SimpleRequest getPaymentURL(String contractId, String amount) {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject object = new JSONObject(response);

                    // Both outcomes post NetworkTaskDone for PaymentDialog with false as the flag.
                    // The two cases differ in whether a payment form is attached.
                    if (object.has("error")) {
                        object.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(PaymentDialog.TAG,
                                false));
                    } else {
                        JSONObject success = object.getJSONObject("getPaymentUrl");
                        JSONObject paymentResultObj = success.getJSONObject("param_0");
                        // param_0 of getPaymentUrl holds the fields that JSONParser turns into the
                        // form text sent with the event.
                        String paymentForm = JSONParser.createPaymentFormFromJSONObject(paymentResultObj);
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(PaymentDialog.TAG,
                                false, paymentForm));
                    }

                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));
            }
        };

        // Minus signs are removed from the amount before it goes into the path, so "-125.50"
        // becomes "125.50" and a negative balance is requested as a positive payment.
        String url = Constants.COMPANY_URL + "/ws/soap/getPaymentUrl/idTenant/" + BraratorManager.getInstance().getIdentityId() +
                "/idContract/" + contractId + "/amount/" + amount.replace("-", "");
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);

        return request;

    }

    /**
     * Loads the tenant's subscriptions for one service type and stores them through
     * setAvisEcheance; the caller's tag names the screen to notify. A handled answer posts
     * NetworkTaskStatus with true, while a transport failure posts NetworkTaskDone with false, so
     * the screen must subscribe to both event types.
     */
    public static SimpleRequest getSubscriptionService(String idTenant,String serviceType, final String tag) {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                // json stays null when the body is not JSON, and it is still handed to the parser
                // below.
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayList<SubscriptionService> serviceSubs = JSONParser.getSubscriptionServiceFromResponseJSONObject(json);
                BraratorLocataireManager.getInstance().setAvisEcheance(serviceSubs);
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(tag, true));
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(tag, false));
            }
        };
        Log.i("getSubscriptionService", Constants.COMPANY_URL + "/ws/soap/getSubscriptionServiceWithoutControl/idLocataire/" + idTenant + "/serviceType/" + serviceType);
        SimpleRequest rq = new SimpleRequest(Request.Method.GET, Constants.COMPANY_URL + "/ws/soap/getSubscriptionServiceWithoutControl/idLocataire/" + idTenant + "/serviceType/" + serviceType, phpSessId, serverId, success, error);
        return rq;
    }



    /**
     * Posts the registration form to RegisterTenant. A refused registration posts the server
     * message for RegistrationFragment. An accepted one posts true and then saves the returned
     * token in SharedPrefs under SharedPrefs.TOKEN, using the context captured here.
     */
    public static SimpleRequest registerUser(Map<String, String> params, final Context context) {
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // the response carries the token and security code, so it is not logged
                Logr.d(TAG, "onResponsed RegisterUser");

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("error")) {
                        JSONObject errorObj = object.getJSONObject("error");
                        EventBus.getDefault().
                                post(new ApplicationEvents.registerUser(RegistrationFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        // The success event is posted first and the token saved second. If
                        // registerTenant or its token is missing, the exception is caught after
                        // true has already been posted.
                        EventBus.getDefault().
                                post(new ApplicationEvents.registerUser(RegistrationFragment.TAG, true));
                        JSONObject rules = object.getJSONObject("registerTenant");
                        SharedPrefs.save(context, SharedPrefs.TOKEN, rules.getString("token"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return new SimpleRequest(Request.Method.POST,
                Constants.COMPANY_URL + "/ws/soap/RegisterTenant",
                BraratorManager.getInstance().getPhpSessId(),
                BraratorManager.getInstance().getServerId(), success, RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map itself as the request parameters, so entries the caller
                // changes before the request is sent are included.
                return params;
            }
        };
    }

    /**
     * Posts the validation form to RegisterValidationTenant and reports only accepted or refused
     * to RegisterByCodeFragment. The server's message is not forwarded.
     */
    public static SimpleRequest registerByCodeUser(Map<String, String> params) {
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("error")) {
                        EventBus.getDefault().
                                post(new ApplicationEvents.registerUser(RegisterByCodeFragment.TAG, false));
                    } else {
                        EventBus.getDefault().
                                post(new ApplicationEvents.registerUser(RegisterByCodeFragment.TAG, true));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return new SimpleRequest(Request.Method.POST,
                Constants.COMPANY_URL + "/ws/soap/RegisterValidationTenant",
                BraratorManager.getInstance().getPhpSessId(),
                BraratorManager.getInstance().getServerId(), success, RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
    }

    /**
     * Posts the new billing address fields to UpdateBillingAddress and reports only true or false
     * to BillingFragment through UpdateBillingAdress.
     */
    public static SimpleRequest updateBillingInfo(Map<String, String> params) {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("error")) {
                        EventBus.getDefault().
                                post(new ApplicationEvents.UpdateBillingAdress(BillingFragment.TAG, false));
                    } else {
                        EventBus.getDefault().
                        post(new ApplicationEvents.UpdateBillingAdress(BillingFragment.TAG, true));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return new SimpleRequest(Request.Method.POST,
                Constants.COMPANY_URL + "/ws/soap/UpdateBillingAddress",
                phpSessId,
                serverId, success, RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
    }

    /**
     * Sends the new home, mobile and work numbers as query parameters of a GET. An error object
     * posts its message. Otherwise the updateContactInformation status decides between false and
     * true, compared without regard to case, and any other status posts nothing.
     */
    public static SimpleRequest updateUserInfo(String telephone, String mobile, String professional) {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.has("error")) {
                        String msg = object.getJSONObject("error").getString("message");
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false, msg));
                    } else {
                        JSONObject success = object.getJSONObject("updateContactInformation");
                        String status = success.getString("status");
                        if (status.equalsIgnoreCase("error")) {
                            EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));
                        } else if (status.equalsIgnoreCase("success")) {
                            EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, true));
                        }
                    }

                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));

            }
        };
        // Each number goes through Uri.encode so spaces and plus signs survive the query string;
        // "+33 6" becomes "%2B33%206".
        String url = Constants.COMPANY_URL + "/ws/soap/UpdateContactInformation?phone=" + Uri.encode(telephone) + "&mobilePhone=" + Uri.encode(mobile) + "&workPhone=" + Uri.encode(professional);
        SimpleRequest rq = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);
        return rq;
    }

    /**
     * Uploads a new profile picture as a POST form and reports a localized message to the screen.
     * The picture and the name are built inside getParams, when the parameters are asked for, not
     * when this method runs.
     */
    public static SimpleRequest updateProfilePic(final Context context, final Bitmap profilePic) {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            // Null until a recognised status arrives, so a parse failure or any other status posts
            // the event with null.
            public String msg;

            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject success = object.getJSONObject("updatePictureProfile");
                    String status = success.getString("status");
                    if (status.equalsIgnoreCase("error")) {
                        msg = context.getString(R.string.update_data_failed);
                    } else if (status.equalsIgnoreCase("success")) {
                        msg = context.getString(R.string.update_data_done);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted once per answer, after the try, whatever the outcome.
                EventBus.getDefault().post(new ApplicationEvents.updateUserPicTaskDone(msg));
            }
        };

        return new SimpleRequest(Request.Method.POST,
                Constants.COMPANY_URL + "/ws/soap/UpdatePictureProfile",
                phpSessId,
                serverId, success, RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {
                // The form carries the base64 picture, a name made of the stored tenant's last and
                // first names joined by an underscore, and the fixed values jpeg and 75 for
                // extension and quality, all as strings.
                Map<String, String> params = new HashMap<>();
                params.put("picture", ImageHelper.encodeToBase64(profilePic));
                params.put("name", BraratorLocataireManager.getInstance().getTenant().getLastName() + "_" + BraratorLocataireManager.getInstance().getTenant().getFirstName());
                params.put("extension", "jpeg");
                params.put("quality", "75");
                return params;
            }
        };
    }

    /**
     * Saves the email and SMS notification choices through a GET. An error object posts its
     * message to ParametreFragment, a success status posts true, and any other status posts
     * nothing. HTML answers are retried within the shared budget through addParametres.
     */
    public static SimpleRequest updateUserParams(String mailValue, String smsValue) {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.contains("<!DOCTYPE html>")) htmlRetries = 0;
                Logr.d(TAG, "onResponse" + response);
                Logr.d(TAG, "COMPANY_URLCOMPANY_URLCOMPANY_URL" + Constants.COMPANY_URL + "/ws/soap/UpdateSubscription?email=" + mailValue + "&sms=" + smsValue);

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("error")) {
                        JSONObject errorObj = object.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);
                        Log.e("msg_Insurance", "" + object.getJSONObject("error").getString("message"));

                        EventBus.getDefault().post(new ApplicationEvents.
                                NetworkTaskDone(ParametreFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject successJs = new JSONObject(response);
                        JSONObject success = successJs.getJSONObject("updateSubscription");
                        String status = success.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ParametreFragment.TAG, true));
                        }
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);
                    if (response.contains("<!DOCTYPE html>") && htmlRetries++ < HTML_RETRIES) {
                        Log.e("getMessage1", "" + e.getMessage());
                        // The retry does not reuse mailValue and smsValue; addParametres reads
                        // ParametreFragment's static values again when it runs.
                        addParametres();
                    }
                    e.getMessage();
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));

            }
        };

        // The two values are appended to the query as given; for example, mailValue "1" and
        // smsValue "0" give ?email=1&sms=0.
        String url = Constants.COMPANY_URL + "/ws/soap/UpdateSubscription?email=" + mailValue + "&sms=" + smsValue;
        SimpleRequest rq = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);

        return rq;
    }

    /**
     * Rebuilds the settings request from ParametreFragment's static fields and adds it to that
     * screen's queue. Appending "" turns a null field into the text "null" instead of failing.
     */
    private static void addParametres() {
        ParametreFragment.requestQueueParams.add(updateUserParams(ParametreFragment.mailValue + "",ParametreFragment.smsValue + ""));

    }

    /**
     * Sends a new claim as a multipart form with optional pictures and files. The answer posts
     * AddClaimTaskDone with a message and a flag: the error message with false, or the addClaim
     * message with true only when its status is success, compared without regard to case.
     */
    public static MultipartRequest postClaimData(Map<String, String> params,
                                                 Map<String, Bitmap> bitmaps,
                                                 Map<String, File> files) {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.i("responseresponse", "" + response);
                    JSONObject resp = new JSONObject(response);
                    if (resp.has("error")) {
                        JSONObject errorObj = resp.getJSONObject("error");
                        EventBus.getDefault().post(new ApplicationEvents.AddClaimTaskDone(errorObj.getString("message"), false));
                    } else {
                        Log.i("passe","no error");
                        JSONObject successObj = resp.getJSONObject("addClaim");
                        Log.i("successObj",""+successObj);
                        String status = successObj.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            EventBus.getDefault().post(new ApplicationEvents.AddClaimTaskDone(successObj.getString("message"), true));
                        } else EventBus.getDefault().post(new ApplicationEvents.AddClaimTaskDone(successObj.getString("message"), false));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("getMessage", e.getMessage());
                }
            }
        };

        // The AddClaim URL keeps its trailing slash, unlike the other endpoints here.
        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/AddClaim/",
                phpSessId,
                serverId,
                responseListener,
                RequestHandler.errorListener(TAG),
                params, bitmaps, files);
    }

    /**
     * Adds a follow-up, with optional pictures and files, to an existing claim through AddFollow.
     * ClaimMonitorFragment receives only true or false.
     */
    public static MultipartRequest sendClaimFollow(Map<String, String> params,
                                                   Map<String, Bitmap> bitmaps,
                                                   Map<String, File> files) {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                try {
                    JSONObject object = new JSONObject(response);

                    if (object.has("error")) {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ClaimMonitorFragment.TAG, false));
                    } else {
                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(ClaimMonitorFragment.TAG, true));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/AddFollow";

        return new MultipartRequest(url,
                phpSessId,
                serverId, success, RequestHandler.errorListener(TAG),
                params, bitmaps, files);
    }

    /**
     * Sends a claim quitus as a multipart form of text fields only: bitmaps is null and files is
     * an empty map. The screen receives one message: empty when accepted, the server's text when
     * refused, or a fixed French text when the body is not JSON.
     */
    public static MultipartRequest sendQuitus(Map<String, String> params) {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                String errorMsg = "";

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("error")) {
                        errorMsg = object.getJSONObject("error").getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Replaces the empty default, so a body that is not JSON is shown as a failure
                    // rather than read as acceptance.
                    errorMsg = "Votre quitus n'a pas pu être pris en compte.";
                }

                EventBus.getDefault().
                        post(new ApplicationEvents.sendQuitusTaskDone(ClaimMonitorFragment.TAG, errorMsg));
            }
        };

        Map<String, File> files = new HashMap<>();

        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/QuitusClaim",
                phpSessId,
                serverId,
                success,
                RequestHandler.errorListener(TAG),
                params, null, files);
    }

    /**
     * Asks ExistTempClaim whether a billing address change is already waiting for this contract. A
     * pending change ("1") posts false with the Mod_update_is_being text, any other value posts
     * true, and an error object posts false without text. When existances is absent or null,
     * nothing is posted.
     */
    public static SimpleRequest checkUpdateBillingInfo(String contractId) {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.has("error")) {
                        EventBus.getDefault().
                                post(new ApplicationEvents.NetworkTaskDone(BillingFragment.TAG, false));
                    } else {
                        JSONObject claimResponse = object.getJSONObject("existTempClaim");
                        if (!claimResponse.isNull("existances")) {
                            JSONObject existencesObj = claimResponse.getJSONObject("existances");
                            String addCoord = existencesObj.getString("updateBillingAddress");
                            if (addCoord.equals("1")) {
                                EventBus.getDefault().
                                        post(new ApplicationEvents.NetworkTaskDone(BillingFragment.TAG, false, R.string.Mod_update_is_being));
                            } else {
                                EventBus.getDefault().
                                        post(new ApplicationEvents.NetworkTaskDone(BillingFragment.TAG, true));

                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        // Transport failures are only logged; BillingFragment receives no event for them.
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
            }
        };
        String url = Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events=updateBillingAddress&idContract=" + contractId;
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);

        return request;
    }



    /**
     * Same check for insurance updates, but the flag has the opposite meaning: a pending change
     * ("1") posts updateInsuranceInfoTaskDone with true, and any other value false. An error
     * object goes to AssuranceFragment as NetworkTaskStatus with its message, and HTML answers are
     * retried through updateInsurance().
     */
    public static SimpleRequest checkUpdateInsurance(String contractId) {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();


        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.contains("<!DOCTYPE html>")) htmlRetries = 0;
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.has("error")) {
                        JSONObject errorObj = object.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);
                        Log.e("msg_Insurance", "" + object.getJSONObject("error").getString("message"));

                        EventBus.getDefault().post(new ApplicationEvents.NetworkTaskStatus(AssuranceFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject claimResponse = object.getJSONObject("existTempClaim");
                        if (!claimResponse.isNull("existances")) {
                            JSONObject existencesObj = claimResponse.getJSONObject("existances");
                            String addCoord = existencesObj.getString("updateInsurance");
                            if (addCoord.equals("1")) {
                                EventBus.getDefault().
                                        post(new ApplicationEvents.updateInsuranceInfoTaskDone(AssuranceFragment.TAG, true));
                            } else {
                                EventBus.getDefault().
                                        post(new ApplicationEvents.updateInsuranceInfoTaskDone(AssuranceFragment.TAG, false));

                            }

                        }
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);
                    if (response.contains("<!DOCTYPE html>") && htmlRetries++ < HTML_RETRIES) {
                        Log.e("getMessage1", "" + e.getMessage());
                        updateInsurance();
                    }
                    e.getMessage();
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
            }
        };
        String url = Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events=updateInsurance&idContract=" + contractId;
        Log.e("updateInsurance", url);
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);

        return request;
    }

    /**
     * No-argument overload used only for the retry. It rebuilds checkUpdateInsurance for the
     * selected contract on AssuranceFragment's static queue, and is separate from the public
     * updateInsurance that uploads insurance details.
     */
    private static void updateInsurance() {
        AssuranceFragment.requestQueue.add(checkUpdateInsurance(BraratorLocataireManager.getInstance()
                .getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));
    }
    /**
     * Same endpoint and flow as addOccupant, but the message goes to OccupantDetailFragment and
     * the acknowledgement text speaks of an update.
     */
    public static MultipartRequest updateOccupant(Map<String, String> params,
                                                  Map<String, Bitmap> bitmaps,
                                                  Map<String, File> files) {
        Response.Listener<String> successResponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);

                String errorMsg = "";

                try {
                    JSONObject jsonSucResponse = new JSONObject(response);
                    if (jsonSucResponse.has("error")) {
                        JSONObject errorObj = jsonSucResponse.getJSONObject("error");
                        Log.e("errorObj_Parametre", "" + errorObj);
                        String msg = errorObj.getString("message");
                        errorMsg = msg;
                        Log.e("msg_Parametre", "" + msg);
                    }else {
                        errorMsg ="Demande de mise à jour  prise en compte";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().
                        post(new ApplicationEvents.addOccupantTaskDone(OccupantDetailFragment.TAG, errorMsg));
            }
        };

        BraratorManager braratorManager = BraratorManager.getInstance();
        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/ManageOccupant",
                braratorManager.getPhpSessId(),
                braratorManager.getServerId(),
                successResponse,
                RequestHandler.errorListener(TAG),
                params,bitmaps,files);
    }

    /**
     * Asks whether occupant changes are waiting for this contract. The URL lists both addOccupant
     * and updateOccupant, but only updateOccupant is read: "1" posts false with the
     * Mod_update_is_being text to OccupantDetailFragment, and any other value posts true. An error
     * object is reported to MesOccupantFragment instead.
     */
    public static SimpleRequest checkUpdateOccupantInfo(String contractId) {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.has("error")) {
                        EventBus.getDefault().
                                post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, false));
                    } else {
                        JSONObject claimResponse = object.getJSONObject("existTempClaim");
                        if (!claimResponse.isNull("existances")) {
                            JSONObject existencesObj = claimResponse.getJSONObject("existances");
                            String addCoord = existencesObj.getString("updateOccupant");
                            if (addCoord.equals("1")) {
                                EventBus.getDefault().
                                        post(new ApplicationEvents.NetworkTaskDone(OccupantDetailFragment.TAG, false, R.string.Mod_update_is_being));
                            } else {
                                EventBus.getDefault().
                                        post(new ApplicationEvents.NetworkTaskDone(OccupantDetailFragment.TAG, true));

                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
            }
        };
        // Repeating events[] asks about two event kinds in one call; contract "88" makes the URL
        // end in &idContract=88.
        String url = Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events[]=addOccupant&events[]=updateOccupant&idContract=" + contractId;

        return new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);
    }


    /**
     * Asks whether a contact details change is waiting. As in the insurance check, "1" posts true
     * in updateUserInfoTaskDone. An error object posts its message as NetworkTaskDone for
     * UserCoordonneesFragment, and HTML answers are retried through checkUpdateCoord.
     */
    public static SimpleRequest checkUpdateContactInfo(String contractId) {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.contains("<!DOCTYPE html>")) htmlRetries = 0;
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("error")) {
                        JSONObject errorObj = object.getJSONObject("error");
                        Log.e("errorObj_UserCoord", "" + errorObj);
                        Log.e("msg_UserCoord", "" + object.getJSONObject("error").getString("message"));

                        EventBus.getDefault().post(new ApplicationEvents.
                                NetworkTaskDone(UserCoordonneesFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject claimResponse = object.getJSONObject("existTempClaim");
                        if (!claimResponse.isNull("existances")) {
                            JSONObject existencesObj = claimResponse.getJSONObject("existances");
                            String addCoord = existencesObj.getString("updateContact");
                            if (addCoord.equals("1")) {
                                EventBus.getDefault().
                                        post(new ApplicationEvents.updateUserInfoTaskDone(UserCoordonneesFragment.TAG, true));
                            } else {
                                EventBus.getDefault().
                                        post(new ApplicationEvents.updateUserInfoTaskDone(UserCoordonneesFragment.TAG, false));

                            }

                        }
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);
                    if (response.contains("<!DOCTYPE html>") && htmlRetries++ < HTML_RETRIES) {
                        Log.e("getMessage1", "" + e.getMessage());
                        checkUpdateCoord();
                    }
                    e.getMessage();
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());

            }
        };
        String url = Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events=updateContact&idContract=" + contractId;
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);

        return request;
    }
    /**
     * Sends the same two-event query as checkUpdateOccupantInfo but reads addOccupant. A pending
     * addition ("1") posts false to MesOccupantFragment, and any other value posts true. Error
     * messages go to the same screen, and HTML answers are retried through addOccupantInfo.
     */
    public static SimpleRequest checkAddOccupantInfo(String contractId) {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.contains("<!DOCTYPE html>")) htmlRetries = 0;
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.has("error")) {
                        JSONObject errorObj = object.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);
                        Log.e("msg_Insurance", "" + object.getJSONObject("error").getString("message"));

                        EventBus.getDefault().post(new ApplicationEvents.
                                NetworkTaskDone(MesOccupantFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject claimResponse = object.getJSONObject("existTempClaim");
                        if (!claimResponse.isNull("existances")) {
                            JSONObject existencesObj = claimResponse.getJSONObject("existances");
                            String addCoord = existencesObj.getString("addOccupant");
                            if (addCoord.equals("1")) {
                                Log.e("addOccupant", "1");
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, false));
                            } else {
                                Log.e("addOccupant", "2");
                                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(MesOccupantFragment.TAG, true));
                            }

                        }
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);
                        if (response.contains("<!DOCTYPE html>") && htmlRetries++ < HTML_RETRIES) {
                            Log.e("getMessage1", ""+e.getMessage() );
                            addOccupantInfo();
                        }
                    e.getMessage();
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());

            }
        };
        String url = Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events[]=addOccupant&events[]=updateOccupant&idContract=" + contractId;


        return new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);
    }



    /**
     * Retry path for checkAddOccupantInfo on MesOccupantFragment's static queue, for the selected
     * contract. There is no catch, so the queue and the stored tenant must both exist.
     */
    private static void addOccupantInfo() {
        MesOccupantFragment.requestQueueMesOccupants.add(checkAddOccupantInfo(BraratorLocataireManager.getInstance()
                .getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));

    }

    /**
     * Checks for a pending professional situation change by reading updateProfessionalSituation;
     * "1" posts true in updatProfessionInfoTaskDone, and any other value false. Errors and HTML
     * retries follow the same pattern as the other checks, using updateProfession and
     * ProfessionFragment's queue.
     */
    public static SimpleRequest checkUpdateProfession(String contractId) {
        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.contains("<!DOCTYPE html>")) htmlRetries = 0;
                Logr.d(TAG, "onResponse checkUpdateProfession" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("error")) {
                        JSONObject errorObj = object.getJSONObject("error");
                        Log.e("errorObj_Insurance", ""+errorObj);
                        Log.e("msg_Insurance", ""+object.getJSONObject("error").getString("message"));

                        EventBus.getDefault().post(new ApplicationEvents.
                                NetworkTaskDone(ProfessionFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject claimResponse = object.getJSONObject("existTempClaim");
                        if (!claimResponse.isNull("existances")) {
                            JSONObject existencesObj = claimResponse.getJSONObject("existances");
                            String addCoord = existencesObj.getString("updateProfessionalSituation");
                            if (addCoord.equals("1")) {
                                EventBus.getDefault().
                                        post(new ApplicationEvents.updatProfessionInfoTaskDone(ProfessionFragment.TAG, true));
                            } else {
                                EventBus.getDefault().
                                        post(new ApplicationEvents.updatProfessionInfoTaskDone(ProfessionFragment.TAG, false));

                            }

                        }
                    }

                } catch (JSONException e) {
                    Logr.d(TAG, "onResponse" + response);
                    if (response.contains("<!DOCTYPE html>") && htmlRetries++ < HTML_RETRIES) {
                        Log.e("getMessage1", "" + e.getMessage());
                        updateProfession();
                    }
                    e.getMessage();
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse checkUpdateProfession" + error.getMessage());

            }
        };
        String url = Constants.COMPANY_URL + "/ws/soap/ExistTempClaim?events=updateProfessionalSituation&idContract=" + contractId;

        return new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);
    }

    /**
     * Retry path for checkUpdateProfession on ProfessionFragment's static queue, with the same
     * preconditions as the other retry helpers that have no catch.
     */
    private static void updateProfession() {
        ProfessionFragment.requestQueueProfession.add(checkUpdateProfession(BraratorLocataireManager.getInstance()
                .getTenant().getContrats().get(BraratorLocataireManager.getInstance().getContractPosition()).getId()));

    }

    /**
     * Posts the new professional situation form and reports to ProfessionFragment through
     * validateUpdatProfessionInfoTaskDone, with the server message when refused.
     */
    public static SimpleRequest updateProfessionInfo(Map<String, String> params) {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("error")) {
                        JSONObject errorObj = object.getJSONObject("error");
                        Log.e("errorObj_Insurance", "" + errorObj);
                        object.getJSONObject("error").getString("message");

                        EventBus.getDefault().post(new ApplicationEvents.
                                validateUpdatProfessionInfoTaskDone(ProfessionFragment.TAG, false,  errorObj.getString("message")));
                    } else {
                        EventBus.getDefault().
                                post(new ApplicationEvents.validateUpdatProfessionInfoTaskDone(ProfessionFragment.TAG, true));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return new SimpleRequest(Request.Method.POST,
                Constants.COMPANY_URL + "/ws/soap/UpdateProfessionalSituation",
                phpSessId,
                serverId, success, RequestHandler.errorListener(TAG)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
    }

    /**
     * Uploads insurance details with optional pictures and files. The form fields are built here
     * from the arguments, so they are fixed when this method runs. The outcome goes to
     * AssuranceFragment as NetworkTaskStatus, with the server message on refusal and an empty
     * message on success.
     */
    public static MultipartRequest updateInsurance(InsuranceModel currentInsurance, String numPolice, String name, String date, String expire,
                                                   Map<String, Bitmap> bitmaps, Map<String, File> files) {

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resp = new JSONObject(response);
                    if (resp.has("error")) {
                        JSONObject errorObj = resp.getJSONObject("error");
                        Logr.d(TAG, errorObj.toString());
                        EventBus.getDefault().post(new ApplicationEvents.
                                NetworkTaskStatus(AssuranceFragment.TAG, false, errorObj.getString("message")));
                    } else {
                        JSONObject successObj = resp.getJSONObject("updateInsurance");
                        Logr.d(TAG, successObj.toString());

                        EventBus.getDefault().post(new ApplicationEvents.
                                NetworkTaskStatus(AssuranceFragment.TAG, true, ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, String> params = new HashMap<>();

        // The contract id comes from the given insurance when it has one. Otherwise it comes from
        // the selected contract, which then requires a stored tenant and a valid position.
        if (currentInsurance != null && currentInsurance.getIDCONTRAT() != null) {
            params.put("idContract", currentInsurance.getIDCONTRAT());
        } else {
            params.put("idContract", BraratorLocataireManager.getInstance().getTenant().getContrats().get(BraratorLocataireManager
                    .getInstance().getContractPosition()).getId());
        }

        params.put("insuranceName", name);
        params.put("policy", numPolice);
        params.put("startDate", date);
        params.put("endDate", expire);
        Log.i("params",""+params);
        Log.i("bitmaps",""+bitmaps);
        Log.i("files",""+files);
        // Transport failures use an error listener with an empty tag rather than this class's TAG.
        return new MultipartRequest(Constants.COMPANY_URL + "/ws/soap/UpdateInsurance",
                BraratorManager.getInstance().getPhpSessId(),
                BraratorManager.getInstance().getServerId(),
                responseListener,
                RequestHandler.errorListener(""),
                params, bitmaps, files);
    }

    /**
     * Changes a contract's subscription status for one service type through a GET whose path
     * carries the contract, the type and the status. A successful answer is only logged, so no
     * screen is told; a transport failure posts false under UserCoordonneesFragment's tag.
     */
    public static SimpleRequest updateSubscriptionService(String contractId, String serviceType, String statut) {

        String phpSessId = BraratorManager.getInstance().getPhpSessId();
        String serverId = BraratorManager.getInstance().getServerId();

        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logr.d(TAG, "onResponse" + response);
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logr.d(TAG, "onErrorResponse" + error.getMessage());
                EventBus.getDefault().post(new ApplicationEvents.NetworkTaskDone(UserCoordonneesFragment.TAG, false));
            }
        };

        String url = Constants.COMPANY_URL + "/ws/soap/updateSubscriptionService/idContrat/" + contractId +
                "/serviceType/" + serviceType + "/status/" + statut;
        SimpleRequest request = new SimpleRequest(Request.Method.GET, url, phpSessId, serverId, success, error);

        return request;
    }


}
