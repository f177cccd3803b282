// Stand-in for the Condor web service, which can't be had here: a small HTTP server on 127.0.0.1
// for the tests and the start class. Not part of the app.
package condorserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the routes the app calls (see docs/SERVER-API.md) from the seed files of a data folder
 * (users, assignments, equipments, parts, incidents, forfaitTypes, tyreMasters .json) and keeps
 * what the app sends: expert opinions, attachments and state changes. It refuses an empty
 * attachment (Code INTERNAL_ERROR), which the tests use for a photo the server won't take.
 */
public class CondorServer {

    /** A file received by POST /api2/assignments/{id}/attachments. */
    public static class Attachment {
        private final long assignmentId;
        private final String expertOpinionId;
        private final String partCode;
        private final String userCode;
        private final String fileName;
        private final byte[] bytes;

        Attachment(long assignmentId, String expertOpinionId, String partCode, String userCode, String fileName, byte[] bytes) {
            this.assignmentId = assignmentId;
            this.expertOpinionId = expertOpinionId;
            this.partCode = partCode;
            this.userCode = userCode;
            this.fileName = fileName;
            this.bytes = bytes;
        }

        public long getAssignmentId() {
            return assignmentId;
        }

        public String getExpertOpinionId() {
            return expertOpinionId;
        }

        /** "" when the query named no part code (general photos and the PDF). */
        public String getPartCode() {
            return partCode;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getBytes() {
            return bytes.clone();
        }

        public int getSize() {
            return bytes.length;
        }
    }

    /** A status received by PUT /api2/assignments/{id}/state/{status}. */
    public static class StateChange {
        private final long assignmentId;
        private final int status;
        private final String incident;

        StateChange(long assignmentId, int status, String incident) {
            this.assignmentId = assignmentId;
            this.status = status;
            this.incident = incident;
        }

        public long getAssignmentId() {
            return assignmentId;
        }

        public int getStatus() {
            return status;
        }

        public String getIncident() {
            return incident;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private final JsonArray users;
    private final JsonObject assignmentsByUser;
    private final Map<Long, JsonObject> assignments = new HashMap<>();
    private final Map<String, JsonElement> equipments = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, JsonElement> parts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final JsonArray incidents;
    private final JsonArray forfaitTypes;
    private final JsonObject tyreMasters;

    private final Map<Long, List<JsonObject>> expertOpinions = new LinkedHashMap<>();
    private final List<Attachment> attachments = new ArrayList<>();
    private final List<StateChange> stateChanges = new ArrayList<>();
    private long nextExpertOpinionId = 5001;

    private CondorServer(int port, File dataDir) throws IOException {
        users = read(dataDir, "users.json").getAsJsonArray();
        assignmentsByUser = read(dataDir, "assignments.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> user : assignmentsByUser.entrySet()) {
            for (JsonElement assignment : user.getValue().getAsJsonArray()) {
                assignments.put(assignment.getAsJsonObject().get("AssignmentId").getAsLong(), assignment.getAsJsonObject());
            }
        }
        for (Map.Entry<String, JsonElement> umc : read(dataDir, "equipments.json").getAsJsonObject().entrySet()) {
            equipments.put(umc.getKey(), umc.getValue());
        }
        for (Map.Entry<String, JsonElement> umc : read(dataDir, "parts.json").getAsJsonObject().entrySet()) {
            parts.put(umc.getKey(), umc.getValue());
        }
        incidents = read(dataDir, "incidents.json").getAsJsonArray();
        forfaitTypes = read(dataDir, "forfaitTypes.json").getAsJsonArray();
        tyreMasters = read(dataDir, "tyreMasters.json").getAsJsonObject();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "condor-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1 with the seed files of dataDir; port 0 takes a free port.
     */
    public static CondorServer start(int port, File dataDir) throws IOException {
        CondorServer condorServer = new CondorServer(port, dataDir);
        condorServer.server.start();
        return condorServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Args: port (default 0, a free one) and data folder (default stubs/server/data).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        CondorServer condorServer = start(port, dataDir);
        System.out.println("Condor stand-in server on http://127.0.0.1:" + condorServer.getPort());
    }

    /** The expert opinions received, as posted, by their AssignmentId, in arrival order. */
    public synchronized Map<Long, List<JsonObject>> getExpertOpinions() {
        Map<Long, List<JsonObject>> copy = new LinkedHashMap<>();
        for (Map.Entry<Long, List<JsonObject>> entry : expertOpinions.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject opinion : entry.getValue()) {
                list.add(opinion.deepCopy());
            }
            copy.put(entry.getKey(), list);
        }
        return copy;
    }

    /** The attachments received, in arrival order. */
    public synchronized List<Attachment> getAttachments() {
        return new ArrayList<>(attachments);
    }

    /** The state changes received, in arrival order. */
    public synchronized List<StateChange> getStateChanges() {
        return new ArrayList<>(stateChanges);
    }

    private static JsonElement read(File dataDir, String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            throw new FileNotFoundException("Seed file missing: " + file);
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (Exception ex) {
            JsonObject error = new JsonObject();
            error.addProperty("Code", "INTERNAL_ERROR");
            error.addProperty("Message", String.valueOf(ex));
            try {
                send(exchange, 500, error);
            } catch (IOException alreadyAnswered) {
                // The answer had started; closing the exchange below ends it.
            }
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
            if (!segment.isEmpty()) {
                path.add(decode(segment, false));
            }
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery(), false);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String first = path.isEmpty() ? "" : path.get(0).toLowerCase();
        int size = path.size();

        if (size == 0 && method.equals("GET")) {
            sendText(exchange, 200, "Condor stand-in server");
        } else if (size == 2 && first.equals("oauth2") && is(path, 1, "access_token") && method.equals("POST")) {
            accessToken(exchange, parseQuery(new String(body, StandardCharsets.UTF_8), true));
        } else if (first.equals("api2")) {
            if (!authorized(exchange)) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer");
                JsonObject error = new JsonObject();
                error.addProperty("error", "invalid_token");
                send(exchange, 401, error);
            } else if (size == 2 && is(path, 1, "authentications") && method.equals("POST")) {
                authentication(exchange, body);
            } else if (size == 3 && is(path, 1, "assignments") && method.equals("GET")) {
                send(exchange, 200, assignmentList(path.get(2)));
            } else if (size == 3 && is(path, 1, "equipments") && method.equals("GET")) {
                catalogue(exchange, equipments, "VehicleEquipments", path.get(2));
            } else if (size == 3 && is(path, 1, "parts") && method.equals("GET")) {
                catalogue(exchange, parts, "VehicleParts", path.get(2));
            } else if (size == 2 && is(path, 1, "expertOpinions") && method.equals("POST")) {
                send(exchange, 200, expertOpinion(body));
            } else if (size == 4 && is(path, 1, "assignments") && is(path, 3, "attachments") && method.equals("POST")) {
                send(exchange, 200, attachment(path.get(2), query,
                        uploadedFile(exchange.getRequestHeaders().getFirst("Content-Type"), body)));
            } else if (size == 5 && is(path, 1, "assignments") && is(path, 3, "state") && method.equals("PUT")) {
                send(exchange, 200, stateChange(path.get(2), path.get(4), query.get("incident")));
            } else {
                notFound(exchange);
            }
        } else {
            notFound(exchange);
        }
    }

