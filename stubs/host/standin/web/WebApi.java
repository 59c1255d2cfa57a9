/*
 * Stand-in for the meeting service's OAuth token server and interface server (both at
 * http://127.0.0.1:18765 in res/xml/network.xml): a small working replacement on the JDK's HTTP
 * server. Every answer is computed from the shared MeetingStore; the requests and replies follow
 * okhttp/HttpRequest.java and the domain classes its callers parse. Texts for the user follow the
 * request's Accept-Language (English for "en-us", Chinese otherwise).
 */
package standin.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.store.MeetingStore;
import standin.store.MeetingStore.Account;
import standin.store.MeetingStore.Room;

public class WebApi implements HttpHandler {
    /** The one OAuth client the token server knows (Basic auth of the login, SMS and sign-up calls). */
    static final String CLIENT_ID = "fastmeeting-android";
    static final String CLIENT_SECRET = "local-secret";
    static final long TOKEN_SECONDS = 7200;
    /** The trial product a phone sign-up gets: its name, days and users (tryPoint). */
    static final String TRIAL_PRODUCT = "Trial";
    static final int TRIAL_DAYS = 30;
    static final int TRIAL_USERS = 10;
    /** The expiry reminder starts this many days before the product ends. */
    static final int REMIND_DAYS = 7;
    static final long DAY = 24L * 3600 * 1000;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One-shot replies by path that a test sets (Servers.answerNext), sent instead of the answer. */
    static final Map<String, Reply> NEXT = new HashMap<>();

    private final MeetingStore store = MeetingStore.get();
    private final SecureRandom random = new SecureRandom();

    /** A status and a body (empty for none). */
    static class Reply {
        final int code;
        final byte[] body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> form = form(read(ex.getRequestBody()));
            String language = ex.getRequestHeaders().getFirst("Accept-Language");
            boolean en = language != null && language.startsWith("en");
            Reply reply;
            synchronized (store) {
                reply = route(ex, ex.getRequestURI().getPath(), form, en);
            }
            send(ex, reply);
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, String path, Map<String, String> form, boolean en) {
        if (NEXT.containsKey(path)) {
            return NEXT.remove(path);
        }
        if (path.equals("/oauth2/token")) {
            return token(ex, form);
        }
        if (path.startsWith("/open/")) {
            if (!basic(ex)) {
                return new Reply(401, "");
            }
            if (path.equals("/open/smsservice/getverifycode")) {
                return verifyCode(form.get("mobile"), en);
            }
            if (path.equals("/open/users/v2")) {
                return register(form.get("mobile"), form.get("verifyCode"), en);
            }
            return new Reply(404, "");
        }
        if (!path.startsWith("/security/") && !path.startsWith("/api/")) {
            return new Reply(404, "");
        }
        MeetingStore.Token token = null;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        for (MeetingStore.Token t : store.tokens) {
            if (("Bearer " + t.accessToken).equals(auth)) {
                token = t;
            }
        }
        Account me = token != null ? store.account(token.userId) : null;
        if (me == null) {
            return new Reply(401, "");
        }
        // An expired access token answers 403, on which the app refreshes it and sends again; so
        // does a forbidden account.
        if (System.currentTimeMillis() >= token.expiresAt || me.forbidden) {
            return new Reply(403, "");
        }
        switch (path) {
            case "/security/roomlookupservice/having":
                return roomList(me, form, false);
            case "/security/roomlookupservice/mycreate":
                return roomList(me, form, true);
            case "/security/roomservice/getroominfo":
                return roomInfo(me, form, en);
            case "/security/roomservice/create":
            case "/security/roomservice/update":
                return saveRoom(me, form, path.endsWith("create"), en);
            case "/security/roomservice/delete":
                return deleteRoom(me, form, en);
            case "/security/productservice/remind":
                return remind(me, en);
            case "/api/users/myself":
                return myself(me);
            default:
                if (path.startsWith("/api/bind/")) {
                    return bind(me, path.substring("/api/bind/".length()), form);
                }
                return new Reply(404, "");
        }
    }

    // ---- OAuth ----

    /** Grants password, refresh_token, third_party_qq and third_party_wx; 400 for a refused grant. */
    private Reply token(HttpExchange ex, Map<String, String> form) {
        String grant = form.get("grant_type");
        if ("refresh_token".equals(grant)) {
            // The app refreshes without client authentication. The refresh token stays valid (it is
            // reused), as requests sent together each refresh with it when the access token expired.
            for (MeetingStore.Token t : store.tokens) {
                if (t.refreshToken.equals(form.get("refresh_token"))) {
                    return issue(t.userId);
                }
            }
            return oauthError("invalid_grant");
        }
        if (!basic(ex)) {
            return new Reply(401, "{\"error\":\"invalid_client\"}");
        }
        String username = form.get("username");
        String password = form.get("password");
        Account account = null;
        if ("password".equals(grant)) {
            // The user name or the phone; after a phone sign-up the password is the SMS code.
            account = store.account(username);
            if (account != null && (account.password == null || !account.password.equals(password))) {
                account = null;
            }
        } else if ("third_party_qq".equals(grant) || "third_party_wx".equals(grant)) {
            // username is the openId, password the third party's token; an unbound identity is refused.
            // WeChat gives a new token at each sign-in: any that it gave for this identity counts.
            boolean qq = grant.endsWith("qq");
            MeetingStore.Binding binding = store.binding(qq ? 4 : 3, username);
            if (binding != null && (qq ? binding.token.equals(password) : username.equals(store.wxTokens.get(password)))) {
                account = store.account(binding.userId);
            }
        } else {
            return oauthError("unsupported_grant_type");
        }
        return account != null ? issue(account.userId) : oauthError("invalid_grant");
    }

