// Small working replacement for the app's REST backend, which can't be had here. It serves the
// paths of RestService on a free loopback port and keeps, in memory, the accounts and the records
// that devices send. Bodies are JSON, and a body labelled with another content type is refused
// with 415. No mail is sent: the activation link is a GET on /activate?mail=... The licence server
// and the store are not rebuilt: licence requests are always refused and purchases answer unpaid,
// so nothing here grants full access.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class ReplacementBackend {

    /** The setting that RetroClient reads its endpoint from. */
    public static final String ENDPOINT_PROPERTY = "stimulushome.endpoint";

    /**
     * What /syncFromDeviceUser takes: the request's array, the login list that keeps it, the code
     * of its acknowledgement, and which record field fills each acknowledgement field. The
     * acknowledgement fields together identify a record.
     */
    private static final String[][] SYNCED = {
            {"user", "user", "use", "id=idUser", "device=idDevice"},
            {"planification", "planification", "pla", "id=idPlanificacion", "device=idPlanificacionDispositivo",
                    "idUser=idUsuario", "userDevice=idUsuarioDispositivo"},
            {"planificationDetail", "planification_detail", "pladet", "id=idDetallePlanificacion",
                    "device=idDetallePlanificacionDispositivo", "idUser=idDetallePlanificacionUsuario",
                    "userDevice=idDetallePlanificacionUsuarioDispositivo", "idFunction=idFuncion"},
            {"session", "session", "ses", "id=idSesion", "device=idSesionDispositivo",
                    "idPlanification=idPlanificacion", "idPlanificationDevice=idPlanificacionDispositivo",
                    "idUser=idUsuario", "userDevice=idUsuarioDispositivo"},
            {"sessionDetail", "session_detail", "sesdet", "id=idEjecucion", "device=idEjecucionDispositivo",
                    "idSession=idSesion", "idSessionDevice=idSesionDispositivo", "idExercise=idEjercicio", "idLevel=idNivel"},
            {"adaptiveTraining", "adaptive_training", "adp", "idUser=idUsuario", "userDevice=idDispositivo",
                    "idExercise=idEjercicio"},
    };
    private static final String[] LOGIN_LISTS = {"planification", "planification_detail", "planningCenter",
            "planningCenterDetail", "planningCenterAdvanced", "session", "session_detail", "adaptive_training",
            "daily_challenge"};

    public static class Account {
        public final String mail;
        public String pass;
        public boolean activated;
        public final int id;
        public final String signUpDate;
        public String expiredDate = "";
        /** The push token that the account's device sent last. */
        public String deviceId;
        /** The last profile the device synced; the first login gets a new one. */
        public JsonObject user;
        /** The records kept for this account, by the login list that returns them. */
        public final Map<String, List<JsonObject>> records = new LinkedHashMap<>();

        Account(String mail, String pass, int id, String signUpDate) {
            this.mail = mail;
            this.pass = pass;
            this.id = id;
            this.signUpDate = signUpDate;
            for (String list : LOGIN_LISTS) {
                records.put(list, new ArrayList<>());
            }
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The path of every request received, in order. */
    public final List<String> paths = new ArrayList<>();
    private final HttpServer server;
    private int lastId;

    private ReplacementBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port and points the app's endpoint setting at it. */
    public static ReplacementBackend start() throws IOException {
        ReplacementBackend backend = new ReplacementBackend();
        backend.server.start();
        System.setProperty(ENDPOINT_PROPERTY, backend.endpoint());
        return backend;
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account account(String mail) {
        return accounts.get(mail);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && !type.startsWith("application/json")) {
            exchange.sendResponseHeaders(415, -1);
            exchange.close();
            return;
        }
        JsonObject answer;
        synchronized (this) {
            paths.add(path);
            if (path.equals("/activate")) {
                String query = exchange.getRequestURI().getQuery();
                Account account = query == null ? null : accounts.get(query.replaceFirst("^mail=", ""));
                if (account != null) {
                    account.activated = true;
                }
                answer = simple(account != null ? "OK" : "ERROR", account != null ? "ACTIVATED" : "NOT_EXIST");
            } else {
                answer = answer(path, read(exchange.getRequestBody()));
            }
        }
        byte[] bytes = (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject read(InputStream in) throws IOException {
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private JsonObject answer(String path, JsonObject request) {
        Account account = accounts.get(string(request, "idStimulus"));
        String pass = string(request, "passStimulus");
        switch (path) {
            case "/signinuser":
                if (account != null) {
                    return simple("ERROR", "SIGNIN_USER_EXIST");
                }
                String mail = string(request, "idStimulus");
                accounts.put(mail, new Account(mail, pass, ++lastId, now()));
                return simple("OK", "SIGNIN_USER_OK");
            case "/login":
                return login(account, pass);
            case "/resendmailactivationuser":
                // No mail is sent here either: whether the account exists is all that chooses the
                // answer.
                return simple(account != null ? "OK" : "ERROR",
                        account != null ? "RESEND_MAIL_ACTIVATION_MANAGER_OK" : "RESEND_MAIL_ACTIVATION_MANAGER_NOT_EXIST");
            // Nothing is reset and no mail goes out: the answer rests only on whether the account
            // exists and is activated.
            case "/resetpassuser":
                if (account == null) {
                    return simple("ERROR", "RESET_PASS_USER_NOT_EXIST");
                }
                return account.activated ? simple("OK", "RESET_PASS_USER_OK") : simple("ERROR", "RESET_PASS_USER_NOT_ACTIVATED");
            case "/changepass":
                if (refused(account, pass)) {
                    return simple("ERROR", "CHANGE_PASS_ERROR");
                }
                account.pass = string(request, "newPassStimulus");
                return simple("OK", "CHANGE_PASS_OK");
            case "/logout":
                if (refused(account, pass)) {
                    return simple("ERROR", "LOGOUT_ERROR");
                }
                return simple("OK", "LOGOUT_OK");
            case "/updatedevice":
                if (refused(account, pass)) {
                    return simple("ERROR", "UPDATE_DEVICE_ERROR");
                }
                account.deviceId = string(request, "deviceID");
                return simple("OK", "UPDATE_DEVICE_OK");
            case "/senddailychallenge":
                if (refused(account, pass)) {
                    return simple("ERROR", "DAILY_CHALLENGE_ERROR");
                }
                for (JsonElement challenge : array(request, "retoDiarioData")) {
                    account.records.get("daily_challenge").add(challenge.getAsJsonObject());
                }
                return simple("OK", "DAILY_CHALLENGE_OK");
            case "/syncFromDeviceUser":
                return sync(account, pass, request);
            case "/updateuserlicensetrial":
            case "/updateuserlicense":
                JsonObject refused = simple("ERROR", "LICENSE_REFUSED");
                refused.addProperty("newDate", "");
                return refused;
            case "/updateBuyData":
                return simple("ERROR", "UNPAID");
            default:
                return null;
        }
    }

    private JsonObject login(Account account, String pass) {
        if (account == null) {
            return simple("ERROR", "USER_NOT_EXIST");
        }
        if (!account.pass.equals(pass)) {
            return simple("ERROR", "USER_ERROR_ID_PASS_WRONG");
        }
        if (!account.activated) {
            return simple("ERROR", "USER_NOT_ACTIVATED");
        }
        JsonObject answer = simple("OK", "USER_OK");
        JsonObject userAccount = new JsonObject();
        userAccount.addProperty("idUser", account.mail);
        userAccount.addProperty("idDevice", String.valueOf(account.id));
        userAccount.addProperty("signUpDate", account.signUpDate);
        userAccount.addProperty("lastSuscriptionDate", account.signUpDate);
        userAccount.addProperty("expiredDate", account.expiredDate);
        answer.add("userAccount", userAccount);
        if (account.user == null) {
            account.user = new JsonObject();
            account.user.addProperty("idUser", String.valueOf(account.id));
            account.user.addProperty("idDevice", String.valueOf(account.id));
        }
        account.user.addProperty("idUserAccount", account.mail);
        answer.add("user", account.user);
        for (Map.Entry<String, List<JsonObject>> list : account.records.entrySet()) {
            answer.add(list.getKey(), new Gson().toJsonTree(list.getValue()));
        }
        answer.addProperty("dateNow", now());
        return answer;
    }

    /** Keeps every record received, replacing an older copy of the same record. */
    private JsonObject sync(Account account, String pass, JsonObject request) {
        if (refused(account, pass)) {
            JsonObject refused = simple("ERROR", "SYNC_ALL_ERROR 1");
            refused.addProperty("endDate", "");
            return refused;
        }
        JsonArray acknowledged = new JsonArray();
        for (String[] synced : SYNCED) {
            for (JsonElement element : array(request, synced[0])) {
                JsonObject record = element.getAsJsonObject();
                JsonObject ack = new JsonObject();
                ack.addProperty("code", synced[2]);
                for (int i = 3; i < synced.length; i++) {
                    String[] field = synced[i].split("=");
                    ack.addProperty(field[0], string(record, field[1]));
                }
                if (synced[2].equals("use")) {
                    account.user = record;
                } else {
                    List<JsonObject> kept = account.records.get(synced[1]);
                    kept.removeIf(old -> sameRecord(old, record, synced));
                    kept.add(record);
                }
                acknowledged.add(ack);
            }
        }
        JsonObject answer = simple("OK", "SYNC_ALL_OK");
        answer.add("syncOkData", acknowledged);
        answer.addProperty("dateNow", now());
        answer.addProperty("endDate", account.expiredDate);
        return answer;
    }

    private static boolean sameRecord(JsonObject one, JsonObject other, String[] synced) {
        for (int i = 3; i < synced.length; i++) {
            String field = synced[i].split("=")[1];
            if (!string(one, field).equals(string(other, field))) {
                return false;
            }
        }
        return true;
    }

    /** True unless the account exists and the password is its own. */
    private static boolean refused(Account account, String pass) {
        return account == null || !account.pass.equals(pass);
    }

    private static JsonObject simple(String code, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("text", text);
        return answer;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray array(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || !value.isJsonArray() ? new JsonArray() : value.getAsJsonArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
