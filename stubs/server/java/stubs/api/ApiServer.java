package stubs.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's web API (the capi, apiv2 and passport hosts of ApiRequests), for tests and
 * local runs; not part of the app. One HTTP server on the loopback address serves the paths of all
 * three hosts. Its state lives in memory, seeded from /stubs/data/seed.json on the class path, where
 * "{base}" stands for the server's own base URL; the static files beside the seed are served under
 * /static/ and /upload/. Parameters are read from the query, a form body or a multipart body alike;
 * the signing values (aid, time, auth, cptl, csign, headers) are ignored. Answers are
 * {"error":0,"data":...} or {"error":code,"data":message}, with the few other shapes the callers read.
 */
public class ApiServer {
    private static final String DATA = "/stubs/data/";
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");
    private static final String[] USER_KEYS = {"uid", "username", "nickname", "avatar", "balls", "fins", "email", "email_status", "mobile_phone", "phone_status", "qq"};
    private static final int LOGIN_FAILURES_BEFORE_CAPTCHA = 3;

    private final String mChatHost;
    private final int mChatPort;
    private final Random mRandom = new Random();
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private String mBase;

    private JSONObject mSeed;
    private List<JSONObject> mUsers;
    private List<JSONObject> mRooms;
    private final Map<String, JSONObject> mLongTokens = new HashMap<>();
    private final Map<String, JSONObject> mShortTokens = new HashMap<>();
    private final Map<String, Integer> mLoginFailures = new HashMap<>();
    private final Set<String> mChallenges = new HashSet<>();
    private final Map<String, String> mGridAnswers = new HashMap<>();
    private final Map<Integer, String> mCodes = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private int mLongTokenId;
    private int mUploadVersion;

    /**
     * The chat server address is what room info hands out in servers.dylist.
     */
    public ApiServer(String chatHost, int chatPort) {
        mChatHost = chatHost;
        mChatPort = chatPort;
    }

    /**
     * Binds a free port on the loopback address, loads the seed and returns the base URL, with a
     * trailing slash.
     */
    public String start() {
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            mServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            mBase = "http://" + loopback.getHostAddress() + ":" + mServer.getAddress().getPort() + "/";
            String seed = new String(resource("seed.json"), StandardCharsets.UTF_8).replace("{base}", mBase);
            mSeed = JSON.parseObject(seed, Feature.OrderedField);
            mRooms = mSeed.getJSONArray("rooms").toJavaList(JSONObject.class);
            mUsers = new ArrayList<>();
            for (JSONObject user : mSeed.getJSONArray("users").toJavaList(JSONObject.class)) {
                mUsers.add(newUser(user, md5(user.getString("password"))));
            }
            mServer.createContext("/", this::handle);
            mExecutor = Executors.newCachedThreadPool();
            mServer.setExecutor(mExecutor);
            mServer.start();
            return mBase;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Reply reply;
            synchronized (this) {
                try {
                    reply = serve(request);
                } catch (Fail fail) {
                    reply = json(error(fail.code, fail.data));
                }
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            exchange.getResponseBody().write(reply.body);
        } finally {
            exchange.close();
        }
    }

    private Reply serve(Request r) {
        String p = r.path;
        if (p.startsWith("/static/") || p.startsWith("/upload/")) {
            return file(p.substring(1));
        } else if (p.startsWith("/app/")) {
            return passport(p.substring(5), r);
        } else if (p.startsWith("/api/v1/")) {
            return api(p.substring(8).split("/"), r);
        } else if (p.startsWith("/live/room/info/")) {
            return ok(roomInfo(room(p.substring(16))));
        } else if (p.startsWith("/lapi/live/appGetPlayer/stream/") || p.startsWith("/lapi/live/appGetPlayer/room/")) {
            return ok(stream(room(p.substring(p.lastIndexOf('/') + 1)), r));
        } else if (p.equals("/api/android/get_all_cps")) {
            return ok(mSeed.getJSONArray("game_center"));
        } else if (p.startsWith("/api/android/check_update/")) {
            return json(mSeed.getJSONObject("update"));
        }
        return new Reply(404, "text/plain", new byte[0]);
    }

    // Passport: accounts, logins and tokens.

