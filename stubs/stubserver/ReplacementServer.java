/*
 * Stand-in for the program's own back end (which can't be had here): the sign-in (auth/v1), account
 * (account/...), CRM (crmapi/...) and config (configabapi/...) endpoints that the start, launch and
 * login jobs call. Plain JDK HTTP server on 127.0.0.1; the tests and the README's start command start
 * it and point the program's base-URL setting (system property "app.api.base.url") at baseUrl().
 *
 * Every answer is computed from the requests: a code is issued for a number and only that code is
 * accepted; an account is created on the first confirmed code and keeps the profile it is sent; an
 * account with a card on file must pass the card challenge (the CVV of that card).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class ReplacementServer implements Closeable {

    /** The setting that the program reads for its API base URL. */
    public static final String BASE_URL_PROPERTY = "app.api.base.url";

    private static final long CODE_TTL_MS = 10 * 60 * 1000L;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> byAccessToken = new HashMap<>();
    private final Map<String, Account> byRefreshToken = new HashMap<>();
    private final TreeSet<String> supportedCountries = new TreeSet<>();
    private final JSONArray configs = new JSONArray();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());

    private static final class Code {
        final String value;
        final long issuedAt;

        Code(String value, long issuedAt) {
            this.value = value;
            this.issuedAt = issuedAt;
        }
    }

    private static final class Account {
        final String msisdn;
        final String profileId;
        final JSONObject profile = new JSONObject();
        JSONObject crmUserData = new JSONObject();
        String cardLastFour;
        String cardCvv;
        boolean challengePassed;
        String accessToken;
        String refreshToken;

        Account(String msisdn, String profileId) {
            this.msisdn = msisdn;
            this.profileId = profileId;
        }
    }

    private ReplacementServer(HttpServer http) {
        this.http = http;
        for (String iso : Locale.getISOCountries()) {
            supportedCountries.add(iso);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static ReplacementServer start() throws IOException {
        ReplacementServer server = new ReplacementServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        server.http.start();
        return server;
    }

    /** Starts a server and points the program's base-URL setting at it. */
    public static ReplacementServer startAndPointAppAtIt() throws IOException {
        ReplacementServer server = start();
        System.setProperty(BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        http.stop(0);
    }

    // -- what a phone's SMS inbox and the back office would see -----------------------------------

    /** The text of the SMS that was sent for this number (null when none was issued). */
    public synchronized String lastSmsFor(String msisdn) {
        Code code = codes.get(digits(msisdn));
        return code == null ? null : "<#> Your verification code is " + code.value;
    }

    /** The code issued for this number (null when none is pending). */
    public synchronized String pendingCodeFor(String msisdn) {
        Code code = codes.get(digits(msisdn));
        return code == null ? null : code.value;
    }

    /** Puts a card on file for the number: a sign-in from then on must pass the card challenge. */
    public synchronized void putCardOnFile(String msisdn, String lastFour, String cvv) {
        Account account = accountFor(digits(msisdn));
        account.cardLastFour = lastFour;
        account.cardCvv = cvv;
        account.challengePassed = false;
    }

    /** The stored profile of the number's account (null when there is no account). */
    public synchronized JSONObject profileOf(String msisdn) {
        Account account = accounts.get(digits(msisdn));
        return account == null ? null : copy(account.profile);
    }

    /** Adds a config entry ({"name": ..., ...}) served by the config endpoints. */
    public synchronized void putConfig(JSONObject config) {
        configs.put(config);
    }

    public synchronized void setSupportedCountries(String... isoCodes) {
        supportedCountries.clear();
        for (String iso : isoCodes) {
            supportedCountries.add(iso.toUpperCase(Locale.US));
        }
    }

    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    // -- HTTP ---------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        // Services under their own prefix (e.g. config-ab/configabapi/...) are served alike.
        path = path.replaceFirst("^(?:[^/]+/)*?(?=(?:auth/v1|account|configabapi|crmapi)(?:/|$))", "");
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String body = readBody(ex.getRequestBody());
        requestLog.add(method + " /" + path);
        Reply reply;
        try {
            synchronized (this) {
                reply = route(ex, method, path, query, body);
            }
        } catch (JSONException e) {
            reply = error(400, 400, "bad_request", new JSONObject());
        }
        byte[] bytes = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (bytes.length == 0) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private Reply route(HttpExchange ex, String method, String path, Map<String, String> query, String body)
            throws JSONException {
        switch (method + " " + path) {
            case "POST auth/v1/sms/signup":
            case "POST auth/v1/call/signup":
                return requestCode(new JSONObject(body));
            case "PUT auth/v1/sms/signup":
                return confirmCode(new JSONObject(body));
            case "PUT auth/v1/auth/challenge":
                return authChallenge(ex.getRequestHeaders().getFirst("token"), new JSONObject(body));
            case "POST auth/v1/refresh/session":
                return refresh(new JSONObject(body));
            case "DELETE auth/v1/session":
            case "GET account/logout":
                return logout(bearer(ex));
            case "DELETE auth/v1/account":
            case "DELETE account/me":
                return deleteAccount(bearer(ex));
            case "GET auth/v1/supportedcountries":
            case "GET account/supportedcountries":
                return new Reply(200, new JSONObject().put("supported_countries", new JSONArray(supportedCountries)).toString());
            case "GET account/me":
                return getUser(bearer(ex));
            case "PUT account/me":
                return updateUser(bearer(ex), new JSONObject(body));
            case "GET crmapi/crmuserdata":
                return withAccount(bearer(ex), a -> new Reply(200, a.crmUserData.toString()));
            case "PUT crmapi/crmuserdata": {
                JSONObject data = new JSONObject(body);
                return withAccount(bearer(ex), a -> {
                    a.crmUserData = data;
                    return new Reply(200, "");
                });
            }
            case "GET crmapi/crmaccount":
                return withAccount(bearer(ex), a -> new Reply(200, new JSONObject().put("msisdn", a.msisdn)
                        .put("platform", query.getOrDefault("platform", "")).toString()));
            case "GET configabapi/getconfig":
            case "GET configabapi/getconfigbyinstallationid":
                if (query.get("installation_id") == null) {
                    return error(400, 400, "missing_installation_id", new JSONObject());
                }
                return new Reply(200, new JSONObject().put("config", new JSONArray(configs.toString())).toString());
            default:
                if (method.equals("GET") && path.matches("account/[^/]+/exists")) {
                    String msisdn = digits(URLDecoder.decode(path.split("/")[1], StandardCharsets.UTF_8));
                    return new Reply(200, new JSONObject().put("exists", accounts.containsKey(msisdn)).toString());
                }
                return error(404, 404, "not_found", new JSONObject().put("path", "/" + path));
        }
    }

    private Reply requestCode(JSONObject req) throws JSONException {
        String msisdn = normalize(req);
        if (msisdn == null || msisdn.length() < 8 || msisdn.length() > 15) {
            return error(400, 400, "invalid_number", new JSONObject().put("reason", "invalid_number"));
        }
        String iso = req.optString("country_iso_code", "").toUpperCase(Locale.US);
        if (!iso.isEmpty() && !supportedCountries.contains(iso)) {
            return error(451, 451, "country_not_supported", new JSONObject().put("reason", "country_not_supported"));
        }
        codes.put(msisdn, new Code(String.format(Locale.US, "%06d", random.nextInt(1_000_000)), System.currentTimeMillis()));
        return new Reply(200, new JSONObject().put("msisdn", msisdn).toString());
    }

    private Reply confirmCode(JSONObject req) throws JSONException {
        String msisdn = digits(req.getString("msisdn"));
        String given = req.getString("verification_code").trim();
        Code code = codes.get(msisdn);
        if (code == null) {
            return error(400, 400, "no_code_requested", new JSONObject().put("reason", "incorrect_code"));
        }
        if (System.currentTimeMillis() - code.issuedAt > CODE_TTL_MS) {
            codes.remove(msisdn);
            return error(410, 410, "code_expired", new JSONObject().put("reason", "expired_code"));
        }
        if (!code.value.equals(given)) {
            return error(400, 400, "incorrect_code", new JSONObject().put("reason", "incorrect_code"));
        }
        codes.remove(msisdn);
        boolean isNew = !accounts.containsKey(msisdn);
        Account account = accountFor(msisdn);
        if (account.cardLastFour != null) {
            account.challengePassed = false;
        }
        return new Reply(200, openSession(account, isNew ? "new" : "existing").toString());
    }

    private Reply authChallenge(String token, JSONObject req) throws JSONException {
        Account account = token == null ? null : byAccessToken.get(token);
        if (account == null) {
            return error(401, 401, "unauthorized", new JSONObject());
        }
        if (account.cardLastFour == null || account.challengePassed) {
            return new Reply(200, sessionJson(account, "existing").toString());
        }
        if (!account.cardLastFour.equals(req.optString("cc_last_four_digits", "").trim())) {
            return error(400, 712, "wrong_last_four_digits", new JSONObject());
        }
        if (!account.cardCvv.equals(req.optString("cvv", "").trim())) {
            return error(400, 713, "wrong_cvv", new JSONObject());
        }
        account.challengePassed = true;
        return new Reply(200, sessionJson(account, "existing").toString());
    }

    private Reply refresh(JSONObject req) throws JSONException {
        Account account = byRefreshToken.get(req.getString("refresh_token"));
        if (account == null || !account.profileId.equals(req.getString("profile_id"))) {
            return error(401, 401, "invalid_refresh_token", new JSONObject());
        }
        return new Reply(200, openSession(account, "existing").toString());
    }

    private Reply logout(String token) {
        Account account = token == null ? null : byAccessToken.remove(token);
        if (account == null) {
            return error(401, 401, "unauthorized", new JSONObject());
        }
        byRefreshToken.remove(account.refreshToken);
        account.accessToken = null;
        account.refreshToken = null;
        return new Reply(200, "");
    }

    private Reply deleteAccount(String token) {
        return withAccount(token, a -> {
            byAccessToken.remove(a.accessToken);
            byRefreshToken.remove(a.refreshToken);
            accounts.remove(a.msisdn);
            return new Reply(200, "");
        });
    }

    private Reply getUser(String token) {
        return withAccount(token, a -> new Reply(200, copy(a.profile).toString()));
    }

    private Reply updateUser(String token, JSONObject changes) {
        return withAccount(token, a -> {
            for (String key : new String[] {"firstname", "lastname", "country", "language", "avatar_url", "color", "dob"}) {
                if (changes.has(key)) {
                    a.profile.put(key, changes.get(key));
                }
            }
            a.profile.put("modified_at", Math.max(System.currentTimeMillis(), a.profile.getLong("modified_at") + 1));
            return new Reply(200, copy(a.profile).toString());
        });
    }

    private interface AccountAction {
        Reply apply(Account account) throws JSONException;
    }

    private Reply withAccount(String token, AccountAction action) {
        Account account = token == null ? null : byAccessToken.get(token);
        // A session with a pending card challenge may read and write the profile: the app loads it and
        // then routes to the challenge screen (its sessions say auth_challenge until it is passed).
        if (account == null) {
            return error(401, 401, "unauthorized", new JSONObject());
        }
        try {
            return action.apply(account);
        } catch (JSONException e) {
            return error(400, 400, "bad_request", new JSONObject());
        }
    }

    // -- accounts and sessions ----------------------------------------------------------------------

    private Account accountFor(String msisdn) {
        Account account = accounts.get(msisdn);
        if (account == null) {
            account = new Account(msisdn, UUID.randomUUID().toString());
            try {
                long now = System.currentTimeMillis();
                account.profile.put("id", account.profileId).put("msisdn", msisdn).put("created_at", now).put("modified_at", now);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            accounts.put(msisdn, account);
        }
        return account;
    }

    private JSONObject openSession(Account account, String status) throws JSONException {
        if (account.accessToken != null) {
            byAccessToken.remove(account.accessToken);
            byRefreshToken.remove(account.refreshToken);
        }
        account.accessToken = token();
        account.refreshToken = token();
        byAccessToken.put(account.accessToken, account);
        byRefreshToken.put(account.refreshToken, account);
        return sessionJson(account, status);
    }

    private JSONObject sessionJson(Account account, String status) throws JSONException {
        boolean challenge = account.cardLastFour != null && !account.challengePassed;
        JSONObject session = new JSONObject()
                .put("access_token", account.accessToken)
                .put("account_status", status)
                .put("jwt_auth_token", "jwt." + account.accessToken)
                .put("profile_id", account.profileId)
                .put("refresh_token", account.refreshToken)
                .put("expires_in", 3600)
                .put("token_type", "Bearer")
                .put("auth_challenge", challenge)
                .put("auth_methods", new JSONArray().put(new JSONObject().put("method_type", "sms").put("first_method", true)));
        if (challenge) {
            // The card challenge asks for the CVV of the card on file, shown by its last four digits;
            // its answer goes with the challenge token in the "token" header.
            session.put("auth_challenge_mode", "cc_cvv").put("cc_last_four_digits", account.cardLastFour)
                    .put("card_type", "visa").put("dtc_token", account.accessToken);
        }
        return session;
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    // -- helpers ------------------------------------------------------------------------------------

    /** The number the request means: the server-normalized one, else the client's guess, else code + input. */
    private static String normalize(JSONObject req) {
        String msisdn = digits(req.optString("msisdn", ""));
        if (msisdn.isEmpty()) {
            msisdn = digits(req.optString("guessed_msisdn", ""));
        }
        if (msisdn.isEmpty()) {
            String input = digits(req.optString("user_input", ""));
            if (input.isEmpty()) {
                return null;
            }
            String cc = digits(req.optString("country_calling_code", ""));
            msisdn = input.startsWith(cc) && !cc.isEmpty() && input.length() > 10 ? input : cc + input.replaceFirst("^0+", "");
        }
        return msisdn;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) {
            return null;
        }
        return auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
    }

    private static Reply error(int status, int errorCode, String name, JSONObject payload) {
        try {
            return new Reply(status, new JSONObject().put("error_code", errorCode).put("name", name)
                    .put("payload", payload).toString());
        } catch (JSONException e) {
            return new Reply(status, "");
        }
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        String s = buf.toString(StandardCharsets.UTF_8);
        return s.isEmpty() ? "{}" : s;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Runs the server on its own: prints its base URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        ReplacementServer server = start();
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
