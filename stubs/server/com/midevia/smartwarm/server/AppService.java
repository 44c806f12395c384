package com.midevia.smartwarm.server;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the replacement of the SmartWarm app's HTTP server, for tests and the start command: the
 * endpoints' work on in-memory users, sessions, measurements, points, coupons, posts, comments,
 * messages and pictures, plus WeChat's code-for-token exchange. Answers are maps that become JSON.
 */
final class AppService {

    /** An endpoint that needs a live session. */
    private interface Endpoint {
        Map<String, Object> call(User user, Request request);
    }

    /** Anything paged by its ctime. */
    private interface Timed {
        long ctime();
    }

    private static final List<String> MEASURE_FIELDS = List.of("weight", "fat", "muscle", "water",
            "bodyage", "boneMess", "bmr", "viscus", "bmi", "score");
    private static final List<String> CHART_FIELDS = MEASURE_FIELDS.subList(0, 9);
    /** The download periods by type: day, week, month. */
    private static final int[] PERIOD_DAYS = {1, 7, 30};
    /** The coupon catalogue: type, name, price in points, money off. */
    private static final String[][] COUPONS = {
        {"1", "5元优惠券", "10", "5"},
        {"2", "10元优惠券", "50", "10"},
        {"3", "20元优惠券", "100", "20"}};
    /** The health suggestions, in the app's order: page name, title, summary. */
    private static final String[][] SUGGESTIONS = {
        {"eat", "饮食建议", "少油少糖，多吃蔬菜水果，晚餐七分饱。"},
        {"sport", "运动建议", "每周至少三次、每次三十分钟以上的有氧运动。"},
        {"belt", "护腰带使用建议", "每次使用不超过一小时，温度由低到高逐步调节。"}};
    private static final int PUNCH_POINTS = 10;
    private static final int DEFAULT_FETCH = 10;
    private static final Pattern WEIXIN_CODE = Pattern.compile("wxcode-([^-]+)-[0-9a-fA-F]{32}");
    private static final DateTimeFormatter SHOW_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, Post> postsById = new HashMap<>();
    private final Map<String, Comment> commentsById = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Set<String> usedWeixinCodes = new HashSet<>();
    private long lastTime;
    private int lastId;

    AppService(String baseUrl) {
        this.baseUrl = baseUrl;
        endpoints.put("/oauth/signout", this::signout);
        endpoints.put("/user/setting", this::setting);
        endpoints.put("/measure/upload", this::uploadMeasure);
        endpoints.put("/measure/download", this::downloadMeasure);
        endpoints.put("/rank", this::rank);
        endpoints.put("/user/score", this::score);
        endpoints.put("/user/punch", this::punch);
        endpoints.put("/user/score_config", this::scoreConfig);
        endpoints.put("/user/exchange", this::exchange);
        endpoints.put("/user/coupons", this::coupons);
        endpoints.put("/timeline/publish", this::publish);
        endpoints.put("/timeline/timelines", this::timelines);
        endpoints.put("/timeline/detail", this::detail);
        endpoints.put("/timeline/favour", this::favour);
        endpoints.put("/timeline/comment", this::comment);
        endpoints.put("/timeline/get_more_comments", this::comments);
        endpoints.put("/timeline/messages", this::messages);
        endpoints.put("/timeline/check_messages", this::checkMessages);
        endpoints.put("/image/upload", this::uploadImage);
    }

