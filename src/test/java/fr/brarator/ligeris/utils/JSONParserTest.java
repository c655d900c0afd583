/*
 * Calls JSONParser's static methods directly on JSON literals and checks the models they return.
 * The Robolectric runner is needed because org.json is part of the Android API, and its lenient
 * parsing accepts the single quotes these literals use. The cases are a tenant whose contracts
 * keep their param_0, param_1 order; a wrongly typed field that makes the whole tenant null;
 * landlord lists, including a reply with no list; claim categories and types dropped one by one
 * when a label is an object; and subscriptions where a missing block gives an empty list.
 */
package fr.brarator.ligeris.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.brarator.ligeris.models.ClaimCategoryModel;
import fr.brarator.ligeris.models.ClientModel;
import fr.brarator.ligeris.models.SubscriptionService;
import fr.brarator.ligeris.models.TenantModel;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parsing rules that the jobs rest on, on replies shaped as the web services send them.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    /**
     * The contracts come as an object keyed param_0, param_1 and not as an array, and the balance
     * is a string.
     */
    private static final String TENANT = "{'tenantElementsContracts':{'CIVILITE':'M','NOM':'Martin','PRENOM':'Paul',"
            + "'EMAIL':'paul@example.org','AVATAR':null,'RECEPTION_EMAIL':'1','RECEPTION_SMS':'0',"
            + "'ADRESSE':{'adresse_complete':'3 rue des Lilas 44000 Nantes','adresse1':'3 rue des Lilas',"
            + "'code_postal':'44000','ville':'Nantes','pays':'France'},'employer':null,"
            + "'contracts':{'param_0':{'ID':'11','NUMERO_CONTRAT':'X/1001','MODE_PAIEMENT':'P','SOLDE':'-42.50'},"
            + "'param_1':{'ID':'12','NUMERO_CONTRAT':'X/1002','MODE_PAIEMENT':'C','SOLDE':'0.00'}}}}";

    @Test
    public void readsATenantWithItsContractsInOrder() throws Exception {
        TenantModel tenant = JSONParser.getTenantFromResponseJSONObject(new JSONObject(TENANT));

        assertEquals("Martin", tenant.getLastName());
        assertEquals("3 rue des Lilas 44000 Nantes", tenant.getAdresse().getFullAddress());
        assertEquals("44000", tenant.getAdresse().getZipCode());
        assertEquals(2, tenant.getContrats().size());
        assertEquals("11", tenant.getContrats().get(0).getId());
        // The balance stays the string -42.50 and is not turned into a number.
        assertEquals("-42.50", tenant.getContrats().get(0).getSolde());
        assertEquals("12", tenant.getContrats().get(1).getId());
    }

    @Test
    public void aWrongTypeDropsTheWholeTenant() throws Exception {
        // The replace makes ADRESSE an empty array and moves the real address under key x, so one
        // field of the wrong type gives null for the whole tenant and not just a missing address.
        String wrong = TENANT.replace("'ADRESSE':{'adresse_complete'", "'ADRESSE':[],'x':{'adresse_complete'");
        assertNull(JSONParser.getTenantFromResponseJSONObject(new JSONObject(wrong)));
    }

    @Test
    public void readsTheLandlordsInOrder() throws Exception {
        ArrayList<ClientModel> clients = JSONParser.getClientsFromResponseJSONObject(new JSONObject(
                "{'listCustomer':{'customerList':{'param_0':{'name':'Habitat Ouest','url':'http://localhost:8080'},"
                        + "'param_1':{'name':'Logis Sud','url':'http://127.0.0.1:8080'}}}}"));

        assertEquals(2, clients.size());
        assertEquals("Habitat Ouest", clients.get(0).toString());
        assertEquals("http://127.0.0.1:8080", clients.get(1).getUrl());
        // A reply without a customer list gives no landlord.
        assertEquals(0, JSONParser.getClientsFromResponseJSONObject(new JSONObject("{'listCustomer':{}}")).size());
    }

    @Test
    public void aClaimCategoryOrTypeThatDoesNotMapIsLeftOut() throws Exception {
        ArrayList<ClaimCategoryModel> categories = JSONParser.getClaimCategoryFromResponseJSONObject(new JSONObject(
                "{'tenantClaimsCategories':{'categories':{'param_0':{'ID':'1','LIBELLE':{},'types':{}},"
                        + "'param_1':{'ID':'2','LIBELLE':'Plomberie','types':{"
                        + "'param_0':{'ID':'3','LIBELLE':{},'kinds':{'param_0':{'ID':'5','LIBELLE':'Robinet'}}},"
                        + "'param_1':{'ID':'4','LIBELLE':'Fuite'}}}}}}"));

        // Category 1 is dropped because its label is an object; in category 2, type 3 is dropped
        // for the same reason despite its valid kind, leaving only type 4.
        assertEquals(1, categories.size());
        assertEquals("Plomberie", categories.get(0).getLIBELLE());
        assertEquals(1, categories.get(0).getType().size());
    }

    @Test
    public void aSubscriptionReplyWithoutItsBlockOrWithAContractThatDoesNotMapKeepsTheRest() throws Exception {
        // A reply without the subscription block gives an empty list rather than null.
        assertEquals(0, JSONParser.getSubscriptionServiceFromResponseJSONObject(new JSONObject("{}")).size());
        ArrayList<SubscriptionService> services = JSONParser.getSubscriptionServiceFromResponseJSONObject(new JSONObject(
                "{'getSubscriptionServiceWithoutControl':{'status':'success','nbContract':2,'contractsList':{"
                        + "'param_0':{'active':{},'idContrat':'11','files':null},"
                        + "'param_1':{'active':'1','idContrat':'12','files':null}}}}"));

        assertEquals(1, services.size());
        // The first contract is dropped because active is an object; the second is kept, and its
        // id string 12 becomes the int 12.
        assertEquals(12, services.get(0).getContrats().getIdContract());
    }
}
