/*
 * Stand-in for the landlord's web services (/ws/soap/... under the app's Constants.COMPANY_URL),
 * which can't be had here: a small HTTP server (the JDK's com.sun.net.httpserver and Jackson)
 * answering the calls the app makes, as ../shared/PROTOCOL.md lists them. Its store is loaded
 * from stubs/server/seed.json at start; sign-in, registration and every update work on it, and
 * later reads show the changes. Start it alone with the port as argument (default 8080); see the
 * README.
 */
package landlord;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LandlordServer {

    /** The separator of the login parameters, the same as the app's library. */
    static final String WS_SEPARATOR = "@SEPARATOR_PLACEHOLDER_";
    /** The separator of the registration parameters. */
    static final String REGISTER_SEPARATOR = "@4R30n_";
    public static final String DEFAULT_SEED_PATH = "stubs/server/seed.json";

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    private final HttpServer server;
    /** The store: the seed's tree, changed by the calls. */
    private final ObjectNode db;
    /** Session id (PHPSESSID) to the account signed in. */
    private final Map<String, JsonNode> sessions = new HashMap<>();
    /** Stored files by name: notices, claim attachments, avatars. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Payments started at the bank stand-in, by token. */
    private final Map<String, ObjectNode> payments = new HashMap<>();
    /** The user of the call being answered. */
    private String user;
    /** The addresses of the requests received, in order. */
    private final List<String> received = new ArrayList<>();
    private long lastStamp;
    private int nextId = 10000;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LandlordServer server = start(port, new File(DEFAULT_SEED_PATH));
        System.out.println("Landlord stand-in listening on http://localhost:" + server.port());
    }

    /** Starts a server on the port (0 for any free one) with the store of the seed file. */
    public static LandlordServer start(int port, File seed) throws IOException {
        LandlordServer server = new LandlordServer(port, (ObjectNode) JSON.readTree(seed));
        server.server.start();
        return server;
    }

    private LandlordServer(int port, ObjectNode seed) {
        db = seed;
        Iterator<Map.Entry<String, JsonNode>> seeded = db.path("files").fields();
        while (seeded.hasNext()) {
            Map.Entry<String, JsonNode> file = seeded.next();
            files.put(file.getKey(), make(file.getKey(), file.getValue().asText()));
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The store as it stands, for a reader that checks what a call changed. */
    public synchronized JsonNode store() {
        return db.deepCopy();
    }

    /** The addresses of the requests received so far, in order. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** A stored file (notice, attachment, avatar), or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Object reply;
            synchronized (this) {
                received.add(request.base + request.path);
                reply = route(request, exchange);
            }
            if (reply instanceof JsonNode)
                send(exchange, "application/json; charset=utf-8", JSON.writeValueAsBytes(reply));
            else if (reply instanceof String)
                send(exchange, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            else if (reply instanceof byte[])
                send(exchange, type(exchange.getRequestURI().getPath()), (byte[]) reply);
            else
                sendStatus(exchange, 404);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, "application/json; charset=utf-8", JSON.writeValueAsBytes(error(String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void sendStatus(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }

    private static String type(String path) {
        if (path.endsWith(".pdf"))
            return "application/pdf";
        if (path.endsWith(".png"))
            return "image/png";
        return "image/jpeg";
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private Object route(Request r, HttpExchange exchange) {
        String p = r.path;
        Matcher m;
        if ((m = match("/ws/soap/login/parameters/([^/]+)/rand/(\\d+)", p)) != null)
            return login(m.group(1), m.group(2), exchange);
        if (p.equals("/ws/soap/ListCustomer"))
            return listCustomer(r);
        if (p.equals("/ws/soap/GetNews"))
            return news(r);
        if (p.equals("/ws/soap/RegisterTenant"))
            return registerTenant(r);
        if (p.equals("/ws/soap/RegisterValidationTenant"))
            return registerValidation(r);
        if (p.startsWith("/ws/soap/getCGU/"))
            return getCgu();
        if ((m = match("/images/([\\w.-]+)", p)) != null)
            return image(m.group(1));
        if (p.equals("/bank/pay"))
            return bankPage(r);
        if (p.equals("/bank/return"))
            return bankReturn(r);

        // Every other call needs the session of a signed-in tenant.
        JsonNode account = sessions.get(r.cookies.get("PHPSESSID"));
        if (account == null || !p.startsWith("/ws/soap/"))
            return p.startsWith("/ws/soap/") ? error("isLogged_999") : null;
        String identity = account.get("idIdentity").asText();
        ObjectNode tenant = (ObjectNode) db.path("tenants").get(identity);
        user = account.get("idUser").asText();

        if ((m = match("/ws/soap/get/object/(\\w+)/id/(\\w+)", p)) != null) {
            if (!m.group(2).equals(identity))
                return error("isLogged_999");
            switch (m.group(1)) {
                case "tenantElementsContracts": return tenantElements(tenant);
                case "tenantContractsLeases": return contractsLeases(tenant);
                case "tenantDocuments": return documents(tenant);
                case "tenantClaimsCategories": return wrap("tenantClaimsCategories", wrap("categories", params(db.get("claimCategories"))));
                case "tenantClaims": return claims(tenant, "tenantClaims", false);
                case "tenantClaimsHistoric": return claims(tenant, "tenantClaimsHistoric", true);
                default: return error("Unknown object " + m.group(1));
            }
        }
        if ((m = match("/ws/soap/listAll/object/(\\w+)", p)) != null)
            return db.path("lists").has(m.group(1)) ? wrap(m.group(1), params(db.path("lists").get(m.group(1))))
                    : error("Unknown list " + m.group(1));
        if ((m = match("/ws/soap/getContacts/idTenant/(\\w+)/idContract/(\\w+)", p)) != null)
            return contract(tenant, m.group(2)) == null ? error("Unknown contract")
                    : wrap("getContacts", contract(tenant, m.group(2)).get("contacts").deepCopy());
        if (p.equals("/ws/soap/DownloadReceipts"))
            return downloadReceipts(tenant, r);
        if ((m = match("/ws/soap/getSubscriptionServiceWithoutControl/idLocataire/(\\w+)/serviceType/(\\w+)", p)) != null)
            return subscriptions(tenant, m.group(1), m.group(2));
        if ((m = match("/ws/soap/updateSubscriptionService/idContrat/(\\w+)/serviceType/(\\w+)/status/([01])", p)) != null)
            return updateSubscriptionService(tenant, m.group(1), m.group(2), m.group(3));
        if (p.equals("/ws/soap/getFileData"))
            return fileData(r);
        if (p.equals("/ws/soap/AddClaim/") || p.equals("/ws/soap/AddClaim"))
            return addClaim(tenant, r);
        if (p.equals("/ws/soap/AddFollow"))
            return addFollow(tenant, r);
        if (p.equals("/ws/soap/QuitusClaim"))
            return quitus(tenant, r);
        if ((m = match("/ws/soap/getCurrentPayment/idContract/(\\w+)", p)) != null)
            return currentPayment(tenant, m.group(1));
        if ((m = match("/ws/soap/getPaymentUrl/idTenant/(\\w+)/idContract/(\\w+)/amount/(\\d+)", p)) != null)
            return paymentUrl(tenant, m.group(2), m.group(3), r);
        if (p.equals("/ws/soap/ExistTempClaim"))
            return existTempClaim(tenant, r);
        if (p.equals("/ws/soap/UpdateBillingAddress"))
            return updateBillingAddress(tenant, r);
        if (p.equals("/ws/soap/ManageOccupant"))
            return manageOccupant(tenant, r);
        if (p.equals("/ws/soap/UpdateInsurance"))
            return updateInsurance(tenant, r);
        if (p.equals("/ws/soap/UpdateContactInformation"))
            return updateContact(tenant, r);
        if (p.equals("/ws/soap/UpdatePictureProfile"))
            return updatePicture(tenant, identity, r);
        if (p.equals("/ws/soap/UpdateSubscription"))
            return updateSubscription(tenant, r);
        if (p.equals("/ws/soap/UpdateProfessionalSituation"))
            return updateProfession(tenant, r);
        return error("Unknown call " + p);
    }

    // ------------------------------------------------------------------------------------------
    // Replies

    private static ObjectNode error(String message) {
        return wrap("error", wrap("message", NODES.textNode(message)));
    }

    /** An object holding one value under its name. */
    private static ObjectNode wrap(String name, JsonNode value) {
        ObjectNode reply = NODES.objectNode();
        reply.set(name, value);
        return reply;
    }

    private static ObjectNode success(String call) {
        return wrap(call, wrap("status", NODES.textNode("success")));
    }

    /**
     * The web services send lists as objects keyed param_0, param_1, ... in order, never as
     * arrays: a copy of the node with every array so turned, at every depth.
     */
    static JsonNode params(JsonNode node) {
        if (node.isArray()) {
            ObjectNode list = NODES.objectNode();
            for (int i = 0; i < node.size(); i++)
                list.set("param_" + i, params(node.get(i)));
            return list;
        }
        if (node.isObject()) {
            ObjectNode copy = NODES.objectNode();
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                copy.set(field.getKey(), params(field.getValue()));
            }
            return copy;
        }
        return node;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /** The bytes of a seeded or generated file: a PDF of its text, or a placeholder picture. */
    private static byte[] make(String name, String text) {
        if (name.endsWith(".pdf"))
            return Documents.pdf(text, Arrays.asList(name));
        return Documents.picture(name, name.endsWith(".png") ? "png" : "jpg");
    }

    /** Stores an upload under a unique 14-digit time prefix, as the web services name them. */
    private String storeUpload(Request.Upload upload) {
        long stamp = Math.max(Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())), lastStamp + 1);
        lastStamp = stamp;
        String name = stamp + "-" + upload.fileName.replaceAll("[^\\w.-]", "_");
        files.put(name, upload.data);
        return name;
    }

    // ------------------------------------------------------------------------------------------
    // Sign-in and registration

    private Object login(String parameters, String rand, HttpExchange exchange) {
        String[] values;
        try {
            values = new String(Base64.getUrlDecoder().decode(parameters), StandardCharsets.UTF_8).split(Pattern.quote(WS_SEPARATOR), -1);
        } catch (IllegalArgumentException e) {
            return error("Paramètres illisibles");
        }
        if (values.length < 3 || !values[2].equals(rand))
            return error("Paramètres invalides");
        for (JsonNode account : db.get("accounts")) {
            if (account.get("email").asText().equalsIgnoreCase(values[0]) && account.get("password").asText().equals(values[1])
                    && account.get("active").asBoolean()) {
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.put(session, account);
                exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "SRVID=srv1; path=/");
                ObjectNode login = NODES.objectNode();
                login.put("status", "success");
                login.put("idIdentity", account.get("idIdentity").asText());
                login.put("idUser", account.get("idUser").asText());
                return wrap("login", login);
            }
        }
        return error("Email ou mot de passe incorrect");
    }

    /** The news, with their pictures at this server's address. */
    private Object news(Request r) {
        ArrayNode news = NODES.arrayNode();
        for (JsonNode item : db.get("news"))
            news.add(((ObjectNode) item.deepCopy()).put("picture", r.base + item.get("picture").asText()));
        return wrap("getNews", wrap("news", params(news)));
    }

    /** This server under another name than the one the request used. */
    private String otherName(Request r) {
        return r.base.contains("://localhost") ? r.base.replace("://localhost", "://127.0.0.1") : "http://localhost:" + port();
    }

    /**
     * The landlords; each one's web services are this server, at the address the app used, or
     * under its other name for a landlord marked so.
     */
    private Object listCustomer(Request r) {
        ArrayNode customers = NODES.arrayNode();
        for (JsonNode customer : db.get("customers"))
            customers.add(((ObjectNode) customer.deepCopy()).put("url", customer.path("otherName").asBoolean() ? otherName(r) : r.base).without("otherName"));
        return wrap("listCustomer", wrap("customerList", params(customers)));
    }

    private Object registerTenant(Request r) {
        String parameters = r.field("parameters");
        if (parameters == null)
            return error("Paramètres manquants");
        String[] values = new String(Base64.getUrlDecoder().decode(parameters), StandardCharsets.UTF_8).split(Pattern.quote(REGISTER_SEPARATOR), -1);
        if (values.length < 5 || !values[0].equals(r.field("rand")))
            return error("Paramètres invalides");
        if (!"true".equals(r.field("isAcceptedTerms")) || !"true".equals(r.field("isAcceptedDps")))
            return error("Les conditions doivent être acceptées");
        String lastName = values[1], email = values[2], password = values[3];
        for (JsonNode account : db.get("accounts"))
            if (account.get("email").asText().equalsIgnoreCase(email) && account.get("active").asBoolean())
                return error("Un compte existe déjà pour cet email");

        // The account joins the tenant whose contract carries the number given, under that name.
        Iterator<Map.Entry<String, JsonNode>> tenants = db.get("tenants").fields();
        while (tenants.hasNext()) {
            Map.Entry<String, JsonNode> tenant = tenants.next();
            if (!tenant.getValue().path("profile").path("NOM").asText().equalsIgnoreCase(lastName.trim()))
                continue;
            for (JsonNode contract : tenant.getValue().get("contracts")) {
                if (contract.get("NUMERO_CONTRAT").asText().equalsIgnoreCase(r.field("numContract"))
                        || contract.get("REFERENCE").asText().equalsIgnoreCase(r.field("numContract"))) {
                    ObjectNode account = ((ArrayNode) db.get("accounts")).addObject();
                    account.put("email", email);
                    account.put("password", password);
                    account.put("idUser", newId());
                    account.put("idIdentity", tenant.getKey());
                    account.put("active", false);
                    account.put("token", UUID.randomUUID().toString());
                    account.put("code", String.valueOf(100000 + Math.abs(UUID.randomUUID().hashCode()) % 900000));
                    ObjectNode reply = NODES.objectNode();
                    reply.put("token", account.get("token").asText());
                    reply.put("securityCode", account.get("code").asText());
                    return wrap("registerTenant", reply);
                }
            }
        }
        return error("Aucun contrat ne correspond à cette référence et à ce nom");
    }

    private Object registerValidation(Request r) {
        for (JsonNode account : db.get("accounts")) {
            if (account.path("token").asText("").equals(r.field("token")) && account.get("code").asText().equals(r.field("code"))) {
                ((ObjectNode) account).put("active", true);
                return success("registerValidationTenant");
            }
        }
        return error("Code d'activation invalide");
    }

    private Object getCgu() {
        ObjectNode cgu = NODES.objectNode();
        cgu.set("CGU", wrap("file", NODES.textNode(Base64.getEncoder().encodeToString(Documents.pdf(
                "Conditions générales d'utilisation", Arrays.asList("L'application donne au locataire l'accès à son dossier.", "Version du 1er janvier 2026."))))));
        cgu.set("DPS", wrap("file", NODES.textNode(Base64.getEncoder().encodeToString(Documents.pdf(
                "Politique de protection des données", Arrays.asList("Vos données servent à la gestion de votre location.", "Version du 1er janvier 2026."))))));
        return wrap("getCGU", cgu);
    }

    private Object image(String name) {
        byte[] stored = files.get(name);
        return stored != null ? stored : Documents.picture(name, name.endsWith(".png") ? "png" : "jpg");
    }

    // ------------------------------------------------------------------------------------------
    // The tenant, contracts and documents

    private static ObjectNode contract(ObjectNode tenant, String id) {
        for (JsonNode contract : tenant.get("contracts"))
            if (contract.get("ID").asText().equals(id))
                return (ObjectNode) contract;
        return null;
    }

    private static final List<String> CONTRACT_FIELDS = Arrays.asList("ID", "NUMERO_CONTRAT", "REFERENCE", "TYPE", "IBAN",
            "BIC", "JOUR_PRELEVEMENT", "MODE_PAIEMENT", "SOLDE", "ALERT", "ADRESSE");

    private Object tenantElements(ObjectNode tenant) {
        ObjectNode reply = tenant.get("profile").deepCopy();
        ArrayNode contracts = NODES.arrayNode();
        for (JsonNode contract : tenant.get("contracts"))
            contracts.add(((ObjectNode) contract.deepCopy()).retain(CONTRACT_FIELDS));
        reply.set("contracts", params(contracts));
        return wrap("tenantElementsContracts", reply);
    }

    private Object contractsLeases(ObjectNode tenant) {
        ArrayNode contracts = NODES.arrayNode();
        for (JsonNode contract : tenant.get("contracts"))
            contracts.add(((ObjectNode) contract.deepCopy()).retain("BILLING_ADDRESS", "INSURANCE",
                    "OCCUPANTS_SIGNATAIRES", "OCCUPANTS_NONSIGNATAIRES", "BAUX"));
        return wrap("tenantContractsLeases", wrap("contracts", params(contracts)));
    }

    private Object documents(ObjectNode tenant) {
        ArrayNode documents = NODES.arrayNode();
        for (JsonNode contract : tenant.get("contracts")) {
            ArrayNode receipts = NODES.arrayNode();
            for (JsonNode receipt : contract.get("receipts")) {
                ObjectNode document = ((ObjectNode) receipt.deepCopy()).retain("ID", "PAID", "REFERENCE", "TERME");
                document.put("ID_CONTRAT", contract.get("ID").asText());
                document.put("URL", "/docs/telecharger/f/quittance-" + receipt.get("ID").asText() + ".pdf");
                document.put("contratBail", contract.get("NUMERO_CONTRAT").asText());
                document.put("etatLieux", "");
                receipts.add(document);
            }
            documents.add(wrap("quitances", receipts));
        }
        return wrap("tenantDocuments", params(documents));
    }

    private Object downloadReceipts(ObjectNode tenant, Request r) {
        ObjectNode contract = contract(tenant, r.field("idContract"));
        if (contract == null)
            return error("Contrat inconnu");
        List<String> lines = new ArrayList<>();
        lines.add("Contrat " + contract.get("NUMERO_CONTRAT").asText() + " - " + tenant.path("profile").path("PRENOM").asText()
                + " " + tenant.path("profile").path("NOM").asText());
        for (JsonNode receipt : contract.get("receipts")) {
            if (r.fields("terms[]").contains(receipt.get("TERME").asText()))
                lines.add("Quittance " + receipt.get("REFERENCE").asText() + " - terme " + receipt.get("TERME").asText()
                        + " - montant " + receipt.get("AMOUNT").asText() + " EUR - "
                        + ("1".equals(receipt.get("PAID").asText()) ? "payée" : "non payée"));
        }
        if (lines.size() == 1)
            return error("Aucune quittance pour la période choisie");
        String pdf = Base64.getEncoder().encodeToString(Documents.pdf("Quittances de loyer", lines));
        return wrap("downloadReceipts", wrap("pdfContent", NODES.textNode(pdf)));
    }

    /** The notices of a service (DRN, RC) of the tenant's contracts, one entry a contract. */
    private Object subscriptions(ObjectNode tenant, String idLocataire, String serviceType) {
        if (!hasOccupant(tenant, idLocataire))
            return error("Locataire inconnu");
        ArrayNode entries = NODES.arrayNode();
        for (JsonNode contract : tenant.get("contracts")) {
            JsonNode service = contract.path("services").path(serviceType);
            if (service.isMissingNode())
                return error("Service inconnu");
            ObjectNode entry = entries.addObject();
            entry.put("active", service.get("active").asText());
            entry.put("idContrat", contract.get("ID").asText());
            entry.put("numeroContrat", contract.get("NUMERO_CONTRAT").asText());
            entry.set("files", service.get("files").size() == 0 ? NODES.nullNode() : params(service.get("files")));
        }
        ObjectNode reply = NODES.objectNode();
        reply.put("status", "success");
        reply.put("idLocataire", idLocataire);
        reply.put("serviceType", serviceType);
        reply.put("nbContract", entries.size());
        reply.set("contractsList", entries.size() == 1 ? entries.get(0) : params(entries));
        return wrap("getSubscriptionServiceWithoutControl", reply);
    }

    private static boolean hasOccupant(ObjectNode tenant, String idLocataire) {
        for (JsonNode contract : tenant.get("contracts"))
            for (String list : new String[] {"OCCUPANTS_SIGNATAIRES", "OCCUPANTS_NONSIGNATAIRES"})
                for (JsonNode occupant : contract.get(list))
                    if (occupant.get("ID_LOCATAIRE").asText().equals(idLocataire))
                        return true;
        return false;
    }

    private Object updateSubscriptionService(ObjectNode tenant, String idContract, String serviceType, String status) {
        ObjectNode contract = contract(tenant, idContract);
        if (contract == null || !contract.path("services").has(serviceType))
            return error("Contrat ou service inconnu");
        ((ObjectNode) contract.get("services").get(serviceType)).put("active", status);
        return success("updateSubscriptionService");
    }

    private Object fileData(Request r) {
        String name = r.field("nameFile");
        byte[] data = name == null ? null : files.get(name);
        if (data == null)
            return error("Fichier introuvable");
        ObjectNode file = NODES.objectNode();
        file.put("name", name);
        file.put("data", Base64.getEncoder().encodeToString(data));
        return wrap("getFileData", file);
    }

    private Object currentPayment(ObjectNode tenant, String idContract) {
        ObjectNode contract = contract(tenant, idContract);
        if (contract == null)
            return error("Contrat inconnu");
        ObjectNode reply = NODES.objectNode();
        reply.put("AMOUNT", contract.get("SOLDE").asText());
        if (contract.get("payments").size() > 0)
            reply.set("CURRENT_PAYMENTS", params(contract.get("payments")));
        return wrap("getCurrentPayment", reply);
    }

    // ------------------------------------------------------------------------------------------
    // Payment through the bank stand-in

    private Object paymentUrl(ObjectNode tenant, String idContract, String cents, Request r) {
        ObjectNode contract = contract(tenant, idContract);
        if (contract == null || Long.parseLong(cents) <= 0)
            return error("Paiement impossible");
        String token = UUID.randomUUID().toString().replace("-", "");
        ObjectNode payment = NODES.objectNode();
        payment.put("contract", idContract);
        payment.put("cents", cents);
        payment.put("tenant", tenant.path("profile").path("EMAIL").asText());
        payments.put(token, payment);

        // The bank is reached under another name of this server, so that its page does not start
        // with the app's COMPANY_URL; it sends the payer back to COMPANY_URL.
        String bank = otherName(r);
        ObjectNode params = NODES.objectNode();
        params.put("token", token);
        params.put("amount", cents);
        params.put("returnUrl", r.base + "/bank/return");
        ObjectNode entry = NODES.objectNode();
        entry.put("bankUrl", bank + "/bank/pay");
        entry.set("params", params);
        return wrap("getPaymentUrl", wrap("param_0", entry));
    }

    private Object bankPage(Request r) {
        ObjectNode payment = payments.get(r.field("token"));
        if (payment == null)
            return "<html><body><h3>Paiement inconnu</h3></body></html>";
        String amount = String.format("%.2f", Long.parseLong(payment.get("cents").asText()) / 100.0);
        return "<html><body><h3>Banque (stand-in) : paiement de " + amount + " EUR</h3>"
                + "<form method=\"POST\" action=\"" + r.field("returnUrl") + "\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + r.field("token") + "\">"
                + "<input type=\"submit\" value=\"Payer\"></form></body></html>";
    }

    /** The bank's return to the landlord: the payment is recorded as in progress. */
    private Object bankReturn(Request r) {
        ObjectNode payment = payments.remove(r.field("token"));
        if (payment == null)
            return "<html><body><h3>Paiement inconnu</h3></body></html>";
        Iterator<JsonNode> tenants = db.get("tenants").elements();
        while (tenants.hasNext()) {
            ObjectNode tenant = (ObjectNode) tenants.next();
            ObjectNode contract = contract(tenant, payment.get("contract").asText());
            if (contract != null && tenant.path("profile").path("EMAIL").asText().equals(payment.get("tenant").asText())) {
                ObjectNode current = ((ArrayNode) contract.get("payments")).addObject();
                current.put("ID", newId());
                current.put("DATE", now());
                current.put("MONTANT", payment.get("cents").asText());
                current.put("ETAT", "En cours");
                current.put("IDTRANSACTION", "T-" + current.get("ID").asText());
                current.put("REFERENCE_CONTRAT", contract.get("NUMERO_CONTRAT").asText());
                current.put("TOKEN", r.field("token"));
            }
        }
        return "<html><body><h3>Paiement enregistré</h3></body></html>";
    }

    // ------------------------------------------------------------------------------------------
    // Claims

    private static JsonNode find(JsonNode list, String key, String id) {
        if (list != null)
            for (JsonNode item : list)
                if (item.path(key).asText().equals(id))
                    return item;
        return null;
    }

    private Object claims(ObjectNode tenant, String name, boolean closed) {
        ArrayNode claims = NODES.arrayNode();
        for (JsonNode claim : tenant.get("claims"))
            if (claim.get("closed").asBoolean() == closed)
                claims.add(((ObjectNode) claim.deepCopy()).without(Arrays.asList("closed", "quitus", "ID_CONTRACT", "event")));
        return wrap(name, wrap("claims", params(claims)));
    }

    private ObjectNode newClaim(ObjectNode tenant, ObjectNode contract) {
        ObjectNode claim = ((ArrayNode) tenant.get("claims")).addObject();
        claim.put("ID_DEMANDE", newId());
        claim.put("ID_CURRENT_USER", user);
        claim.put("NUMERO_PH", "PH-" + claim.get("ID_DEMANDE").asText());
        claim.put("DATE", now());
        claim.put("TEMP_DEMAND", "0");
        claim.put("SOC_LIBELLE", "");
        claim.put("UG_LIBELLE", contract == null ? "" : contract.get("NUMERO_CONTRAT").asText());
        claim.put("UG_ADDRESS", contract == null ? "" : contract.get("ADRESSE").asText());
        JsonNode manager = contract == null ? NODES.objectNode() : contract.path("contacts").path("CUSTOMERSUPPORT");
        claim.put("CC_NAME", (manager.path("PRENOM").asText("") + " " + manager.path("NOM").asText("")).trim());
        claim.put("CC_PHONE", manager.path("TELEPHONE_TRAVAIL").asText(""));
        claim.put("closed", false);
        claim.put("ID_CONTRACT", contract == null ? "" : contract.get("ID").asText());
        claim.putArray("ATTACHMENTS");
        claim.putArray("FOLLOWS");
        return claim;
    }

    private void attach(ObjectNode claim, Request r) {
        for (Request.Upload upload : r.uploads) {
            String name = storeUpload(upload);
            ObjectNode attachment = ((ArrayNode) claim.get("ATTACHMENTS")).addObject();
            attachment.put("NOM", name);
            attachment.put("TYPE", type(name));
            attachment.put("TAILLE", String.valueOf(upload.data.length));
        }
    }

    private Object addClaim(ObjectNode tenant, Request r) {
        ObjectNode contract = contract(tenant, r.field("idContract"));
        JsonNode category = find(db.get("claimCategories"), "ID", r.field("idCategory"));
        JsonNode type = category == null ? null : find(category.get("types"), "ID", r.field("idType"));
        JsonNode kind = type == null ? null : find(type.get("kinds"), "ID", r.field("idNature"));
        JsonNode reason = kind == null ? null : find(kind.get("reasons"), "ID", r.field("idReason"));
        if (contract == null || reason == null)
            return error("Contrat, catégorie, type, nature ou motif inconnu");
        ObjectNode claim = newClaim(tenant, contract);
        claim.put("CATEGORY", category.get("LIBELLE").asText());
        claim.put("TYPE", type.get("LIBELLE").asText());
        claim.put("NATURE", kind.get("LIBELLE").asText());
        claim.put("MOTIF", reason.get("LIBELLE").asText());
        claim.put("COMMENT", r.field("comments") == null ? "" : r.field("comments"));
        StringBuilder availability = new StringBuilder();
        for (String slot : r.fields("availabilityDates[]"))
            availability.append(slot).append(';');
        claim.put("AVAILABILITY", availability.toString());
        claim.put("AVAILABILITY_COMMENT", r.field("availabilityComments"));
        attach(claim, r);
        ObjectNode reply = NODES.objectNode();
        reply.put("status", "success");
        reply.put("message", "Votre demande " + claim.get("NUMERO_PH").asText() + " a bien été enregistrée");
        return wrap("addClaim", reply);
    }

    private ObjectNode pendingClaim(ObjectNode tenant, String id) {
        JsonNode claim = find(tenant.get("claims"), "ID_DEMANDE", id);
        return claim == null || claim.get("closed").asBoolean() ? null : (ObjectNode) claim;
    }

    private ObjectNode follow(ObjectNode claim, String state, String comment, String who) {
        ObjectNode follow = ((ArrayNode) claim.get("FOLLOWS")).addObject();
        follow.put("ID_DEMANDE", claim.get("ID_DEMANDE").asText());
        follow.put("DATE", now());
        follow.put("ETAT", state);
        follow.put("COM_SUIVI", comment);
        follow.put("QUI", who);
        return follow;
    }

    private Object addFollow(ObjectNode tenant, Request r) {
        ObjectNode claim = pendingClaim(tenant, r.field("idDemand"));
        if (claim == null)
            return error("Demande inconnue ou close");
        if (r.field("comments") == null || r.field("comments").trim().isEmpty())
            return error("Commentaire obligatoire");
        follow(claim, "En cours", r.field("comments"), tenant.path("profile").path("PRENOM").asText() + " "
                + tenant.path("profile").path("NOM").asText());
        attach(claim, r);
        return success("addFollow");
    }

    /**
     * The tenant's quitus on a claim: the intervention done or not, the problem solved or not. A
     * pending claim is closed by it; a claim takes one quitus.
     */
    private Object quitus(ObjectNode tenant, Request r) {
        ObjectNode claim = (ObjectNode) find(tenant.get("claims"), "ID_DEMANDE", r.field("idDemand"));
        if (claim == null)
            return error("Demande inconnue");
        if (claim.path("quitus").asBoolean())
            return error("Le quitus de cette demande a déjà été donné");
        claim.put("closed", true);
        claim.put("quitus", true);
        follow(claim, "Clos", "Quitus : rendez-vous réalisé : " + ("true".equals(r.field("rdvDone")) ? "oui" : "non")
                + ", problème résolu : " + ("true".equals(r.field("problemSolved")) ? "oui" : "non"), "Locataire");
        ObjectNode reply = NODES.objectNode();
        reply.put("status", "success");
        reply.put("message", "Votre quitus sur la demande " + claim.get("NUMERO_PH").asText() + " est enregistré");
        return wrap("quitusClaim", reply);
    }

    // ------------------------------------------------------------------------------------------
    // Change requests: each one is applied and recorded as a pending request (a temporary claim)
    // until it is closed; a second request of the same kind meanwhile is refused.

    private static boolean pending(ObjectNode tenant, String event, String idContract) {
        for (JsonNode claim : tenant.get("claims"))
            if (!claim.get("closed").asBoolean() && event.equals(claim.path("event").asText())
                    && (claim.get("ID_CONTRACT").asText().isEmpty() || claim.get("ID_CONTRACT").asText().equals(idContract)))
                return true;
        return false;
    }

    private void request(ObjectNode tenant, ObjectNode contract, String event, String comment) {
        ObjectNode claim = newClaim(tenant, contract);
        claim.put("TEMP_DEMAND", "1");
        claim.put("CATEGORY", "");
        claim.put("COMMENT", comment);
        claim.put("event", event);
    }

    private Object existTempClaim(ObjectNode tenant, Request r) {
        List<String> events = new ArrayList<>(r.fields("events"));
        events.addAll(r.fields("events[]"));
        ObjectNode existances = NODES.objectNode();
        for (String event : events)
            existances.put(event, pending(tenant, event, r.field("idContract")) ? "1" : "0");
        return wrap("existTempClaim", wrap("existances", existances));
    }

    private static ObjectNode address(String street, String zipCode, String city, String country) {
        ObjectNode address = NODES.objectNode();
        address.put("adresse_complete", (street + " " + zipCode + " " + city + (country == null || country.isEmpty() ? "" : " " + country)).trim());
        address.put("adresse1", street);
        address.put("adresse2", "");
        address.put("adresse3", "");
        address.put("code_postal", zipCode);
        address.put("ville", city);
        address.put("pays", country);
        return address;
    }

    private Object updateBillingAddress(ObjectNode tenant, Request r) {
        ObjectNode contract = contract(tenant, r.field("idContract"));
        if (contract == null)
            return error("Contrat inconnu");
        if (pending(tenant, "updateBillingAddress", contract.get("ID").asText()))
            return error("There's already a request");
        contract.set("BILLING_ADDRESS", address(r.field("address"), r.field("zipcode"), r.field("city"), r.field("country")));
        request(tenant, contract, "updateBillingAddress", "an update your billing address request"
                + (r.field("lastName") == null ? "" : " for " + r.field("firstName") + " " + r.field("lastName")));
        return success("updateBillingAddress");
    }

    private Object manageOccupant(ObjectNode tenant, Request r) {
        ObjectNode contract = contract(tenant, r.field("idContract"));
        if (contract == null)
            return error("Contrat inconnu");
        String id = r.field("idOccupant");
        String event = id == null ? "addOccupant" : "updateOccupant";
        if (pending(tenant, event, contract.get("ID").asText()))
            return error("There's already a request");
        JsonNode civility = find(db.path("lists").get("civility"), "ID", r.field("idCivility"));
        JsonNode kinship = find(db.path("lists").get("kinship_ties"), "ID", r.field("idParentLink"));
        ObjectNode occupant;
        if (id == null) {
            if (civility == null || kinship == null)
                return error("Civilité ou lien de parenté inconnu");
            occupant = ((ArrayNode) contract.get("OCCUPANTS_NONSIGNATAIRES")).addObject();
            occupant.put("ID_LOCATAIRE", newId());
            occupant.put("STATUT", "");
            occupant.put("AVATAR", "/images/occupant-" + occupant.get("ID_LOCATAIRE").asText() + ".png");
            occupant.put("DATE_ARRIVEE", today());
            occupant.putNull("DATE_DEPART");
            occupant.put("ETAT", "1");
        } else {
            occupant = (ObjectNode) find(contract.get("OCCUPANTS_NONSIGNATAIRES"), "ID_LOCATAIRE", id);
            if (occupant == null)
                return error(find(contract.get("OCCUPANTS_SIGNATAIRES"), "ID_LOCATAIRE", id) != null
                        ? "Un occupant signataire ne peut être modifié" : "Occupant inconnu");
        }
        if (civility != null) {
            occupant.put("CIVILITY_ID", civility.get("ID").asText());
            occupant.put("ABREVIATION", civility.get("ABREVIATION").asText());
            occupant.put("SEXE", "1".equals(civility.get("ID").asText()) ? "M" : "F");
        }
        if (kinship != null) {
            occupant.put("LIEN_PARENTE", kinship.get("ID").asText());
            occupant.put("LIBELLE_PARENTE", kinship.get("LIBELLE").asText());
        }
        for (String[] field : new String[][] {{"lastName", "NOM"}, {"firstName", "PRENOM"}, {"birthday", "DATE_DE_NAISSANCE"}})
            if (r.field(field[0]) != null)
                occupant.put(field[1], r.field(field[0]));
        for (Request.Upload upload : r.uploads)
            storeUpload(upload);
        request(tenant, contract, event, "Asking for occupant " + (id == null ? "addition" : "update") + ": "
                + occupant.path("PRENOM").asText() + " " + occupant.path("NOM").asText());
        return success("manageOccupant");
    }

    /** dd/MM/yyyy as yyyy-MM-dd 00:00:00; other forms as they are. */
    private static String date(String value) {
        Matcher m = value == null ? null : match("(\\d{2})/(\\d{2})/(\\d{4})", value);
        return m == null ? value : m.group(3) + "-" + m.group(2) + "-" + m.group(1) + " 00:00:00";
    }

    private Object updateInsurance(ObjectNode tenant, Request r) {
        ObjectNode contract = contract(tenant, r.field("idContract"));
        if (contract == null)
            return error("Contrat inconnu");
        if (pending(tenant, "updateInsurance", contract.get("ID").asText()))
            return error("There's already a request");
        ObjectNode insurance = NODES.objectNode();
        insurance.put("ID", newId());
        insurance.put("ID_CONTRAT", contract.get("ID").asText());
        insurance.put("NOM", r.field("insuranceName"));
        insurance.put("POLICE", r.field("policy"));
        insurance.put("DATE_DEBUT", date(r.field("startDate")));
        insurance.put("DATE_FIN", date(r.field("endDate")));
        insurance.put("DOMICILIATION", contract.path("INSURANCE").path("DOMICILIATION").asText(""));
        contract.set("INSURANCE", insurance);
        for (Request.Upload upload : r.uploads)
            storeUpload(upload);
        request(tenant, contract, "updateInsurance", "A claim for updating the insurance or insurer, using web services");
        return success("updateInsurance");
    }

    private Object updateContact(ObjectNode tenant, Request r) {
        if (pending(tenant, "updateContact", ""))
            return wrap("updateContactInformation", wrap("status", NODES.textNode("error")));
        ObjectNode profile = (ObjectNode) tenant.get("profile");
        profile.put("TELEPHONE_DOMICILE", r.field("phone"));
        profile.put("TELEPHONE_MOBILE", r.field("mobilePhone"));
        profile.put("TELEPHONE_TRAVAIL", r.field("workPhone"));
        request(tenant, null, "updateContact", "an update your contact information request");
        return success("updateContactInformation");
    }

    private Object updatePicture(ObjectNode tenant, String identity, Request r) {
        String picture = r.field("picture");
        if (picture == null || picture.isEmpty())
            return wrap("updatePictureProfile", wrap("status", NODES.textNode("error")));
        String name = "avatar-" + identity + "-" + newId() + "." + (r.field("extension") == null ? "jpeg" : r.field("extension"));
        files.put(name, Base64.getMimeDecoder().decode(picture));
        ((ObjectNode) tenant.get("profile")).put("AVATAR", r.base + "/images/" + name);
        return success("updatePictureProfile");
    }

    private Object updateSubscription(ObjectNode tenant, Request r) {
        ObjectNode profile = (ObjectNode) tenant.get("profile");
        profile.put("RECEPTION_EMAIL", "1".equals(r.field("email")) ? "1" : "0");
        profile.put("RECEPTION_SMS", "1".equals(r.field("sms")) ? "1" : "0");
        return success("updateSubscription");
    }

    private Object updateProfession(ObjectNode tenant, Request r) {
        if (pending(tenant, "updateProfessionalSituation", ""))
            return error("There's already a request");
        if (find(db.path("lists").get("socioprofessional_category"), "ID", r.field("idSocioProCat")) == null
                || find(db.path("lists").get("type_employment_contract"), "ID", r.field("idTypeEmploymentContract")) == null)
            return error("Catégorie ou type de contrat inconnu");
        ObjectNode employer = NODES.objectNode();
        JsonNode previous = tenant.path("profile").path("employer");
        employer.put("id", previous.path("id").asText(newId()));
        employer.put("employeur", r.field("employer"));
        employer.put("typeContrat", r.field("idSocioProCat"));
        employer.put("idTypeEmploymentContract", r.field("idTypeEmploymentContract"));
        employer.put("nature", r.field("job"));
        employer.put("telephone", previous.path("telephone").asText(""));
        employer.put("fax", previous.path("fax").asText(""));
        employer.set("adresse", address(r.field("address"), r.field("zipcode"), r.field("city"), ""));
        ((ObjectNode) tenant.get("profile")).set("employer", employer);
        request(tenant, null, "updateProfessionalSituation", "Asking for professional situation update");
        return success("updateProfessionalSituation");
    }
}