    private Reply passport(String action, Request r) {
        switch (action) {
            case "login":
                return ok(login(r, md5(r.param("password")), false));
            case "loginCheck2":
                return ok(login(r, r.param("password"), true));
            case "registerCheck2":
                return ok(register(r));
            case "unionLogin":
                return unionLogin(r);
            case "unionRegisterLogin":
                return unionRegister(r);
            case "getShortToken": {
                String longToken = r.param("long_token");
                JSONObject entry = mLongTokens.get(longToken);
                if (entry == null) {
                    throw new Fail(120012, "登录已失效，请重新登录");
                } else if (entry.getIntValue("expire") <= now()) {
                    mLongTokens.remove(longToken);
                    throw new Fail(120013, "登录已过期，请重新登录");
                }
                return ok(ssoToken(longToken, r.intParam("biz_type", 0)));
            }
            case "logout":
                mLongTokens.remove(r.param("long_token"));
                return ok("ok");
        }
        return new Reply(404, "text/plain", new byte[0]);
    }

    /**
     * Checks name and password hash. With the captcha flag, a name that failed three times in a
     * row must first pass the captcha (error 81).
     */
    private JSONObject login(Request r, String passwordHash, boolean captcha) {
        String name = r.param("nickname");
        if (name.isEmpty() || r.param("password").isEmpty()) {
            throw new Fail(1, "用户名或密码不能为空");
        }
        String failureKey = name.toLowerCase();
        if (captcha && mLoginFailures.getOrDefault(failureKey, 0) >= LOGIN_FAILURES_BEFORE_CAPTCHA) {
            checkGeetest(r);
        }
        JSONObject user = userByName(name);
        if (user == null || !user.getString("pwd").equalsIgnoreCase(passwordHash)) {
            mLoginFailures.merge(failureKey, 1, Integer::sum);
            throw new Fail(2, "用户名或密码错误");
        }
        mLoginFailures.remove(failureKey);
        return issueToken(user, r.intParam("biz_type", 0));
    }

    /**
     * Registration validates its fields, then asks for the captcha, then creates the account. It
     * does not log in.
     */
    private String register(Request r) {
        String name = r.param("nickname").trim();
        if (name.length() < 2 || name.length() > 20) {
            throw new Fail(1, "用户名长度应为2-20个字符");
        } else if (!r.param("password").matches("[0-9a-fA-F]{32}")) {
            throw new Fail(2, "密码格式错误");
        } else if (!Arrays.asList("10", "20", "30").contains(r.param("pwdStrength"))) {
            throw new Fail(4, "密码强度错误");
        } else if (userByName(name) != null) {
            throw new Fail(3, "用户名已存在");
        }
        checkGeetest(r);
        JSONObject user = new JSONObject();
        user.put("username", name);
        user.put("nickname", name);
        mUsers.add(newUser(user, r.param("password").toLowerCase()));
        return "注册成功";
    }

    /**
     * Accepts the captcha answer of an issued challenge once; otherwise answers 81 with a new one.
     */
    private void checkGeetest(Request r) {
        String challenge = r.param("geetest_challenge");
        if (mChallenges.remove(challenge) && r.param("geetest_validate").equals("validate-" + challenge) && r.param("geetest_seccode").equals("seccode-" + challenge)) {
            return;
        }
        String issued = hex(16);
        mChallenges.add(issued);
        JSONObject data = new JSONObject();
        data.put("gt", "stub-gt");
        data.put("challenge", issued);
        data.put("success", 1);
        throw new Fail(81, data);
    }

    /**
     * A platform account is found by its union id, or by the access token the platform issued
     * for it (the QQ login sends the app id in place of the user's open id).
     */
    private Reply unionLogin(Request r) {
        int provider = r.intParam("provider", 0);
        String unionId = r.param("union_id");
        String accessToken = r.param("access_token");
        if (unionId.isEmpty() || accessToken.isEmpty()) {
            throw new Fail(4, "授权信息不完整");
        }
        for (JSONObject user : mUsers) {
            for (JSONObject union : user.getJSONArray("unions").toJavaList(JSONObject.class)) {
                if (union.getIntValue("provider") == provider && (unionId.equals(union.getString("union_id")) || accessToken.equalsIgnoreCase(union.getString("access_token")))) {
                    return ok(issueToken(user, r.intParam("biz_type", 0)));
                }
            }
        }
        JSONObject newUser = new JSONObject();
        newUser.put("avatar", mBase + "static/avatar/default.png");
        newUser.put("newuser", 1);
        newUser.put("screen_name", "");
        newUser.put("union_id", unionId);
        newUser.put("union_type", String.valueOf(provider));
        return json(error(-4, newUser));
    }

