/*
 * Stand-in for the app's back-end server. The real one commands the mine's machines and is not
 * rebuilt: this plain stand-in answers the app's POST paths from the editable data file
 * stubs/server/data.json and from what is published to its MQTT broker (Moquette), serves the
 * product pages, the app's file and the uploaded avatars, and listens on 127.0.0.1 only.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Reads the data file first, because the broker's authenticator and every reply read it, then
 * starts the Moquette broker, whose publish hook hands each message to keep to be stored as rows
 * per topic, and then the HTTP server. One handler serves GETs (product pages, uploaded avatars,
 * the app file) and sends POSTs, after form or multipart parsing, to post's path switch. Replies
 * carry code "0" through ok or "1" with a message through fail; an unknown path gives 404 and a
 * RuntimeException gives 500. The published, avatars and messages collections are filled and read
 * from both broker callbacks and HTTP handlers, so each access locks them. restartBroker uses the
 * port that startBroker chose.
 */
public class StandInServer {

    private static final Pattern PRODUCT = Pattern.compile("/img/product(\\d\\d)\\.html");
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final JsonObject data;
    private final File dataDir;
    private final HttpServer http;
    private Server broker;
    private int mqttPort;
    /** topic -> every row published on it, in arrival order */
    private final Map<String, List<JsonObject>> published = new HashMap<>();
    /** photo path -> uploaded avatar */
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();

    /** Settings: -Dstandin.port (8090), -Dstandin.mqttPort (1883), -Dstandin.data (stubs/server/data.json); 0 = a free port. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(Integer.getInteger("standin.port", 8090),
                Integer.getInteger("standin.mqttPort", 1883),
                new File(System.getProperty("standin.data", "stubs/server/data.json")));
        System.out.println("Stand-in back-end: HTTP " + server.url() + ", MQTT broker 127.0.0.1:" + server.mqttPort());
    }

    /** Starts the HTTP server and the broker on 127.0.0.1; a port of 0 takes a free one. */
    public static StandInServer start(int httpPort, int mqttPort, File dataFile) throws IOException {
        return new StandInServer(httpPort, mqttPort, dataFile);
    }

