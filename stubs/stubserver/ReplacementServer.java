/*
 * Stand-in for the program's own back end (which can't be had here): the sign-in (auth/v1), account
 * (account/...), CRM (crmapi/...), config (configabapi/...), payment (calltopupapi/...: balance,
 * vouchers, sending balance to another user, the support contacts of a country, the mobile top-up start
 * and the top-up products for a number, card top-ups (with the card issuer's 3DS page) and auto-recharge with the
 * card on file, the store's products, a card saved from the card form (getpaymentconfig, setcreditcard) and the card
 * tokenizer the payment config names (tokenizer))
 * and calling
 * (calling/call/contact: a call to a number and its SIP settings; calling/ping: the server clock) endpoints that
 * the start, launch, login, push, funds and call jobs call, and the messaging API (conversations, their messages
 * and members, delivery methods; a sent message, a member's typing and its reading are pushed to the members' devices, which the tests read with
 * pushesTo as FCM would deliver them). Plain JDK HTTP server
 * on 127.0.0.1; the tests and the README's start command start it and point the program's base-URL
 * setting (system property "app.api.base.url") at baseUrl().
 *
 * Every answer is computed from the requests: a code is issued for a number and only that code is
 * accepted; an account is created on the first confirmed code and keeps the profile it is sent; an
 * account with a card on file must pass the card challenge (the CVV of that card); a voucher adds its
 * value to the balance once.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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
    /** Vouchers the back office issued: number -> value in cents; each can be redeemed once. */
    private final Map<String, Long> vouchers = new HashMap<>();
    private final Set<String> redeemedVouchers = new HashSet<>();
    /** Partner apps that may receive sign-in tokens: signing-certificate hash -> package name. */
    private final Map<String, String> partnerApps = new HashMap<>();
    /** One-time sign-in tokens issued for a partner app: token -> account. */
    private final Map<String, Account> ssoTokens = new HashMap<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> callsPlaced = new ArrayList<>();
    /** Customer support per country: ISO code -> {phone number, email address} (null where not offered). */
    private final Map<String, String[]> supportContacts = new HashMap<>();
    /** While set, the support lookup is refused (the support directory is down). */
    private boolean supportLookupDown;
    private long controlNumbersIssued;
    /** Chat conversations by id, and the pushes sent to each account's devices (msisdn -> FCM data maps). */
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> pushes = new HashMap<>();
    private long messagesSent;

    /** A conversation: its members (profile ids) and its messages, oldest first. */
    private static final class Chat {
        final String id;
        final List<String> members = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        final long createdAt;
        long modifiedAt;
        /** A group's name and the member who made it (null for a one-to-one chat). */
        String topic;
        String ownerId;
        /** Until when each member has muted the chat's notifications (profile id -> epoch ms). */
        final Map<String, Long> mutedUntil = new HashMap<>();
        /** The messages each member deleted for itself (profile id -> message ids): hidden from that member only. */
        final Map<String, Set<String>> hiddenFor = new HashMap<>();
        /** Up to when each member has read the chat (profile id -> epoch ms), as its conversation lists it. */
        final Map<String, Long> readUpTo = new HashMap<>();

        /** The chat's messages as the member sees them (those it deleted for itself left out), oldest first. */
        List<JSONObject> messagesFor(String profileId) {
            List<JSONObject> shown = new ArrayList<>(messages);
            shown.removeIf(m -> hiddenFor.getOrDefault(profileId, Set.of()).contains(m.optString("id")));
            return shown;
        }

        Chat(String id, long createdAt) {
            this.id = id;
            this.createdAt = createdAt;
            this.modifiedAt = createdAt;
        }
    }

    private static final class Code {
        final String value;
        final long issuedAt;
        /** Wrong answers given to this code so far. */
        int wrongAnswers;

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
        /** The card's expiry as the card form sent it (yyyy-MM-dd); null for a card a setter put on file. */
        String cardExpiry;
        boolean challengePassed;
        String accessToken;
        String refreshToken;
        JSONObject pushRegistration;
        /** Balance in cents (USD, divisor 100). */
        long balance;
        /** Rewards club opt-ins (SMS, email with its address). */
        boolean smsOptIn;
        boolean emailOptIn;
        String optInEmail;
        /** The account's referral code (its control number), issued once when the account is made. */
        String controlNumber;
        /** The amount (cents) the card on file tops the balance up with when it runs low; 0 while auto-recharge is off. */
        long autoRechargeCents;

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
        http.createContext("/media/", this::serveMedia);
        http.createContext("/pconnect", this::pconnect);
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
        closed = true;
        http.stop(0);
        stopUploads();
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

    /** An account that signed up on another device, with its profile's first name. */
    public synchronized void signUpElsewhere(String msisdn, String firstName) {
        try {
            accountFor(digits(msisdn)).profile.put("firstname", firstName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number's app sends its capabilities (comma-separated, as PUT account/me's "capability") from its own device. */
    public synchronized void putCapabilitiesElsewhere(String msisdn, String capabilities) {
        try {
            JSONObject profile = accountFor(digits(msisdn)).profile;
            profile.put("capabilities", capabilities).put("modified_at", Math.max(System.currentTimeMillis(), profile.optLong("modified_at") + 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number's account sets its profile picture (the address of the image) from its own device. */
    public synchronized void putAvatarElsewhere(String msisdn, String avatarUrl) {
        try {
            JSONObject profile = accountFor(digits(msisdn)).profile;
            profile.put("avatar_url", avatarUrl).put("modified_at", Math.max(System.currentTimeMillis(), profile.optLong("modified_at") + 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A text that the number's account sends from its own device to a conversation (a number: the one-to-one chat with it). */
    public synchronized void sendFromElsewhere(String msisdn, String conversationId, String text) {
        try {
            sendChatMessage(accountFor(digits(msisdn)), conversationId, new JSONObject().put("body", text));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A media message (an attachment of the content type, e.g. image/jpeg, addressed under this server, with no text) that
     * the number's account sends from its own device to a conversation (a number: the one-to-one chat with it); pushed to
     * the members like a text.
     */
    public synchronized void sendMediaFromElsewhere(String msisdn, String conversationId, String contentType) {
        try {
            Account a = accountFor(digits(msisdn));
            Chat chat = oneToOneChat(a, conversationId);
            long now = Math.max(System.currentTimeMillis(), chat.modifiedAt + 1);
            String id = "msg-" + (++messagesSent);
            postMessage(a, chat, id, now, "attachment", new JSONObject().put("content_type", contentType)
                    .put("url", baseUrl() + "media/" + id + "." + contentType.substring(contentType.indexOf('/') + 1)), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The poppers apps served under poppers/applications, by id. */
    private final Map<String, JSONObject> poppersApps = new HashMap<>();
    /** The instances the poppers apps made, in order. */
    private final List<JSONObject> poppersInstances = new ArrayList<>();

    /** Registers a poppers app (a web app the program shows in its panels): its id, name and page. */
    public synchronized void registerPoppersApp(String id, String name, String url) {
        try {
            poppersApps.put(id, new JSONObject().put("id", id).put("name", name).put("url", url)
                    .put("created_at", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of each media message sent with its file, by the message's media path ("media/<id>.<ext>"). */
    private final Map<String, byte[]> mediaFiles = new HashMap<>();

    /**
     * A media message as {@link #sendMediaFromElsewhere(String, String, String)} sends it, with its file (the bytes the
     * sender's device uploaded): the message's url then serves these bytes.
     */
    public synchronized void sendMediaFromElsewhere(String msisdn, String conversationId, String contentType, byte[] file) {
        sendMediaFromElsewhere(msisdn, conversationId, contentType);
        mediaFiles.put("media/msg-" + messagesSent + "." + contentType.substring(contentType.indexOf('/') + 1), file);
    }

    /**
     * A video message (video/mp4) as {@link #sendMediaFromElsewhere(String, String, String, byte[])} sends it, with the
     * thumbnail (a JPEG) the sender's device made of it: the message's thumbnail_url serves the thumbnail.
     */
    public synchronized void sendVideoFromElsewhere(String msisdn, String conversationId, byte[] video, byte[] thumbnail) {
        sendMediaFromElsewhere(msisdn, conversationId, "video/mp4", video);
        String thumbnailPath = "media/msg-" + messagesSent + "-thumbnail.jpeg";
        mediaFiles.put(thumbnailPath, thumbnail);
        try {
            // The message just sent, and the push each member just got of it, carry the thumbnail's address.
            Chat chat = oneToOneChat(accountFor(digits(msisdn)), conversationId);
            JSONObject message = chat.messages.get(chat.messages.size() - 1);
            message.getJSONObject("attachment").put("thumbnail_url", baseUrl() + thumbnailPath);
            String push = new JSONObject().put("data", new JSONObject().put("type", "messagenew").put("message", message)).toString();
            for (Account member : accounts.values()) {
                if (chat.members.contains(member.profileId)) {
                    List<Map<String, String>> sent = pushes.get(member.msisdn);
                    sent.set(sent.size() - 1, Map.of("meta_data", push));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET media/<id>.<ext>: a media message's file, with its content type; 404 for a message sent without one. */
    private void serveMedia(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        requestLog.add(ex.getRequestMethod() + " /" + path);
        byte[] file;
        synchronized (this) {
            file = "GET".equals(ex.getRequestMethod()) ? mediaFiles.get(path) : null;
        }
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            String ext = path.substring(path.lastIndexOf('.') + 1);
            ex.getResponseHeaders().set("Content-Type", ("jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext) ? "image/" : "video/") + ext);
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
        }
        ex.close();
    }

    // -- media uploads: a second, HTTPS listener ------------------------------------------------------

    /**
     * The listener the upload URLs name: the messaging SDK PUTs a file only through HttpsURLConnection. It starts with
     * the first upload URL handed out, with a certificate made then (for localhost and the base URL's host), and the
     * process's default HTTPS trust (HttpsURLConnection's default socket factory) takes that certificate besides the
     * platform's roots until the server closes. Started then, not with the server, because the TLS of the process
     * (the security provider listed first) is what the program's connections use: the test host puts its own
     * provider first only once a test runs, after the tests' @BeforeClass started the server, and the JDK's own TLS
     * fails to initialise once that provider is first (its EC parameters take no binary-field curves).
     */
    private com.sun.net.httpserver.HttpsServer uploads;
    private javax.net.ssl.SSLSocketFactory trustBefore;
    private javax.net.ssl.SSLSocketFactory trustOwn;
    /** Upload URLs handed out and not yet used: path ("upload/<n>") -> the media path its file is served at. */
    private final Map<String, String> pendingUploads = new HashMap<>();
    private long uploadsIssued;

    private void startUploads() throws IOException {
        if (uploads != null) {
            return;
        }
        String host = java.net.URI.create(baseUrl()).getHost();
        okhttp3.tls.HeldCertificate certificate = new okhttp3.tls.HeldCertificate.Builder()
                .addSubjectAlternativeName("localhost").addSubjectAlternativeName(host).build();
        try {
            uploads = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress(host, 0), 0);
            uploads.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls(
                    new okhttp3.tls.HandshakeCertificates.Builder().heldCertificate(certificate).build())));
            trustOwn = tls(new okhttp3.tls.HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate())
                    .addPlatformTrustedCertificates().build()).getSocketFactory();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        uploads.createContext("/upload/", this::receiveUpload);
        uploads.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server-uploads");
            t.setDaemon(true);
            return t;
        }));
        uploads.start();
        trustBefore = javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory();
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(trustOwn);
    }

    /** The process's TLS with these certificates. */
    private static javax.net.ssl.SSLContext tls(okhttp3.tls.HandshakeCertificates certificates)
            throws java.security.GeneralSecurityException {
        javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
        context.init(new javax.net.ssl.KeyManager[] {certificates.keyManager()},
                new javax.net.ssl.TrustManager[] {certificates.trustManager()}, null);
        return context;
    }

    private void stopUploads() {
        if (uploads == null) {
            return;
        }
        uploads.stop(0);
        if (javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory() == trustOwn) {
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(trustBefore);
        }
    }

    /** GET system/upload/url: a one-time https URL to PUT a file of the content type to, and the address it is then served at. */
    private Reply uploadUrl(String contentType) throws JSONException {
        try {
            startUploads();
        } catch (IOException e) {
            return error(503, 503, "uploads_unavailable", new JSONObject());
        }
        String mimeType = contentType.split(";")[0].trim();
        if (!mimeType.matches("[a-z]+/[a-z0-9.+-]+")) {
            return error(400, 400, "invalid_content_type", new JSONObject());
        }
        String id = "upload-" + (++uploadsIssued);
        String mediaPath = "media/" + id + "." + mimeType.substring(mimeType.indexOf('/') + 1);
        pendingUploads.put("upload/" + id, mediaPath);
        return new Reply(200, new JSONObject()
                .put("upload_url", "https://" + java.net.URI.create(baseUrl()).getHost() + ":" + uploads.getAddress().getPort() + "/upload/" + id)
                .put("object_url", baseUrl() + mediaPath).toString());
    }

    /** PUT upload/<id> (HTTPS): the file's bytes, kept so that its media path serves them; 404 for a URL not handed out or used. */
    private void receiveUpload(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        requestLog.add(ex.getRequestMethod() + " https /" + path);
        byte[] file = ex.getRequestBody().readAllBytes();
        String mediaPath;
        synchronized (this) {
            mediaPath = "PUT".equals(ex.getRequestMethod()) ? pendingUploads.remove(path) : null;
            if (mediaPath != null) {
                mediaFiles.put(mediaPath, file);
            }
        }
        ex.sendResponseHeaders(mediaPath == null ? 404 : 200, -1);
        ex.close();
    }

    /**
     * Sends a media message to a conversation (a number: the one-to-one chat with it, made on its first message): its
     * attachment is the address and content type sent (a file uploaded here is served at that address); pushed to
     * every member's devices like a text.
     */
    private Reply sendAttachmentMessage(Account a, String conversationId, JSONObject req) throws JSONException {
        JSONObject attachment = req.getJSONObject("attachment");
        if (attachment.optString("url", "").isEmpty() || attachment.optString("content_type", "").isEmpty()) {
            return error(400, 400, "invalid_attachment", new JSONObject());
        }
        Chat chat = conversationId.matches("\\+[1-9][0-9]{7,14}") ? oneToOneChat(a, conversationId) : chats.get(conversationId);
        if (chat == null || !chat.members.contains(a.profileId)) {
            return error(404, 404, "not_found", new JSONObject());
        }
        long now = Math.max(System.currentTimeMillis(), chat.modifiedAt + 1);
        JSONObject message = postMessage(a, chat, "msg-" + (++messagesSent), now, "attachment",
                new JSONObject(attachment.toString()), req.has("client_ref") ? req.getString("client_ref") : null);
        return new Reply(200, message.toString());
    }

    /**
     * POST conversations/<id>/messages/transcoder: a video uploaded here (media_url: the upload URL it was PUT to) finishes
     * the sender's video message that message_id names (its attachment takes the video's address and type), or without
     * one becomes a message of the conversation (a number: the one-to-one chat with it). Nothing is transcoded: the
     * uploaded file is the video the message names, so the task ends at once. The answer is the task, still "processing"
     * (its id, the message's id and conversation); the sender's devices get the task's end ("videotranscodingstatus":
     * completed, the message's url), then, for a new message, every member the message ("messagenew").
     */
    private Reply transcodeVideo(Account a, String conversationId, JSONObject req) throws JSONException {
        String upload = req.optString("media_url", "");
        String prefix = "media/" + upload.substring(upload.lastIndexOf('/') + 1) + ".";
        String mediaPath = mediaFiles.keySet().stream().filter(p -> p.startsWith(prefix)).findFirst().orElse(null);
        if (mediaPath == null) {
            return error(400, 400, "invalid_media_url", new JSONObject());
        }
        Chat chat = conversationId.matches("\\+[1-9][0-9]{7,14}") ? oneToOneChat(a, conversationId) : chats.get(conversationId);
        if (chat == null || !chat.members.contains(a.profileId)) {
            return error(404, 404, "not_found", new JSONObject());
        }
        String named = req.optString("message_id", "");
        JSONObject message = null;
        for (JSONObject m : chat.messages) {
            if (named.equals(m.optString("id")) && a.profileId.equals(m.optString("sender_id")) && m.has("attachment")) {
                message = m;
            }
        }
        if (!named.isEmpty() && message == null) {
            return error(404, 404, "not_found", new JSONObject());
        }
        String id = named.isEmpty() ? "msg-" + (++messagesSent) : named;
        String task = "transcode-" + id;
        JSONObject attachment = new JSONObject().put("content_type", "video/" + mediaPath.substring(prefix.length()))
                .put("url", baseUrl() + mediaPath);
        pushes.computeIfAbsent(a.msisdn, k -> new ArrayList<>()).add(Map.of("meta_data", new JSONObject().put("data",
                new JSONObject().put("type", "videotranscodingstatus").put("task_id", task).put("status", "completed")
                        .put("url", attachment.getString("url"))).toString()));
        if (message == null) {
            message = postMessage(a, chat, id, Math.max(System.currentTimeMillis(), chat.modifiedAt + 1), "attachment",
                    attachment, null);
        } else {
            message.getJSONObject("attachment").put("content_type", attachment.getString("content_type"))
                    .put("url", attachment.getString("url"));
            message.put("modified_at", System.currentTimeMillis());
        }
        return new Reply(200, new JSONObject().put("status", "processing").put("id", task).put("data", new JSONObject()
                .put("message_id", message.getString("id")).put("conversation_id", message.getString("conversation_id"))).toString());
    }

    /** The number's account types in a conversation on its own device (a number: the one-to-one chat with it). */
    public synchronized void typeFromElsewhere(String msisdn, String conversationId) {
        try {
            pushTyping(accountFor(digits(msisdn)), conversationId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number's account reads a conversation on its own device: the other members' devices get the "conversationreaduptochanged" push. */
    public synchronized void readFromElsewhere(String msisdn, String conversationId) {
        try {
            Account a = accountFor(digits(msisdn));
            Chat chat = memberChat(a, conversationId);
            chat.readUpTo.put(a.profileId, System.currentTimeMillis());
            pushToMembers(chat, new JSONObject().put("type", "conversationreaduptochanged").put("conversation_id", chat.id)
                    .put("user_id", a.profileId).put("read_up_to", chat.readUpTo.get(a.profileId)), a);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call that the number's account placed from another device to callee (listed among its calls placed). */
    public synchronized void callFromElsewhere(String msisdn, String callee) {
        try {
            callsPlaced.add(new JSONObject().put("callee", digits(callee)).put("created_at", System.currentTimeMillis())
                    .put("msisdn", accountFor(digits(msisdn)).msisdn));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A call the number's account placed from another device to callee ends after the given seconds: it is charged at
     * the rate plan's per-minute rate of the callee's country (mobile or landline; whole minutes, rounded up) and, as
     * the calling service reports calls, posted to the one-to-one chat with the callee as the caller's calling-event
     * message (the call, its cost and the balance after it), pushed to the members' devices. An app call to callee that
     * still rings (ringFromElsewhere) ends unanswered instead: endUnansweredAppCall.
     */
    public synchronized void endCallFromElsewhere(String msisdn, String callee, int seconds) {
        try {
            Account a = accountFor(digits(msisdn));
            String number = digits(callee);
            if (endUnansweredAppCall(a, number)) {
                return;
            }
            java.math.BigDecimal rate = java.math.BigDecimal.ZERO;
            for (Object[] row : RATE_PLAN) {
                if (number.startsWith((String) row[1])) {
                    rate = new java.math.BigDecimal((String) row[3]);
                    for (String prefix : (String[]) row[2]) {
                        if (number.startsWith(row[1] + prefix)) {
                            rate = new java.math.BigDecimal((String) row[4]);
                        }
                    }
                }
            }
            long cents = rate.multiply(java.math.BigDecimal.valueOf((seconds + 59) / 60 * 100L))
                    .setScale(0, java.math.RoundingMode.CEILING).longValue();
            a.balance -= cents;
            Chat chat = oneToOneChat(a, "+" + number);
            long now = Math.max(System.currentTimeMillis(), chat.modifiedAt + 1);
            JSONObject event = new JSONObject().put("call_id", "call-elsewhere-" + (++messagesSent)).put("caller_id", a.profileId)
                    .put("call_type", "pstn").put("duration", seconds).put("cost_object", usd(cents))
                    .put("callee_msisdn", number).put("status", "success")
                    .put("balance", usd(a.balance).put("timestamp", now));
            postMessage(a, chat, "msg-" + messagesSent, now, "attachment", new JSONObject()
                    .put("content_type", "application/json;type=calling-event").put("content", event.toString()), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The caller ends its latest call to the number while it still rings: an app call (p2p) that no client reported
     * answered (in_progress) nor ended is ended and, as the calling service reports calls, posted to the call's chat as
     * the caller's calling-event message with status no_answer (the callee's devices show a missed call). False when the
     * caller's latest call to the number is no such call.
     */
    private boolean endUnansweredAppCall(Account caller, String number) throws JSONException {
        for (int i = callsPlaced.size() - 1; i >= 0; i--) {
            JSONObject call = callsPlaced.get(i);
            if (caller.msisdn.equals(call.optString("msisdn")) && number.equals(call.optString("callee"))) {
                if (!"p2p".equals(call.optString("call_type")) || "in_progress".equals(call.optString("state"))
                        || "ended".equals(call.optString("state"))) {
                    return false;
                }
                call.put("state", "ended");
                Chat chat = chats.get(call.getString("conversation_id"));
                long now = Math.max(System.currentTimeMillis(), chat.modifiedAt + 1);
                JSONObject event = new JSONObject().put("call_id", call.getString("id")).put("caller_id", caller.profileId)
                        .put("call_type", "p2p").put("duration", 0).put("callee_msisdn", number).put("status", "no_answer");
                postMessage(caller, chat, "msg-" + (++messagesSent), now, "attachment", new JSONObject()
                        .put("content_type", "application/json;type=calling-event").put("content", event.toString()), null);
                return true;
            }
        }
        return false;
    }

    /**
     * The number's account calls callee over the app from its own device (in their one-to-one chat, made as a first
     * message would make it): the call gets an id, a transaction id (txid) and the SIP settings the callee's client answers
     * with, is listed among the calls placed, and the callee's devices get the "call" push (its background image: the
     * caller's profile picture, "" with none). Answers the call's id.
     */
    public synchronized String ringFromElsewhere(String msisdn, String callee) {
        try {
            Account caller = accountFor(digits(msisdn));
            Account answerer = accountFor(digits(callee));
            Chat chat = oneToOneChat(caller, "+" + answerer.msisdn);
            long now = System.currentTimeMillis();
            JSONObject call = new JSONObject()
                    .put("id", "call-" + (callsPlaced.size() + 1))
                    .put("txid", UUID.randomUUID().toString())
                    .put("call_type", "p2p")
                    .put("callee", answerer.msisdn)
                    .put("conversation_id", chat.id)
                    .put("participants", new JSONArray().put(caller.profileId).put(answerer.profileId))
                    .put("created_at", now)
                    .put("call_configuration", new JSONObject()
                            .put("sbchost", "sbc.localhost").put("sbcport", 5060).put("protocol", "verto")
                            .put("username", answerer.msisdn).put("password", answerer.accessToken)
                            .put("callee", answerer.msisdn));
            callsPlaced.add(new JSONObject(call.toString()).put("msisdn", caller.msisdn));
            String push = new JSONObject().put("data", new JSONObject().put("type", "call").put("call", call)
                    .put("call_id", call.getString("id")).put("conversation_id", chat.id)
                    .put("caller_user_id", caller.profileId).put("participants", call.getJSONArray("participants"))
                    .put("notified_at", now).put("video_enabled", false)
                    .put("conversation_topic", chat.topic == null ? "" : chat.topic).put("txid", call.getString("txid"))
                    .put("background_image_url", caller.profile.isNull("avatar_url") ? "" : caller.profile.getString("avatar_url"))).toString();
            pushes.computeIfAbsent(answerer.msisdn, k -> new ArrayList<>()).add(Map.of("meta_data", push));
            return call.getString("id");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the state a participant's client reports for one of the calls placed (unknown call: not found). */
    private Reply callState(Account a, String callId, String state) throws JSONException {
        for (JSONObject call : callsPlaced) {
            if (callId.equals(call.optString("id"))) {
                call.put("state", state);
                return new Reply(200, "");
            }
        }
        return error(404, 404, "not_found", new JSONObject());
    }

    /** Puts a card on file for the number: a sign-in from then on must pass the card challenge. */
    public synchronized void putCardOnFile(String msisdn, String lastFour, String cvv) {
        Account account = accountFor(digits(msisdn));
        account.cardLastFour = lastFour;
        account.cardCvv = cvv;
        account.cardExpiry = null;
        account.challengePassed = false;
        cardTypeOf.remove(account.msisdn);
    }

    /** The stored profile of the number's account (null when there is no account). */
    public synchronized JSONObject profileOf(String msisdn) {
        Account account = accounts.get(digits(msisdn));
        return account == null ? null : copy(account.profile);
    }

    /** The push registration the number's account holds (null when there is none). */
    public synchronized JSONObject pushRegistrationOf(String msisdn) {
        Account account = accounts.get(digits(msisdn));
        return account == null || account.pushRegistration == null ? null : copy(account.pushRegistration);
    }

    /** The CRM user data the number's account holds, as the program last sent it (null when there is no account). */
    public synchronized JSONObject crmUserDataOf(String msisdn) {
        Account account = accounts.get(digits(msisdn));
        return account == null ? null : copy(account.crmUserData);
    }

    /** The referral code (control number) of the number's account (null when there is no account). */
    public synchronized String controlNumberOf(String msisdn) {
        Account account = accounts.get(digits(msisdn));
        return account == null ? null : account.controlNumber;
    }

    /** Issues a voucher (a card with a number) worth the given cents. */
    public synchronized void issueVoucher(String number, long cents) {
        vouchers.put(digits(number), cents);
    }

    /** Adds money paid in elsewhere (a top-up made on another device) to the number's account, in cents. */
    public synchronized void creditBalance(String msisdn, long cents) {
        accounts.get(digits(msisdn)).balance += cents;
    }

    /** An account for the number, as made when it signs up elsewhere; returns its user id. */
    public synchronized String openAccount(String msisdn) {
        return accountFor(digits(msisdn)).profileId;
    }

    /** The balance of the number's account in cents (-1 when there is no account). */
    public synchronized long balanceOf(String msisdn) {
        Account account = accounts.get(digits(msisdn));
        return account == null ? -1 : account.balance;
    }

    /** The number's account opts in to the rewards club's texts from another device (as optintobrclub's set_sms does). */
    public synchronized void optInToClubTextsElsewhere(String msisdn) {
        accountFor(digits(msisdn)).smsOptIn = true;
    }

    /** The rewards club opt-ins of the number's account: "sms", "email" (the address), both or none. */
    public synchronized List<String> optInsOf(String msisdn) {
        Account account = accounts.get(digits(msisdn));
        List<String> optIns = new ArrayList<>();
        if (account != null && account.smsOptIn) {
            optIns.add("sms");
        }
        if (account != null && account.emailOptIn) {
            optIns.add(account.optInEmail);
        }
        return optIns;
    }

    /** Lets a partner app (its package and signing-certificate hash) receive sign-in tokens. */
    public synchronized void registerPartnerApp(String packageName, String certificateHash) {
        partnerApps.put(certificateHash, packageName);
    }

    /** The number of the account a sign-in token was issued for (null when it is unknown or used). */
    public synchronized String ssoTokenOwner(String ssoToken) {
        Account account = ssoTokens.get(ssoToken);
        return account == null ? null : "+" + account.msisdn;
    }

    /** The service status (GET maintenance.json): maintenance notices by type, and the app's store versions. */
    private final JSONArray maintenanceNotices = new JSONArray();
    private JSONObject appVersions;

    /** Starts a maintenance notice of a type ("all", "funding", "calling", "sign_up") with its English title and body. */
    public synchronized void startMaintenance(String type, String title, String body) throws JSONException {
        maintenanceNotices.put(new JSONObject().put("type", type).put("title", new JSONObject().put("en", title))
                .put("body", new JSONObject().put("en", body)));
    }

    /** Publishes the app's store listing: the lowest version still served and the version suggested (null: none). */
    public synchronized void setAppVersions(String playStorePackageName, Integer min, Integer suggested, Integer suggestedDaysInterval)
            throws JSONException {
        appVersions = new JSONObject().put("play_store_package_name", playStorePackageName).putOpt("min", min)
                .putOpt("suggested", suggested).putOpt("suggested_days_interval", suggestedDaysInterval);
    }

    /** Ends every maintenance notice and withdraws the store versions. */
    public synchronized void clearServiceStatus() {
        while (maintenanceNotices.length() > 0) {
            maintenanceNotices.remove(0);
        }
        appVersions = null;
    }

    private Reply serviceStatus() throws JSONException {
        JSONObject status = new JSONObject().put("maintenance_status", new JSONArray(maintenanceNotices.toString()));
        if (appVersions != null) {
            status.put("android", new JSONObject(appVersions.toString()));
        }
        return new Reply(200, status.toString());
    }

    /** The ad server (GET adapi/getads): the ads booked per ad space ("dialpad", "warmup", "adshub", ...). */
    private final Map<String, JSONArray> adsBySpace = new HashMap<>();

    /** Books an ad (its JSON as the ads API gives it: ad_id, ad_type, content_type, url, expires_at in seconds, ...) on an ad space. */
    public synchronized void bookAd(String adSpace, JSONObject ad) {
        adsBySpace.computeIfAbsent(adSpace, k -> new JSONArray()).put(ad);
    }

    /** The ads booked on the requested spaces (comma-separated) that have not expired. */
    private Reply adsFor(String adSpaces) throws JSONException {
        JSONArray ads = new JSONArray();
        long nowSeconds = System.currentTimeMillis() / 1000L;
        for (String space : (adSpaces == null ? "" : adSpaces).split(",")) {
            JSONArray booked = adsBySpace.getOrDefault(space.trim(), new JSONArray());
            for (int i = 0; i < booked.length(); i++) {
                JSONObject ad = booked.getJSONObject(i);
                if (ad.optLong("expires_at", Long.MAX_VALUE) > nowSeconds) {
                    ads.put(new JSONObject(ad.toString()));
                }
            }
        }
        return new Reply(200, new JSONObject().put("ads", ads).toString());
    }

    /** Adds a config entry ({"name": ..., ...}) served by the config endpoints. */
    public synchronized void putConfig(JSONObject config) {
        configs.put(config);
    }

    /** Sets the customer support of a country: its phone number and email address (null: not offered there). */
    public synchronized void putSupportContacts(String isoCode, String phoneNumber, String email) {
        supportContacts.put(isoCode.toUpperCase(Locale.US), new String[] {phoneNumber, email});
    }

    /** Takes the support directory down (every support lookup is refused with 503) or brings it back. */
    public synchronized void setSupportLookupDown(boolean down) {
        supportLookupDown = down;
    }

    public synchronized void setSupportedCountries(String... isoCodes) {
        supportedCountries.clear();
        for (String iso : isoCodes) {
            supportedCountries.add(iso.toUpperCase(Locale.US));
        }
    }

    /** The calls the program started (the call and the caller's msisdn), oldest first. */
    public synchronized List<JSONObject> callsPlaced() {
        return new ArrayList<>(callsPlaced);
    }

    /** The chat pushes sent to the number's devices, oldest first (each as FCM delivers its data). */
    public synchronized List<Map<String, String>> pushesTo(String msisdn) {
        return new ArrayList<>(pushes.getOrDefault(digits(msisdn), List.of()));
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
        path = path.replaceFirst("^(?:[^/]+/)*?(?=(?:auth/v1|account|configabapi|crmapi|calltopupapi)(?:/|$))", "");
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
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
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
            case "POST account/ssotoken":
                return ssoToken(bearer(ex), new JSONObject(body));
            case "POST account/login":
                return ssoLogin(new JSONObject(body));
            case "GET account/me":
                return getUser(bearer(ex));
            case "PUT account/me":
                return updateUser(bearer(ex), new JSONObject(body));
            case "PUT account/pushtoken":
                return registerPushToken(bearer(ex), parseQuery(body));
            case "GET calltopupapi/getbalance":
                return withAccount(bearer(ex), a -> new Reply(200, usd(a.balance).put("timestamp", System.currentTimeMillis()).toString()));
            case "GET calltopupapi/getbrcluboptinstatus":
                return withAccount(bearer(ex), a -> new Reply(200, new JSONObject().put("sms_allowed", true)
                        .put("sms_status", a.smsOptIn).put("email_allowed", true).put("email_status", a.emailOptIn)
                        .put("sms_terms_content_url", brClubSmsTermsTitle == null ? null : baseUrl() + "content/brclubsmsterms").toString()));
            case "GET content/brclubsmsterms":
                return brClubSmsTermsTitle == null ? error(404, 404, "not_found", new JSONObject())
                        : new Reply(200, new JSONObject().put("title", brClubSmsTermsTitle).put("body", brClubSmsTermsBody).toString());
            case "POST calltopupapi/optintobrclub":
            case "POST calltopupapi/optoutofbrclub": {
                JSONObject req = new JSONObject(body);
                return withAccount(bearer(ex), a -> setOptIns(a, path.endsWith("optintobrclub"), req));
            }
            case "GET calltopupapi/inittopup":
                return withAccount(bearer(ex), a -> new Reply(200, initTopUp(a).toString()));
            case "GET calltopupapi/getpaymentmethods":
                return withAccount(bearer(ex), a -> new Reply(200, paymentMethods().toString()));
            case "GET calltopupapi/getpaymentconfig":
                return withAccount(bearer(ex), a -> new Reply(200, new JSONObject().put("credit_card_tokenizer_url", baseUrl() + "tokenizer").toString()));
            case "GET tokenizer":
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                return new Reply(200, tokenize(query.getOrDefault("action", ""), query.getOrDefault("data", "")));
            case "POST calltopupapi/setcreditcard":
                return withAccount(bearer(ex), a -> setCreditCard(a, parseQuery(body)));
            case "GET calltopupapi/getinappproducts":
                return withAccount(bearer(ex), a -> inAppPurchaseOffered ? new Reply(200, inAppProducts().toString())
                        : error(400, 400, "in_app_purchase_not_offered", new JSONObject()));
            case "POST calltopupapi/topupcreditcard":
                return withAccount(bearer(ex), a -> topUpCreditCardAfter3ds(a, parseQuery(body)));
            case "POST calltopupapi/setautorecharge":
                return withAccount(bearer(ex), a -> setAutoRecharge(a, parseQuery(body)));
            case "POST calltopupapi/verifycreditcard":
                return withAccount(bearer(ex), a -> a.cardLastFour == null ? error(400, 400, "no_credit_card", new JSONObject())
                        : declinedCards.contains(a.msisdn) ? new Reply(402, new JSONObject().put("status", "failed_card_declined").toString())
                        : threeDsCards.contains(a.msisdn) ? verifyCardAfter3ds(a, parseQuery(body))
                        : new Reply(200, new JSONObject().put("status", "success").toString()));
            case "GET calltopupapi/initmobiletopup":
                return withAccount(bearer(ex), a -> new Reply(200, initMobileTopUp(a).toString()));
            case "POST calltopupapi/topupmobile": {
                JSONObject req = new JSONObject(body);
                return withAccount(bearer(ex), a -> topUpMobile(a, req));
            }
            case "GET calltopupapi/getmobiletopupproducts":
                return withAccount(bearer(ex), a -> mobileTopUpProducts(query.getOrDefault("recipient_msisdn", "")));
            case "GET calltopupapi/getcallingrates":
                return withAccount(bearer(ex), a -> new Reply(200, callingRates().toString()));
            case "GET calltopupapi/ratetable/wifi":
            case "GET calltopupapi/ratetable/data":
            case "GET calltopupapi/ratetable/minutes":
                return new Reply(200, rateTable(path.substring(path.lastIndexOf('/') + 1)).toString());
            case "GET calltopupapi/gettransferpresets":
                return withAccount(bearer(ex), a -> new Reply(200, transferPresets().toString()));
            case "POST calltopupapi/validatetransferbalance": {
                JSONObject req = new JSONObject(body);
                return withAccount(bearer(ex), a -> validateTransfer(a, req));
            }
            case "POST calltopupapi/transferbalance":
                return transferBalance(bearer(ex), parseQuery(body));
            case "POST calltopupapi/validatevoucher":
                return validateVoucher(bearer(ex), parseQuery(body));
            case "POST calltopupapi/topupvoucher":
                return topUpVoucher(bearer(ex), parseQuery(body));
            case "GET calltopupapi/getfundinghistory":
                return withAccount(bearer(ex), a -> new Reply(200, fundingHistoryOf(a, query).toString()));
            case "GET calltopupapi/getsupportdetailsforcountry":
                return supportDetails(query.getOrDefault("country", ""));
            case "POST calltopupapi/validatepromo":
                return withAccount(bearer(ex), a -> validatePromo(parseQuery(body)));
            case "GET calltopupapi/getcallingplans":
                return withAccount(bearer(ex), a -> new Reply(200, callingPlansOf(a).toString()));
            case "POST calltopupapi/buycallingplan": {
                JSONObject req = new JSONObject(body);
                return withAccount(bearer(ex), a -> buyCallingPlan(a, req));
            }
            case "POST calltopupapi/addplansubscription":
            case "DELETE calltopupapi/cancelplansubscription": {
                JSONObject req = new JSONObject(body);
                return withAccount(bearer(ex), a -> subscribeCallingPlan(a, req, method.equals("POST")));
            }
            case "POST calltopupapi/adddestinationnumbers": {
                JSONObject req = new JSONObject(body);
                return withAccount(bearer(ex), a -> addPlanNumbers(a, req));
            }
            case "GET calltopupapi/getdestinationnumbers":
                return withAccount(bearer(ex), a -> new Reply(200, planNumbersOf(a, query.get("plan_id")).toString()));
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
                        .put("mobile_number", a.msisdn).put("account_id", a.profileId).put("control_number", a.controlNumber)
                        .put("created_at", a.profile.getLong("created_at"))
                        .put("platform", query.getOrDefault("platform", "")).toString()));
            case "GET adapi/getads":
                return adsFor(query.get("ad_spaces"));
            case "GET maintenance.json":
                return serviceStatus();
            case "GET configabapi/getconfig":
            case "GET configabapi/getconfigbyinstallationid":
                if (query.get("installation_id") == null) {
                    return error(400, 400, "missing_installation_id", new JSONObject());
                }
                return new Reply(200, new JSONObject().put("config", new JSONArray(configs.toString())).toString());
            case "GET calltopupapi/getsignuppromostatus":
                return withAccount(bearer(ex), this::signUpPromoStatus);
            case "GET content/signuppromo":
                return new Reply(200, new JSONObject().put("title", signUpPromoTitle).put("body", signUpPromoBody).toString());
            // The refer-a-friend offer: whether the back office runs one, its bonus and where its page's texts are.
            case "GET calltopupapi/getinvitefriendconfig":
                return withAccount(bearer(ex), a -> new Reply(200, new JSONObject().put("is_refer_friend_available", rafBonus != null)
                        .put("raf_bonus_value", rafBonus)
                        .put("raf_page_content_url", rafBonus == null ? null : baseUrl() + "content/rafpage").toString()));
            case "GET content/rafpage":
                return rafBonus == null ? error(404, 404, "not_found", new JSONObject())
                        : new Reply(200, new JSONObject().put("title", rafPageTitle).put("body", rafPageBody).toString());
            default:
                if (method.equals("GET") && path.matches("account/[^/]+/exists")) {
                    String msisdn = digits(URLDecoder.decode(path.split("/")[1], StandardCharsets.UTF_8));
                    return new Reply(200, new JSONObject().put("exists", accounts.containsKey(msisdn)).toString());
                }
                // A calling plan's texts and countries (its content_url).
                if (method.equals("GET") && path.matches("content/callingplan/[^/]+")) {
                    return callingPlanContent(path.substring(path.lastIndexOf('/') + 1));
                }
                // The card issuer's 3DS page of a card top-up, and the answer given on it.
                if (path.matches("threeds/[^/]+") && (method.equals("GET") || method.equals("POST"))) {
                    return threeDsPage(ex, path.split("/")[1], method.equals("POST") ? parseQuery(body).get("answer") : null);
                }
                // The calling API (under its own prefix, e.g. calling/...).
                if (method.equals("GET") && path.matches("(.*/)?ping")) {
                    // The calling SDK checks a call push against the server's clock (X-server-time).
                    ex.getResponseHeaders().set("X-server-time", String.valueOf(System.currentTimeMillis()));
                    return new Reply(200, "");
                }
                if (method.equals("POST") && path.matches("(.*/)?call/contact")) {
                    return startCall(bearer(ex), parseQuery(body));
                }
                // The timers service: the account's call reminders.
                if (path.matches("(.*/)?timers/reminders(/[^/]+)?")) {
                    return withAccount(bearer(ex), a -> reminders(a, method, path.replaceFirst("^(.*/)?timers/reminders/?", ""),
                            ex.getRequestURI().getRawQuery(), body));
                }
                // The messaging SDK's favourite contacts: the account's list (GET), user ids added (POST) or taken off (DELETE).
                if (path.equals("profile/favorites") && (method.equals("GET") || method.equals("POST") || method.equals("DELETE"))) {
                    JSONObject req = method.equals("GET") || body.isEmpty() ? new JSONObject() : new JSONObject(body);
                    return withAccount(bearer(ex), a -> favorites(a, method, req.optString("user_ids")));
                }
                // The messaging SDK's blocked contacts: the user ids the account has blocked (the device's contact sync
                // marks these blocked and no others).
                if (path.equals("profile/blocked") && method.equals("GET")) {
                    return withAccount(bearer(ex), a -> new Reply(200, new JSONArray(blocked.getOrDefault(a.profileId, Set.of())).toString()));
                }
                // The calling API: a call to a one-to-one conversation (an app call): its other member is the callee.
                if (method.equals("POST") && path.matches("(.*/)?call/conversation/[^/]+")) {
                    return startConversationCall(bearer(ex), path.substring(path.lastIndexOf('/') + 1), parseQuery(body));
                }
                // The messaging API: conversations, their messages and the members' profiles.
                if (path.equals("conversations") && method.equals("GET")) {
                    return withAccount(bearer(ex), a -> new Reply(200, conversationsOf(a, query).toString()));
                }
                if (path.matches("conversations/[^/]+") && method.equals("GET")) {
                    return withAccount(bearer(ex), a -> memberChat(a, path.split("/")[1]) == null
                            ? error(404, 404, "not_found", new JSONObject()) : new Reply(200, chatJson(memberChat(a, path.split("/")[1]), a).toString()));
                }
                // The messaging SDK's media uploads: where to PUT a file (on the HTTPS listener) and the address it is then served at.
                if (path.matches("(.*/)?system/upload/url") && method.equals("GET")) {
                    return withAccount(bearer(ex), a -> uploadUrl(query.getOrDefault("content_type", "")));
                }
                // The messaging API: a media message (its attachment: the address of the uploaded file, its content type).
                if (path.matches("conversations/[^/]+/messages") && method.equals("POST") && new JSONObject(body).has("attachment")) {
                    JSONObject req = new JSONObject(body);
                    return withAccount(bearer(ex), a -> sendAttachmentMessage(a, path.split("/")[1], req));
                }
                if (path.matches("conversations/[^/]+/messages") && method.equals("POST")) {
                    JSONObject req = new JSONObject(body);
                    return withAccount(bearer(ex), a -> sendChatMessage(a, path.split("/")[1], req));
                }
                // The messaging API: a sent video's transcoding (media_url: the upload URL its file was PUT to).
                if (path.matches("conversations/[^/]+/messages/transcoder") && method.equals("POST")) {
                    JSONObject req = new JSONObject(body);
                    return withAccount(bearer(ex), a -> transcodeVideo(a, path.split("/")[1], req));
                }
                if (path.matches("conversations/[^/]+/messages") && method.equals("GET")) {
                    return withAccount(bearer(ex), a -> memberChat(a, path.split("/")[1]) == null
                            ? error(404, 404, "not_found", new JSONObject()) : new Reply(200, messagesOf(memberChat(a, path.split("/")[1]), a, query).toString()));
                }
                if (path.matches("conversations/[^/]+") && method.equals("PUT") && new JSONObject(body).optBoolean("is_typing")) {
                    return withAccount(bearer(ex), a -> pushTyping(a, path.split("/")[1]));
                }
                if (path.matches("profile/[^/]+/deliverymethod") && method.equals("GET")) {
                    // A message to a number with an account goes over the app ("ip"), else by SMS.
                    return withAccount(bearer(ex), a -> {
                        JSONObject methods = new JSONObject();
                        for (String number : path.split("/")[1].split(",")) {
                            methods.put(number, accounts.containsKey(digits(number)) && accounts.get(digits(number)).profile.has("firstname") ? "ip" : "sms");
                        }
                        return new Reply(200, methods.toString());
                    });
                }
                if (path.matches("conversations/[^/]+/members/[^/]+") && method.equals("GET")) {
                    return withAccount(bearer(ex), a -> memberChat(a, path.split("/")[1]) == null
                            ? error(404, 404, "not_found", new JSONObject()) : new Reply(200, profiles(path.split("/")[3].split(",")).toString()));
                }
                // The messaging SDK's contact sync: the address book's numbers sent for friend discovery, then the
                // account's contacts (those numbers' accounts).
                if (path.equals("account/friends") && method.equals("POST")) {
                    JSONObject req = new JSONObject(body);
                    return withAccount(bearer(ex), a -> discoverFriends(a, req.optString("msisdn")));
                }
                if (path.equals("profile/contacts") && method.equals("GET")) {
                    return withAccount(bearer(ex), a -> new Reply(200, contactsOf(a).toString()));
                }
                if (path.matches("(.*/)?call/[^/]+") && method.equals("PUT") && new JSONObject(body).has("state")) {
                    // The caller's client reports its call's state (connecting, ringing, in_progress, ended): kept on the call.
                    return withAccount(bearer(ex), a -> callState(a, path.substring(path.lastIndexOf('/') + 1),
                            new JSONObject(body).getString("state")));
                }
                if (path.matches("(.*/)?call/[^/]+(/statistics)?") && (method.equals("PUT") || method.equals("POST"))) {
                    // A call's later state (hang-up, its report) is taken as sent.
                    return new Reply(200, "");
                }
                // The messaging API: a new conversation (a group chat) with the contacts sent.
                if (path.equals("conversations") && method.equals("POST")) {
                    JSONObject req = new JSONObject(body);
                    return withAccount(bearer(ex), a -> createChat(a, req));
                }
                // The messaging API: a member deletes a message of the chat for itself (hidden from it only); "all": the
                // sender retrieves it, so it is gone for every member, whose devices get the "messagedeleted" push.
                if (path.matches("conversations/[^/]+/messages/[^/]+(/all)?") && method.equals("DELETE")) {
                    return withAccount(bearer(ex), a -> {
                        Chat chat = memberChat(a, path.split("/")[1]);
                        String id = path.split("/")[3];
                        boolean retrieve = path.endsWith("/all");
                        JSONObject message = null;
                        for (JSONObject m : chat == null ? new ArrayList<JSONObject>() : chat.messagesFor(a.profileId)) {
                            if (id.equals(m.optString("id")) && (!retrieve || a.profileId.equals(m.optString("sender_id")))) {
                                message = m;
                            }
                        }
                        if (message == null) {
                            return error(404, 404, "not_found", new JSONObject());
                        }
                        if (!retrieve) {
                            chat.hiddenFor.computeIfAbsent(a.profileId, k -> new HashSet<>()).add(id);
                            return new Reply(200, "{}");
                        }
                        chat.messages.remove(message);
                        pushToMembers(chat, new JSONObject().put("type", "messagedeleted")
                                .put("id", id).put("conversation_id", chat.id), null);
                        return new Reply(200, "{}");
                    });
                }
                // The messaging API: a member mutes the conversation's notifications until the time sent (0: unmutes).
                if (path.matches("conversations/[^/]+") && method.equals("PUT") && new JSONObject(body).has("mute_until")) {
                    JSONObject req = new JSONObject(body);
                    return withAccount(bearer(ex), a -> {
                        Chat chat = memberChat(a, path.split("/")[1]);
                        if (chat == null) {
                            return error(404, 404, "not_found", new JSONObject());
                        }
                        chat.mutedUntil.put(a.profileId, Long.parseLong(req.getString("mute_until")));
                        return new Reply(200, chatJson(chat, a).toString());
                    });
                }
                // The messaging API: a member deletes a conversation. From a group it leaves (every member's devices, its own
                // too, get the "conversationleave" push: its other devices drop the group); a one-to-one chat's messages so far are hidden from it, and the chat is
                // left out of its list until a newer message comes.
                if (path.matches("conversations/[^/]+") && method.equals("DELETE")) {
                    return withAccount(bearer(ex), a -> {
                        Chat chat = memberChat(a, path.split("/")[1]);
                        if (chat == null) {
                            return error(404, 404, "not_found", new JSONObject());
                        }
                        if (chat.ownerId == null) {
                            for (JSONObject m : chat.messages) {
                                chat.hiddenFor.computeIfAbsent(a.profileId, k -> new HashSet<>()).add(m.getString("id"));
                            }
                            return new Reply(200, "{}");
                        }
                        pushToMembers(chat, new JSONObject().put("type", "conversationleave")
                                .put("conversation_id", chat.id).put("profile_id", a.profileId), null);
                        chat.members.remove(a.profileId);
                        return new Reply(200, "{}");
                    });
                }
                // The messaging API: the sender edits a message's text; the chat's copy takes the new body.
                if (path.matches("conversations/[^/]+/messages/[^/]+/body") && method.equals("PUT")) {
                    JSONObject req = new JSONObject(body);
                    return withAccount(bearer(ex), a -> {
                        Chat chat = memberChat(a, path.split("/")[1]);
                        String id = path.split("/")[3];
                        JSONObject message = null;
                        for (JSONObject m : chat == null ? new ArrayList<JSONObject>() : chat.messages) {
                            if (id.equals(m.optString("id")) && a.profileId.equals(m.optString("sender_id"))) {
                                message = m;
                            }
                        }
                        if (message == null || req.optString("body", "").isEmpty()) {
                            return error(404, 404, "not_found", new JSONObject());
                        }
                        message.put("body", req.getString("body")).put("modified_at", System.currentTimeMillis());
                        return new Reply(200, message.toString());
                    });
                }
                // The poppers API: the registered poppers apps' descriptors (id, name, the page the app's web view opens).
                if (path.matches("poppers/applications/[^/]+") && method.equals("GET")) {
                    JSONObject app = poppersApps.get(path.split("/")[2]);
                    return app == null ? error(404, 404, "not_found", new JSONObject()) : new Reply(200, app.toString());
                }
                // The poppers API: a member's poppers app makes an instance of itself in one of the member's chats.
                if (path.matches("poppers/applications/[^/]+/conversations/[^/]+") && method.equals("POST")) {
                    JSONObject req = new JSONObject(body.isEmpty() ? "{}" : body);
                    return withAccount(bearer(ex), a -> {
                        String appId = path.split("/")[2];
                        if (!poppersApps.containsKey(appId)) {
                            return error(404, 404, "not_found", new JSONObject());
                        }
                        long now = System.currentTimeMillis();
                        JSONObject instance = new JSONObject().put("id", "popper-" + (poppersInstances.size() + 1))
                                .put("creatorId", a.profileId).put("applicationId", appId)
                                .put("conversationId", path.split("/")[4])
                                .put("state", req.optString("state", "init")).put("createdAt", now).put("modifiedAt", now);
                        poppersInstances.add(instance);
                        return new Reply(200, instance.toString());
                    });
                }
                // The poppers API: an instance posts a text (with the program's placeholder as client_ref) into its chat,
                // as a message of the member who made the instance.
                if (path.matches("poppers/[^/]+/message") && method.equals("POST")) {
                    JSONObject req = new JSONObject(body);
                    return withAccount(bearer(ex), a -> {
                        for (JSONObject instance : poppersInstances) {
                            if (instance.getString("id").equals(path.split("/")[1]) && a.profileId.equals(instance.getString("creatorId"))) {
                                return sendChatMessage(a, instance.getString("conversationId"), req);
                            }
                        }
                        return error(404, 404, "not_found", new JSONObject());
                    });
                }
                // The calling API: the countries the account has called, with how often.
                if (path.matches("(.*/)?calledcountries") && method.equals("GET")) {
                    return withAccount(bearer(ex), a -> new Reply(200, calledCountriesOf(a).toString()));
                }
                // The calling API: the account's call history (one entry per callee it called).
                if (path.matches("(.*/)?callhistories") && method.equals("GET")) {
                    return withAccount(bearer(ex), a -> new Reply(200, callHistoriesOf(a).toString()));
                }
                return error(404, 404, "not_found", new JSONObject().put("path", "/" + path));
        }
    }

    /** The sign-up promotion the back office offers: its credit in cents (0: none) and its texts (AMOUNT stands for the credit). */
    private long signUpPromoCents;
    private String signUpPromoTitle;
    private String signUpPromoBody;

    public synchronized void offerSignUpPromotion(long cents, String title, String body) {
        signUpPromoCents = cents;
        signUpPromoTitle = title;
        signUpPromoBody = body;
    }

    /** The refer-a-friend offer the back office runs: its bonus (null: none) and its page's texts (BONUS_VALUE stands for the bonus). */
    private String rafBonus;
    private String rafPageTitle;
    private String rafPageBody;

    public synchronized void offerReferAFriend(String bonus, String title, String body) {
        rafBonus = bonus;
        rafPageTitle = title;
        rafPageBody = body;
    }

    /** The terms the rewards club shows before an SMS opt-in (null: none set, so the opt-in status names no terms). */
    private String brClubSmsTermsTitle;
    private String brClubSmsTermsBody;

    public synchronized void setBrClubSmsTerms(String title, String body) {
        brClubSmsTermsTitle = title;
        brClubSmsTermsBody = body;
    }

    /** The sign-up promotion for the account: offered while it has never been funded, with where its texts are. */
    private Reply signUpPromoStatus(Account a) throws JSONException {
        if (signUpPromoCents == 0 || a.balance > 0 || !fundings.getOrDefault(a.msisdn, List.of()).isEmpty()) {
            return new Reply(200, new JSONObject().toString());
        }
        return new Reply(200, new JSONObject().put("amount", usd(signUpPromoCents).put("currency_symbol", "$"))
                .put("content_url", baseUrl() + "content/signuppromo").toString());
    }

    /** A group with the topic that the number's account makes on its own device with the members' numbers; its id. */
    public synchronized String createGroupElsewhere(String msisdn, String topic, String... members) {
        try {
            JSONArray contacts = new JSONArray();
            for (String member : members) {
                contacts.put(new JSONObject().put("msisdn", member));
            }
            JSONObject req = new JSONObject().put("topic", topic).put("contacts", contacts);
            return new JSONObject(createChat(accountFor(digits(msisdn)), req).body).getString("id");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number's account leaves the group from another of its devices (every member's devices are told, its own too). */
    public synchronized void leaveGroupElsewhere(String msisdn, String conversationId) {
        try {
            Chat chat = chats.get(conversationId);
            pushToMembers(chat, new JSONObject().put("type", "conversationleave")
                    .put("conversation_id", chat.id).put("profile_id", accountFor(digits(msisdn)).profileId), null);
            chat.members.remove(accountFor(digits(msisdn)).profileId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The conversations of the number's account as its devices list them (newest first). */
    public synchronized List<JSONObject> chatsOf(String msisdn) {
        List<JSONObject> list = new ArrayList<>();
        try {
            JSONArray all = conversationsOf(accountFor(digits(msisdn)), Map.of());
            for (int i = 0; i < all.length(); i++) {
                list.add(all.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * Makes a conversation with the contacts sent (by msisdn; a number without an account gets one, as a first
     * message to it does) and the account. One contact is the one-to-one chat with that number (the same one a
     * first message from either of the two makes); two or more make a group with the topic sent, owned by the account.
     */
    private Reply createChat(Account a, JSONObject req) throws JSONException {
        JSONArray contacts = req.optJSONArray("contacts");
        if (contacts == null || contacts.length() == 0) {
            return error(400, 400, "no_contacts", new JSONObject());
        }
        String topic = req.optString("topic", "");
        if (contacts.length() > 1 && topic.isEmpty()) {
            return error(400, 400, "empty_topic", new JSONObject());
        }
        long now = System.currentTimeMillis();
        String id = contacts.length() == 1 ? "+" + digits(contacts.getJSONObject(0).optString("msisdn", "")) : "conv-" + UUID.randomUUID();
        Chat chat = contacts.length() == 1 ? oneToOneChat(a, id) : chats.get(id);
        if (chat == null) {
            chat = new Chat(id, now);
            chat.members.add(a.profileId);
            for (int i = 0; i < contacts.length(); i++) {
                String member = accountFor(digits(contacts.getJSONObject(i).optString("msisdn", ""))).profileId;
                if (!chat.members.contains(member)) {
                    chat.members.add(member);
                }
            }
            if (contacts.length() > 1) {
                chat.topic = topic;
                chat.ownerId = a.profileId;
            }
            chats.put(id, chat);
        }
        if (!chat.members.contains(a.profileId)) {
            return error(404, 404, "not_found", new JSONObject());
        }
        return new Reply(200, chatJson(chat, a).toString());
    }

    /**
     * The countries the account's calls went to (the rate plan's country whose calling code the callee's number starts
     * with), each with its number of calls: the most called first, then the latest called.
     */
    private JSONArray calledCountriesOf(Account a) throws JSONException {
        Map<String, int[]> counts = new LinkedHashMap<>();
        Map<String, Long> latest = new HashMap<>();
        for (JSONObject call : callsPlaced) {
            if (!a.msisdn.equals(call.optString("msisdn"))) {
                continue;
            }
            for (Object[] country : RATE_PLAN) {
                if (call.getString("callee").startsWith((String) country[1])) {
                    counts.computeIfAbsent((String) country[0], k -> new int[1])[0]++;
                    latest.merge((String) country[0], call.getLong("created_at"), Math::max);
                }
            }
        }
        List<String> countries = new ArrayList<>(counts.keySet());
        countries.sort((x, y) -> counts.get(x)[0] != counts.get(y)[0] ? Integer.compare(counts.get(y)[0], counts.get(x)[0])
                : Long.compare(latest.get(y), latest.get(x)));
        JSONArray called = new JSONArray();
        for (String iso : countries) {
            called.put(new JSONObject().put("country", iso).put("count", counts.get(iso)[0]));
        }
        return called;
    }

    /**
     * The account's call history: the calls it placed (here or from another device), one entry per callee, newest
     * call first; an entry names the callee by user id when the callee has an account.
     */
    private JSONArray callHistoriesOf(Account a) throws JSONException {
        Map<String, JSONObject> byCallee = new LinkedHashMap<>();
        for (JSONObject call : callsPlaced) {
            if (!a.msisdn.equals(call.optString("msisdn"))) {
                continue;
            }
            String callee = call.getString("callee");
            long at = call.getLong("created_at");
            JSONObject entry = byCallee.get(callee);
            if (entry == null) {
                Account other = accounts.get(callee);
                entry = new JSONObject().put("id", "history-" + a.profileId + "-" + callee).put("user_id", a.profileId)
                        .put("callee_id", other == null ? null : other.profileId).put("created_at", at);
                byCallee.put(callee, entry);
            }
            entry.put("modified_at", at);
        }
        List<JSONObject> entries = new ArrayList<>(byCallee.values());
        entries.sort((x, y) -> Long.compare(y.optLong("modified_at"), x.optLong("modified_at")));
        return new JSONArray(entries);
    }

    /** The account's conversation with that id (null when there is none or the account is not in it). */
    private Chat memberChat(Account a, String id) {
        Chat chat = chats.get(id);
        return chat != null && chat.members.contains(a.profileId) ? chat : null;
    }

    /**
     * Sends a text to a conversation. A conversation id that is a number (E.164) is the one-to-one chat with that
     * number, made on its first message; the message is pushed to every member's devices.
     */
    private Reply sendChatMessage(Account a, String conversationId, JSONObject req) throws JSONException {
        Chat chat = conversationId.matches("\\+[1-9][0-9]{7,14}") ? oneToOneChat(a, conversationId) : chats.get(conversationId);
        if (chat == null || !chat.members.contains(a.profileId)) {
            return error(404, 404, "not_found", new JSONObject());
        }
        String text = req.optString("body", "");
        if (text.isEmpty()) {
            return error(400, 400, "empty_body", new JSONObject());
        }
        long now = Math.max(System.currentTimeMillis(), chat.modifiedAt + 1);
        JSONObject message = postMessage(a, chat, "msg-" + (++messagesSent), now, "body", text,
                req.has("client_ref") ? req.getString("client_ref") : null);
        return new Reply(200, message.toString());
    }

    /**
     * The one-to-one chat of the account with the number the id names (E.164): the account's conversation of that id,
     * else the chat of the same two members whoever wrote first, else made now (under that id, or another one when the
     * number's chat with someone else holds it).
     */
    private Chat oneToOneChat(Account a, String conversationId) {
        Chat chat = memberChat(a, conversationId);
        if (chat == null) {
            String other = accountFor(digits(conversationId)).profileId;
            for (Chat c : chats.values()) {
                if (chat == null && c.topic == null && c.members.size() == 2 && !other.equals(a.profileId)
                        && c.members.contains(a.profileId) && c.members.contains(other)) {
                    chat = c;
                }
            }
            if (chat == null) {
                chat = new Chat(chats.containsKey(conversationId) ? conversationId + "-" + chats.size() : conversationId,
                        System.currentTimeMillis());
                chat.members.add(a.profileId);
                chat.members.add(other);
                chats.put(chat.id, chat);
            }
        }
        return chat;
    }

    /**
     * Posts the account's message (its id, its text or attachment under contentKey, the client's own reference when sent)
     * to the chat at the time given, and pushes it to every member's devices ("messagenew"); answers the message.
     */
    private JSONObject postMessage(Account a, Chat chat, String id, long now, String contentKey, Object content,
            String clientRef) throws JSONException {
        JSONObject message = new JSONObject().put("id", id).put("conversation_id", chat.id)
                .put("sender_id", a.profileId).put("sender_display_name", a.profile.optString("firstname", ""))
                .put(contentKey, content).put("created_at", now).put("modified_at", now);
        if (clientRef != null) {
            message.put("client_ref", clientRef);
        }
        chat.messages.add(message);
        chat.modifiedAt = now;
        pushToMembers(chat, new JSONObject().put("type", "messagenew").put("message", message), null);
        return message;
    }

    /**
     * Pushes the data (as FCM's "meta_data") to the devices of the chat's members, all but the one left out (null: none),
     * each with its "badge": the member's unread messages in all its chats.
     */
    private void pushToMembers(Chat chat, JSONObject data, Account leftOut) throws JSONException {
        for (Account member : accounts.values()) {
            if (chat.members.contains(member.profileId) && member != leftOut) {
                String push = new JSONObject().put("data", data).put("badge", unreadOf(member)).toString();
                pushes.computeIfAbsent(member.msisdn, k -> new ArrayList<>()).add(Map.of("meta_data", push));
            }
        }
    }

    /** The account's unread messages in all its chats (each chat's "unread_count"). */
    private int unreadOf(Account a) throws JSONException {
        int unread = 0;
        for (Chat chat : chats.values()) {
            if (chat.members.contains(a.profileId)) {
                unread += chatJson(chat, a).getInt("unread_count");
            }
        }
        return unread;
    }

    /** A member is typing: the conversation's other members' devices get the "conversationuseristyping" push. */
    private Reply pushTyping(Account a, String conversationId) throws JSONException {
        Chat chat = memberChat(a, conversationId);
        if (chat == null) {
            return error(404, 404, "not_found", new JSONObject());
        }
        pushToMembers(chat, new JSONObject().put("type", "conversationuseristyping")
                .put("conversation_id", chat.id).put("user_id", a.profileId), a);
        return new Reply(200, new JSONObject().toString());
    }

    /** The account's conversations, newest first: those changed before "before" (when given), at most "limit". */
    private JSONArray conversationsOf(Account a, Map<String, String> query) throws JSONException {
        long before = Long.parseLong(query.getOrDefault("before", String.valueOf(Long.MAX_VALUE)));
        int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
        List<Chat> mine = new ArrayList<>();
        for (Chat chat : chats.values()) {
            boolean deleted = chat.ownerId == null && !chat.messages.isEmpty() && chat.messagesFor(a.profileId).isEmpty();
            if (chat.members.contains(a.profileId) && chat.modifiedAt < before && !deleted) {
                mine.add(chat);
            }
        }
        mine.sort((x, y) -> Long.compare(y.modifiedAt, x.modifiedAt));
        JSONArray list = new JSONArray();
        for (Chat chat : mine.subList(0, Math.min(limit, mine.size()))) {
            list.put(chatJson(chat, a));
        }
        return list;
    }

    /** A conversation as the account sees it: members, latest message, and the messages others sent it since its own last one. */
    private static JSONObject chatJson(Chat chat, Account a) throws JSONException {
        int unread = 0;
        List<JSONObject> messages = chat.messagesFor(a.profileId);
        for (JSONObject message : messages) {
            unread = a.profileId.equals(message.getString("sender_id")) ? 0 : unread + 1;
        }
        JSONObject json = new JSONObject().put("id", chat.id).put("type", chat.members.size() > 2 ? "group" : "single")
                .put("created_at", chat.createdAt).put("modified_at", chat.modifiedAt).put("unread_count", unread)
                .put("members", new JSONArray(chat.members))
                .put("members_read_up_to", new JSONObject(chat.readUpTo))
                .put("is_muted", chat.mutedUntil.getOrDefault(a.profileId, 0L) > System.currentTimeMillis());
        json.put("topic", chat.topic).put("owner_id", chat.ownerId);
        if (!messages.isEmpty()) {
            json.put("latest_message", messages.get(messages.size() - 1));
        }
        return json;
    }

    /**
     * The conversation's messages the account sees created after "since" and before "before" (when given), oldest
     * first, the newest "limit" of them.
     */
    private static JSONArray messagesOf(Chat chat, Account a, Map<String, String> query) throws JSONException {
        long since = Long.parseLong(query.getOrDefault("since", "-1"));
        long before = Long.parseLong(query.getOrDefault("before", String.valueOf(Long.MAX_VALUE)));
        int limit = Integer.parseInt(query.getOrDefault("limit", "0"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : chat.messagesFor(a.profileId)) {
            long created = message.getLong("created_at");
            if (created > since && created < before) {
                found.add(message);
            }
        }
        return new JSONArray(limit > 0 && found.size() > limit ? found.subList(found.size() - limit, found.size()) : found);
    }

    /** The profiles with these ids, as members of a conversation see them. */
    private JSONArray profiles(String[] ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (Account account : accounts.values()) {
            if (Arrays.asList(ids).contains(account.profileId)) {
                list.put(new JSONObject().put("id", account.profileId).put("status", "confirmed").put("msisdn", "+" + account.msisdn)
                        .put("firstname", account.profile.opt("firstname")).put("lastname", account.profile.opt("lastname"))
                        .put("modified_at", account.profile.getLong("modified_at")).put("avatar_url", account.profile.opt("avatar_url"))
                        .put("capabilities", account.profile.opt("capabilities")));
            }
        }
        return list;
    }

    /** The numbers each account sent for friend discovery: profile id -> digits of its address book's numbers. */
    private final Map<String, Set<String>> discoveredNumbers = new HashMap<>();

    /** Keeps the numbers (comma-joined, E.164) an account's address book holds. */
    private Reply discoverFriends(Account a, String msisdns) {
        Set<String> numbers = discoveredNumbers.computeIfAbsent(a.profileId, id -> new HashSet<>());
        for (String number : msisdns.split(",")) {
            if (!digits(number).isEmpty()) {
                numbers.add(digits(number));
            }
        }
        return new Reply(200, "");
    }

    /** The account's contacts: the accounts (with a profile name) of the numbers it sent for friend discovery. */
    private JSONArray contactsOf(Account a) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (String number : discoveredNumbers.getOrDefault(a.profileId, Set.of())) {
            Account friend = accounts.get(number);
            if (friend != null && friend != a && friend.profile.has("firstname")) {
                ids.add(friend.profileId);
            }
        }
        return profiles(ids.toArray(new String[0]));
    }

    /**
     * Starts a call to a number (form fields of the calling SDK): the call gets an id and the SIP settings
     * its client dials the callee with; the call is kept for callsPlaced().
     */
    private Reply startCall(String token, Map<String, String> form) {
        return withAccount(token, a -> {
            String callee = digits(form.getOrDefault("msisdn", ""));
            if (callee.isEmpty()) {
                return error(400, 400, "invalid_number", new JSONObject());
            }
            // A number too short or too long to be an international number (E.164: 8 to 15 digits) is no callee.
            if (callee.length() < 8 || callee.length() > 15) {
                return error(400, 400, "invalid_number", new JSONObject().put("callee_number", callee)
                        .put("orig_callee_number", form.getOrDefault("orig_callee_number", "")));
            }
            JSONObject call = new JSONObject()
                    .put("id", "call-" + (callsPlaced.size() + 1))
                    .put("call_type", form.getOrDefault("type", "minutes"))
                    .put("callee", callee)
                    .put("participants", new JSONArray().put(a.profileId))
                    .put("created_at", System.currentTimeMillis())
                    .put("call_configuration", new JSONObject()
                            .put("sbchost", "sbc.localhost").put("sbcport", 5060).put("protocol", "udp")
                            .put("username", a.msisdn).put("password", a.accessToken).put("callee", callee));
            callsPlaced.add(new JSONObject(call.toString()).put("msisdn", a.msisdn));
            return new Reply(200, call.toString());
        });
    }

    /** Each account's call reminders (profile id -> reminder id -> reminder), in the order they were made. */
    private final Map<String, Map<String, JSONObject>> reminders = new HashMap<>();

    /**
     * The timers service's reminders of the account: GET lists those for any of the target numbers or user ids asked
     * for, POST makes one (it gets an id, the owner and its times), PATCH changes the fields sent, DELETE removes it.
     */
    private Reply reminders(Account a, String method, String id, String rawQuery, String body) throws JSONException {
        Map<String, JSONObject> list = reminders.computeIfAbsent(a.profileId, k -> new LinkedHashMap<>());
        if (method.equals("GET") && id.isEmpty()) {
            Set<String> targets = new HashSet<>();
            for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
                if (pair.startsWith("target_user_msisdn=") || pair.startsWith("target_user_id=")) {
                    targets.add(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
                }
            }
            JSONArray found = new JSONArray();
            for (JSONObject reminder : list.values()) {
                if (targets.contains(reminder.optString("target_user_msisdn")) || targets.contains(reminder.optString("target_user_id"))) {
                    found.put(reminder);
                }
            }
            return new Reply(200, found.toString());
        }
        if (method.equals("POST") && id.isEmpty()) {
            long now = System.currentTimeMillis();
            JSONObject reminder = new JSONObject(body).put("id", UUID.randomUUID().toString()).put("owner_id", a.profileId)
                    .put("created_at", now).put("modified_at", now);
            list.put(reminder.getString("id"), reminder);
            return new Reply(200, reminder.toString());
        }
        JSONObject reminder = list.get(id);
        if (reminder == null) {
            return error(404, 404, "not_found", new JSONObject());
        }
        if (method.equals("PATCH")) {
            JSONObject changes = new JSONObject(body);
            for (java.util.Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                reminder.put(key, changes.get(key));
            }
            reminder.put("modified_at", System.currentTimeMillis());
            return new Reply(200, reminder.toString());
        }
        if (method.equals("DELETE")) {
            list.remove(id);
            return new Reply(200, "");
        }
        return error(405, 405, "method_not_allowed", new JSONObject());
    }

    /** The call reminders the number's account holds (as the timers service keeps them). */
    public synchronized List<JSONObject> remindersOf(String msisdn) {
        return new ArrayList<>(reminders.getOrDefault(accountFor(digits(msisdn)).profileId, Map.of()).values());
    }

    /** Each account's favourite contacts: profile id -> the profile ids of its favourites. */
    private final Map<String, Set<String>> favorites = new HashMap<>();

    /**
     * The account's favourites (a JSON array of user ids): POST adds the given ids that are accounts, DELETE takes them
     * off; POST answers the ids it added. The account's devices get a favoriteuser/unfavoriteuser push per contact.
     */
    private Reply favorites(Account a, String method, String userIds) throws JSONException {
        Set<String> list = favorites.computeIfAbsent(a.profileId, id -> new LinkedHashSet<>());
        JSONArray changed = new JSONArray();
        for (Account contact : accounts.values()) {
            if (!method.equals("GET") && Arrays.asList(userIds.split(",")).contains(contact.profileId)
                    && (method.equals("POST") ? list.add(contact.profileId) : list.remove(contact.profileId))) {
                changed.put(contact.profileId);
                String push = new JSONObject().put("data", new JSONObject()
                        .put("type", method.equals("POST") ? "favoriteuser" : "unfavoriteuser")
                        .put("target_id", contact.profileId).put("target_msisdn", "+" + contact.msisdn)).toString();
                pushes.computeIfAbsent(a.msisdn, k -> new ArrayList<>()).add(Map.of("meta_data", push));
            }
        }
        return new Reply(200, (method.equals("GET") ? new JSONArray(list) : changed).toString());
    }

    /** The number's account makes the contact's account a favourite from another of its devices. */
    public synchronized void favoriteFromElsewhere(String msisdn, String contact) {
        try {
            favorites(accountFor(digits(msisdn)), "POST", accountFor(digits(contact)).profileId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The numbers (digits) of the number's account's favourite contacts. */
    public synchronized List<String> favoritesOf(String msisdn) {
        List<String> numbers = new ArrayList<>();
        for (Account contact : accounts.values()) {
            if (favorites.getOrDefault(accountFor(digits(msisdn)).profileId, Set.of()).contains(contact.profileId)) {
                numbers.add(contact.msisdn);
            }
        }
        return numbers;
    }

    /** Each account's blocked contacts: profile id -> the profile ids it has blocked. */
    private final Map<String, Set<String>> blocked = new HashMap<>();

    /**
     * The number's account blocks the contact's account from another of its devices: kept with the account's blocked
     * contacts, and its devices get the "blockuser" push.
     */
    public synchronized void blockFromElsewhere(String msisdn, String contact) {
        Account account = accountFor(digits(msisdn));
        String target = accountFor(digits(contact)).profileId;
        if (blocked.computeIfAbsent(account.profileId, id -> new LinkedHashSet<>()).add(target)) {
            try {
                String push = new JSONObject().put("data", new JSONObject().put("type", "blockuser").put("target_id", target)).toString();
                pushes.computeIfAbsent(account.msisdn, k -> new ArrayList<>()).add(Map.of("meta_data", push));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts a call to the other member of the account's one-to-one conversation (as startCall does for a number). */
    private Reply startConversationCall(String token, String conversationId, Map<String, String> form) {
        return withAccount(token, a -> {
            Chat chat = memberChat(a, conversationId);
            if (chat == null || chat.members.size() != 2) {
                return error(404, 404, "not_found", new JSONObject());
            }
            for (Account member : accounts.values()) {
                if (chat.members.contains(member.profileId) && member != a) {
                    Map<String, String> call = new HashMap<>(form);
                    call.put("msisdn", member.msisdn);
                    return startCall(token, call);
                }
            }
            return error(404, 404, "not_found", new JSONObject());
        });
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
        if (isLandline(msisdn)) {
            return error(400, 400, "landline", new JSONObject().put("reason", "landline"));
        }
        codes.put(msisdn, new Code(String.format(Locale.US, "%06d", random.nextInt(1_000_000)), System.currentTimeMillis()));
        return new Reply(200, new JSONObject().put("msisdn", msisdn).toString());
    }

    /**
     * Fixed-line ranges of the numbering plans the sign-up knows (calling code -> national prefixes; in the UK,
     * geographic numbers start with 1 or 2): a code is sent by SMS, so such a number is refused.
     */
    private static final Map<String, List<String>> LANDLINE_PREFIXES = Map.of("44", List.of("1", "2"));

    private static boolean isLandline(String msisdn) {
        for (Map.Entry<String, List<String>> plan : LANDLINE_PREFIXES.entrySet()) {
            for (String prefix : plan.getValue()) {
                if (msisdn.startsWith(plan.getKey() + prefix)) {
                    return true;
                }
            }
        }
        return false;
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
            if (++code.wrongAnswers >= MAX_CODE_ANSWERS) {
                // Too many wrong answers: the code is void, and the number must ask for a new one.
                codes.remove(msisdn);
                return error(429, 429, "too_many_attempts", new JSONObject().put("reason", "rate_limit"));
            }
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

    /** Wrong answers to the card challenge per number; after this many the account is blocked until support frees it. */
    private static final int MAX_CHALLENGE_FAILURES = 3;
    private final Map<String, Integer> challengeFailures = new HashMap<>();

    private Reply authChallenge(String token, JSONObject req) throws JSONException {
        Account account = token == null ? null : byAccessToken.get(token);
        if (account == null) {
            return error(401, 401, "unauthorized", new JSONObject());
        }
        if (account.cardLastFour == null || account.challengePassed) {
            return new Reply(200, sessionJson(account, "existing").toString());
        }
        if (challengeFailures.getOrDefault(account.msisdn, 0) >= MAX_CHALLENGE_FAILURES) {
            return error(403, 403, "account_blocked", new JSONObject().put("action", "contact_customer_support"));
        }
        if (!account.cardLastFour.equals(req.optString("cc_last_four_digits", "").trim())) {
            challengeFailures.merge(account.msisdn, 1, Integer::sum);
            return error(400, 712, "wrong_last_four_digits", new JSONObject());
        }
        if (!account.cardCvv.equals(req.optString("cvv", "").trim())) {
            challengeFailures.merge(account.msisdn, 1, Integer::sum);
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

    /** A sign-in token for a partner app (known by its signing-certificate hash), for the signed-in account. */
    private Reply ssoToken(String token, JSONObject req) {
        String partner = partnerApps.get(req.optString("consumer_fingerprint", ""));
        if (req.optString("app_fingerprint", "").isEmpty()) {
            return error(400, 400, "missing_app_fingerprint", new JSONObject());
        }
        return withAccount(token, a -> {
            if (partner == null) {
                return error(403, 403, "unknown_consumer", new JSONObject());
            }
            String ssoToken = token();
            ssoTokens.put(ssoToken, a);
            return new Reply(200, new JSONObject().put("token", ssoToken).put("package_name", partner).toString());
        });
    }

    /** Signs in with a partner's one-time sign-in token: a session of the account it was issued for. */
    private Reply ssoLogin(JSONObject req) throws JSONException {
        Account account = ssoTokens.remove(req.optString("sso_token", ""));
        if (account == null) {
            return error(401, 401, "invalid_sso_token", new JSONObject());
        }
        return new Reply(200, openSession(account, "existing").toString());
    }

    /** Keeps the device's push token for the account (form fields push_token, platform_name, push_service, udid). */
    private Reply registerPushToken(String token, Map<String, String> form) {
        String pushToken = form.getOrDefault("push_token", "").trim();
        String udid = form.getOrDefault("udid", "").trim();
        if (pushToken.isEmpty() || udid.isEmpty()) {
            return error(400, 400, "missing_push_token", new JSONObject());
        }
        return withAccount(token, a -> {
            a.pushRegistration = new JSONObject().put("push_token", pushToken).put("udid", udid)
                    .put("platform_name", form.getOrDefault("platform_name", ""))
                    .put("platform_version", form.getOrDefault("platform_version", ""))
                    .put("push_service", form.getOrDefault("push_service", ""));
            return new Reply(200, "{}");
        });
    }

    /** A voucher number is checked before it is used: its value, when it is issued and not redeemed yet. */
    private Reply validateVoucher(String token, Map<String, String> form) {
        return withVoucher(token, form, (a, number, value) -> {
            String display = value % 100 == 0 ? String.valueOf(value / 100)
                    : String.format(Locale.US, "%d.%02d", value / 100, value % 100);
            return new Reply(200, usd(value).put("value", value).put("currency_symbol", "$")
                    .put("display_amount", display).toString());
        });
    }

    /** Redeems a voucher for its value (the amount sent must be that value) and adds it to the balance, with the bonus of its promo code. */
    private Reply topUpVoucher(String token, Map<String, String> form) {
        return withVoucher(token, form, (a, number, value) -> {
            long divisor = Long.parseLong(form.getOrDefault("currency_divisor", "100"));
            long amount = Long.parseLong(form.getOrDefault("amount", "0"));
            if (divisor <= 0 || amount * 100 / divisor != value || !"USD".equals(form.getOrDefault("currency", "USD"))) {
                return new Reply(400, new JSONObject().put("status", "amount_mismatch").toString());
            }
            redeemedVouchers.add(number);
            recordFunding(a.msisdn, "voucher", value, System.currentTimeMillis());
            a.balance += promoBonus(form, value);
            return new Reply(200, new JSONObject().put("status", "SUCCESS").put("transaction", new JSONObject()
                    .put("type", "voucher").put("balance", usd(a.balance).put("timestamp", System.currentTimeMillis()))
                    .put("amount_charged", usd(value))).toString());
        });
    }

    /** The amounts offered for sending part of the balance to another user (USD, in cents). */
    private static JSONObject transferPresets() throws JSONException {
        JSONArray tiers = new JSONArray();
        for (long cents : new long[] {200, 500, 1000}) {
            String display = String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100);
            tiers.put(new JSONObject().put("price", cents).put("price_currency", "USD").put("price_currency_symbol", "$")
                    .put("display_price", display).put("value", cents).put("value_currency", "USD")
                    .put("value_currency_symbol", "$").put("currency_divisor", 100).put("display_value", display));
        }
        return new JSONObject().put("tiers", tiers);
    }

    private Account accountById(String userId) {
        for (Account account : accounts.values()) {
            if (account.profileId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /** Whether the sender may send balance to the users: each must be another account. */
    private Reply validateTransfer(Account sender, JSONObject req) throws JSONException {
        JSONArray ids = req.optJSONArray("user_ids");
        JSONArray users = new JSONArray();
        boolean allowed = ids != null && ids.length() > 0;
        for (int i = 0; ids != null && i < ids.length(); i++) {
            Account receiver = accountById(ids.getString(i));
            if (receiver == null || receiver == sender) {
                allowed = false;
            } else {
                users.put(new JSONObject().put("user_id", receiver.profileId).put("is_child_account", false));
            }
        }
        JSONObject reply = new JSONObject().put("allowed", allowed).put("users", users).put("user_ids", ids == null ? new JSONArray() : ids);
        if (!allowed) {
            reply.put("failed_reason", "not_allowed");
        }
        return new Reply(200, reply.toString());
    }

    /** Moves an amount (USD) of the sender's balance to another account; refused beyond the balance. */
    private Reply transferBalance(String token, Map<String, String> form) {
        return withAccount(token, a -> {
            Account receiver = accountById(form.getOrDefault("to_user_id", ""));
            if (receiver == null || receiver == a) {
                return new Reply(400, new JSONObject().put("status", "not_allowed").toString());
            }
            long divisor = Long.parseLong(form.getOrDefault("currency_divisor", "100"));
            long cents = divisor <= 0 ? -1 : Long.parseLong(form.getOrDefault("amount", "0")) * 100 / divisor;
            if (cents <= 0 || cents > a.balance || !"USD".equals(form.getOrDefault("currency", "USD"))) {
                return new Reply(400, new JSONObject().put("status", "invalid_amount").toString());
            }
            a.balance -= cents;
            receiver.balance += cents;
            return new Reply(200, new JSONObject().put("status", "SUCCESS").put("transaction", new JSONObject()
                    .put("type", "boss_share").put("balance", usd(a.balance).put("timestamp", System.currentTimeMillis()))
                    .put("amount_charged", usd(cents))).toString());
        });
    }

    /** The support a country has (asked before sign-in): phone and email, each available where it was set. */
    private Reply supportDetails(String country) throws JSONException {
        if (supportLookupDown) {
            return error(503, 503, "service_unavailable", new JSONObject());
        }
        String iso = country.trim().toUpperCase(Locale.US);
        if (iso.isEmpty()) {
            return error(400, 400, "missing_country", new JSONObject());
        }
        String[] contacts = supportContacts.getOrDefault(iso, new String[2]);
        return new Reply(200, new JSONObject().put("country", iso)
                .put("is_phone_support_available", contacts[0] != null).put("customer_support_phone_number", contacts[0])
                .put("is_email_support_available", contacts[1] != null).put("customer_support_email_address", contacts[1])
                .toString());
    }

    /** The account's request on the voucher the form names, with its value; refused when it may not be used. */
    private Reply withVoucher(String token, Map<String, String> form, VoucherAction action) {
        String number = digits(form.get("voucher_number"));
        return withAccount(token, a -> {
            Reply refused = voucherRefused(number);
            return refused != null ? refused : action.apply(a, number, vouchers.get(number));
        });
    }

    private interface VoucherAction {
        Reply apply(Account account, String number, long value) throws JSONException;
    }

    /** The refusal of a voucher that was never issued or is redeemed already (null when it may be used). */
    private Reply voucherRefused(String number) throws JSONException {
        if (!vouchers.containsKey(number)) {
            return new Reply(400, new JSONObject().put("status", "invalid").toString());
        }
        if (redeemedVouchers.contains(number)) {
            return new Reply(400, new JSONObject().put("status", "already_used").toString());
        }
        return null;
    }

    /** Opts the account in (set_sms / set_email flags) or out (unset_sms / unset_email) of the rewards club's SMS and/or email. */
    private Reply setOptIns(Account a, boolean in, JSONObject req) throws JSONException {
        boolean sms = req.optBoolean(in ? "set_sms" : "unset_sms", false);
        boolean email = req.optBoolean(in ? "set_email" : "unset_email", false);
        if (!sms && !email) {
            return error(400, 400, "nothing_to_set", new JSONObject());
        }
        if (in && email) {
            String address = req.optString("email_address", "").trim();
            if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return error(400, 400, "invalid_email", new JSONObject());
            }
            a.optInEmail = address;
        }
        if (sms) {
            a.smsOptIn = in;
        }
        if (email) {
            a.emailOptIn = in;
        }
        return new Reply(200, "");
    }

    /**
     * The ways to pay the service takes, with the card brands it accepts: each brand is a card method with the
     * pattern its numbers follow (the card form checks a typed number against these before saving it).
     */
    private static JSONObject paymentMethods() throws JSONException {
        JSONArray methods = new JSONArray()
                .put(new JSONObject().put("type", "creditcard").put("label", "Visa").put("card_type", "visa")
                        .put("match", "^4[0-9]{12}(?:[0-9]{3})?$"))
                .put(new JSONObject().put("type", "creditcard").put("label", "Mastercard").put("card_type", "mastercard")
                        .put("match", "^5[1-5][0-9]{14}$"))
                .put(new JSONObject().put("type", "creditcard").put("label", "American Express").put("card_type", "amex")
                        .put("match", "^3[47][0-9]{13}$"))
                .put(new JSONObject().put("type", "voucher").put("label", "Voucher"));
        return new JSONObject().put("methods", methods);
    }

    /** Card top-up tiers on offer, in cents (the price of a tier is its value). */
    private static final long[] CARD_TIERS = {500, 1000, 2000};

    /** What the funds screens start from: the balance, the ways to pay and the card tiers. */
    private JSONObject initTopUp(Account a) throws JSONException {
        JSONArray tiers = new JSONArray();
        for (long cents : CARD_TIERS) {
            String display = String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100);
            tiers.put(new JSONObject().put("value", cents).put("price", cents).put("currency_divisor", 100)
                    .put("value_currency", "USD").put("price_currency", "USD").put("value_currency_symbol", "$")
                    .put("price_currency_symbol", "$").put("display_value", display).put("display_price", display));
        }
        // The ways to pay as getpaymentmethods lists them: each card brand with its card_type and label, by which the
        // app names the card on file (InitTopUp.getCreditCardNameAndFourLastDigits).
        JSONArray methods = paymentMethods().getJSONArray("methods");
        if (inAppPurchaseOffered) {
            methods.put(new JSONObject().put("type", "googleplayiap").put("label", "Store"));
        }
        JSONObject init = new JSONObject();
        if (a.cardLastFour != null) {
            init.put("creditcard", cardOnFile(a));
        }
        if (a.autoRechargeCents > 0) {
            init.put("autorecharge", usd(a.autoRechargeCents));
        }
        // The balance below which an auto-recharge runs: the same whether it is on or not (the screen that turns it on tells it).
        init.put("autorecharge_threshold", usd(AUTO_RECHARGE_THRESHOLD));
        return init.put("balance", usd(a.balance).put("timestamp", System.currentTimeMillis()))
                .put("methods", methods).put("creditcard_tiers", tiers)
                .put("credit_card_topup_default_amount", usd(CARD_TIERS[1])).put("auto_recharge_recommended", false)
                .put("payment_features", new JSONObject().put("is_balance_transfer_available", true)
                        .put("is_mobile_topup_available_via_app", mobileTopUpInApp)
                        .put("are_credit_card_promos_available", !promoCodes.isEmpty()))
                .put("account_details", new JSONObject().put("are_calling_plans_available", !callingPlans.isEmpty()))
                .put("calling_rates", callingRates())
                .put("support_details", supportDetailsOf(a));
    }

    /** The support the country of the account's number has (phone and email, each available where it was set). */
    private JSONObject supportDetailsOf(Account a) throws JSONException {
        com.google.i18n.phonenumbers.PhoneNumberUtil numbers = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        String iso;
        try {
            iso = numbers.getRegionCodeForNumber(numbers.parse("+" + a.msisdn, null));
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            iso = null;
        }
        String[] contacts = iso == null ? new String[2] : supportContacts.getOrDefault(iso, new String[2]);
        return new JSONObject().put("is_phone_support_available", contacts[0] != null).put("customer_support_phone_number", contacts[0])
                .put("is_email_support_available", contacts[1] != null).put("customer_support_email_address", contacts[1]);
    }

    /** Whether mobile top-ups are sold in the app (else the funds screens send the user to the money app or site). */
    private boolean mobileTopUpInApp;

    /** Sells mobile top-ups in the app (payment feature is_mobile_topup_available_via_app) from the next inittopup on. */
    public synchronized void offerMobileTopUpInApp(boolean offered) {
        mobileTopUpInApp = offered;
    }

    /** Whether top-ups are sold through the app store (payment method googleplayiap). */
    private boolean inAppPurchaseOffered;

    /** Offers store (in-app) top-ups from the next inittopup on; the store's products are the card tiers' amounts. */
    public synchronized void offerInAppPurchase(boolean offered) {
        inAppPurchaseOffered = offered;
    }

    /** The store products of the top-ups (one per card tier amount), as getinappproducts lists them. */
    private static JSONObject inAppProducts() throws JSONException {
        JSONArray tiers = new JSONArray();
        for (long cents : CARD_TIERS) {
            tiers.put(new JSONObject().put("product_id", "topup_" + cents).put("value", cents).put("currency_divisor", 100)
                    .put("value_currency", "USD").put("value_currency_symbol", "$")
                    .put("display_value", String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100)));
        }
        return new JSONObject().put("tiers", tiers);
    }

    /** The balance under which auto-recharge tops the account up, in cents. */
    private static final long AUTO_RECHARGE_THRESHOLD = 200;

    /**
     * A card saved on the account elsewhere (its web page) while signed in here: its sessions stay open, and its
     * devices are told (push "clearpaymentcache") to load the payment state again.
     */
    public synchronized void saveCardElsewhere(String msisdn, String lastFour, String cvv) {
        Account account = accountFor(digits(msisdn));
        account.cardLastFour = lastFour;
        account.cardCvv = cvv;
        account.cardExpiry = null;
        account.challengePassed = true;
        cardTypeOf.remove(account.msisdn);
        try {
            String push = new JSONObject().put("data", new JSONObject().put("type", "clearpaymentcache")).toString();
            pushes.computeIfAbsent(account.msisdn, k -> new ArrayList<>()).add(Map.of("meta_data", push));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The auto-recharge amount of the number's account in cents (0 while off, -1 when there is no account). */
    public synchronized long autoRechargeOf(String msisdn) {
        Account account = accounts.get(digits(msisdn));
        return account == null ? -1 : account.autoRechargeCents;
    }

    /** The card on file as inittopup describes it: its last four digits and the expiry the card form sent (none for a setter's card). */
    private JSONObject cardOnFile(Account a) throws JSONException {
        return new JSONObject().put("card_type", cardTypeOf.getOrDefault(a.msisdn, "visa")).put("tokenized_card_number", "************" + a.cardLastFour)
                .put("expiry_date", a.cardExpiry)
                .put("first_name", a.profile.optString("firstname", null)).put("last_name", a.profile.optString("lastname", null));
    }

    /** A card tier's amount from a form (amount / currency_divisor in USD), or -1 when it is no tier on offer. */
    private static long cardTier(Map<String, String> form) {
        long divisor = Long.parseLong(form.getOrDefault("currency_divisor", "0"));
        long amount = Long.parseLong(form.getOrDefault("amount", "0"));
        if (divisor <= 0 || !"USD".equals(form.getOrDefault("currency", "USD"))) {
            return -1;
        }
        for (long cents : CARD_TIERS) {
            if (amount * 100 == cents * divisor) {
                return cents;
            }
        }
        return -1;
    }

    /** Charges the card on file one of the card tiers and adds it to the balance (a credit_card funding), with the bonus of its promo code. */
    private Reply topUpCreditCard(Account a, Map<String, String> form) throws JSONException {
        if (a.cardLastFour == null) {
            return error(400, 400, "no_credit_card", new JSONObject());
        }
        long cents = cardTier(form);
        if (cents < 0) {
            return error(400, 400, "invalid_amount", new JSONObject());
        }
        if (declinedCards.contains(a.msisdn)) {
            return new Reply(402, new JSONObject().put("status", "failed_card_declined").toString());
        }
        long oldBalance = a.balance;
        recordFunding(a.msisdn, "credit_card", cents, System.currentTimeMillis());
        a.balance += promoBonus(form, cents);
        return new Reply(200, new JSONObject().put("status", "success").put("transaction", new JSONObject()
                .put("type", "creditcard").put("balance", usd(a.balance).put("timestamp", System.currentTimeMillis()))
                .put("amount_charged", usd(cents)).put("topup_amount", usd(cents)).put("old_balance", usd(oldBalance))).toString());
    }

    // -- adding a card: the card tokenizer and setcreditcard -----------------------------------------

    /** The card tokenizer's tokens: token -> the card number it stands for (only the tokenizer keeps numbers). */
    private final Map<String, String> cardTokens = new HashMap<>();
    /** The token of each account's card on file, by number (setcreditcard). */
    private final Map<String, String> cardTokenOf = new HashMap<>();
    /** The brand (card_type) setcreditcard was sent for each account's card on file, by number; a card put on file
     * by a helper, which names no brand, is told as "visa". */
    private final Map<String, String> cardTypeOf = new HashMap<>();

    /**
     * The card tokenizer (getpaymentconfig's credit_card_tokenizer_url): action CE with a card number of 12 to 19
     * digits answers "action=CE&data=<token>" and keeps the number under that token; anything else "action=ER&data=".
     */
    private String tokenize(String action, String number) {
        if (!"CE".equals(action) || !number.matches("[0-9]{12,19}")) {
            return "action=ER&data=";
        }
        String token = "tok-" + UUID.randomUUID();
        cardTokens.put(token, number);
        return "action=CE&data=" + token;
    }

    /**
     * Saves a card on the account from its token (tokenized_card_number): from then on the payment state lists it
     * by its last four digits and its expiry (expiry_date). The holder is signed in here, so this device's session needs no card challenge.
     */
    private Reply setCreditCard(Account a, Map<String, String> form) throws JSONException {
        String number = cardTokens.get(form.getOrDefault("tokenized_card_number", ""));
        String cvv = form.getOrDefault("cvv_code", "");
        if (number == null || !cvv.matches("[0-9]{3,4}") || form.getOrDefault("expiry_date", "").isEmpty()) {
            return error(400, 400, "invalid_credit_card", new JSONObject());
        }
        a.cardLastFour = number.substring(number.length() - 4);
        a.cardCvv = cvv;
        a.cardExpiry = form.get("expiry_date");
        a.challengePassed = true;
        cardTokenOf.put(a.msisdn, form.get("tokenized_card_number"));
        if (form.getOrDefault("card_type", "").isEmpty()) {
            cardTypeOf.remove(a.msisdn);
        } else {
            cardTypeOf.put(a.msisdn, form.get("card_type"));
        }
        return new Reply(200, new JSONObject().put("status", "success").toString());
    }

    /** The last four digits of the number's card on file (null when it has none or no account). */
    public synchronized String cardLastFourOf(String msisdn) {
        Account account = accounts.get(digits(msisdn));
        return account == null ? null : account.cardLastFour;
    }

    // -- card 3DS: the card issuer's check of a card top-up ------------------------------------------

    /** Numbers whose card on file asks for 3DS on every top-up. */
    private final Set<String> threeDsCards = new HashSet<>();
    /** The 3DS checks opened for card top-ups: transaction id -> {msisdn, cents, return URL, state}. */
    private final Map<String, String[]> threeDsChecks = new HashMap<>();

    /** The card on file of the number asks its holder to confirm each top-up on the issuer's (3DS) page. */
    public synchronized void askFor3dsOnCard(String msisdn) {
        threeDsCards.add(accountFor(digits(msisdn)).msisdn);
    }

    /**
     * A card top-up with a 3DS card: the first request opens a check and answers pending_3ds with the check's page;
     * the request repeated with that transaction_id_3ds is charged once the holder confirmed on the page.
     */
    private Reply topUpCreditCardAfter3ds(Account a, Map<String, String> form) throws JSONException {
        long cents = cardTier(form);
        if (!threeDsCards.contains(a.msisdn) || a.cardLastFour == null || cents < 0) {
            return topUpCreditCard(a, form);
        }
        String id = form.getOrDefault("transaction_id_3ds", "");
        if (id.isEmpty()) {
            id = "3ds-" + UUID.randomUUID();
            threeDsChecks.put(id, new String[] {a.msisdn, String.valueOf(cents), form.getOrDefault("return_url_3ds", ""), "open"});
            return new Reply(200, new JSONObject().put("status", "pending_3ds").put("transaction_id_3ds", id)
                    .put("redirect_url_3ds", baseUrl() + "threeds/" + id).toString());
        }
        String[] check = threeDsChecks.get(id);
        if (check == null || !check[0].equals(a.msisdn) || Long.parseLong(check[1]) != cents || !"passed".equals(check[3])) {
            return error(400, 400, "3ds_failed", new JSONObject());
        }
        check[3] = "charged";
        return topUpCreditCard(a, form);
    }

    /**
     * The check of a 3DS card (auto-recharge's): the first request opens a check of $0.00 and answers pending_3ds
     * with its page; the request repeated with that transaction_id_3ds succeeds once the holder confirmed.
     */
    private Reply verifyCardAfter3ds(Account a, Map<String, String> form) throws JSONException {
        String id = form.getOrDefault("transaction_id_3ds", "");
        if (id.isEmpty()) {
            id = "3ds-" + UUID.randomUUID();
            threeDsChecks.put(id, new String[] {a.msisdn, "0", form.getOrDefault("return_url_3ds", ""), "open"});
            return new Reply(200, new JSONObject().put("status", "pending_3ds").put("transaction_id_3ds", id)
                    .put("redirect_url_3ds", baseUrl() + "threeds/" + id).toString());
        }
        String[] check = threeDsChecks.get(id);
        return check == null || !check[0].equals(a.msisdn) || !"passed".equals(check[3]) ? error(400, 400, "3ds_failed", new JSONObject())
                : new Reply(200, new JSONObject().put("status", "success").toString());
    }

    /**
     * The issuer's page of a 3DS check: it asks to confirm or cancel the amount; the answer is kept and the page
     * goes on to the return URL the top-up request gave.
     */
    private Reply threeDsPage(HttpExchange ex, String id, String answer) throws JSONException {
        String[] check = threeDsChecks.get(id);
        if (check == null || !"open".equals(check[3])) {
            return error(404, 404, "not_found", new JSONObject());
        }
        if (answer == null) {
            long cents = Long.parseLong(check[1]);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            return new Reply(200, String.format(Locale.US, "<html><body><p>Confirm the payment of $%d.%02d with the card ending %s.</p>"
                    + "<form method=\"post\"><button name=\"answer\" value=\"confirm\">Confirm</button>"
                    + "<button name=\"answer\" value=\"cancel\">Cancel</button></form></body></html>",
                    cents / 100, cents % 100, accounts.get(check[0]).cardLastFour));
        }
        check[3] = "confirm".equals(answer) ? "passed" : "declined";
        String back = check[2];
        ex.getResponseHeaders().set("Location", back + (back.contains("?") ? "&" : "?") + "transaction_id_3ds=" + id);
        return new Reply(302, "");
    }

    /** Turns auto-recharge on with one of the card tiers (the card on file pays it). */
    private Reply setAutoRecharge(Account a, Map<String, String> form) throws JSONException {
        if (a.cardLastFour == null) {
            return error(400, 400, "no_credit_card", new JSONObject());
        }
        long cents = "0".equals(form.get("amount")) ? 0 : cardTier(form);
        if (cents < 0) {
            return error(400, 400, "invalid_amount", new JSONObject());
        }
        // An amount of 0 turns auto-recharge off.
        a.autoRechargeCents = cents;
        return new Reply(200, "");
    }

    /**
     * Mobile top-up (IMTU) start: the countries whose numbers can be topped up are those of the rate
     * plan; no promos and no earlier top-ups; the numbers the account called are suggested, latest first.
     * A top-up needs the CVV of the card on file (topupmobile checks it), so the config says so.
     */
    private JSONObject initMobileTopUp(Account a) throws JSONException {
        JSONArray countries = new JSONArray();
        for (Object[] country : RATE_PLAN) {
            countries.put(country[0]);
        }
        JSONArray recentCalls = new JSONArray();
        for (int i = callsPlaced.size() - 1; i >= 0; i--) {
            JSONObject call = callsPlaced.get(i);
            if (call.getString("msisdn").equals(a.msisdn)) {
                recentCalls.put(new JSONObject().put("recipient_msisdn", "+" + call.getString("callee"))
                        .put("created_at", call.getLong("created_at")));
            }
        }
        return new JSONObject().put("country_codes", countries).put("suggested_countries", new JSONArray())
                .put("available_promos", new JSONArray()).put("suggested_promos", new JSONArray())
                .put("recent_topups", new JSONArray()).put("recent_calls", recentCalls)
                .put("is_cvv_code_required", true);
    }

    /** Mobile top-up amounts offered to every number, in US cents. */
    private static final long[] TOP_UP_AMOUNTS = {500, 1000, 2000};

    /**
     * Mobile top-up products for a number: its country is the rate plan's whose calling code the
     * number starts with, served by one carrier of that country, which offers each top-up amount.
     * A number of no such country is refused as a bad phone number, one off the country's mobile prefixes as
     * a landline or VoIP number.
     */
    private Reply mobileTopUpProducts(String msisdn) throws JSONException {
        String number = digits(msisdn);
        for (Object[] country : RATE_PLAN) {
            if (number.startsWith((String) country[1])) {
                Reply notMobile = notMobileNumber(number, country);
                if (notMobile != null) {
                    return notMobile;
                }
                String iso = (String) country[0];
                JSONObject carrier = new JSONObject().put("code", iso.toLowerCase() + "_mobile")
                        .put("display_name", iso + " Mobile").put("image_url", "");
                JSONArray products = new JSONArray();
                for (long cents : TOP_UP_AMOUNTS) {
                    products.put(new JSONObject().put("product_code", carrier.getString("code") + "_" + cents)
                            .put("carrier", carrier).put("country", iso)
                            .put("name", String.format("$%d.%02d top-up", cents / 100, cents % 100))
                            .put("price", usd(cents)).put("value", usd(cents)));
                }
                return new Reply(200, new JSONObject().put("carrier", carrier).put("all_carriers", new JSONArray().put(carrier))
                        .put("products", products).toString());
            }
        }
        return badPhoneNumber(null);
    }

    /** Auto-recharge turned on for the number's account on its web page (a card tier in cents; the card must be on file). */
    public synchronized void setAutoRechargeElsewhere(String msisdn, long cents) {
        accounts.get(digits(msisdn)).autoRechargeCents = cents;
    }

    /** The mobile top-ups each account bought (number -> transactions, oldest first). */
    private final Map<String, List<JSONObject>> mobileTopUps = new HashMap<>();

    /** The mobile top-ups the number's account bought, oldest first. */
    public synchronized List<JSONObject> mobileTopUpsOf(String msisdn) {
        return new ArrayList<>(mobileTopUps.getOrDefault(digits(msisdn), List.of()));
    }

    /**
     * A mobile top-up bought with the card on file (its CVV must match): the product must be one that
     * getmobiletopupproducts offers for the recipient's number. The card pays the price; the balance is not touched.
     */
    private Reply topUpMobile(Account a, JSONObject req) throws JSONException {
        if (a.cardLastFour == null) {
            return new Reply(200, new JSONObject().put("status", "failed_no_card").toString());
        }
        if (!req.optString("cvv_code").equals(a.cardCvv)) {
            return new Reply(200, new JSONObject().put("status", "failed_invalid_card_info").toString());
        }
        String recipient = digits(req.optString("recipient_msisdn"));
        Reply offer = mobileTopUpProducts(recipient);
        JSONArray products = offer.status == 200 ? new JSONObject(offer.body).getJSONArray("products") : new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (product.getString("product_code").equals(req.optString("product_code"))) {
                JSONObject tx = new JSONObject().put("txid", "mtu-" + UUID.randomUUID())
                        .put("product_code", product.getString("product_code")).put("carrier", product.getJSONObject("carrier"))
                        .put("timestamp", System.currentTimeMillis() / 1000).put("recipient_msisdn", recipient)
                        .put("recipient_name", req.optString("recipient_name", null)).put("recipient_country", product.getString("country"))
                        .put("price", product.getJSONObject("price")).put("value", product.getJSONObject("value"));
                mobileTopUps.computeIfAbsent(a.msisdn, k -> new ArrayList<>()).add(tx);
                return new Reply(200, new JSONObject().put("status", "success").put("info", "success")
                        .put("mobile_topup_transaction", tx).toString());
            }
        }
        return error(400, 400, "invalid_product", new JSONObject());
    }

    /**
     * Rate plan, per country: ISO code, country calling code, the mobile prefixes after it, and the
     * per-minute USD rates to landlines and to mobiles.
     */
    private static final Object[][] RATE_PLAN = {
            {"DE", "49", new String[] {"15", "16", "17"}, "0.02", "0.09"},
            {"GB", "44", new String[] {"7"}, "0.01", "0.05"},
            {"MX", "52", new String[] {"1"}, "0.03", "0.04"},
    };

    /** Per-minute price factor of each way to call (over wifi, over mobile data, or as carrier minutes). */
    private static final Map<String, String> CALL_TYPE_FACTOR = Map.of("wifi", "1", "data", "1", "minutes", "1.5");

    /** Which rate table the app reads for each way to call (URLs on this server), as inittopup and getcallingrates name them. */
    private JSONObject callingRates() throws JSONException {
        JSONObject tables = new JSONObject();
        for (String type : new String[] {"wifi", "data", "minutes"}) {
            tables.put(type, baseUrl() + "call-top-up/calltopupapi/ratetable/" + type);
        }
        return new JSONObject().put("currency_symbol", "$").put("rates", tables).put("rates_override", new JSONArray())
                .put("low_balance_in_minutes_limit", 5);
    }

    /** The rate table of one way to call: a country location and a mobile location per plan row, each with its rate. */
    private static JSONObject rateTable(String type) throws JSONException {
        java.math.BigDecimal factor = new java.math.BigDecimal(CALL_TYPE_FACTOR.get(type));
        JSONArray locations = new JSONArray();
        JSONArray rates = new JSONArray();
        for (Object[] row : RATE_PLAN) {
            String iso = (String) row[0];
            String code = (String) row[1];
            JSONArray mobilePrefixes = new JSONArray();
            for (String prefix : (String[]) row[2]) {
                mobilePrefixes.put(code + prefix);
            }
            String country = new Locale("en", iso).getDisplayCountry(Locale.ENGLISH);
            locations.put(new JSONObject().put("cc", new JSONArray().put(iso).put("1")).put("locationId", iso)
                    .put("locationName", country).put("prefixes", new JSONArray().put(code))
                    .put("displaynames", new JSONArray().put(country)));
            locations.put(new JSONObject().put("cc", new JSONArray().put(iso).put("0")).put("locationId", iso + "-M")
                    .put("locationName", country + " Mobile").put("prefixes", mobilePrefixes)
                    .put("displaynames", new JSONArray().put("Mobile")));
            rates.put(new JSONObject().put("locationId", iso).put("ratingattribute", "standard")
                    .put("rate", new java.math.BigDecimal((String) row[3]).multiply(factor).stripTrailingZeros().toPlainString()));
            rates.put(new JSONObject().put("locationId", iso + "-M").put("ratingattribute", "standard")
                    .put("rate", new java.math.BigDecimal((String) row[4]).multiply(factor).stripTrailingZeros().toPlainString()));
        }
        return new JSONObject().put("resultcode", 0).put("currency", "USD").put("languages", new JSONArray().put("en"))
                .put("locations", locations).put("rates", rates).put("intervals", new JSONArray());
    }

    private static JSONObject usd(long cents) throws JSONException {
        return new JSONObject().put("amount", cents).put("currency", "USD").put("currency_divisor", 100)
                .put("currency_symbol", "$").put("display_amount", String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100));
    }

    private Reply getUser(String token) {
        // The number in E.164 (as the members' profiles give it): the SDK reads the user's region from it.
        return withAccount(token, a -> new Reply(200, copy(a.profile).put("msisdn", "+" + a.msisdn).toString()));
    }

    private Reply updateUser(String token, JSONObject changes) {
        return withAccount(token, a -> {
            for (String key : new String[] {"firstname", "lastname", "country", "language", "avatar_url", "color", "dob", "block_caller_id"}) {
                if (changes.has(key)) {
                    a.profile.put(key, changes.get(key));
                }
            }
            // The app's capabilities (comma-separated, as it sends them) are kept and given back as "capabilities".
            if (changes.has("capability")) {
                a.profile.put("capabilities", changes.get("capability"));
            }
            a.profile.put("modified_at", Math.max(System.currentTimeMillis(), a.profile.getLong("modified_at") + 1));
            return new Reply(200, copy(a.profile).put("msisdn", "+" + a.msisdn).toString());
        });
    }

    private interface AccountAction {
        Reply apply(Account account) throws JSONException;
    }

    /** Access tokens past their lifetime (the session's expires_in): refused until the app refreshes its session. */
    private final Set<String> expiredAccessTokens = new HashSet<>();

    /** The number's current access token reaches the end of its lifetime (as its hour passing would). */
    public synchronized void expireAccessTokenOf(String msisdn) {
        expiredAccessTokens.add(accounts.get(digits(msisdn)).accessToken);
    }

    private Reply withAccount(String token, AccountAction action) {
        Account account = token == null ? null : byAccessToken.get(token);
        // A session with a pending card challenge may read and write the profile: the app loads it and
        // then routes to the challenge screen (its sessions say auth_challenge until it is passed).
        if (account == null) {
            return error(401, 401, "unauthorized", new JSONObject());
        }
        if (expiredAccessTokens.contains(token)) {
            return error(401, 401, "token_expired", new JSONObject());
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
            account.controlNumber = String.valueOf(100000001L + controlNumbersIssued++);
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
                    .put("card_type", cardTypeOf.getOrDefault(account.msisdn, "visa")).put("dtc_token", account.accessToken);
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

    // -- funding (payment) history ------------------------------------------------------------------

    /** Each account's funding entries (msisdn -> entries as the history lists them), in the order they were made. */
    private final Map<String, List<JSONObject>> fundings = new HashMap<>();

    /** A payment into the number's account (a top-up of the billing type, e.g. "credit_card", in cents USD) at the given time. */
    public synchronized void recordFunding(String msisdn, String billingType, long cents, long createdAt) {
        Account a = accountFor(digits(msisdn));
        a.balance += cents;
        try {
            List<JSONObject> entries = fundings.computeIfAbsent(a.msisdn, k -> new ArrayList<>());
            entries.add(new JSONObject().put("amount", usd(cents)).put("billing_type", billingType)
                    .put("created_at", createdAt).put("transaction_id", "tx-" + a.profileId + "-" + (entries.size() + 1))
                    .put("transaction_status", "completed"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account's funding entries made from from_date to to_date (milliseconds; missing: unbounded), newest first. */
    private JSONObject fundingHistoryOf(Account a, Map<String, String> query) throws JSONException {
        long from = Long.parseLong(query.getOrDefault("from_date", "0"));
        long to = Long.parseLong(query.getOrDefault("to_date", String.valueOf(Long.MAX_VALUE)));
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject entry : fundings.getOrDefault(a.msisdn, List.of())) {
            long at = entry.getLong("created_at");
            if (at >= from && at <= to) {
                shown.add(entry);
            }
        }
        shown.sort((x, y) -> Long.compare(y.optLong("created_at"), x.optLong("created_at")));
        return new JSONObject().put("entries", new JSONArray(shown)).put("from", from).put("to", to);
    }

    /** The number's funding entries, in the order they were made. */
    public synchronized List<JSONObject> fundingsOf(String msisdn) {
        return new ArrayList<>(fundings.getOrDefault(digits(msisdn), List.of()));
    }

    // -- promo codes: a bonus on top-ups of at least an amount ------------------------------------------

    /** The promo codes the back office runs: code -> {bonus, least top-up} (cents, USD). */
    private final Map<String, long[]> promoCodes = new HashMap<>();

    /** The back office runs a promo code: a top-up of at least minTopUpCents gets bonusCents extra. */
    public synchronized void offerPromoCode(String code, long bonusCents, long minTopUpCents) {
        promoCodes.put(code, new long[] {bonusCents, minTopUpCents});
    }

    /** The bonus the form's promo code (promo_code) pays on a top-up of the given cents, as validatepromo checks it (0: none). */
    private long promoBonus(Map<String, String> form, long cents) {
        long[] promo = promoCodes.get(form.getOrDefault("promo_code", "").trim());
        return promo == null || cents < promo[1] ? 0 : promo[0];
    }

    /** Checks a promo code (promo_code) for a top-up (topup_amount, cents): its bonus, or why it doesn't apply. */
    private Reply validatePromo(Map<String, String> form) throws JSONException {
        long[] promo = promoCodes.get(form.getOrDefault("promo_code", "").trim());
        long amount = Long.parseLong(form.getOrDefault("topup_amount", "0"));
        if (promo == null || amount < promo[1]) {
            return new Reply(200, new JSONObject().put("is_promo_valid", false)
                    .put("invalid_promo_reason", promo == null ? "unknown_promo_code" : "topup_below_threshold").toString());
        }
        JSONObject bonus = usd(promo[0]);
        return new Reply(200, new JSONObject().put("is_promo_valid", true).put("promo", new JSONObject()
                .put("promo_code", form.get("promo_code").trim()).put("type", "FIXEDAMOUNT").put("amount", bonus)
                .put("description", bonus.getString("display_amount") + " extra on top-ups of "
                        + usd(promo[1]).getString("display_amount") + " or more")).toString());
    }

    // -- calling plans: minutes to a country for a month, paid with the card on file --------------------

    /** The calling plans on offer, by product code: {title, country ISO code, minutes, price in cents, numbers allowed}, in the order offered. */
    private final Map<String, Object[]> callingPlans = new LinkedHashMap<>();
    /** The plans each account bought (msisdn -> plans as getcallingplans lists the active ones), oldest first. */
    private final Map<String, List<JSONObject>> boughtPlans = new HashMap<>();

    /** The back office offers a calling plan: a month of minutes to a country's numbers at a price (cents, USD). */
    public synchronized void offerCallingPlan(String productCode, String title, String countryIso, int minutes, long cents) {
        offerCallingPlanToNumbers(productCode, title, countryIso, minutes, cents, 0);
    }

    /** The back office offers a calling plan whose minutes go to up to numbersAllowed numbers its buyer names (adddestinationnumbers). */
    public synchronized void offerCallingPlanToNumbers(String productCode, String title, String countryIso, int minutes, long cents, int numbersAllowed) {
        callingPlans.put(productCode, new Object[] {title, countryIso, minutes, cents, numbersAllowed});
    }

    /** A plan on offer as getcallingplans lists it; its texts and countries are at its content_url. */
    private JSONObject callingPlan(String code) throws JSONException {
        Object[] plan = callingPlans.get(code);
        return new JSONObject().put("plan_id", "plan-" + code).put("product_code", code).put("type", "B")
                .put("currency_code", "MIN").put("units", plan[2]).put("price", usd((Long) plan[3]))
                .put("is_auto_renewable", true).put("num_of_dest_allowed", plan[4])
                .put("content_url", baseUrl() + "content/callingplan/" + code);
    }

    /** The account's plans: those it bought (active) and the others on offer (available). A plan whose month is over
     *  is renewed for another month while subscribed and the card on file can be charged, else it ends. */
    private JSONObject callingPlansOf(Account a) throws JSONException {
        List<JSONObject> bought = boughtPlans.getOrDefault(a.msisdn, new ArrayList<>());
        for (Iterator<JSONObject> it = bought.iterator(); it.hasNext(); ) {
            JSONObject plan = it.next();
            if (plan.getLong("expiry_timestamp") > System.currentTimeMillis()) {
                continue;
            }
            if (plan.optBoolean("is_auto_renew_active") && a.cardLastFour != null && !declinedCards.contains(a.msisdn)) {
                plan.put("expiry_timestamp", plan.getLong("expiry_timestamp") + 30L * 24 * 60 * 60 * 1000);
            } else {
                it.remove();
            }
        }
        JSONArray available = new JSONArray();
        for (String code : callingPlans.keySet()) {
            if (bought.stream().noneMatch(plan -> code.equals(plan.optString("product_code")))) {
                available.put(callingPlan(code));
            }
        }
        return new JSONObject().put("active_plans", new JSONArray(bought)).put("available_plans", available)
                .put("non_purchasable_plans", new JSONArray());
    }

    /** A plan's title, descriptions and country (in English). */
    private Reply callingPlanContent(String code) throws JSONException {
        Object[] plan = callingPlans.get(code);
        if (plan == null) {
            return error(404, 404, "not_found", new JSONObject());
        }
        String country = new Locale("", (String) plan[1]).getDisplayCountry(Locale.US);
        return new Reply(200, new JSONObject().put("title", plan[0]).put("short_description", plan[2] + " minutes to " + country)
                .put("description", plan[2] + " minutes a month to numbers in " + country + ".")
                .put("countries", new JSONArray().put(new JSONObject().put("country_code", plan[1]).put("description", country)
                        .put("image_urls", new JSONArray())))
                .put("footnotes", new JSONArray()).toString());
    }

    /** Buys a plan on offer (product_code; subscribe: renewed monthly) with the card on file: it is the account's for 30 days. */
    private Reply buyCallingPlan(Account a, JSONObject req) throws JSONException {
        String code = req.optString("product_code");
        if (!callingPlans.containsKey(code)) {
            return new Reply(400, new JSONObject().put("status", "unknown_calling_plan").toString());
        }
        if (a.cardLastFour == null || declinedCards.contains(a.msisdn)) {
            return new Reply(402, new JSONObject().put("status", a.cardLastFour == null ? "failed_no_card" : "failed_card_declined").toString());
        }
        List<JSONObject> bought = boughtPlans.computeIfAbsent(a.msisdn, k -> new ArrayList<>());
        String transaction = "plan-" + a.profileId + "-" + (bought.size() + 1);
        bought.add(callingPlan(code).put("status", "A").put("transaction_id", transaction).put("can_renew", true)
                .put("is_auto_renew_active", req.optBoolean("subscribe"))
                .put("expiry_timestamp", System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000));
        return new Reply(200, new JSONObject().put("status", "success").put("transaction", new JSONObject()
                .put("amount_charged", usd((Long) callingPlans.get(code)[3])).put("payment_reference_id", transaction)
                .put("type", "creditcard")).toString());
    }

    /** The account's bought plan whose field (transaction_id, plan_id) has the value, or null. */
    private JSONObject boughtPlan(Account a, String field, String value) {
        for (JSONObject plan : boughtPlans.getOrDefault(a.msisdn, List.of())) {
            if (plan.optString(field).equals(value)) {
                return plan;
            }
        }
        return null;
    }

    /** Turns the monthly renewal of a bought plan (transaction_id) on, which needs a card on file to charge, or off. */
    private Reply subscribeCallingPlan(Account a, JSONObject req, boolean subscribe) throws JSONException {
        JSONObject plan = boughtPlan(a, "transaction_id", req.optString("transaction_id"));
        if (plan == null) {
            return new Reply(400, new JSONObject().put("status", "unknown_calling_plan").toString());
        }
        if (subscribe && (a.cardLastFour == null || declinedCards.contains(a.msisdn))) {
            return new Reply(402, new JSONObject().put("status", a.cardLastFour == null ? "failed_no_card" : "failed_card_declined").toString());
        }
        plan.put("is_auto_renew_active", subscribe);
        return new Reply(200, new JSONObject().put("status", "success").toString());
    }

    /** The numbers each account named for its bought plans (msisdn + " " + plan_id -> numbers), in the order added. */
    private final Map<String, List<String>> planNumbers = new HashMap<>();

    /** Adds destination_numbers to a bought plan's (plan_id), up to the number it allows. */
    private Reply addPlanNumbers(Account a, JSONObject req) throws JSONException {
        JSONObject plan = boughtPlan(a, "plan_id", req.optString("plan_id"));
        if (plan == null) {
            return new Reply(400, new JSONObject().put("status", "unknown_calling_plan").toString());
        }
        List<String> numbers = new ArrayList<>(planNumbers.getOrDefault(a.msisdn + " " + plan.getString("plan_id"), List.of()));
        JSONArray added = req.optJSONArray("destination_numbers");
        for (int i = 0; added != null && i < added.length(); i++) {
            if (!numbers.contains(added.getString(i))) {
                numbers.add(added.getString(i));
            }
        }
        if (numbers.size() > plan.getInt("num_of_dest_allowed")) {
            return new Reply(400, new JSONObject().put("status", "too_many_numbers").toString());
        }
        planNumbers.put(a.msisdn + " " + plan.getString("plan_id"), numbers);
        return new Reply(200, "");
    }

    /** The numbers the account named for the plan, as getdestinationnumbers lists them. */
    private JSONArray planNumbersOf(Account a, String planId) throws JSONException {
        JSONArray numbers = new JSONArray();
        for (String number : planNumbers.getOrDefault(a.msisdn + " " + planId, List.of())) {
            numbers.put(new JSONObject().put("number", number));
        }
        return numbers;
    }

    /** The calling plans the number's account bought, as getcallingplans lists them. */
    public synchronized List<JSONObject> callingPlansBoughtBy(String msisdn) {
        return new ArrayList<>(boughtPlans.getOrDefault(digits(msisdn), List.of()));
    }

    // -- sign-in refusals: the code's lifetime and wrong answers ----------------------------------------

    /** Wrong answers one code takes; the last of them voids it (429, as too many attempts). */
    private static final int MAX_CODE_ANSWERS = 5;

    /** The number's pending code reaches the end of its lifetime (as its ten minutes passing would). */
    public synchronized void expireCodeOf(String msisdn) {
        Code code = codes.get(digits(msisdn));
        codes.put(digits(msisdn), new Code(code.value, code.issuedAt - CODE_TTL_MS - 1));
    }

    // -- card refusals: the card's issuer declines its charges ---------------------------------------

    /** Numbers whose card on file the issuer declines (a card top-up is refused as failed_card_declined). */
    private final Set<String> declinedCards = new HashSet<>();

    /** The issuer of the number's card on file declines its charges from now on (as when its credit is used up). */
    public synchronized void declineCardOf(String msisdn) {
        declinedCards.add(accounts.get(digits(msisdn)).msisdn);
    }

    // -- mobile top-up refusals: numbers no mobile operator serves ----------------------------------

    /**
     * The refusal of a number of the country that is off the rate plan's mobile prefixes: no mobile operator
     * serves it (a landline or VoIP number). Null when it is a mobile number.
     */
    private static Reply notMobileNumber(String number, Object[] country) throws JSONException {
        for (String prefix : (String[]) country[2]) {
            if (number.startsWith(country[1] + prefix)) {
                return null;
            }
        }
        return badPhoneNumber("landline_or_voip");
    }

    /** A number top-ups can't be sent to: error bad_phone_number, with data.info saying why where it is known. */
    private static Reply badPhoneNumber(String info) throws JSONException {
        JSONObject body = new JSONObject().put("error", "bad_phone_number");
        if (info != null) {
            body.put("data", new JSONObject().put("info", info));
        }
        return new Reply(400, body.toString());
    }

    // -- the live chat's chat server: the visitors' realtime (PEX) connections -----------------------

    /** The frames waiting to go out on each open realtime connection, by the visitor (anonymous id) it is for. */
    private final Map<String, List<java.util.concurrent.BlockingQueue<JSONObject>>> liveChatConnections = new HashMap<>();
    private volatile boolean closed;
    private long liveChatMessages;

    /** The address of the chat server (the live chat's wms_server_url setting: host and port, no scheme). */
    public String liveChatAddress() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** Whether the visitor has a realtime connection open. */
    public synchronized boolean liveChatConnected(String visitorId) {
        return !liveChatConnections.getOrDefault(visitorId, List.of()).isEmpty();
    }

    /** An operator answers in the visitor's chat: the message frame (mtype 12) goes out on the visitor's connections. */
    public synchronized void answerLiveChat(String visitorId, String chatId, String operatorName, String text) {
        try {
            JSONObject message = new JSONObject().put("chid", chatId)
                    .put("sender", "operator-" + operatorName.toLowerCase(Locale.ROOT)).put("dname", operatorName).put("msg", text).put("msgid", "m" + ++liveChatMessages)
                    .put("time", System.currentTimeMillis());
            for (java.util.concurrent.BlockingQueue<JSONObject> frames : liveChatConnections.getOrDefault(visitorId, List.of())) {
                frames.add(new JSONObject().put("mtype", 12).put("msg", message));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A visitor's realtime connection (pconnect, the visitor in annonid): the answer stays open and carries the frames,
     * a JSON object a line: first the session's (mtype 0: its id, given back on a reconnect, its token and the server's
     * clock), then each frame sent to the visitor, until the client or the server closes.
     */
    private void pconnect(HttpExchange ex) throws IOException {
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String visitor = query.get("annonid");
        java.util.concurrent.BlockingQueue<JSONObject> frames = new java.util.concurrent.LinkedBlockingQueue<>();
        try {
            frames.add(new JSONObject().put("mtype", 0).put("msg", new JSONObject()
                    .put("sid", query.getOrDefault("sid", UUID.randomUUID().toString())).put("xa", UUID.randomUUID().toString())
                    .put("zuid", visitor).put("t", String.valueOf(System.currentTimeMillis()))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (this) {
            liveChatConnections.computeIfAbsent(visitor, v -> new ArrayList<>()).add(frames);
        }
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            while (!closed) {
                JSONObject frame = frames.poll(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (frame != null) {
                    out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException | InterruptedException e) {
            // The client closed the connection.
        } finally {
            synchronized (this) {
                liveChatConnections.get(visitor).remove(frames);
            }
            ex.close();
        }
    }

    /** Runs the server on its own: prints its base URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        ReplacementServer server = start();
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