    /**
     * Creates an account for a platform account that has none; failures carry their message
     * under "msg".
     */
    private Reply unionRegister(Request r) {
        String name = r.param("nickname").trim();
        String message = null;
        if (name.length() < 2 || name.length() > 20) {
            message = "昵称长度应为2-20个字符";
        } else if (userByName(name) != null) {
            message = "昵称已存在";
        } else if (r.param("union_id").isEmpty()) {
            message = "授权信息不完整";
        } else {
            for (JSONObject user : mUsers) {
                for (JSONObject union : user.getJSONArray("unions").toJavaList(JSONObject.class)) {
                    if (union.getIntValue("provider") == r.intParam("provider", 0) && r.param("union_id").equals(union.getString("union_id"))) {
                        message = "该账号已注册";
                    }
                }
            }
        }
        JSONObject reply = error(message == null ? 0 : 5, message == null ? "ok" : message);
        reply.put("msg", reply.get("data"));
        if (message == null) {
            JSONObject user = new JSONObject();
            user.put("username", name);
            user.put("nickname", name);
            String avatar = r.param("avatar").isEmpty() ? mBase + "static/avatar/default.png" : r.param("avatar");
            user.put("avatar", avatar(avatar));
            JSONObject union = new JSONObject();
            union.put("provider", r.intParam("provider", 0));
            union.put("union_id", r.param("union_id"));
            JSONArray unions = new JSONArray();
            unions.add(union);
            user.put("unions", unions);
            mUsers.add(newUser(user, ""));
        }
        return json(reply);
    }

    private JSONObject issueToken(JSONObject user, int bizType) {
        String longToken = hex(32);
        JSONObject entry = new JSONObject();
        entry.put("uid", user.getIntValue("uid"));
        entry.put("id", ++mLongTokenId);
        entry.put("expire", now() + mSeed.getIntValue("long_token_ttl"));
        mLongTokens.put(longToken, entry);
        return ssoToken(longToken, bizType);
    }

    /**
     * Issues a new short token under a long token; expire_in is absolute Unix seconds.
     */
    private JSONObject ssoToken(String longToken, int bizType) {
        JSONObject entry = mLongTokens.get(longToken);
        String shortToken = hex(32);
        JSONObject stored = new JSONObject();
        stored.put("uid", entry.getIntValue("uid"));
        stored.put("long", longToken);
        stored.put("expire", now() + mSeed.getIntValue("short_token_ttl"));
        mShortTokens.put(shortToken, stored);
        JSONObject token = new JSONObject();
        token.put("uid", entry.getIntValue("uid"));
        token.put("biz_type", bizType);
        token.put("client_type", 0);
        token.put("create_time", now());
        token.put("expire_in", stored.getIntValue("expire"));
        token.put("long_token_id", entry.getIntValue("id"));
        token.put("short_token", shortToken);
        JSONObject sso = new JSONObject();
        sso.put("long_token", longToken);
        sso.put("short_token", token);
        return sso;
    }

    /**
     * The user of the request's token "uid_biz_short_client_longid": 902 for an unknown short
     * token, 903 for an expired one, 110008 when its long token is gone (logged out or expired).
     */
    private JSONObject user(Request r) {
        String[] parts = r.param("token").split("_");
        JSONObject entry = parts.length > 2 ? mShortTokens.get(parts[2]) : null;
        if (entry == null || !parts[0].equals(entry.getString("uid"))) {
            throw new Fail(902, "token无效");
        } else if (entry.getIntValue("expire") <= now()) {
            throw new Fail(903, "token已过期");
        }
        JSONObject longEntry = mLongTokens.get(entry.getString("long"));
        if (longEntry == null || longEntry.getIntValue("expire") <= now()) {
            throw new Fail(110008, "登录已失效");
        }
        for (JSONObject user : mUsers) {
            if (user.getIntValue("uid") == entry.getIntValue("uid")) {
                return user;
            }
        }
        throw new Fail(902, "token无效");
    }

    // capi api/v1.

