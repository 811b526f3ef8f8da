package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server stand-in: a small working replacement for the SDK's server, which is not available here.
 * Tests and the launcher start it with FastServer.start() on http://127.0.0.1:18080/. Requests are
 * POSTs of a JSON object: the SDK's basic parameters ("uid" is the logged-in user, "did" the
 * device) plus the call's own. Answers are {code, msg, ...}, code 0 for success. Everything is
 * computed from the request and the state held here (apps, users, accounts, rewards, opened
 * offers, events, analytics, language texts, push tokens, released app versions), which GET /state returns as JSON. Paths:
 * init/v1, login/v1, login/test/v1, user/info/v1, gx/upu/v1, ev/open/v1, gx/otr/v2,
 * gx/upGoogleInfo/v1, gx/upFcmToken/v1, ev/event/v1, lang/text/v1, app/home/v1, em/event/v1. The
 * SDK's pages are one plain page at /h5/ that routes on its #fragment; the guide pages' images,
 * /h5/guide/N.png, one solid colour each.
 */
public class FastServer {
    public static final String URL = "http://127.0.0.1:18080/";
    public static final int STEP_GOLD = 100;
    public static final int MAX_PASSWORD_FAILURES = 5;

    public static final JSONObject state = new JSONObject();
    public static HttpServer server;

