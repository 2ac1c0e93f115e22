// Stand-in for the app's web service (final.php), which is not to be had here: a real HTTP server
// on 127.0.0.1 that answers the app's form POSTs from the data in data.json beside it, and serves
// the images that the data names from images/. Every answer is worked out from that data and the
// request; redeem codes, guest accounts and taken jobs change the data while the server runs.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers each form POST by matching user_id, pcp_user_id, role_id and auth_token against the
 * users in data.json, then dispatching on the function parameter to a handler that builds a JSON
 * reply whose success is 1 or 0, with a message. Any other request method is served as the
 * resource file named by the URL path. All state lives in the one JSONObject read at construction,
 * and the handlers change it in place: they mark redeem codes used, append guest customers and
 * contracts, and mark jobs taken. Results therefore depend on the order of calls within one server
 * instance, and the shown code never writes the data back to the file. Answers are built inside
 * synchronized(this), so concurrent requests see these changes one at a time. The constructor
 * starts the server on a free loopback port, url() carries that port, and stop() ends the server.
 */
public class WebService {
    private static final String[] CUSTOMER_KEYS = {"CustomerFName", "CustomerLName", "PrimaryEmail", "PhoneHome", "IsGuest"};
    private final JSONObject data;
    private final HttpServer server;
    private final String base;