    private Reply api(String[] s, Request r) {
        switch (s[0]) {
            case "timestamp":
                return ok(now());
            case "live": {
                List<JSONObject> rooms = new ArrayList<>();
                for (JSONObject room : liveRooms()) {
                    if (s.length < 2 || s[1].equals(room.getString("cate_id"))) {
                        rooms.add(room);
                    }
                }
                return ok(page(rooms, r));
            }
            case "game": {
                JSONArray games = new JSONArray();
                for (JSONObject category : mSeed.getJSONArray("categories").toJavaList(JSONObject.class)) {
                    JSONObject game = new JSONObject(new LinkedHashMap<>(category));
                    game.put("online_room", liveRooms().stream().filter(room -> room.getString("cate_id").equals(category.getString("cate_id"))).count());
                    games.add(game);
                }
                return ok(games);
            }
            case "channel": {
                JSONArray channels = new JSONArray();
                for (JSONObject seedChannel : mSeed.getJSONArray("channels").toJavaList(JSONObject.class)) {
                    JSONObject channel = new JSONObject();
                    channel.put("cate_id", seedChannel.getString("cate_id"));
                    channel.put("title", seedChannel.getString("title"));
                    List<JSONObject> rooms = new ArrayList<>();
                    for (String id : seedChannel.getJSONArray("room_ids").toJavaList(String.class)) {
                        if (room(id).getIntValue("show_status") == 1) {
                            rooms.add(room(id));
                        }
                    }
                    channel.put("roomlist", listOut(rooms));
                    channels.add(channel);
                }
                return ok(channels);
            }
            case "get_index_ad": {
                JSONArray ads = new JSONArray();
                for (JSONObject ad : mSeed.getJSONArray("ads").toJavaList(JSONObject.class)) {
                    if (!ad.containsKey("cate_id") || ad.getString("cate_id").equals(r.param("cate_id"))) {
                        ads.add(ad);
                    }
                }
                return ok(ads);
            }
            case "set_index_ad_count":
                for (Object ad : mSeed.getJSONArray("ads")) {
                    if (((JSONObject) ad).getString("id").equals(r.param("id"))) {
                        ((JSONObject) ad).put("clicks", ((JSONObject) ad).getIntValue("clicks") + 1);
                        return ok("ok");
                    }
                }
                throw new Fail(1, "广告不存在");
            case "getAnchorLike": {
                JSONObject current = room(r.param("room_id"));
                List<JSONObject> rooms = new ArrayList<>();
                for (JSONObject room : liveRooms()) {
                    if (room != current && room.getString("cate_id").equals(current.getString("cate_id"))) {
                        rooms.add(room);
                    }
                }
                JSONArray anchors = new JSONArray();
                for (Object room : page(rooms, r)) {
                    JSONObject anchor = new JSONObject();
                    for (String key : new String[]{"nickname", "room_id", "room_name", "room_src"}) {
                        anchor.put(key, ((JSONObject) room).get(key));
                    }
                    anchors.add(anchor);
                }
                return ok(anchors);
            }
            case "searchNew":
                return ok(search(s.length > 1 ? s[1] : "", s.length > 2 ? s[2] : "1", r));
            case "my_info": {
                JSONObject user = user(r);
                JSONObject info = new JSONObject();
                for (String key : USER_KEYS) {
                    info.put(key, user.get(key));
                }
                info.put("follows", user.getJSONArray("follow").size());
                return ok(info);
            }
            case "follow":
                return follow(s, r, user(r));
            case "history": {
                List<JSONObject> rooms = new ArrayList<>();
                for (String id : user(r).getJSONArray("history").toJavaList(String.class)) {
                    rooms.add(room(id));
                }
                return ok(listOut(rooms));
            }
            case "nc_page_usertask":
                return missionPage(user(r));
            case "query_checkstate": {
                JSONObject checkIn = new JSONObject();
                checkIn.put("online_time", user(r).getIntValue("online_time"));
                return ok(checkIn);
            }
            case "check_captcha": {
                user(r);
                String answer = captchaAnswer("0123456789".substring(0, 6), 4);
                mGridAnswers.put(r.param("key"), answer);
                return new Reply(200, "image/png", Captchas.grid(answer, mRandom));
            }
            case "get_box_reward": {
                JSONObject user = user(r);
                checkGridCaptcha(r, "phone_task_ca");
                JSONObject reward = new JSONObject(new LinkedHashMap<>(mSeed.getJSONObject("box_reward")));
                reward.put("gift_level", r.intParam("leve", 0));
                user.put("balls", user.getIntValue("balls") + reward.getIntValue("gift_count"));
                return ok(reward);
            }
            case "nc_taskreward": {
                JSONObject user = user(r);
                checkGridCaptcha(r, "code");
                JSONObject mission = mission(user, r.intParam("tid", 0));
                if (mission == null || mission.getIntValue("ps") == 0) {
                    throw new Fail(2, "任务未完成");
                }
                user.put("balls", user.getIntValue("balls") + mission.getIntValue("reward"));
                JSONObject reward = new JSONObject();
                reward.put("gift_count", mission.getIntValue("reward"));
                reward.put("gift_level", 0);
                reward.put("lack_time", 0);
                mission.put("ps", 0);
                mission.put("a", 1);
                mission.put("text", "已领取");
                return ok(reward);
            }
            case "chat_verify":
                if (user(r).getIntValue("phone_status") != 1) {
                    throw new Fail(1, "请先绑定手机");
                }
                return ok("验证成功");
            case "captcha":
            case "outcaptcha": {
                String code = captchaAnswer("0123456789", 4);
                mCodes.put(user(r).getIntValue("uid"), code);
                return new Reply(200, "image/png", Captchas.digits(code, mRandom));
            }
            case "sendphonevoid":
            case "bindphone":
            case "bindoutphone":
                return bindPhone(s[0], r, user(r));
            case "verify_email": {
                JSONObject user = user(r);
                String email = r.param("new_email").trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new Fail(1, "邮箱格式错误");
                } else if (user.getIntValue("email_status") == 1) {
                    throw new Fail(2, "邮箱已绑定");
                } else if (userWith("email", email, user) != null) {
                    throw new Fail(3, "该邮箱已被使用");
                }
                user.put("email", email);
                return ok("邮件已发送");
            }
            case "set_userinfo":
                return setUserInfo(r, user(r));
            case "report_message": {
                JSONObject user = user(r);
                if (r.param("title").trim().isEmpty() || r.param("content").trim().isEmpty()) {
                    throw new Fail(1, "标题和内容不能为空");
                }
                System.out.println("stub api: feedback from user " + user.getIntValue("uid") + ": " + r.param("title") + " / " + r.param("content") + " (" + r.param("ua") + ")");
                return ok("提交成功");
            }
        }
        return new Reply(404, "text/plain", new byte[0]);
    }

    /**
     * Keyword matches room name, streamer or room id, ignoring case. Sort 1 puts live rooms first,
     * 2 orders by viewers, 3 by room id, newest first.
     */
    private JSONObject search(String keyword, String sort, Request r) {
        String k = keyword.trim().toLowerCase();
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : mRooms) {
            if (!k.isEmpty() && (room.getString("room_name").toLowerCase().contains(k) || room.getString("nickname").toLowerCase().contains(k) || room.getString("room_id").contains(k))) {
                rooms.add(room);
            }
        }
        Comparator<JSONObject> online = Comparator.comparingInt(room -> -room.getIntValue("online"));
        if (sort.equals("3")) {
            rooms.sort(Comparator.comparing((JSONObject room) -> room.getString("room_id")).reversed());
        } else if (sort.equals("2")) {
            rooms.sort(online);
        } else {
            rooms.sort(Comparator.comparingInt((JSONObject room) -> room.getIntValue("show_status") == 1 ? 0 : 1).thenComparing(online));
        }
        JSONObject result = new JSONObject();
        result.put("count", rooms.size());
        result.put("room", page(rooms, r));
        return result;
    }

    private Reply follow(String[] s, Request r, JSONObject user) {
        JSONArray follow = user.getJSONArray("follow");
        String action = s.length > 1 ? s[1] : "";
        if (action.equals("check")) {
            return ok(follow.contains(s[2]) ? "1" : "0");
        } else if (action.equals("add")) {
            JSONObject room = room(s[2]);
            if (room.getIntValue("owner_uid") == user.getIntValue("uid")) {
                throw new Fail(2, "不能关注自己");
            } else if (follow.contains(s[2])) {
                throw new Fail(3, "已关注");
            }
            follow.add(s[2]);
            return ok("关注成功");
        } else if (action.equals("del")) {
            if (r.param("ids").trim().isEmpty()) {
                throw new Fail(1, "参数错误");
            }
            follow.removeAll(Arrays.asList(r.param("ids").split(",")));
            return ok("取消关注成功");
        }
        List<JSONObject> rooms = new ArrayList<>();
        for (String id : follow.toJavaList(String.class)) {
            JSONObject room = room(id);
            if (r.param("live").isEmpty() || r.param("live").equals("1") == (room.getIntValue("show_status") == 1)) {
                rooms.add(room);
            }
        }
        rooms.sort(Comparator.comparingInt(room -> -room.getIntValue("online")));
        return ok(page(rooms, r));
    }

    /**
     * The task page: one button per mission that hands the mission to the app's Command bridge.
     */
    private Reply missionPage(JSONObject user) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>任务</title></head><body><ul>");
        for (JSONObject mission : user.getJSONArray("missions").toJavaList(JSONObject.class)) {
            JSONObject command = new JSONObject(true);
            for (String key : new String[]{"tid", "ps", "a", "text"}) {
                command.put(key, mission.get(key));
            }
            String label = mission.getIntValue("a") != 0 ? "已完成" : mission.getIntValue("ps") != 0 && mission.getIntValue("tid") != 3 ? "领取" : "去完成";
            html.append("<li>").append(mission.getString("name")).append(" <button onclick=\"Command.invokeCommand(JSON.stringify(")
                    .append(command.toJSONString().replace("&", "&amp;").replace("\"", "&quot;")).append("))\">").append(label).append("</button></li>");
        }
        html.append("</ul></body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The three phone steps answer with "result" as their flag: 1 wrong picture code, 2 wrong
     * number or no pending number, 3 number taken or wrong SMS code.
     */
    private Reply bindPhone(String action, Request r, JSONObject user) {
        boolean china = !action.equals("bindoutphone");
        String code = mCodes.get(user.getIntValue("uid"));
        if (code == null || !code.equalsIgnoreCase(r.param(china ? "phonenum_captcha" : "outphonenum_captcha"))) {
            return result(1, "图片验证码错误");
        }
        String phone = action.equals("bindphone") ? user.getString("pending_phone") : r.param(china ? "bindphonenum" : "bindoutphonenum").trim();
        if (action.equals("bindphone")) {
            if (phone == null) {
                return result(2, "请先获取短信验证码");
            } else if (!r.param("yzphonenum").equals(user.getString("sms_code"))) {
                return result(3, "短信验证码错误");
            }
        } else if (!phone.matches(china ? "1\\d{10}" : "\\d{6,15}")) {
            return result(2, "手机号码错误");
        } else if (userWith("mobile_phone", phone, user) != null) {
            return result(3, "该手机号已被绑定");
        }
        if (action.equals("sendphonevoid")) {
            String sms = mSeed.containsKey("fixed_sms_code") ? mSeed.getString("fixed_sms_code") : captchaAnswer("0123456789", 6);
            user.put("pending_phone", phone);
            user.put("sms_code", sms);
            System.out.println("stub api: SMS code for " + phone + " is " + sms);
            return result(0, "验证码已发送");
        }
        user.put("mobile_phone", phone);
        user.put("phone_status", 1);
        user.remove("pending_phone");
        complete(user, 14);
        return result(0, "绑定成功");
    }

    private Reply setUserInfo(Request r, JSONObject user) {
        if (r.param("key").equals("qq")) {
            if (!r.param("val").matches("\\d{5,12}")) {
                throw new Fail(1, "QQ号码格式错误");
            }
            user.put("qq", r.param("val"));
            return ok("修改成功");
        } else if (r.param("key").equals("txpic")) {
            byte[] image = r.files.get("Filedata");
            if (image == null || image.length == 0) {
                throw new Fail(2, "请选择图片");
            }
            String path = "upload/avatar/" + user.getIntValue("uid") + ".png";
            mUploads.put(path, image);
            user.put("avatar", avatar(mBase + path + "?v=" + ++mUploadVersion));
            complete(user, 2);
            return ok("上传成功");
        }
        throw new Fail(3, "参数错误");
    }

    // Rooms and streams.

    private JSONObject roomInfo(JSONObject room) {
        JSONObject info = roomOut(room);
        info.put("gift", mSeed.getJSONArray("gifts"));
        JSONObject server = new JSONObject();
        server.put("ip", mChatHost);
        server.put("port", mChatPort);
        JSONArray dylist = new JSONArray();
        dylist.add(server);
        JSONObject servers = new JSONObject();
        servers.put("dylist", dylist);
        info.put("servers", servers);
        return info;
    }

    /**
     * Stream address of a live room at the asked rate and line. A valid token also records the
     * room in the user's history; an empty or stale one watches anonymously.
     */
    private JSONObject stream(JSONObject room, Request r) {
        if (room.getIntValue("show_status") != 1) {
            throw new Fail(2, "房间未开播");
        }
        if (!r.param("token").isEmpty()) {
            try {
                JSONArray history = user(r).getJSONArray("history");
                history.remove(room.getString("room_id"));
                history.add(0, room.getString("room_id"));
            } catch (Fail ignored) {
            }
        }
        JSONObject stream = room.containsKey("stream") ? room.getJSONObject("stream") : mSeed.getJSONObject("stream");
        JSONArray cdns = stream.getJSONArray("cdns");
        String cdn = cdns.getJSONObject(0).getString("cdn");
        for (Object line : cdns) {
            if (((JSONObject) line).getString("cdn").equals(r.param("cdn"))) {
                cdn = r.param("cdn");
            }
        }
        String rate = r.param("rate").isEmpty() ? "0" : r.param("rate");
        JSONObject info = new JSONObject();
        info.put("room_id", room.getString("room_id"));
        info.put("rtmp_url", stream.getString("rtmp_url"));
        info.put("rtmp_live", stream.getString("rtmp_live") + "?rate=" + rate + "&cdn=" + cdn);
        info.put("rtmp_cdn", cdn);
        info.put("rateSwitch", stream.getString("rateSwitch"));
        info.put("rate", rate);
        info.put("owner_uid", room.getString("owner_uid"));
        info.put("cdnsWithName", cdns);
        return info;
    }

    private JSONObject room(String id) {
        for (JSONObject room : mRooms) {
            if (room.getString("room_id").equals(id)) {
                return room;
            }
        }
        throw new Fail(1, "房间不存在");
    }

    /**
     * Live rooms, most viewers first.
     */
    private List<JSONObject> liveRooms() {
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : mRooms) {
            if (room.getIntValue("show_status") == 1) {
                rooms.add(room);
            }
        }
        rooms.sort(Comparator.comparingInt(room -> -room.getIntValue("online")));
        return rooms;
    }

    private JSONObject roomOut(JSONObject room) {
        JSONObject out = new JSONObject(new LinkedHashMap<>(room));
        out.remove("stream");
        return out;
    }

    private JSONArray listOut(List<JSONObject> rooms) {
        JSONArray list = new JSONArray();
        for (JSONObject room : rooms) {
            list.add(roomOut(room));
        }
        return list;
    }

    /**
     * The slice of limit rooms (default 20) from offset.
     */
    private JSONArray page(List<JSONObject> rooms, Request r) {
        int offset = Math.max(0, r.intParam("offset", 0));
        int end = Math.min(rooms.size(), offset + Math.max(0, r.intParam("limit", 20)));
        return listOut(offset < end ? rooms.subList(offset, end) : new ArrayList<>());
    }

    // Users, missions and captchas.

    /**
     * Fills the account fields a seed or new user lacks; the password is kept only as its MD5 hex.
     */
    private JSONObject newUser(JSONObject user, String passwordHash) {
        int uid = 0;
        for (JSONObject other : mUsers) {
            uid = Math.max(uid, other.getIntValue("uid"));
        }
        user.putIfAbsent("uid", uid + 1);
        user.remove("password");
        user.put("pwd", passwordHash);
        user.putIfAbsent("avatar", avatar(mBase + "static/avatar/default.png"));
        for (String key : new String[]{"balls", "fins", "online_time", "email_status", "phone_status"}) {
            user.putIfAbsent(key, 0);
        }
        for (String key : new String[]{"email", "mobile_phone", "qq"}) {
            user.putIfAbsent(key, "");
        }
        for (String key : new String[]{"follow", "history", "unions"}) {
            user.putIfAbsent(key, new JSONArray());
        }
        user.putIfAbsent("missions", JSON.parseArray(mSeed.getJSONArray("missions").toJSONString()));
        return user;
    }

    private JSONObject userByName(String name) {
        for (JSONObject user : mUsers) {
            if (user.getString("username").equalsIgnoreCase(name) || user.getString("nickname").equals(name)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Another user whose field holds value, or null.
     */
    private JSONObject userWith(String key, String value, JSONObject self) {
        for (JSONObject user : mUsers) {
            if (user != self && value.equalsIgnoreCase(user.getString(key))) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject avatar(String url) {
        JSONObject avatar = new JSONObject();
        avatar.put("small", url);
        avatar.put("middle", url);
        avatar.put("big", url);
        return avatar;
    }

    private JSONObject mission(JSONObject user, int tid) {
        for (Object mission : user.getJSONArray("missions")) {
            if (((JSONObject) mission).getIntValue("tid") == tid) {
                return (JSONObject) mission;
            }
        }
        return null;
    }

    /**
     * A mission not yet started becomes claimable.
     */
    private void complete(JSONObject user, int tid) {
        JSONObject mission = mission(user, tid);
        if (mission != null && mission.getIntValue("ps") == 0 && mission.getIntValue("a") == 0) {
            mission.put("ps", 1);
        }
    }

    /**
     * The seed's fixed_captcha, or length random characters of alphabet.
     */
    private String captchaAnswer(String alphabet, int length) {
        if (mSeed.containsKey("fixed_captcha") && length == 4) {
            return mSeed.getString("fixed_captcha");
        }
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < length; i++) {
            answer.append(alphabet.charAt(mRandom.nextInt(alphabet.length())));
        }
        return answer.toString();
    }

    /**
     * A key's picture answer counts once, right or wrong.
     */
    private void checkGridCaptcha(Request r, String answerKey) {
        String answer = mGridAnswers.remove(r.param("key"));
        if (answer == null || !answer.equals(r.param(answerKey))) {
            throw new Fail(1, "验证码错误");
        }
    }

    // Files and replies.

    private Reply file(String path) {
        byte[] body = mUploads.containsKey(path) ? mUploads.get(path) : resource(path);
        if (body == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new Reply(200, type, body);
    }

    private static byte[] resource(String path) {
        try (InputStream in = ApiServer.class.getResourceAsStream(DATA + path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JSONObject error(int code, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("error", code);
        reply.put("data", data);
        return reply;
    }

    private static Reply ok(Object data) {
        return json(error(0, data));
    }

    private static Reply result(int code, String message) {
        JSONObject reply = error(0, message);
        reply.put("result", code);
        return json(reply);
    }

    private static Reply json(JSONObject object) {
        return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private String hex(int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length; i++) {
            hex.append(Character.forDigit(mRandom.nextInt(16), 16));
        }
        return hex.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An app-level failure: answered with HTTP 200 as {"error":code,"data":data}.
     */
    private static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, Object data) {
            super(String.valueOf(data));
            this.code = code;
            this.data = data;
        }
    }

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * Path with repeated slashes folded, and the parameters of query, form and multipart bodies
     * in one map; multipart files apart.
     */
    private static class Request {
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            // The raw text: a path starting with "//" would otherwise be read as a host.
            String[] target = exchange.getRequestURI().toString().split("\\?", 2);
            StringBuilder decoded = new StringBuilder();
            for (String segment : target[0].split("/+")) {
                if (!segment.isEmpty()) {
                    decoded.append('/').append(URLDecoder.decode(segment, StandardCharsets.UTF_8));
                }
            }
            path = decoded.toString();
            form(target.length > 1 ? target[1] : null);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        String param(String key) {
            return params.getOrDefault(key, "");
        }

        int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) {
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] separator = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, separator, 0);
            while (at >= 0) {
                int headStart = at + separator.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = headEnd < 0 ? -1 : indexOf(body, separator, headEnd);
                if (next < 0) {
                    return;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher name = NAME.matcher(head);
                if (name.find()) {
                    if (FILENAME.matcher(head).find()) {
                        files.put(name.group(1), content);
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                int j = 0;
                while (j < pattern.length && data[i + j] == pattern[j]) {
                    j++;
                }
                if (j == pattern.length) {
                    return i;
                }
            }
            return -1;
        }
    }
}