    /**
     * Starts the server once per JVM. The copy of this class in the system class loader runs it,
     * so Robolectric's sandboxes share one server and one state.
     */
    public static synchronized void start() {
        try {
            ClassLoader system = ClassLoader.getSystemClassLoader();
            if (FastServer.class.getClassLoader() != system) {
                system.loadClass(FastServer.class.getName()).getMethod("start").invoke(null);
                return;
            }
        } catch (ClassNotFoundException e) {
            // not on the system class path (e.g. under exec:java): run in this class loader
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server != null) {
            return;
        }
        // The dispatcher thread inherits daemon status, so the server never keeps a JVM alive.
        Thread starter = new Thread(() -> {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
                server.createContext("/", FastServer::handle);
                server.start();
            } catch (BindException e) {
                // another class loader's copy already serves this port
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The server's state, read over HTTP.
     */
    public static JSONObject state() throws Exception {
        try (InputStream in = new URL(URL + "state").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                if ("state".equals(path)) {
                    reply(exchange, 200, "application/json", state.toString());
                } else if (path.matches("h5/guide/\\d{1,9}\\.png")) {
                    reply(exchange, 200, "image/png", guideImage(Integer.parseInt(path.substring(9, path.length() - 4))));
                } else if (path.startsWith("h5/")) {
                    reply(exchange, 200, "text/html", PAGE);
                } else {
                    reply(exchange, 405, "text/plain", "POST only");
                }
                return;
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = new JSONObject(text.isEmpty() ? "{}" : text);
            JSONObject answer;
            synchronized (state) {
                answer = answer(path, request);
            }
            if (answer == null) {
                reply(exchange, 404, "text/plain", "no such path: " + path);
            } else if (answer.has("httpStatus")) {
                reply(exchange, answer.getInt("httpStatus"), "text/plain", answer.optString("msg"));
            } else {
                reply(exchange, 200, "application/json", answer.toString());
            }
        } catch (JSONException e) {
            reply(exchange, 400, "text/plain", e.getMessage());
        }
    }

    public static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The answer to a POST, or null for an unknown path.
     */
    public static JSONObject answer(String path, JSONObject request) throws JSONException {
        JSONObject user = table("users").optJSONObject(request.optString("uid"));
        switch (path) {
            case "init/v1":
                return init(request, user);
            case "login/v1":
                return login(request);
            case "login/test/v1":
                return request.optString("email").isEmpty() ? error(2, "email required")
                        : signIn("test:" + request.optString("email"), request);
            case "em/event/v1":
                list("emEvents").put(request);
                JSONObject attributes = request.optJSONObject("properties");
                if ("user_set".equals(request.optString("type")) && attributes != null) {
                    String id = request.optString("loginId").isEmpty() ? request.optString("did") : request.optString("loginId");
                    JSONObject emUser = table("emUsers").optJSONObject(id);
                    table("emUsers").put(id, emUser = emUser == null ? new JSONObject() : emUser);
                    for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        emUser.put(key, attributes.get(key));
                    }
                }
                return ok(null);
            case "lang/text/v1":
                return ok(langTexts(request.optString("lang")));
            case "app/home/v1":
                // The first version of an app the server sees is the released one; a newer version is
                // in store review and opens on the home page (home = its digits, "1.2.0" gives 120).
                String bundle = request.optString("bundle");
                String version = request.optString("version");
                if (!table("releases").has(bundle)) {
                    table("releases").put(bundle, version);
                }
                return ok(null).put("home", compareVersions(version, table("releases").getString(bundle)) > 0
                        ? Integer.parseInt(version.replace(".", "")) : 0);
        }
        if (!path.matches("user/info/v1|gx/upu/v1|ev/open/v1|gx/otr/v2|gx/upGoogleInfo/v1|ev/event/v1|gx/upFcmToken/v1")) {
            return null;
        }
        if (user == null) {
            // code 300 tells the Play Integrity upload to stop retrying
            return error(path.startsWith("gx/upGoogleInfo") ? 300 : 4, "not logged in");
        }
        switch (path) {
            case "gx/upu/v1":
                String puid = request.optString("puid");
                if (puid.equals(user.getString("uid")) || !table("users").has(puid)) {
                    return error(5, "no such inviter");
                }
                user.put("puid", puid);
                return ok(user);
            case "ev/open/v1":
                list("opens").put(new JSONObject().put("uid", user.get("uid")).put("offId", request.optString("offId"))
                        .put("packageName", request.optString("packageName")).put("appInsSource", request.optString("appInsSource")));
                return ok(null);
            case "gx/otr/v2":
                return reward(user, request);
            case "gx/upGoogleInfo/v1":
                user.put("playIntegrityState", request.has("token") ? 1 : 2);
                list("integrity").put(new JSONObject().put("uid", user.get("uid"))
                        .put("token", request.optString("token")).put("message", request.optString("message")));
                return ok(null);
            case "ev/event/v1":
                if (request.optString("event").isEmpty()) {
                    return error(7, "event required");
                }
                list("events").put(new JSONObject().put("uid", user.get("uid")).put("event", request.getString("event")));
                return ok(null);
            case "gx/upFcmToken/v1":
                if (request.optString("token").isEmpty()) {
                    return error(7, "token required");
                }
                user.put("fcmToken", request.getString("token"));
                return ok(null);
            default:
                return ok(user);
        }
    }

    /**
     * The app's settings for the app key "as". A client older than the newest version ("appv") seen
     * is told to upgrade; "fu" asks for stronger device identification when the device sends no id.
     */
    public static JSONObject init(JSONObject request, JSONObject user) throws JSONException {
        String key = request.optString("as");
        if (key.isEmpty()) {
            return error(1, "app key required");
        }
        JSONObject app = table("apps").optJSONObject(key);
        String version = request.optString("appv");
        if (app == null || compareVersions(version, app.optString("version")) > 0) {
            table("apps").put(key, app = new JSONObject().put("version", version));
        }
        String newest = app.getString("version");
        // 1: a newer version is out; 2: a newer major version, which the app must install
        int upgrade = compareVersions(version, newest) >= 0 ? 0 : version.split("\\.")[0].equals(newest.split("\\.")[0]) ? 1 : 2;
        JSONObject pubApp = new JSONObject();
        String[] links = {"offerLink", "offer", "wallLink", "wall", "shopLink", "shop", "inviteLink", "task", "mineLink", "mine",
                "shareLinks", "share", "goldCoinRecordLinks", "coinRecord", "privacyLink", "privacy", "userAgreementLink", "agreement"};
        for (int i = 0; i < links.length; i += 2) {
            pubApp.put(links[i], "#/" + links[i + 1]);
        }
        for (String id : new String[]{"googleAuthClientId", "twitterClientId", "telegramToken", "tiktokClientId",
                "tiktokClientSecret", "afDevKey", "afTempId", "tapjoyKey", "adjoeKey", "oksKey", "ironsourceKey", "bitLabsToken"}) {
            pubApp.put(id, key + "-" + id);
        }
        pubApp.put("twitterLoginTitle", "Twitter").put("telegramLoginTitle", "Telegram").put("tikTokLoginTitle", "TikTok")
                .put("tapjoyName", "offerwall").put("wallInitStats", "1").put("fbState", "1").put("sdkColor", "#FF7A00")
                .put("tapjoyVideoName", "video").put("oksAdId", "interactive").put("okGsAdid", "gspace")
                .put("guidePages", new JSONArray().put(URL + "h5/guide/1.png").put(URL + "h5/guide/2.png"));
        JSONArray banners = new JSONArray();
        for (int i = 0; i < 6; i += 2) {
            banners.put(new JSONObject().put("type", "" + i / 2).put("title", links[i + 1]).put("linkUrl", "#/" + links[i + 1]));
        }
        return ok(null).put("msg", upgrade > 0 ? "version " + newest + " is available" : "")
                .put("login", table("devices").has(request.optString("did")) ? 0 : 1)
                .put("firstOks", user == null || !table("rewards").has(user.getString("uid")) ? 1 : 0)
                .put("upgrade", upgrade)
                .put("fu", request.optString("did").isEmpty() ? 1 : 0)
                .put("base", URL + "h5/")
                .put("minExchangeGold", 10 * STEP_GOLD)
                .put("gas", new JSONArray().put("com.android.vending").put("com.google.android.gms").put("com.facebook.katana"))
                .put("bs", banners)
                .put("pubApp", pubApp);
    }

    /**
     * ltype 6 is email: an unknown email registers with its password, a known one must match it,
     * and after MAX_PASSWORD_FAILURES wrong passwords in a row the account answers HTTP 406.
     * ltype 1-5 (google, fb, telegram, twitter, tiktok) sign in with the provider's code "ac".
     */
    public static JSONObject login(JSONObject request) throws JSONException {
        String type = request.optString("ltype");
        if ("6".equals(type)) {
            String email = request.optString("email");
            String password = request.optString("pwd");
            if (email.isEmpty() || password.isEmpty()) {
                return error(2, "email and password required");
            }
            JSONObject account = table("accounts").optJSONObject("6:" + email);
            if (account != null && account.getInt("failures") >= MAX_PASSWORD_FAILURES) {
                return new JSONObject().put("httpStatus", 406).put("msg", "too many wrong passwords");
            }
            if (account != null && !password.equals(account.getString("pwd"))) {
                account.put("failures", account.getInt("failures") + 1);
                return error(3, "wrong password");
            }
            JSONObject answer = signIn("6:" + email, request);
            table("accounts").getJSONObject("6:" + email).put("pwd", password).put("failures", 0);
            return answer;
        }
        if (!type.matches("[1-5]")) {
            return error(2, "unknown login type " + type);
        }
        return request.optString("ac").isEmpty() ? error(2, "authorization code required") : signIn(type + ":" + request.getString("ac"), request);
    }

    /**
     * The account's user, made at its first sign-in (with the inviter "puid" when that is a user).
     */
    public static JSONObject signIn(String accountKey, JSONObject request) throws JSONException {
        JSONObject account = table("accounts").optJSONObject(accountKey);
        JSONObject user;
        if (account == null) {
            String uid = "" + (100001 + table("users").length());
            String email = request.optString("email");
            String puid = request.optString("puid");
            user = new JSONObject().put("uid", uid).put("id", uid).put("name", email.isEmpty() ? "user" + uid : email.split("@")[0])
                    .put("email", email).put("puid", table("users").has(puid) ? puid : "").put("locale", request.optString("lang"))
                    .put("region", request.optString("lcountry")).put("pubAppId", request.optString("bundle"))
                    .put("createTime", "" + System.currentTimeMillis()).put("balance", "0").put("total", 0)
                    .put("minExchange", "" + 10 * STEP_GOLD).put("symbol", "$").put("newUser", 1);
            table("users").put(uid, user);
            table("accounts").put(accountKey, new JSONObject().put("uid", uid).put("failures", 0));
        } else {
            user = table("users").getJSONObject(account.getString("uid")).put("newUser", 0);
        }
        table("devices").put(request.optString("did"), user.get("uid"));
        return ok(user);
    }

    /**
     * Each step of an offer task is paid once, STEP_GOLD each. The user's first reward is doubled
     * (mgold). fistReward tells whether step 1 is among the paid steps, offerNum how many offers
     * have paid the user, cashCoupon how many coupons (1 per 10 steps' gold) the balance holds.
     */
    public static JSONObject reward(JSONObject user, JSONObject request) throws JSONException {
        JSONArray steps = request.optJSONArray("steps");
        if (steps == null || steps.length() == 0) {
            return error(7, "steps required");
        }
        String uid = user.getString("uid");
        JSONObject offers = table("rewards").optJSONObject(uid);
        int multiple = offers == null ? 2 : 1;
        table("rewards").put(uid, offers = offers == null ? new JSONObject() : offers);
        String task = request.optString("oid") + "/" + request.optString("tid");
        JSONObject paid = offers.optJSONObject(task);
        offers.put(task, paid = paid == null ? new JSONObject() : paid);
        int gold = 0;
        boolean first = false;
        for (int i = 0; i < steps.length(); i++) {
            if (!paid.has("" + steps.getInt(i))) {
                paid.put("" + steps.getInt(i), true);
                gold += STEP_GOLD;
                first |= steps.getInt(i) == 1;
            }
        }
        long balance = Long.parseLong(user.getString("balance")) + (long) gold * multiple;
        user.put("balance", "" + balance).put("total", user.getLong("total") + (long) gold * multiple);
        return ok(new JSONObject().put("gold", "" + gold).put("mgold", "" + gold * multiple).put("multiple", "" + multiple)
                .put("fistReward", first ? 1 : 0).put("offerNum", offers.length()).put("cashCoupon", "" + balance / (10 * STEP_GOLD)));
    }

    /**
     * The login screen's texts in the language asked for, English when there are none in it.
     */
    public static JSONObject langTexts(String lang) throws JSONException {
        JSONObject texts = table("langTexts");
        if (texts.length() == 0) {
            texts.put("en", new JSONObject().put("login_title", "Log in and start earning"));
            texts.put("pt", new JSONObject().put("login_title", "Entre e comece a ganhar"));
        }
        return texts.has(lang) ? texts.getJSONObject(lang) : texts.getJSONObject("en");
    }

    /**
     * Dotted versions compared part by part as numbers ("1.10.0" is newer than "1.2.0"); a missing
     * or non-numeric part counts as 0.
     */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int order = Long.compare(versionPart(x, i), versionPart(y, i));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    public static long versionPart(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d{1,18}") ? Long.parseLong(parts[i]) : 0;
    }

    /**
     * The guide page's image: a PNG of one solid colour per page.
     */
    public static byte[] guideImage(int page) throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), GUIDE_COLORS[page % GUIDE_COLORS.length]);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    public static final int[] GUIDE_COLORS = {0x2E7D32, 0xFF7A00, 0x1565C0};

    public static JSONObject table(String name) throws JSONException {
        if (!state.has(name)) {
            state.put(name, new JSONObject());
        }
        return state.getJSONObject(name);
    }

    public static JSONArray list(String name) throws JSONException {
        if (!state.has(name)) {
            state.put(name, new JSONArray());
        }
        return state.getJSONArray(name);
    }

    public static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "").putOpt("data", data);
    }

    public static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    public static final String PAGE = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<title>Fast Earn</title></head><body><h1 id=\"page\"></h1><p id=\"uid\"></p><script>"
            + "function show(){document.getElementById('page').textContent=location.hash.replace('#/','')||'home';"
            + "document.getElementById('uid').textContent=window.playSdk?'uid '+playSdk.loadUid():'';}"
            + "window.onhashchange=show;show();</script></body></html>";
}