    public WebService() throws IOException, JSONException {
        try (InputStream in = WebService.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The address the app posts to.
     */
    public String url() {
        return base + "/mobile/webservices/final.php?GroupID=9&version=13";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The session keys of a known user ("admin" or "customer"), as the sign-in stores them.
     */
    public JSONObject user(String name) {
        return find("users", "name", name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
                }
            }
            String answer;
            synchronized (this) {
                try {
                    answer = answer(params).toString();
                } catch (JSONException e) {
                    answer = fail(e.getMessage()).toString();
                }
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        } else {
            // the dealer logo and video thumbnails, from images/ beside this file
            try (InputStream in = WebService.class.getResourceAsStream(exchange.getRequestURI().getPath().substring(1))) {
                status = in == null ? 404 : 200;
                body = in == null ? new byte[0] : in.readAllBytes();
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Map<String, String> p) throws JSONException {
        JSONObject user = null;
        for (JSONObject candidate : list("users")) {
            // A request missing any of the four keys gets null from the map, which never equals a
            // stored string, so it ends in the session-expired reply; if several users match, the
            // last one wins.
            if (candidate.getString("user_id").equals(p.get("user_id")) && candidate.getString("pcp_user_id").equals(p.get("pcp_user_id"))
                    && candidate.getString("user_cizacl_role_id").equals(p.get("role_id")) && candidate.getString("auth_token").equals(p.get("auth_token"))) {
                user = candidate;
            }
        }
        if (user == null) {
            return fail("Your session has expired. Please sign in again.");
        }
        String function = p.getOrDefault("function", "");
        boolean isCustomer = user.has("CustomerID");
        if (function.startsWith("admin") && isCustomer) {
            return fail("This is for dealer staff only.");
        }
        switch (function) {
            case "adminhome":
                return adminHome();
            case "adminentercode":
                return enterCode(p.getOrDefault("RedeemCode", "").trim());
            case "claimproductlist":
                return claimProducts(isCustomer ? user.getString("CustomerID") : null, p.get("ContractID"));
            case "adminfindcustomerbyvideo":
                return findCustomer(p.getOrDefault("Email", ""));
            case "admincreateguestaccount":
                return createGuest(p.getOrDefault("Email", ""), p.getOrDefault("Phone", ""), p.getOrDefault("GuestDealerID", ""));
            case "adminjobpending":
                return pendingJobs();
            case "adminjobselected":
                return selectJob(p.getOrDefault("ServiceVideoID", ""));
            case "customerhome":
                return customerHome(user.getString("CustomerID"));
            case "customervideolist":
                return ok("Videos").put("videos", videos(user.getString("CustomerID"), p.getOrDefault("IsTwoWay", "0")));
        }
        return fail("Unknown function " + function);
    }

    private JSONObject adminHome() throws JSONException {
        JSONObject answer = ok("Dashboard");
        JSONObject dealer = data.getJSONObject("dealer");
        for (Iterator<String> keys = dealer.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(key, dealer.get(key));
        }
        answer.put("DealerLogo", base + dealer.getString("DealerLogo"));
        return answer.put("pendingvideo_count", String.valueOf(pendingCount()));
    }

    private JSONObject enterCode(String code) throws JSONException {
        JSONObject redeem = find("redeem_codes", "RedeemCode", code);
        if (redeem == null || redeem.getBoolean("used")) {
            return fail("Invalid or already used redeem code.");
        }
        redeem.put("used", true);
        return ok("Redeem code " + code + " accepted: " + redeem.getString("product"));
    }

    private JSONObject claimProducts(String customerID, String contractID) throws JSONException {
        JSONArray products = new JSONArray();
        for (JSONObject contract : list("contracts")) {
            // A customer is matched by their own CustomerID, and the posted ContractID is ignored;
            // staff are matched only by the posted ContractID.
            boolean mine = customerID != null ? contract.getString("CustomerID").equals(customerID) : contract.getString("ContractID").equals(contractID);
            JSONArray own = contract.optJSONArray("products");
            for (int i = 0; mine && own != null && i < own.length(); i++) {
                products.put(own.get(i));
            }
        }
        if (products.length() == 0) {
            return fail("No products found for this contract.");
        }
        return ok("Products").put("products", products);
    }

    private JSONObject findCustomer(String email) throws JSONException {
        JSONArray contracts = new JSONArray();
        JSONObject customer = find("customers", "PrimaryEmail", email.trim().toLowerCase());
        for (JSONObject contract : list("contracts")) {
            if (customer != null && contract.getString("CustomerID").equals(customer.getString("CustomerID"))) {
                contracts.put(contractRow(contract));
            }
        }
        return ok(customer == null ? "No customer found with this email." : "Customer found.")
                .put("allcontracts", contracts)
                .put("alldealers", data.getJSONArray("dealers"));
    }

    private JSONObject createGuest(String email, String phone, String dealerID) throws JSONException {
        email = email.trim().toLowerCase();
        if (find("customers", "PrimaryEmail", email) != null) {
            return fail("A customer with this email already exists.");
        }
        if (find("dealers", "DealerID", dealerID) == null) {
            return fail("Please select dealership");
        }
        // New IDs follow the array sizes: with 2 customers and 5 contracts, the guest gets
        // CustomerID 303 and ContractID 7006.
        String customerID = String.valueOf(301 + data.getJSONArray("customers").length());
        String contractID = String.valueOf(7001 + data.getJSONArray("contracts").length());
        data.getJSONArray("customers").put(new JSONObject().put("CustomerID", customerID).put("CustomerFName", email.split("@")[0])
                .put("CustomerLName", "").put("PrimaryEmail", email).put("PhoneHome", phone).put("IsGuest", "1"));
        JSONObject contract = new JSONObject().put("ContractID", contractID).put("ContractNo", "GUEST-" + contractID).put("CustomerID", customerID)
                .put("DealerID", dealerID).put("Make", "").put("Model", "").put("MakeID", "").put("ModelID", "").put("VehYear", "")
                .put("VIN", "").put("Mileage", "0").put("products", new JSONArray());
        data.getJSONArray("contracts").put(contract);
        JSONObject row = contractRow(contract);
        return ok("Guest account created.").put("allcontracts", new JSONObject()
                .put("ContractID", contractID).put("CustomerName", row.getString("CustomerName")));
    }

    private JSONObject pendingJobs() throws JSONException {
        JSONArray jobs = new JSONArray();
        for (JSONObject job : list("pending_jobs")) {
            if (!job.getBoolean("taken")) {
                jobs.put(contractRow(find("contracts", "ContractID", job.getString("ContractID"))).put("ServiceVideoID", job.getString("ServiceVideoID")));
            }
        }
        return ok("Pending jobs").put("pendingjobs", jobs);
    }

    private JSONObject selectJob(String serviceVideoID) throws JSONException {
        JSONObject job = find("pending_jobs", "ServiceVideoID", serviceVideoID);
        if (job == null || job.getBoolean("taken")) {
            return fail("This job is no longer pending.");
        }
        job.put("taken", true);
        return ok("Job selected").put("pendingvideo_count", String.valueOf(pendingCount()));
    }

    private JSONObject customerHome(String customerID) throws JSONException {
        JSONArray service = videos(customerID, "0"), twoWay = videos(customerID, "1");
        return ok("Home")
                .put("servicevideo_count", String.valueOf(service.length()))
                .put("unwatchvideo_count", String.valueOf(count(service, "CustomerRead")))
                .put("ServiceDriveVidoeImage", service.length() == 0 ? "" : service.getJSONObject(0).getString("thumnail"))
                .put("twowayvideo_count", String.valueOf(twoWay.length()))
                .put("twowayvideounwatchvideo_count", String.valueOf(count(twoWay, "VideoView")))
                .put("TwoWaysVideoImage", twoWay.length() == 0 ? "" : twoWay.getJSONObject(0).getString("thumnail"));
    }

    /**
     * The customer's videos of one kind, each with its contract's vehicle.
     */
    private JSONArray videos(String customerID, String isTwoWay) throws JSONException {
        JSONArray videos = new JSONArray();
        for (JSONObject video : list("videos")) {
            JSONObject row = contractRow(find("contracts", "ContractID", video.getString("ContractID")));
            if (row.getString("CustomerID").equals(customerID) && video.getString("IsTwoWay").equals(isTwoWay)) {
                for (Iterator<String> keys = video.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, video.get(key));
                }
                videos.put(row.put("thumnail", base + video.getString("thumnail")));
            }
        }
        return videos;
    }

    /**
     * How many of the videos have not been seen: the key is "0".
     */
    private static int count(JSONArray videos, String key) throws JSONException {
        int unseen = 0;
        for (int i = 0; i < videos.length(); i++) {
            unseen += videos.getJSONObject(i).getString(key).equals("0") ? 1 : 0;
        }
        return unseen;
    }

    private int pendingCount() throws JSONException {
        int pending = 0;
        for (JSONObject job : list("pending_jobs")) {
            pending += job.getBoolean("taken") ? 0 : 1;
        }
        return pending;
    }

    /**
     * A contract without its products, with its customer's name, email, phone and guest flag.
     */
    private JSONObject contractRow(JSONObject contract) throws JSONException {
        JSONObject row = new JSONObject(contract.toString());
        row.remove("products");
        JSONObject customer = find("customers", "CustomerID", contract.getString("CustomerID"));
        for (String key : CUSTOMER_KEYS) {
            row.put(key, customer.getString(key));
        }
        return row.put("CustomerName", (customer.getString("CustomerFName") + " " + customer.getString("CustomerLName")).trim());
    }

    private Iterable<JSONObject> list(String name) {
        JSONArray array = data.optJSONArray(name);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    private JSONObject find(String name, String key, String value) {
        for (JSONObject item : list(name)) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject ok(String message) {
        return result(1, message);
    }

    private static JSONObject fail(String message) {
        return result(0, message);
    }

    private static JSONObject result(int success, String message) {
        try {
            return new JSONObject().put("success", success).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