    private void accessToken(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!"password".equals(form.get("grant_type")) || !"service_account".equals(form.get("username"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            send(exchange, 400, error);
            return;
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.add(token.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token.toString());
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 3600);
        send(exchange, 200, answer);
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null) {
            return false;
        }
        String[] words = header.trim().split("\\s+");
        return words.length == 2 && words[0].equalsIgnoreCase("bearer") && tokens.contains(words[1]);
    }

    /**
     * AuthenticationData goes as a JSON string holding the user object, which org.json's
     * getString returns as is on Android and on the desktop.
     */
    private void authentication(HttpExchange exchange, byte[] body) throws IOException {
        JsonObject credentials = parseObject(body);
        String user = credentials == null ? null : string(credentials, "User");
        String password = credentials == null ? null : string(credentials, "Password");
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", "INVALID_CREDENTIALS");
        for (JsonElement element : users) {
            JsonObject candidate = element.getAsJsonObject();
            if (user != null && password != null && user.trim().equalsIgnoreCase(string(candidate, "Name"))
                    && password.trim().equalsIgnoreCase(string(candidate, "EncryptedPassword"))) {
                JsonObject data = new JsonObject();
                data.add("Id", candidate.get("Id"));
                data.add("Name", candidate.get("Name"));
                data.add("EncryptedPassword", candidate.get("EncryptedPassword"));
                data.add("CompanyName", candidate.get("CompanyName"));
                answer.addProperty("Code", "OK");
                answer.addProperty("AuthenticationData", GSON.toJson(data));
            }
        }
        send(exchange, 200, answer);
    }