    private StandInServer(int httpPort, int mqttPort, File dataFile) throws IOException {
        data = readData(dataFile);
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        startBroker(mqttPort);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
                }
            }
        });
        http.start();
    }

    static JsonObject readData(File dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int mqttPort() {
        return mqttPort;
    }

    /** The address for HttpRequest.API_URL_PREFIX. */
    public String url() {
        return "http://127.0.0.1:" + httpPort();
    }

    /** The messages that insertMessage kept, in order. */
    public List<JsonObject> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public void stopBroker() {
        broker.stopServer();
    }

    /** Starts the broker again, on its port, after stopBroker. */
    public void restartBroker() throws IOException {
        startBroker(mqttPort);
    }

    public void stop() {
        http.stop(0);
        stopBroker();
    }

    private void startBroker(int port) throws IOException {
        if (port == 0) {
            // the broker reports no port that it chose itself, so a free one is taken here
            try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
                port = free.getLocalPort();
            }
        }
        broker = new Server();
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("allow_anonymous", "false");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        final JsonObject mqtt = data.getAsJsonObject("mqtt");
        IAuthenticator authenticator = new IAuthenticator() {
            @Override
            public boolean checkValid(String clientId, String userName, byte[] password) {
                return str(mqtt, "user").equals(userName) && password != null
                        && str(mqtt, "password").equals(new String(password, UTF_8));
            }
        };
        broker.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "standin";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                keep(msg.getTopicName(), msg.getPayload().toString(UTF_8));
            }
        }), null, authenticator, null);
        mqttPort = port;
    }

    /** Keeps a payload as rows: a JSON object, each object of a JSON array, or {"Value": payload}; Time is added when missing. */
    void keep(String topic, String payload) {
        JsonElement json;
        try {
            json = JsonParser.parseString(payload);
        } catch (JsonParseException e) {
            json = null;
        }
        List<JsonObject> rows = new ArrayList<>();
        if (json != null && json.isJsonObject()) {
            rows.add(json.getAsJsonObject());
        } else if (json != null && json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                if (element.isJsonObject()) rows.add(element.getAsJsonObject());
            }
        } else {
            JsonObject row = new JsonObject();
            row.addProperty("Value", payload);
            rows.add(row);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JsonObject row : rows) {
            if (!row.has("Time")) row.addProperty("Time", now);
        }
        synchronized (published) {
            if (!published.containsKey(topic)) published.put(topic, new ArrayList<JsonObject>());
            published.get(topic).addAll(rows);
        }
    }

    private List<JsonObject> rows(String topic) {
        synchronized (published) {
            List<JsonObject> rows = published.get(topic);
            return rows == null ? new ArrayList<JsonObject>() : new ArrayList<>(rows);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            get(exchange, path);
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> p = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] file = null;
        if (type != null && type.startsWith("multipart/form-data")) {
            file = multipart(type, body, p);
        } else {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        JsonObject reply = post(path, p, file, exchange.getRequestHeaders().getFirst("Host"));
        if (reply == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
        }
    }

    private JsonObject post(String path, Map<String, String> p, byte[] file, String host) {
        JsonObject user = user(p.get("userName"), p.get("userPass"));
        switch (path) {
            case "/pub/getLogin":
                return login(user, host);
            case "/pub/getMqttUser":
                if (user != null && "group".equals(p.get("roleCode"))) {
                    if (find("groups", "groupId", p.get("cmpId")) == null) return fail("未知集团");
                    JsonObject reply = userReply(user, host);
                    reply.add("companyList", where("companies", "groupId", p.get("cmpId")));
                    return reply;
                }
                return workfacesOfCompany(user, p.get("cmpId"), host);
            case "/pub/getGroupUser":
                return workfacesOfCompany(user, p.get("cmpId"), host);
            case "/pub/getGroup": {
                JsonObject reply = ok();
                reply.add("groupList", data.getAsJsonArray("groups").deepCopy());
                return reply;
            }
            case "/pub/getCompanyByGroupId": {
                if (find("groups", "groupId", p.get("groupId")) == null) return fail("未知集团");
                JsonObject reply = ok();
                reply.add("companyList", where("companies", "groupId", p.get("groupId")));
                return reply;
            }
            case "/pub/getWorkFaceByCompanyId": {
                if (find("companies", "cmpId", p.get("companyId")) == null) return fail("未知公司");
                JsonObject reply = ok();
                reply.add("workFaceList", where("workfaces", "cmpId", p.get("companyId")));
                return reply;
            }
            case "/pub/getWorkFaceState":
                return workfaceState(user, find("workfaces", "workfaceId", p.get("workfaceId")));
            case "/pub/getWorkfacCfgList": {
                JsonObject workface = find("workfaces", "workfaceId", p.get("workfaceId"));
                if (workface == null) return fail("未知工作面");
                JsonObject reply = ok();
                reply.addProperty("workFaceJsonList", workface.get("config").toString());
                return reply;
            }
            case "/pub/queryAllColorParam":
                return colorParam(find("workfaces", "workfaceId", p.get("workfaceId")));
            case "/pub/insertMessage":
                return insertMessage(p);
            case "/pub/findAppVersion":
                return appVersion(host);
            case "/pub/updateAvatar":
                return updateAvatar(find("users", "userId", p.get("userId")), file);
            case "/pub/getSynchrRadisData":
                return cache(p.get("TopicList"));
            case "/pub/synchronizationCoalCache": {
                String[] topics = (p.get("TopicList") == null ? "" : p.get("TopicList")).split(",");
                JsonObject reply = ok();
                reply.add("coalHistoryData", trace(rows(topics[0]), rows(topics.length > 1 ? topics[1] : ""), null, null));
                return reply;
            }
            case "/pub/getPressHistoryData":
                return pressHistory(p);
            case "/pub/getCoalHistoryData": {
                String prefix = prefix(p);
                if (prefix == null) return fail("未知工作面");
                JsonObject reply = ok();
                reply.add("coalHistoryData", trace(rows(prefix + "/Support/InfraredShearerPos"),
                        rows(prefix + "/Support/IsAutoRunning"), p.get("startTime"), p.get("endTime")));
                return reply;
            }
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject user, String host) {
        if (user == null) return fail("用户名或密码错误");
        JsonObject reply = userReply(user, host);
        String role = str(user, "roleCode");
        JsonArray ids = user.getAsJsonArray("ids");
        if ("group".equals(role)) {
            reply.add("groupsList", pick("groups", "groupId", ids));
        } else if ("company".equals(role)) {
            JsonArray companies = pick("companies", "cmpId", ids);
            for (JsonElement company : companies) { // each names its group's alias, the first part of its topics
                JsonObject group = find("groups", "groupId", str(company.getAsJsonObject(), "groupId"));
                if (group != null) company.getAsJsonObject().add("groupAlias", group.get("groupAlias"));
            }
            reply.add("companyList", companies);
        } else {
            JsonArray workfaces = pick("workfaces", "workfaceId", ids);
            reply.add("getWorkfaceList", workfaces);
            if (workfaces.size() > 0) {
                JsonObject company = find("companies", "cmpId", str(workfaces.get(0).getAsJsonObject(), "cmpId"));
                if (company != null) {
                    reply.add("company", company.deepCopy());
                    JsonObject group = find("groups", "groupId", str(company, "groupId"));
                    if (group != null) reply.add("zmjGroup", group.deepCopy());
                }
            }
        }
        return reply;
    }

    /** The user's own data and the broker's address, user and password, as every login reply carries them. */
    private JsonObject userReply(JsonObject user, String host) {
        JsonObject reply = ok();
        for (String key : new String[]{"roleCode", "userId", "trueName", "userJob", "userPhoto"}) {
            reply.add(key, user.get(key));
        }
        String hostName = host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", "");
        JsonObject mqtt = data.getAsJsonObject("mqtt");
        reply.addProperty("mqttServerIp", hostName + ":" + mqttPort);
        reply.addProperty("mqttUser", str(mqtt, "user"));
        reply.addProperty("mqttUserPass", str(mqtt, "password"));
        return reply;
    }

    private JsonObject workfacesOfCompany(JsonObject user, String cmpId, String host) {
        if (user == null) return fail("用户名或密码错误");
        if (find("companies", "cmpId", cmpId) == null) return fail("未知公司");
        JsonObject reply = userReply(user, host);
        reply.add("getWorkfaceList", where("workfaces", "cmpId", cmpId));
        return reply;
    }

    private JsonObject workfaceState(JsonObject user, JsonObject workface) {
        if (user == null) return fail("用户名或密码错误");
        if (workface == null) return fail("未知工作面");
        JsonObject chart = workface.getAsJsonObject("config").getAsJsonObject("DKEMChartConfig");
        JsonObject reply = ok();
        reply.add("supportAction", chart.get("SupportAction"));
        reply.add("supportStroke", chart.get("SupportStroke"));
        reply.add("supportPressure1", chart.get("SupportPressure1"));
        reply.add("supportPressure2", chart.get("SupportPressure2"));
        return reply;
    }

    /** Ranges and actions of the workface, the global colours and the support states, as RealTimeMonitorFG reads them. */
    private JsonObject colorParam(JsonObject workface) {
        if (workface == null) return fail("未知工作面");
        JsonObject range = workface.getAsJsonObject("range").deepCopy();
        StringBuilder actions = new StringBuilder();
        for (JsonElement element : workface.getAsJsonArray("actions")) {
            JsonObject action = element.getAsJsonObject();
            if (actions.length() > 0) actions.append(',');
            actions.append(str(action, "stateValue")).append(':').append(str(action, "stateName"))
                    .append(':').append(str(action, "stateColor"));
        }
        range.addProperty("jsonActionsconfig", actions.toString());
        JsonArray list = new JsonArray();
        list.add(range);
        JsonObject reply = ok();
        reply.add("zmjJsonworkfaceList", list);
        reply.add("zmjGlobalcolorsList", data.getAsJsonArray("globalColors").deepCopy());
        reply.add("zmjSupportStateList", data.getAsJsonArray("supportStates").deepCopy());
        return reply;
    }

    private JsonObject insertMessage(Map<String, String> p) {
        JsonObject message = new JsonObject();
        for (String key : new String[]{"userName", "phone", "content", "modelName"}) {
            message.addProperty(key, p.get(key));
        }
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println("留言 " + message);
        JsonObject reply = ok();
        reply.addProperty("msg", "留言成功");
        return reply;
    }

    private JsonObject appVersion(String host) {
        JsonObject app = data.getAsJsonObject("appVersion");
        File file = new File(dataDir, str(app, "file"));
        JsonObject version = new JsonObject();
        version.add("versionName", app.get("versionName"));
        version.add("versionCode", app.get("versionCode"));
        version.addProperty("editionSize", file.length());
        version.addProperty("updatedLinks", "http://" + (host == null ? "127.0.0.1:" + httpPort() : host) + "/upload/" + file.getName());
        try {
            version.addProperty("updatedDate", String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(str(app, "updatedDate")).getTime()));
        } catch (ParseException e) {
            throw new IllegalArgumentException("appVersion.updatedDate is not yyyy-MM-dd", e);
        }
        JsonObject reply = ok();
        reply.add("appversion", version);
        return reply;
    }

    private JsonObject updateAvatar(JsonObject user, byte[] file) {
        if (user == null) return fail("未知用户");
        if (file == null) return fail("没有收到头像文件");
        synchronized (avatars) {
            avatars.put(str(user, "userPhoto"), file);
        }
        JsonObject reply = ok();
        reply.addProperty("msg", "头像上传成功");
        return reply;
    }

    /** Each requested topic with its latest row per support (ScuNo) or pump (PumpNo), or its one latest row. */
    private JsonObject cache(String topicList) {
        JsonArray list = new JsonArray();
        for (String topic : (topicList == null ? "" : topicList).split(",")) {
            if (topic.isEmpty()) continue;
            Map<String, JsonObject> latest = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
                }
            });
            for (JsonObject row : rows(topic)) {
                String key = str(row, "ScuNo") != null ? str(row, "ScuNo") : str(row, "PumpNo");
                latest.put(key == null ? "" : key, row);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject row : latest.values()) rows.add(row.deepCopy());
            JsonObject entry = new JsonObject();
            entry.addProperty("TopicName", topic);
            entry.add("TopicCache", rows);
            list.add(entry);
        }
        JsonObject reply = ok();
        reply.add("cacheDataList", list);
        return reply;
    }

    /** Shearer positions within the times, each with status = the auto-running value then. */
    private JsonArray trace(List<JsonObject> positions, List<JsonObject> autoRunning, String start, String end) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject position : positions) {
            String time = str(position, "Time");
            if (!within(time, start, end)) continue;
            String autoTime = null;
            boolean status = false;
            for (JsonObject auto : autoRunning) {
                String t = str(auto, "Time");
                if (t.compareTo(time) <= 0 && (autoTime == null || t.compareTo(autoTime) >= 0)) {
                    autoTime = t;
                    status = Boolean.parseBoolean(str(auto, "Value"));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("Time", time);
            row.add("Value", position.get("Value"));
            row.addProperty("status", status);
            out.add(row);
        }
        return byTime(out);
    }

    /** Front (pressureType 0, Pressure1) or rear (1, Pressure2) pressures within the times, of one support when scuNo is given. */
    private JsonObject pressHistory(Map<String, String> p) {
        String prefix = prefix(p);
        if (prefix == null) return fail("未知工作面");
        String topic = prefix + ("1".equals(p.get("pressureType")) ? "/Support/Pressure2" : "/Support/Pressure1");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(topic)) {
            String scuNo = p.get("scuNo");
            if (within(str(row, "Time"), p.get("startTime"), p.get("endTime"))
                    && (scuNo == null || scuNo.equals(str(row, "ScuNo")))) {
                out.add(row.deepCopy());
            }
        }
        JsonObject reply = ok();
        reply.add("pressHistoryData", byTime(out));
        return reply;
    }

    /** Topic prefix groupalias/companyalias/workfacealias: the request's dataSource, else that of its workFaceId. */
    private String prefix(Map<String, String> p) {
        String dataSource = p.get("dataSource");
        if (dataSource != null && !dataSource.isEmpty()) return dataSource;
        JsonObject workface = find("workfaces", "workfaceId", p.get("workFaceId"));
        if (workface == null) return null;
        JsonObject company = find("companies", "cmpId", str(workface, "cmpId"));
        JsonObject group = company == null ? null : find("groups", "groupId", str(company, "groupId"));
        if (group == null) return null;
        return str(group, "groupAlias") + "/" + str(company, "cmpAlias") + "/" + str(workface, "workfaceAlias");
    }

    private static boolean within(String time, String start, String end) {
        return (start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0);
    }

    private static JsonArray byTime(List<JsonObject> rows) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "Time").compareTo(str(b, "Time"));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return array;
    }

    private JsonObject user(String userName, String userPass) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (str(user, "userName").equals(userName) && str(user, "userPass").equals(userPass)) return user;
        }
        return null;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (str(element.getAsJsonObject(), key).equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The entries of a list whose key equals value, without a workface's config, range and actions. */
    private JsonArray where(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (str(element.getAsJsonObject(), key).equals(value)) out.add(brief(element));
        }
        return out;
    }

    private JsonArray pick(String list, String key, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject found = find(list, key, id.getAsString());
            if (found != null) out.add(brief(found));
        }
        return out;
    }

    private static JsonObject brief(JsonElement element) {
        JsonObject copy = element.getAsJsonObject().deepCopy();
        copy.remove("config");
        copy.remove("range");
        copy.remove("actions");
        return copy;
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "成功");
        return reply;
    }

    private static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        reply.addProperty("msg", msg);
        return reply;
    }

    private void get(HttpExchange exchange, String path) throws IOException {
        Matcher product = PRODUCT.matcher(path);
        JsonArray products = data.getAsJsonArray("products");
        if (product.matches() && Integer.parseInt(product.group(1)) >= 1 && Integer.parseInt(product.group(1)) <= products.size()) {
            JsonObject page = products.get(Integer.parseInt(product.group(1)) - 1).getAsJsonObject();
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(page, "title")
                    + "</title></head><body><h1>" + str(page, "title") + "</h1><p>" + str(page, "text") + "</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
            return;
        }
        byte[] avatar;
        synchronized (avatars) {
            avatar = avatars.get(path);
        }
        File app = new File(dataDir, str(data.getAsJsonObject("appVersion"), "file"));
        if (avatar != null) {
            String type = URLConnection.guessContentTypeFromName(path);
            send(exchange, 200, type == null ? "application/octet-stream" : type, avatar);
        } else if (path.equals("/upload/" + app.getName()) && app.isFile()) {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(app.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** Puts the text fields of a multipart/form-data body into p and returns the bytes of its file part. */
    private static byte[] multipart(String type, byte[] body, Map<String, String> p) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        byte[] file = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                file = value;
            } else {
                p.put(name.group(1), new String(value, UTF_8));
            }
        }
        return file;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