    private Reply issue(long userId) {
        MeetingStore.Token t = new MeetingStore.Token();
        t.accessToken = UUID.randomUUID().toString();
        t.refreshToken = UUID.randomUUID().toString();
        t.userId = userId;
        t.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        store.tokens.add(t);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t.accessToken);
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", t.refreshToken);
        o.addProperty("expires_in", TOKEN_SECONDS);
        return ok(o);
    }

    private static Reply oauthError(String error) {
        return new Reply(400, "{\"error\":\"" + error + "\"}");
    }

    private static boolean basic(HttpExchange ex) {
        String expected = "Basic " + Base64.getEncoder()
                .encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(StandardCharsets.UTF_8));
        return expected.equals(ex.getRequestHeaders().getFirst("Authorization"));
    }

    // ---- sign-up by phone ----

    private Reply verifyCode(String mobile, boolean en) {
        if (mobile == null || !mobile.matches("\\d{6,}")) {
            return result(-1, text(en, "手机号码无效", "Invalid mobile number"));
        }
        // Nothing is sent: the code waits in the store's outbox (Servers.lastSmsCode).
        store.smsCodes.put(mobile, String.format(Locale.US, "%06d", random.nextInt(1000000)));
        return result(1, "success");
    }

    /** Creates the account (user name and phone = mobile, password = the SMS code) with its trial. */
    private Reply register(String mobile, String code, boolean en) {
        String sent = mobile != null ? store.smsCodes.get(mobile) : null;
        if (sent == null || !sent.equals(code)) {
            return registerError("success", text(en, "验证码错误", "Wrong verify code"));
        }
        if (store.account(mobile) != null) {
            return registerError("fail", text(en, "该手机号已注册", "This mobile number is already registered"));
        }
        Account account = store.addAccount(mobile, code, mobile, 2);
        account.phone = mobile;
        account.productName = TRIAL_PRODUCT;
        account.productStart = System.currentTimeMillis();
        account.productEnd = account.productStart + TRIAL_DAYS * DAY;
        JsonObject o = new JsonObject();
        o.addProperty("resCode", 1);
        o.addProperty("resMessage", "success");
        o.addProperty("productName", TRIAL_PRODUCT);
        o.addProperty("tryDays", TRIAL_DAYS);
        o.addProperty("tryPoint", TRIAL_USERS);
        return ok(o);
    }

    /** resMessage "success" marks a wrong code, anything else a refused number. */
    private static Reply registerError(String resMessage, String verifyCodeMsg) {
        JsonObject error = new JsonObject();
        error.addProperty("verifyCodeMsg", verifyCodeMsg);
        JsonObject o = new JsonObject();
        o.addProperty("resCode", -999);
        o.addProperty("resMessage", resMessage);
        o.add("errorInfo", error);
        return ok(o);
    }

    // ---- rooms ----

    /** Rooms the account may join (optionally whose name contains roomName), or the rooms it created. */
    private Reply roomList(Account me, Map<String, String> form, boolean mine) {
        String name = form.get("roomName");
        int pageSize = number(form.get("pageSize"), Integer.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (Room room : store.rooms) {
            if (list.size() < pageSize && (mine ? me.userName.equals(room.creator) : mayJoin(me, room))
                    && (name == null || room.roomName.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))) {
                list.add(describe(me, room));
            }
        }
        JsonObject o = new JsonObject();
        o.add("roomList", list);
        return ok(o);
    }

    private Reply roomInfo(Account me, Map<String, String> form, boolean en) {
        Room room = store.room(number(form.get("roomId"), 0));
        if (room == null || !mayJoin(me, room)) {
            return result(-1, text(en, "会议室不存在或无权访问", "The room does not exist or is not open to you"));
        }
        return common(describe(me, room));
    }

    /** Create (level 1 or 2 with a running product) or update (the creator) a room. */
    private Reply saveRoom(Account me, Map<String, String> form, boolean create, boolean en) {
        String name = form.get("roomName");
        int mode = number(form.get("verifyMode"), 0);
        int max = number(form.get("maxUserCount"), -1);
        if (name == null || name.trim().isEmpty() || mode != 1 && mode != 3 && mode != 4 || max < 0) {
            return result(-1, text(en, "参数错误", "Invalid parameters"));
        }
        Room room;
        if (create) {
            if (me.level != 1 && me.level != 2) {
                return result(-1, text(en, "无权创建会议室", "You may not create rooms"));
            }
            long now = System.currentTimeMillis();
            if (me.productEnd != 0 && me.productEnd < now || me.productStart > now) {
                return result(-1, text(en, "产品已过期", "Your product has expired"));
            }
            room = store.addRoom(0, name, me.userName);
        } else {
            room = store.room(number(form.get("roomId"), 0));
            if (room == null || !me.userName.equals(room.creator)) {
                return result(-1, text(en, "会议室不存在或无权修改", "The room does not exist or is not yours"));
            }
        }
        room.roomName = name;
        room.verifyMode = mode;
        room.maxUsers = max;
        room.chairPassword = "1".equals(form.get("ifChairPwd")) ? form.get("chairPassword") : null;
        room.roomPassword = "1".equals(form.get("ifRoomPwd")) ? form.get("password") : null;
        return common(describe(me, room));
    }

    private Reply deleteRoom(Account me, Map<String, String> form, boolean en) {
        Room room = store.room(number(form.get("roomId"), 0));
        if (room == null || !me.userName.equals(room.creator)) {
            return result(-1, text(en, "会议室不存在或无权删除", "The room does not exist or is not yours"));
        }
        store.rooms.remove(room);
        return result(1, "success");
    }

    private static boolean mayJoin(Account me, Room room) {
        return room.verifyMode != 1 || me.userName.equals(room.creator) || room.members.contains(me.userName);
    }

    /** A MeetingRoomInfo; the creator is host ("3"), others enter as speaker-capable attendees ("2"). */
    private static JsonObject describe(Account me, Room room) {
        JsonObject o = new JsonObject();
        o.addProperty("roomId", room.roomId);
        o.addProperty("roomName", room.roomName);
        o.addProperty("curUserCount", room.users.size());
        o.addProperty("maxUserCount", room.maxUsers);
        o.addProperty("userRight", me.userName.equals(room.creator) ? "3" : "2");
        o.addProperty("verifyMode", String.valueOf(room.verifyMode));
        o.addProperty("ifChairPwd", empty(room.chairPassword) ? "0" : "1");
        o.addProperty("ifRoomPwd", empty(room.roomPassword) ? "0" : "1");
        // Links of the app's fastmeeting: scheme (util/HstLinkParser): account users and guests.
        o.addProperty("regUserAttendURL", "fastmeeting://rid=" + room.roomId + "/utype=1");
        o.addProperty("nonRegUserAttendURL", "fastmeeting://rid=" + room.roomId + "/utype=2");
        return o;
    }

    // ---- the account ----

    private static Reply myself(Account me) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", String.valueOf(me.userId));
        info.addProperty("userName", me.userName);
        info.addProperty("userLevel", String.valueOf(me.level));
        info.addProperty("password", me.password);
        JsonObject o = new JsonObject();
        o.add("userInfo", info);
        return ok(o);
    }

    /** The reminder from REMIND_DAYS before the product ends; an empty body for none. */
    private static Reply remind(Account me, boolean en) {
        long now = System.currentTimeMillis();
        if (me.productEnd == 0 || me.productEnd - now > REMIND_DAYS * DAY) {
            return new Reply(200, "");
        }
        String product = me.productName != null ? me.productName : "";
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(me.productEnd));
        JsonObject o = new JsonObject();
        o.addProperty("remindInfo", me.productEnd < now
                ? text(en, "您的产品“" + product + "”已于" + date + "到期", "Your product \"" + product + "\" expired on " + date)
                : text(en, "您的产品“" + product + "”将于" + date + "到期", "Your product \"" + product + "\" expires on " + date));
        return ok(o);
    }

    /** Binds a third-party identity (bindingType 1..4) to the token's own account. */
    private Reply bind(Account me, String userId, Map<String, String> form) {
        int type = number(form.get("bindingType"), 0);
        String openId = form.get("bindingValue");
        String token = form.get("thirdPartyToken");
        if (!userId.equals(String.valueOf(me.userId)) || type < 1 || type > 4 || empty(openId) || empty(token)) {
            return new Reply(400, "");
        }
        store.bind(me.userId, type, openId, token);
        return result(1, "success");
    }

    // ---- helpers ----

    private static Reply result(int resCode, String resMessage) {
        JsonObject o = new JsonObject();
        o.addProperty("resCode", resCode);
        o.addProperty("resMessage", resMessage);
        return ok(o);
    }

    private static Reply common(JsonObject roomInfo) {
        JsonObject o = new JsonObject();
        o.addProperty("resCode", 1);
        o.addProperty("resMessage", "success");
        o.add("roomInfo", roomInfo);
        return ok(o);
    }

    static Reply ok(JsonElement json) {
        return new Reply(200, GSON.toJson(json));
    }

    static String text(boolean en, String zh, String english) {
        return en ? english : zh;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int number(String s, int fallback) {
        try {
            return s != null ? Integer.parseInt(s.trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    /** An application/x-www-form-urlencoded body. */
    static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static void send(HttpExchange ex, Reply reply) throws IOException {
        if (reply.body.length > 0) {
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        }
        // -1: no body at all (0 would mean a chunked body).
        ex.sendResponseHeaders(reply.code, reply.body.length > 0 ? reply.body.length : -1);
        if (reply.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        }
    }
}
