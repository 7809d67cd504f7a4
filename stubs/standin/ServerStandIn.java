/*
 * A stand-in for the app's server (the one common/NM.java posts its forms to, on /api and /user),
 * written for this project because the real server cannot be had. It is a small HTTP server on
 * 127.0.0.1 that keeps all of its state in memory (gone when the JVM exits) and computes every
 * answer from that state and the request's form fields. It answers the 33 methods NM sends, in the
 * reply shape NM parses: {"head":{"code","method","msg"},"body":...}.
 *
 * Start it with ServerStandIn.start(port) (a second call does nothing) or run it alone:
 *   java -cp <classes>:<android-all.jar> standin.ServerStandIn [port]   (port 50158 by default)
 *
 * Settings (Java system properties):
 *   standin.start.gold      gold a new user starts with; default 10, the sign-up gold the app's
 *                           popup shows
 *   standin.latest.version  latest_version of load_init_data; default "1.0.0", the app's versionName
 *   standin.box.result      "win" or "lose" decides get_result_open_box; unset, the win is drawn at
 *                           the odds the game shows (1 in 5 a box in game 1, 1 in 12 in game 2)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerStandIn {
    public static final int DEFAULT_PORT = 50158;

    // Head codes: the values of NM.ERR_SUCCESS, ERR_MISSING_PARAMETER, ERR_INVALID_PARAMETER,
    // ERR_PLAYER_NOT_EXIST and ERR_UNKNOWN_API_METHOD.
    static final int SUCCESS = 0, MISSING_PARAMETER = 1000, INVALID_PARAMETER = 1001,
            PLAYER_NOT_EXIST = 2001, UNKNOWN_API_METHOD = 4000;

    // Which endpoint each method is posted to, as NM posts them.
    static final Set<String> API = new HashSet<String>(Arrays.asList(
            "get_agreement", "get_banner_data", "load_init_data", "get_short_live_contents",
            "get_live_contents", "get_total_item", "get_result_open_box", "get_notice_data",
            "get_faq_data", "get_game_item_price", "exchange_gold_using_recompoint",
            "exchange_crystal_using_recompoint", "exchange_crystal_using_gold",
            "req_crystal_using_piece"));
    static final Set<String> USER = new HashSet<String>(Arrays.asList(
            "check_login_state", "register_user_info", "get_user_id", "get_user_point_info",
            "check_mail_read", "get_user_kakao_info", "get_inventory_data",
            "check_userid_validation", "get_recommend_data", "get_gold_data", "get_crystal_data",
            "get_mail_contents", "set_mail_read", "set_user_kakao_id", "set_user_kakao_id_request",
            "set_request_state", "register_gcm_id", "unregister_gcm_id", "leave_happymon"));

    static final int ATTENDANCE_GOLD = 10;      // credited on the first check of a day
    static final int BOX_PRICE = 150;           // what GameActivity charges a box (it sends used_gold)
    static final int PIECES_FOR_ITEM = 40;      // the app's piece gauge is full at 40
    static final int VALID_REFERRAL_GOLD = 300; // a referred user counts once his total gold is 300
    static final int GOLD_PER_REFERRAL_POINT = 100;
    static final int SHORT_LIVE_ROWS = 10;
    // Exchange prices in the order MainActivity reads them: item 20, item 30, item 0.
    static final int[][] PRICES = {{20, 2000}, {30, 3000}, {0, 5000}};

    // Request states as ItemListView reads them. Nothing here marks a request 완료 (done): that
    // was the real server's operator's work.
    static final String REQ_PROCESSING = "처리중", REQ_ERROR = "오류";

    private static HttpServer server;
    private static int serverPort;
    private static final ServerStandIn STATE = new ServerStandIn();

    /**
     * Starts the server on port at the app's server address (the hs2emoticon.server property,
     * 127.0.0.1 by default); does nothing when it is already running.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        final HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(
                    InetAddress.getByName(System.getProperty("hs2emoticon.server", "127.0.0.1")), port), 0);
        } catch (BindException e) {
            // Already started in this JVM by a copy of this class in another class loader.
            if (String.valueOf(port).equals(System.getProperty("standin.running.port"))) {
                return;
            }
            throw e;
        }
        s.createContext("/api", ex -> handle(ex, "/api", API));
        s.createContext("/user", ex -> handle(ex, "/user", USER));
        s.createContext("/banner", ServerStandIn::banner);
        s.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(s::start, "standin-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        serverPort = port;
        server = s;
        System.setProperty("standin.running.port", String.valueOf(port));
    }

    /** The GCM id kept for a user, which a push to him would go to ("" when none). */
    public static String gcmId(int userId) {
        synchronized (STATE) {
            return STATE.users.get(userId).gcmId;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("server stand-in on http://127.0.0.1:" + port + "/api and /user");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex, String path, Set<String> methods) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod()) || !path.equals(ex.getRequestURI().getPath())) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply;
            try {
                synchronized (STATE) {
                    reply = STATE.answer(parseForm(form), methods).toString();
                }
            } catch (RuntimeException e) {
                byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, msg.length);
                ex.getResponseBody().write(msg);
                return;
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    /** GET /banner/<n>.png, the images get_banner_data names: a plain 2:1 picture drawn here. */
    private static void banner(HttpExchange ex) throws IOException {
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB), "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    // ---------------------------------------------------------------- state

    static final class User {
        int id;
        String phone, nickname, recommendNick = "", device = "", operator = "";
        int recommenderId;           // 0: none
        boolean left;
        int gold, pieces, totalGold, usedRecommends;
        String kakaoId = "", gcmId = "", deviceId = "";
        String registered;           // yyyy/MM/dd HH:mm:ss
        String lastCheckDay = "";    // yyyy/MM/dd of the last check_userid_validation
        final List<Item> items = new ArrayList<Item>();
        final List<String[]> golds = new ArrayList<String[]>(); // {date, status, point}
        final List<Mail> mails = new ArrayList<Mail>();
    }

    static final class Item {
        User owner;
        String type;                 // how it was won: 상자뽑기, 골드교환, 조각교환, 추천인보상
        int num;                     // 20, 30 or 0
        String state, msg, requestDate, progressDate = "", kakaoId = "", itemName = "";
    }

    static final class Mail {
        int id, read;
        String title, contents, date;
    }

    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final List<Item> allItems = new ArrayList<Item>();
    private final Random random = new Random();
    private final String startDay = day();
    private int nextUserId = 1, nextMailId = 1;

    // ---------------------------------------------------------------- dispatch

    JSONObject answer(Map<String, String> p, Set<String> methods) {
        String m = p.get("method");
        if (m == null || m.isEmpty()) {
            return head(MISSING_PARAMETER, "", "MISSING_PARAMETER: method");
        }
        if (!methods.contains(m)) {
            return head(UNKNOWN_API_METHOD, m, "UNKNOWN_API_METHOD: " + m);
        }
        try {
            Object body = call(m, p);
            JSONObject reply = head(SUCCESS, m, "METHOD_SUCCESS");
            if (body != null) {
                reply.put("body", body);
            }
            return reply;
        } catch (Fail f) {
            return head(f.code, m, f.getMessage());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object call(String m, Map<String, String> p) throws Fail, JSONException {
        switch (m) {
            case "check_login_state": return checkLoginState(p);
            case "register_user_info": return registerUserInfo(p);
            case "get_user_id": return getUserId(p);
            case "check_userid_validation": return checkUseridValidation(p);
            case "leave_happymon": user(p).left = true; return null;
            case "register_gcm_id": return registerGcmId(p);
            case "unregister_gcm_id": user(p).gcmId = ""; return null;
            case "get_user_point_info": return getUserPointInfo(p);
            case "get_result_open_box": return getResultOpenBox(p);
            case "exchange_crystal_using_gold": return exchangeCrystalUsingGold(p);
            case "req_crystal_using_piece": return reqCrystalUsingPiece(p);
            case "exchange_gold_using_recompoint": return exchangeGoldUsingRecompoint(p);
            case "exchange_crystal_using_recompoint": return exchangeCrystalUsingRecompoint(p);
            case "get_game_item_price": return getGameItemPrice();
            case "get_inventory_data": return getInventoryData(p);
            case "get_crystal_data": return getCrystalData(p);
            case "get_gold_data": return getGoldData(p);
            case "get_recommend_data": return getRecommendData(p);
            case "get_short_live_contents": return getShortLiveContents();
            case "get_live_contents": return getLiveContents(p);
            case "get_total_item": return getTotalItem(p);
            case "get_mail_contents": return getMailContents(p);
            case "set_mail_read": return setMailRead(p);
            case "check_mail_read": return checkMailRead(p);
            case "get_notice_data": return getNoticeData();
            case "get_faq_data": return getFaqData();
            case "get_banner_data": return getBannerData();
            case "get_agreement": return getAgreement(p);
            case "load_init_data": return loadInitData();
            case "get_user_kakao_info": return getUserKakaoInfo(p);
            case "set_user_kakao_id": return setUserKakaoId(p);
            case "set_user_kakao_id_request": return setUserKakaoIdRequest(p);
            case "set_request_state": return setRequestState(p);
            default: throw new Fail(UNKNOWN_API_METHOD, "UNKNOWN_API_METHOD: " + m);
        }
    }

    // ---------------------------------------------------------------- users

    private JSONArray checkLoginState(Map<String, String> p) throws Fail, JSONException {
        User u = byPhone(need(p, "phone_num"));
        JSONArray rows = new JSONArray();
        if (u != null) {
            rows.put(obj("state", u.left ? "unregistered" : "registered",
                    "nickname", u.nickname, "recommend_id", u.recommendNick));
        }
        return rows;
    }

    private JSONObject registerUserInfo(Map<String, String> p) throws Fail, JSONException {
        String phone = need(p, "phone_num");
        String nickname = need(p, "nickname");
        String recommend = opt(p, "recommend_id").trim();
        User u = byPhone(phone);
        if (u != null && !u.left) {
            return obj("register_flag", false, "register_msg", "fail_exist_phone");
        }
        User holder = byNickname(nickname);
        if (holder != null && holder != u) {
            return obj("register_flag", false, "register_msg", "fail_nickname");
        }
        User recommender = null;
        if (!recommend.isEmpty()) {
            recommender = byNickname(recommend);
            if (recommender == null || recommender == u) {
                return obj("register_flag", false, "register_msg", "fail_no_recommend");
            }
        }
        boolean again = u != null;
        if (!again) {
            u = new User();
            u.id = nextUserId++;
            u.phone = phone;
            u.registered = now();
            users.put(u.id, u);
        }
        // A user who left and registers again keeps his id and history and is active again.
        u.left = false;
        u.nickname = nickname;
        u.recommendNick = recommend;
        u.recommenderId = recommender == null ? 0 : recommender.id;
        u.device = opt(p, "device");
        u.operator = opt(p, "network_operator");
        if (!again) {
            int startGold = Integer.getInteger("standin.start.gold", 10);
            if (startGold != 0) {
                credit(u, startGold, "회원가입");
            }
            mail(u, "해피몬 이모티콘 가입을 환영합니다",
                    nickname + "님, 가입을 환영합니다!\n가입 선물로 " + startGold + "골드를 드렸습니다.\n"
                            + "매일 출석하면 " + ATTENDANCE_GOLD + "골드를 더 드립니다.");
            if (recommender != null) {
                mail(recommender, "추천인 등록 알림",
                        nickname + "님이 회원님을 추천인으로 등록했습니다.\n추천한 친구의 누적 골드가 "
                                + VALID_REFERRAL_GOLD + " 이상이 되면 추천 포인트가 1 올라갑니다.");
            }
        }
        return obj("register_flag", true, "register_msg", again ? "success_reentrance" : "success",
                "registered_id", u.id);
    }

    private JSONArray getUserId(Map<String, String> p) throws Fail, JSONException {
        User u = byPhone(need(p, "phone_num"));
        JSONArray rows = new JSONArray();
        if (u != null) {
            rows.put(obj("user_id", u.id));
        }
        return rows;
    }

    private JSONObject checkUseridValidation(Map<String, String> p) throws Fail, JSONException {
        User u = users.get(toInt(need(p, "user_id"), "user_id"));
        if (u == null) {
            return obj("validation_flag", false, "validation_msg", "nothing_id");
        }
        String phone = opt(p, "phone_num");
        if (!phone.isEmpty() && !phone.equals(u.phone)) {
            return obj("validation_flag", false, "validation_msg", "mismatch_phone_num");
        }
        u.left = false; // re-entrance: the app logs a returning user in through this check
        String today = day();
        if (today.equals(u.lastCheckDay)) {
            return obj("validation_flag", true, "validation_msg", "check_complete");
        }
        u.lastCheckDay = today;
        credit(u, ATTENDANCE_GOLD, "출석체크");
        return obj("validation_flag", true, "validation_msg", "check_complete_with_gold");
    }

    private Object registerGcmId(Map<String, String> p) throws Fail {
        User u = user(p);
        u.gcmId = need(p, "gcm_id");
        u.deviceId = opt(p, "device_id");
        return null;
    }

    // ---------------------------------------------------------------- points

    private JSONArray getUserPointInfo(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        int crystals = 0;
        for (Item i : u.items) {
            crystals += i.num;
        }
        return new JSONArray().put(obj("cur_gold", u.gold, "cur_crystal_piece", u.pieces,
                "total_gold", u.totalGold, "total_crystal", crystals, "used_recommends", u.usedRecommends));
    }

    private JSONObject getResultOpenBox(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        int type = toInt(need(p, "game_type"), "game_type");
        int boxes = toInt(need(p, "num_of_box"), "num_of_box");
        int usedGold = toInt(need(p, "used_gold"), "used_gold");
        int allBoxes = type == 1 ? 5 : type == 2 ? 12 : 0;
        int maxChosen = type == 1 ? 2 : 5;
        if (allBoxes == 0) {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: game_type");
        }
        if (boxes < 1 || boxes > maxChosen) {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: num_of_box");
        }
        if (usedGold < 0) {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: used_gold");
        }
        if (usedGold > u.gold) {
            return pass(false, "lack_of_gold");
        }
        debit(u, usedGold, "상자뽑기");
        String forced = System.getProperty("standin.box.result", "");
        boolean win = forced.equals("win") || (!forced.equals("lose") && random.nextInt(allBoxes) < boxes);
        if (win) {
            addItem(u, "상자뽑기", type == 1 ? 20 : 30);
            u.pieces += boxes - 1;
        } else {
            u.pieces += boxes;
        }
        return pass(win, "success");
    }

    private JSONObject exchangeCrystalUsingGold(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        int item = toInt(need(p, "item_num"), "item_num");
        int price = -1;
        for (int[] row : PRICES) {
            if (row[0] == item) {
                price = row[1];
            }
        }
        if (price < 0) {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: item_num");
        }
        if (u.gold < price) {
            return pass(false, "lack_of_gold");
        }
        debit(u, price, "이모티콘 교환");
        addItem(u, "골드교환", item);
        return pass(true, "success");
    }

    private JSONObject reqCrystalUsingPiece(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        if (u.pieces < PIECES_FOR_ITEM) {
            return pass(false, "lack_of_piece");
        }
        u.pieces -= PIECES_FOR_ITEM;
        addItem(u, "조각교환", 20);
        return pass(true, "success");
    }

    private JSONObject exchangeGoldUsingRecompoint(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        int points = toInt(need(p, "recommends_num"), "recommends_num");
        if (points <= 0) {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: recommends_num");
        }
        if (recommendPoints(u) < points) {
            return pass(false, "lack_of_point");
        }
        u.usedRecommends += points;
        credit(u, points * GOLD_PER_REFERRAL_POINT, "추천인 보상");
        return pass(true, "success");
    }

    private JSONObject exchangeCrystalUsingRecompoint(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        int item = toInt(need(p, "item_num"), "item_num");
        int points = toInt(need(p, "recommends_num"), "recommends_num");
        if (item != 20 && item != 30 && item != 0) {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: item_num");
        }
        if (points <= 0) {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: recommends_num");
        }
        if (recommendPoints(u) < points) {
            return pass(false, "lack_of_point");
        }
        u.usedRecommends += points;
        addItem(u, "추천인보상", item);
        return pass(true, "success");
    }

    private JSONArray getGameItemPrice() throws JSONException {
        JSONArray rows = new JSONArray();
        for (int[] row : PRICES) {
            rows.put(obj("item_num", row[0], "gold", row[1]));
        }
        return rows;
    }

    // ---------------------------------------------------------------- lists

    private JSONArray getInventoryData(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        JSONArray rows = new JSONArray();
        for (int i = u.items.size() - 1; i >= 0; i--) {
            Item it = u.items.get(i);
            rows.put(obj("crystal_type", it.type, "crystal_num", String.valueOf(it.num),
                    "state", it.state, "msg", it.msg, "request_date", it.requestDate,
                    "progress_date", it.progressDate, "kakao_id", it.kakaoId, "item_name", it.itemName));
        }
        return rows;
    }

    private JSONArray getCrystalData(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        JSONArray rows = new JSONArray();
        for (int i = u.items.size() - 1; i >= 0; i--) {
            Item it = u.items.get(i);
            rows.put(obj("request_date", it.requestDate, "crystal_type", it.type, "crystal_num", it.num));
        }
        return rows;
    }

    private JSONArray getGoldData(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        JSONArray rows = new JSONArray();
        for (int i = u.golds.size() - 1; i >= 0; i--) {
            String[] g = u.golds.get(i);
            rows.put(obj("date", g[0], "status", g[1], "point", Integer.parseInt(g[2])));
        }
        return rows;
    }

    private JSONArray getRecommendData(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        JSONArray rows = new JSONArray();
        for (User r : users.values()) {
            if (r.recommenderId == u.id) {
                rows.put(obj("registration_date", r.registered.substring(0, 10),
                        "nickname", r.nickname, "total_gold", r.totalGold));
            }
        }
        return rows;
    }

    private JSONArray getShortLiveContents() throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = allItems.size() - 1; i >= 0 && rows.length() < SHORT_LIVE_ROWS; i--) {
            rows.put(liveRow(allItems.get(i)));
        }
        return rows;
    }

    private JSONArray getLiveContents(Map<String, String> p) throws Fail, JSONException {
        String limit = need(p, "limit_date");
        if (parse(limit) == null) {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: limit_date");
        }
        JSONArray rows = new JSONArray();
        for (int i = allItems.size() - 1; i >= 0; i--) {
            Item it = allItems.get(i);
            if (it.requestDate.compareTo(limit) >= 0) { // same zero-padded pattern: text order is time order
                rows.put(liveRow(it));
            }
        }
        return rows;
    }

    private JSONObject getTotalItem(Map<String, String> p) throws Fail, JSONException {
        Date y = parse(need(p, "yesterday"));
        if (y == null) {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: yesterday");
        }
        String yesterday = fmt("yyyy/MM/dd", y), today = day();
        int todayNum = 0, yesterdayNum = 0;
        for (Item it : allItems) {
            if (it.requestDate.startsWith(today)) {
                todayNum += it.num;
            } else if (it.requestDate.startsWith(yesterday)) {
                yesterdayNum += it.num;
            }
        }
        return obj("today_num", String.valueOf(todayNum), "yesterday_num", String.valueOf(yesterdayNum));
    }

    private JSONArray getMailContents(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        JSONArray rows = new JSONArray();
        for (int i = u.mails.size() - 1; i >= 0; i--) {
            Mail ml = u.mails.get(i);
            rows.put(obj("mail_id", ml.id, "mail_title", ml.title, "mail_contents", ml.contents,
                    "received_date", ml.date, "read_flag", ml.read));
        }
        return rows;
    }

    private Object setMailRead(Map<String, String> p) throws Fail {
        User u = user(p);
        int id = toInt(need(p, "mail_id"), "mail_id");
        for (Mail ml : u.mails) {
            if (ml.id == id) {
                ml.read = 1;
                return null;
            }
        }
        throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: mail_id " + id);
    }

    private Object checkMailRead(Map<String, String> p) throws Fail {
        for (Mail ml : user(p).mails) {
            if (ml.read == 0) {
                return null; // METHOD_SUCCESS: unread mail is waiting
            }
        }
        throw new Fail(SUCCESS, "NO_UNREAD_MAIL");
    }

    private JSONArray getNoticeData() throws JSONException {
        return new JSONArray()
                .put(obj("title", "해피몬 이모티콘 서비스를 시작합니다", "url", page("notice/1"),
                        "date", startDay, "type", 0))
                .put(obj("title", "친구 추천 이벤트 안내", "url", page("notice/2"),
                        "date", startDay, "type", 1));
    }

    private JSONArray getFaqData() throws JSONException {
        return new JSONArray()
                .put(obj("title", "골드는 어떻게 모으나요?", "url", page("faq/1"), "date", startDay))
                .put(obj("title", "이모티콘은 언제 받을 수 있나요?", "url", page("faq/2"), "date", startDay))
                .put(obj("title", "카카오톡 ID는 어디에서 확인하나요?", "url", page("faq/3"), "date", startDay));
    }

    private JSONArray getBannerData() throws JSONException {
        String images = "http://" + System.getProperty("hs2emoticon.server", "127.0.0.1") + ":" + serverPort + "/banner/";
        return new JSONArray()
                .put(obj("banner_url", images + "1.png", "banner_move_url", page("event/1"), "banner_flag", 1))
                .put(obj("banner_url", images + "2.png", "banner_move_url", page("event/2"), "banner_flag", 0));
    }

    private JSONArray getAgreement(Map<String, String> p) throws Fail, JSONException {
        int type = toInt(need(p, "agreement_type"), "agreement_type");
        String text;
        if (type == 1) {
            text = "서비스 이용약관\n\n제1조 (목적)\n이 약관은 해피몬 이모티콘 서비스의 이용 조건과 절차를 정합니다.\n\n"
                    + "제2조 (골드와 이모티콘)\n골드는 가입, 출석, 무료 충전으로 모으며 상자뽑기와 이모티콘 교환에 씁니다.";
        } else if (type == 2) {
            text = "개인정보 수집, 이용약관\n\n수집 항목: 전화번호, 닉네임, 기기 정보, 통신사, 카카오톡 ID\n"
                    + "이용 목적: 회원 식별과 이모티콘 지급\n보유 기간: 회원 탈퇴 시까지";
        } else {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: agreement_type");
        }
        return new JSONArray().put(obj("agreement", text));
    }

    private JSONArray loadInitData() throws JSONException {
        return new JSONArray().put(obj(
                "latest_version", System.getProperty("standin.latest.version", "1.0.0"),
                "update_msg", "새 버전이 나왔습니다. 업데이트 후 이용해 주세요.",
                "update_url", "market://details?id=com.quadevo.hs2emoticon",
                "noti_type", 1,
                "noti_msg", "매일 출석하면 " + ATTENDANCE_GOLD + "골드를 드립니다.",
                "noti_image_url", "",
                "noti_link", "",
                "manager_id", "happymon"));
    }

    // ---------------------------------------------------------------- KakaoTalk ID and requests

    private JSONArray getUserKakaoInfo(Map<String, String> p) throws Fail, JSONException {
        User u = user(p);
        return new JSONArray().put(obj("kakao_id", u.kakaoId,
                "kakao_state", u.kakaoId.isEmpty() ? "미등록" : "정상"));
    }

    private Object setUserKakaoId(Map<String, String> p) throws Fail {
        user(p).kakaoId = need(p, "kakao_id");
        return null;
    }

    private Object setUserKakaoIdRequest(Map<String, String> p) throws Fail {
        User u = user(p);
        u.kakaoId = need(p, "kakao_id");
        if (!u.items.isEmpty()) {
            Item it = u.items.get(u.items.size() - 1);
            it.kakaoId = u.kakaoId;
            it.itemName = opt(p, "item_name").trim();
            settle(it);
        }
        return null;
    }

    private Object setRequestState(Map<String, String> p) throws Fail {
        User u = user(p);
        String date = need(p, "request_date");
        for (int i = u.items.size() - 1; i >= 0; i--) {
            Item it = u.items.get(i);
            if (it.requestDate.equals(date)) {
                // The error popup's recovery request: the request is queued again, with the
                // user's KakaoTalk ID if it had none (the popup gives no emoticon name).
                if (it.kakaoId.isEmpty()) {
                    it.kakaoId = u.kakaoId;
                }
                if (!it.kakaoId.isEmpty()) {
                    it.state = REQ_PROCESSING;
                    it.progressDate = now();
                    it.msg = "복구 신청이 접수되었습니다.";
                }
                return null;
            }
        }
        throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: request_date " + date);
    }

    /** A request with both a KakaoTalk ID and an emoticon name is processing, else in error. */
    private static void settle(Item it) {
        boolean complete = !it.kakaoId.isEmpty() && !it.itemName.isEmpty();
        String state = complete ? REQ_PROCESSING : REQ_ERROR;
        it.msg = complete ? "신청이 접수되어 처리중입니다." : "카카오톡 ID와 이모티콘 이름을 다시 신청해 주세요.";
        if (!state.equals(it.state)) {
            it.state = state;
            it.progressDate = now();
        }
    }

    // ---------------------------------------------------------------- helpers

    private void addItem(User u, String type, int num) {
        Item it = new Item();
        it.owner = u;
        it.type = type;
        it.num = num;
        it.requestDate = now();
        it.kakaoId = u.kakaoId;
        it.state = REQ_ERROR;
        it.msg = "카카오톡 ID와 이모티콘 이름을 신청해 주세요.";
        u.items.add(it);
        allItems.add(it);
    }

    private static void credit(User u, int gold, String status) {
        u.gold += gold;
        u.totalGold += gold;
        u.golds.add(new String[] {now(), status, String.valueOf(gold)});
    }

    private static void debit(User u, int gold, String status) {
        u.gold -= gold;
        u.golds.add(new String[] {now(), status, String.valueOf(-gold)});
    }

    private void mail(User u, String title, String contents) {
        Mail ml = new Mail();
        ml.id = nextMailId++;
        ml.title = title;
        ml.contents = contents;
        ml.date = now();
        u.mails.add(ml);
    }

    /** Referred users with VALID_REFERRAL_GOLD or more total gold, less the points already used. */
    private int recommendPoints(User u) {
        int valid = 0;
        for (User r : users.values()) {
            if (r.recommenderId == u.id && r.totalGold >= VALID_REFERRAL_GOLD) {
                valid++;
            }
        }
        return valid - u.usedRecommends;
    }

    private static JSONObject liveRow(Item it) throws JSONException {
        return obj("nickname", it.owner.nickname, "crystal_num", String.valueOf(it.num),
                "request_date", it.requestDate);
    }

    private static JSONObject pass(boolean flag, String msg) throws JSONException {
        return obj("pass_flag", flag, "pass_msg", msg);
    }

    private User user(Map<String, String> p) throws Fail {
        int id = toInt(need(p, "user_id"), "user_id");
        User u = users.get(id);
        if (u == null) {
            throw new Fail(PLAYER_NOT_EXIST, "PLAYER_NOT_EXIST: user_id " + id);
        }
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User byNickname(String nickname) {
        for (User u : users.values()) {
            if (u.nickname.equals(nickname)) {
                return u;
            }
        }
        return null;
    }

    private static String need(Map<String, String> p, String key) throws Fail {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new Fail(MISSING_PARAMETER, "MISSING_PARAMETER: " + key);
        }
        return v;
    }

    private static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int toInt(String v, String key) throws Fail {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(INVALID_PARAMETER, "INVALID_PARAMETER: " + key);
        }
    }

    private static JSONObject head(int code, String method, String msg) {
        try {
            return new JSONObject().put("head", obj("code", String.valueOf(code), "method", method, "msg", msg));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String page(String path) {
        return "https://www.example.com/hs2emoticon/" + path;
    }

    private static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    static String now() {
        return fmt("yyyy/MM/dd HH:mm:ss", new Date());
    }

    static String day() {
        return fmt("yyyy/MM/dd", new Date());
    }

    /** Parses "yyyy/MM/dd HH:mm:ss" or "yyyy/MM/dd" (the two forms the app sends); null if neither. */
    static Date parse(String s) {
        for (String pattern : new String[] {"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            try {
                if (s.trim().length() == pattern.length()) {
                    return f.parse(s.trim());
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