    private synchronized JsonObject assignmentList(String userId) {
        JsonArray list = new JsonArray();
        JsonElement seeded = assignmentsByUser.get(userId.trim());
        if (seeded != null) {
            for (JsonElement element : seeded.getAsJsonArray()) {
                JsonObject assignment = element.getAsJsonObject().deepCopy();
                JsonArray opinions = assignment.has("ExpertOpinionList") && assignment.get("ExpertOpinionList").isJsonArray()
                        ? assignment.getAsJsonArray("ExpertOpinionList") : new JsonArray();
                List<JsonObject> received = expertOpinions.get(assignment.get("AssignmentId").getAsLong());
                if (received != null) {
                    for (JsonObject opinion : received) {
                        opinions.add(opinion.deepCopy());
                    }
                }
                assignment.add("ExpertOpinionList", opinions);
                list.add(assignment);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("AssignmentsList", list);
        answer.add("IncidentsList", incidents.deepCopy());
        answer.add("ForfaitTypesList", forfaitTypes.deepCopy());
        answer.add("TyreMasterInfo", tyreMasters.deepCopy());
        return answer;
    }

    /**
     * An unknown UMC gets 200 {} (the app lists it as incomplete); a 404 would read as an
     * unreachable server in the app.
     */
    private void catalogue(HttpExchange exchange, Map<String, JsonElement> catalogues, String key, String umc) throws IOException {
        JsonObject answer = new JsonObject();
        JsonElement catalogue = catalogues.get(umc.trim());
        if (catalogue != null) {
            answer.add(key, catalogue.deepCopy());
        }
        send(exchange, 200, answer);
    }

    private synchronized JsonObject expertOpinion(byte[] body) {
        JsonObject opinion = parseObject(body);
        JsonObject answer = new JsonObject();
        Long assignmentId = opinion == null ? null : number(string(opinion, "AssignmentId"));
        if (assignmentId == null) {
            answer.addProperty("Code", "INVALID_REQUEST");
            answer.addProperty("Message", "An expert opinion with an AssignmentId is expected");
        } else if (!assignments.containsKey(assignmentId)) {
            answer.addProperty("Code", "ASSIGNMENT_NOT_FOUND");
            answer.addProperty("Message", "No assignment " + assignmentId);
        } else {
            long id = nextExpertOpinionId++;
            expertOpinions.computeIfAbsent(assignmentId, key -> new ArrayList<>()).add(opinion);
            answer.addProperty("Code", "OK");
            answer.addProperty("Message", "OK");
            answer.addProperty("ExpertOpinionId", id);
        }
        return answer;
    }

    /**
     * Only Code INTERNAL_ERROR counts as a failed upload in the app. An empty file is refused with
     * it, as a file that can't be stored.
     */
    private synchronized JsonObject attachment(String assignment, Map<String, String> query, Multipart.Part file) {
        JsonObject answer = new JsonObject();
        Long assignmentId = number(assignment);
        if (assignmentId == null || !assignments.containsKey(assignmentId)) {
            answer.addProperty("Code", "INTERNAL_ERROR");
            answer.addProperty("Message", "No assignment " + assignment);
        } else if (file == null || file.data.length == 0) {
            answer.addProperty("Code", "INTERNAL_ERROR");
            answer.addProperty("Message", "A multipart body with a non-empty file part named uploaded is expected");
        } else {
            attachments.add(new Attachment(assignmentId, query.getOrDefault("expertOpinionId", ""), query.getOrDefault("partCode", ""),
                    query.getOrDefault("userCode", ""), file.fileName, file.data));
            answer.addProperty("Code", "OK");
        }
        return answer;
    }

    /**
     * The file part named "uploaded" of a multipart body, or null.
     */
    private static Multipart.Part uploadedFile(String contentType, byte[] body) {
        List<Multipart.Part> received = Multipart.parse(contentType, body);
        if (received != null) {
            for (Multipart.Part part : received) {
                if ("uploaded".equals(part.name) && part.fileName != null) {
                    return part;
                }
            }
        }
        return null;
    }

    private synchronized JsonObject stateChange(String assignment, String status, String incident) {
        JsonObject answer = new JsonObject();
        Long assignmentId = number(assignment);
        Long state = number(status);
        if (assignmentId == null || !assignments.containsKey(assignmentId)) {
            answer.addProperty("Code", "ASSIGNMENT_NOT_FOUND");
        } else if (state == null) {
            answer.addProperty("Code", "INVALID_STATE");
        } else {
            stateChanges.add(new StateChange(assignmentId, state.intValue(), incident));
            assignments.get(assignmentId).addProperty("Status", state.intValue());
            answer.addProperty("Code", "OK");
        }
        return answer;
    }

    private void notFound(HttpExchange exchange) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("Code", "NOT_FOUND");
        send(exchange, 404, error);
    }

    private static boolean is(List<String> path, int index, String segment) {
        return path.get(index).equalsIgnoreCase(segment);
    }

    private static JsonObject parseObject(byte[] body) {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    private static Long number(String text) {
        try {
            return text == null ? null : Long.valueOf(text.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Splits a query or form body; a key without "=" gets "". Values are decoded leniently.
     */
    private static Map<String, String> parseQuery(String raw, boolean plusIsSpace) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = decode(equals < 0 ? pair : pair.substring(0, equals), plusIsSpace);
            values.put(key, equals < 0 ? "" : decode(pair.substring(equals + 1), plusIsSpace));
        }
        return values;
    }

    /**
     * Decodes %XX escapes as UTF-8 and leaves anything else, such as a lone "%", as it is. The
     * app never encodes query values, so "+" stays "+" there; in form bodies it means a space.
     */
    private static String decode(String text, boolean plusIsSpace) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && Character.digit(text.charAt(i + 1), 16) >= 0
                    && Character.digit(text.charAt(i + 2), 16) >= 0) {
                bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 3;
            } else if (c == '+' && plusIsSpace) {
                bytes.write(' ');
                i++;
            } else {
                int end = i + 1;
                while (end < text.length() && text.charAt(end) != '%' && text.charAt(end) != '+') {
                    end++;
                }
                bytes.writeBytes(text.substring(i, end).getBytes(StandardCharsets.UTF_8));
                i = end;
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        write(exchange, status, "application/json; charset=utf-8", GSON.toJson(json));
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        write(exchange, status, "text/plain; charset=utf-8", text);
    }

    private static void write(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