    /** Answers one app endpoint, or null when the path names none. */
    synchronized Map<String, Object> handle(String path, Request r) {
        switch (path) {
            case "/oauth/weibo": return bind(1, r);
            case "/oauth/weixin": return bind(2, r);
            case "/oauth/register": return register(r);
            // System configuration: the app reads it whatever the session, guests included.
            case "/user/sysconfig": return sysConfig(null, r);
            default: break;
        }
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            return null;
        }
        // No session at all is a guest, whom the app does not send to login again.
        if (r.field("ticket_id").isEmpty() || r.field("uid").isEmpty()) {
            return answer(401, "请先登录");
        }
        User user = users.get(sessions.get(r.field("ticket_id")));
        if (user == null || !user.id.equals(r.field("uid"))) {
            return answer(404, "登录已失效，请重新登录");
        }
        return endpoint.call(user, r);
    }

    // ---- accounts ----

    private Map<String, Object> bind(int channel, Request r) {
        String tid = r.field("tid");
        if (tid.isEmpty() || r.field("token").isEmpty()) {
            return answer(400, "授权信息不完整");
        }
        User user = accounts.get(channel + ":" + tid);
        Map<String, Object> a = answer(200, "登录成功");
        a.put("is_new", user == null);
        if (user == null) {
            a.put("register_info", obj("screenName", defaultNick(channel, tid), "avatarLarge", ""));
        } else {
            a.put("ticket_id", newSession(user));
            a.put("user", obj("id", user.id, "nick", user.nick, "avatar", user.avatar,
                    "height", user.height, "weight", user.weight, "gender", user.gender,
                    "age", user.age));
        }
        return a;
    }

    private Map<String, Object> register(Request r) {
        String tid = r.field("tid");
        if (tid.isEmpty()) {
            return answer(400, "缺少第三方账号");
        }
        String channelText = r.field("channel");
        if (!channelText.equals("1") && !channelText.equals("2")) {
            return answer(400, "未知的登录渠道");
        }
        int channel = Integer.parseInt(channelText);
        User user = accounts.computeIfAbsent(channel + ":" + tid, k -> new User(nextId()));
        users.put(user.id, user);
        String nick = r.field("nick");
        user.nick = nick.isEmpty() ? defaultNick(channel, tid) : nick;
        user.avatar = r.field("avatar");
        user.gender = r.field("gender");
        user.height = r.field("height");
        user.weight = r.field("weight");
        user.age = r.field("age");
        Map<String, Object> a = answer(200, "注册成功");
        a.put("ticket_id", newSession(user));
        a.put("user", obj("id", user.id));
        return a;
    }

    private Map<String, Object> signout(User user, Request r) {
        sessions.remove(r.field("ticket_id"));
        return answer(200, "已退出登录");
    }

    private Map<String, Object> setting(User user, Request r) {
        user.gender = valueOr(r.field("gender"), user.gender);
        user.height = valueOr(r.field("height"), user.height);
        user.weight = valueOr(r.field("weight"), user.weight);
        user.age = valueOr(r.field("age"), user.age);
        return answer(200, "设置成功");
    }

    // ---- measurements ----

    private Map<String, Object> uploadMeasure(User user, Request r) {
        Map<String, Double> values = new HashMap<>();
        for (String field : MEASURE_FIELDS) {
            Double value = number(r.field(field));
            if (value != null) {
                values.put(field, value);
            }
        }
        if (!values.containsKey("weight")) {
            return answer(400, "体重数据无效");
        }
        user.measurements.add(new Measurement(tick(), values));
        return answer(200, "上传成功");
    }

    private Map<String, Object> downloadMeasure(User user, Request r) {
        String field = r.field("field");
        int type = List.of("0", "1", "2").indexOf(r.field("type"));
        if (!CHART_FIELDS.contains(field)) {
            return answer(400, "未知的测量项");
        }
        if (type < 0) {
            return answer(400, "未知的时间段");
        }
        long from = System.currentTimeMillis() - PERIOD_DAYS[type] * 86_400_000L;
        List<Object> datas = new ArrayList<>();
        for (Measurement m : user.measurements) {
            if (m.ctime > from && m.values.containsKey(field)) {
                datas.add(obj("ctime", format(type == 0 ? HOUR : DAY, m.ctime),
                        "data", m.values.get(field)));
            }
        }
        Map<String, Object> a = answer(200, "ok");
        a.put("datas", datas);
        return a;
    }

    private Map<String, Object> rank(User user, Request r) {
        String type = r.field("type");
        String field = type.equals("1") ? "score" : type.equals("2") ? "bmr" : null;
        if (field == null) {
            return answer(400, "未知的排行类型");
        }
        List<User> ranked = new ArrayList<>();
        for (User u : users.values()) {
            if (u.latest(field) != null) {
                ranked.add(u);
            }
        }
        ranked.sort(Comparator.comparing((User u) -> u.latest(field)).reversed()
                .thenComparing(u -> u.measurements.get(u.measurements.size() - 1).ctime));
        List<Object> ranks = new ArrayList<>();
        for (User u : ranked) {
            ranks.add(obj("name", u.nick, "data",
                    BigDecimal.valueOf(u.latest(field)).stripTrailingZeros().toPlainString()));
        }
        Map<String, Object> a = answer(200, "ok");
        a.put("ranks", ranks);
        return a;
    }

    // ---- points and coupons ----

    private Map<String, Object> score(User user, Request r) {
        Map<String, Object> a = answer(200, "ok");
        a.put("score", String.valueOf(user.points));
        return a;
    }

    private Map<String, Object> punch(User user, Request r) {
        if (!user.punchDays.add(LocalDate.now())) {
            return answer(400, "今天已经签到过了");
        }
        user.points += PUNCH_POINTS;
        Map<String, Object> a = answer(200, "签到成功");
        a.put("increment", String.valueOf(PUNCH_POINTS));
        return a;
    }

    private Map<String, Object> scoreConfig(User user, Request r) {
        List<Object> results = new ArrayList<>();
        for (String[] c : COUPONS) {
            results.add(obj("name", c[1], "score", c[2], "money", c[3], "type", c[0]));
        }
        Map<String, Object> a = answer(200, "ok");
        a.put("results", results);
        return a;
    }

    private Map<String, Object> exchange(User user, Request r) {
        for (String[] c : COUPONS) {
            if (c[0].equals(r.field("type"))) {
                int price = Integer.parseInt(c[2]);
                if (user.points < price) {
                    return answer(400, "积分不足");
                }
                user.points -= price;
                user.coupons.add(obj("name", c[1], "money", c[3]));
                return answer(200, "兑换成功");
            }
        }
        return answer(400, "没有这种优惠券");
    }

    private Map<String, Object> coupons(User user, Request r) {
        Map<String, Object> a = answer(200, "ok");
        a.put("coupons", new ArrayList<>(user.coupons));
        return a;
    }

    // ---- health suggestions ----

    private Map<String, Object> sysConfig(User user, Request r) {
        List<Object> configs = new ArrayList<>();
        for (String[] s : SUGGESTIONS) {
            configs.add(obj("title", s[1], "content", s[2], "url", baseUrl + "/pages/" + s[0]));
        }
        Map<String, Object> a = answer(200, "ok");
        a.put("configs", configs);
        return a;
    }

    /** The suggestion page by name, as HTML, or null. */
    static String page(String name) {
        for (String[] s : SUGGESTIONS) {
            if (s[0].equals(name)) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s[1]
                        + "</title></head><body><h1>" + s[1] + "</h1><p>" + s[2] + "</p></body></html>";
            }
        }
        return null;
    }

    // ---- timeline ----

    private Map<String, Object> publish(User user, Request r) {
        String content = r.field("content");
        String image = r.field("image");
        if (content.isBlank() && image.isBlank()) {
            return answer(400, "内容不能为空");
        }
        Post post = new Post(nextId(), user, content, image, tick());
        posts.add(post);
        postsById.put(post.id, post);
        return answer(200, "发布成功");
    }

    private Map<String, Object> timelines(User user, Request r) {
        List<Object> items = new ArrayList<>();
        for (Post p : page(posts, r)) {
            items.add(timelineItem(p));
        }
        Map<String, Object> a = answer(200, "ok");
        a.put("timelines", items);
        return a;
    }

    private Map<String, Object> detail(User user, Request r) {
        Post post = postsById.get(r.field("timeline_id"));
        if (post == null) {
            return answer(400, "动态不存在");
        }
        Map<String, Object> a = answer(200, "ok");
        a.put("timeline", timelineItem(post));
        return a;
    }

    private Map<String, Object> favour(User user, Request r) {
        Post post = postsById.get(r.field("timeline_id"));
        if (post == null) {
            return answer(400, "动态不存在");
        }
        if (!post.favours.add(user.id)) {
            return answer(400, "已经赞过");
        }
        return answer(200, "点赞成功");
    }

    private Map<String, Object> comment(User user, Request r) {
        Post post = postsById.get(r.field("timeline_id"));
        if (post == null) {
            return answer(400, "动态不存在");
        }
        String content = r.field("content");
        if (content.isBlank()) {
            return answer(400, "评论内容不能为空");
        }
        Comment parent = null;
        if (!r.field("parent_id").isEmpty()) {
            parent = commentsById.get(r.field("parent_id"));
            if (parent == null || parent.post != post) {
                return answer(400, "回复的评论不存在");
            }
        }
        Comment c = new Comment(nextId(), post, user, parent, content, tick());
        post.comments.add(c);
        commentsById.put(c.id, c);
        Set<User> told = new LinkedHashSet<>();
        told.add(post.author);
        if (parent != null) {
            told.add(parent.from);
        }
        told.remove(user);
        for (User u : told) {
            u.messages.add(new Message(c, tick()));
        }
        return answer(200, "评论成功");
    }

    private Map<String, Object> comments(User user, Request r) {
        Post post = postsById.get(r.field("timeline_id"));
        if (post == null) {
            return answer(400, "动态不存在");
        }
        List<Object> items = new ArrayList<>();
        for (Comment c : page(post.comments, r)) {
            items.add(commentItem(c, c.ctime, false));
        }
        Map<String, Object> a = answer(200, "ok");
        a.put("comments", items);
        return a;
    }

    private Map<String, Object> messages(User user, Request r) {
        List<Object> items = new ArrayList<>();
        for (Message m : page(user.messages, r)) {
            m.read = true;
            items.add(commentItem(m.comment, m.ctime, true));
        }
        Map<String, Object> a = answer(200, "ok");
        a.put("messages", items);
        return a;
    }

    private Map<String, Object> checkMessages(User user, Request r) {
        int unread = 0;
        for (Message m : user.messages) {
            unread += m.read ? 0 : 1;
        }
        Map<String, Object> a = answer(200, "ok");
        a.put("unread_count", unread);
        return a;
    }

    private Map<String, Object> timelineItem(Post p) {
        return obj("id", p.id, "ctime", String.valueOf(p.ctime),
                "user", obj("nick", p.author.nick, "avatar", p.author.avatar),
                "content", p.content, "image", p.image, "showTime", format(SHOW_TIME, p.ctime),
                "favours", String.valueOf(p.favours.size()),
                "comments", String.valueOf(p.comments.size()));
    }

    /**
     * A comment in the app's message shape: id is its timeline, parentId the comment itself,
     * commentNick its author; a message also names its sender in fromNick.
     */
    private Map<String, Object> commentItem(Comment c, long ctime, boolean message) {
        return obj("id", c.post.id, "ctime", String.valueOf(ctime), "parentId", c.id,
                "fromNick", message ? c.from.nick : "", "fromAvatar", message ? c.from.avatar : "",
                "commentNick", c.from.nick, "commentAvatar", c.from.avatar,
                "showTime", format(SHOW_TIME, ctime), "content", c.content);
    }

    /** Newest first, older than max_timestmap unless it is "0" or empty, at most fetch items. */
    private static <T extends Timed> List<T> page(List<T> oldestFirst, Request r) {
        long max = Long.MAX_VALUE;
        int fetch = DEFAULT_FETCH;
        try {
            String cursor = r.field("max_timestmap");
            max = cursor.isEmpty() || cursor.equals("0") ? Long.MAX_VALUE : Long.parseLong(cursor);
            fetch = r.field("fetch").isEmpty() ? DEFAULT_FETCH : Integer.parseInt(r.field("fetch"));
        } catch (NumberFormatException e) {
            // keep the defaults for what does not parse
        }
        List<T> page = new ArrayList<>();
        for (int i = oldestFirst.size() - 1; i >= 0 && page.size() < Math.max(fetch, 1); i--) {
            if (oldestFirst.get(i).ctime() < max) {
                page.add(oldestFirst.get(i));
            }
        }
        return page;
    }

    // ---- pictures ----

    private Map<String, Object> uploadImage(User user, Request r) {
        byte[] file = r.file("file");
        if (file == null || file.length == 0) {
            return answer(400, "没有收到图片");
        }
        String name = randomHex() + ".png";
        images.put(name, file);
        Map<String, Object> a = answer(200, "上传成功");
        a.put("picurl", baseUrl + "/images/" + name);
        return a;
    }

    synchronized byte[] image(String name) {
        return images.get(name);
    }

    // ---- WeChat's token endpoint ----

    /** WeChat's shape: the token, or errcode and errmsg; a code works once. */
    synchronized Map<String, Object> weixinToken(Request r) {
        // Only emptiness is checked for appid and secret, so any non-empty pair gets through.
        // WeChat's own endpoint also rejects an appid that is not registered, or a secret that
        // does not belong to that appid.
        if (r.field("appid").isEmpty()) {
            return obj("errcode", 41002, "errmsg", "appid missing");
        }
        if (r.field("secret").isEmpty()) {
            return obj("errcode", 41004, "errmsg", "appsecret missing");
        }
        if (!r.field("grant_type").equals("authorization_code")) {
            return obj("errcode", 40002, "errmsg", "invalid grant_type");
        }
        String code = r.field("code");
        Matcher m = WEIXIN_CODE.matcher(code);
        // A code is accepted whenever it has the pattern's shape and has not been used before, and
        // it never expires. WeChat accepts only codes it issued for a user's authorization, and
        // lets each one lapse after a few minutes. The openid is also built from the code's middle
        // part: "wxcode-abc-" followed by 32 hex digits gives "openid-abc". WeChat instead keeps a
        // user's openid fixed for an app.
        if (!m.matches() || !usedWeixinCodes.add(code)) {
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        // A successful answer carries only access_token, expires_in and openid. WeChat's answer
        // also includes refresh_token and scope, so a caller that reads those fields gets nothing
        // from this stub.
        return obj("access_token", randomHex(), "expires_in", 7200, "openid", "openid-" + m.group(1));
    }

    // ---- helpers ----

    /** Strictly increasing milliseconds, so no two items share a paging cursor. */
    private long tick() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private String newSession(User user) {
        String ticket = randomHex();
        sessions.put(ticket, user.id);
        return ticket;
    }

    private String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String defaultNick(int channel, String tid) {
        return (channel == 1 ? "微博用户" : "微信用户") + tid;
    }

    private static String valueOr(String value, String old) {
        return value.isEmpty() ? old : value;
    }

    private static Double number(String text) {
        try {
            double value = Double.parseDouble(text.trim());
            return Double.isFinite(value) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(DateTimeFormatter formatter, long millis) {
        return formatter.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    static Map<String, Object> answer(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** An ordered JSON object from name, value pairs. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    // ---- state ----

    private static final class User {
        final String id;
        String nick = "";
        String avatar = "";
        String gender = "";
        String height = "";
        String weight = "";
        String age = "";
        int points;
        final Set<LocalDate> punchDays = new HashSet<>();
        final List<Map<String, Object>> coupons = new ArrayList<>();
        final List<Measurement> measurements = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();

        User(String id) {
            this.id = id;
        }

        /** The field of the latest measurement, or null. */
        Double latest(String field) {
            return measurements.isEmpty() ? null
                    : measurements.get(measurements.size() - 1).values.get(field);
        }
    }

    private record Measurement(long ctime, Map<String, Double> values) {
    }

    private static final class Post implements Timed {
        final String id;
        final User author;
        final String content;
        final String image;
        final long ctime;
        final Set<String> favours = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();

        Post(String id, User author, String content, String image, long ctime) {
            this.id = id;
            this.author = author;
            this.content = content;
            this.image = image;
            this.ctime = ctime;
        }

        @Override
        public long ctime() {
            return ctime;
        }
    }

    private static final class Comment implements Timed {
        final String id;
        final Post post;
        final User from;
        final Comment parent;
        final String content;
        final long ctime;

        Comment(String id, Post post, User from, Comment parent, String content, long ctime) {
            this.id = id;
            this.post = post;
            this.from = from;
            this.parent = parent;
            this.content = content;
            this.ctime = ctime;
        }

        @Override
        public long ctime() {
            return ctime;
        }
    }

    private static final class Message implements Timed {
        final Comment comment;
        final long ctime;
        boolean read;

        Message(Comment comment, long ctime) {
            this.comment = comment;
            this.ctime = ctime;
        }

        @Override
        public long ctime() {
            return ctime;
        }
    }
}
