// Part of the backend stand-in (see BackendServer): the in-memory state (users and yid, balances, likes, follows, guesses,
// withdrawals, sign-ins, task progress, scratched cards) and the seed data read from stubs/backend-seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public final class Store {
    /** Where the seed file is, when not at stubs/backend-seed.json under the working directory or a parent. */
    public static final String SEED_PROPERTY = "msss.backend.seed";

    public static final class User {
        public String yid, userId, phone = "", unionid = "", name = "", head = "", loginType = "phone";
        public String realName = "", idCard = "", alipay = "", wechatOpenId = "", gender = "", birthday = "";
        public boolean tourist, newUserCash;
        /** Red packets of the reading task collected. */
        public int redCount;
        /** The lucky pan: the last level (red packets) drawn, when the open chance and the drawn cash-out end (ms), its yuan. */
        public int luckyLevel;
        public long chanceUntil, cashOutUntil;
        public double cashOut;
        /** Tiny red pack index -> when it was last opened (ms). */
        public final Map<Integer, Long> packOpened = new HashMap<>();
        public final Set<String> answered = new LinkedHashSet<>();
        /** Cash in fen (1/100 yuan). */
        public long cashFen, couponFen;
        public long coins;
    }

    public static final class Withdrawal {
        public String yid, type;
        public long fen, time;
        public int status = 1;
    }

    /** A balance change: cash in fen or gold coins. */
    public static final class Entry {
        public String yid, title;
        public boolean cash;
        public long amount, time;
    }

    public final JsonObject seed;
    public final List<Entry> ledger = new ArrayList<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Phone numbers whose SMS code a yid has shown. */
    public final Map<String, Set<String>> verified = new HashMap<>();
    /** WeChat's side, which the tests play: an authorization's code -> {open id, unionid} of its user; good once. */
    public final Map<String, String[]> wechatCodes = new HashMap<>();
    /** yid -> {open id, unionid} of the WeChat whose code that guest showed. */
    public final Map<String, String[]> wechatShown = new HashMap<>();
    public final Map<String, Set<String>> likes = new HashMap<>();
    public final Map<String, Set<String>> follows = new HashMap<>();
    public final Map<String, List<String>> guesses = new HashMap<>();
    /** yid -> when its last lucky-guess was submitted (ms). */
    public final Map<String, Long> lastGuess = new HashMap<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final Map<String, TreeSet<LocalDate>> signIns = new HashMap<>();
    /** yid -> "tid@date" -> times done. */
    public final Map<String, Map<String, Integer>> taskDone = new HashMap<>();
    /** The analytics batches as uploaded. */
    public final List<JsonObject> statBatches = new ArrayList<>();
    /** yid -> card_num -> the day it was last scratched. */
    public final Map<String, Map<String, LocalDate>> scratched = new HashMap<>();
    private final Random random = new Random();
    private int nextUser = 100001;

    public Store(JsonObject seed) {
        this.seed = seed;
    }

    public static Store load() {
        String where = System.getProperty(SEED_PROPERTY);
        Path path = where != null ? Paths.get(where) : null;
        for (Path dir = Paths.get("").toAbsolutePath(); path == null && dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/backend-seed.json");
            if (Files.exists(p)) {
                path = p;
            }
        }
        if (path == null) {
            throw new IllegalStateException("backend: stubs/backend-seed.json not found (set -D" + SEED_PROPERTY + ")");
        }
        try {
            return new Store(JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read " + path, e);
        }
    }

    public JsonArray seedArray(String key) {
        return seed.getAsJsonArray(key);
    }

    public long coinRate() {
        return seed.get("gold_coin_rate").getAsLong();
    }

    public User user(String yid) {
        return yid == null ? null : users.get(yid);
    }

    public User newUser(boolean tourist) {
        User u = new User();
        int n = nextUser++;
        u.userId = String.valueOf(n);
        u.yid = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + n;
        u.tourist = tourist;
        u.name = tourist ? "" : "用户" + n;
        users.put(u.yid, u);
        return u;
    }

    public User byPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public User byUnionid(String unionid) {
        for (User u : users.values()) {
            if (!unionid.isEmpty() && unionid.equals(u.unionid)) {
                return u;
            }
        }
        return null;
    }

    /** A new 6-digit code for phone, kept until used. */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Whether code is the one sent to phone; a right code is used up and the phone counts as shown by yid. */
    public boolean checkSmsCode(String phone, String code, String yid) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        if (yid != null && !yid.isEmpty()) {
            set(verified, yid).add(phone);
        }
        return true;
    }

    /** Moves from's balances, likes and follows into to, and forgets from. */
    public void merge(User from, User to) {
        to.cashFen += from.cashFen;
        to.couponFen += from.couponFen;
        to.coins += from.coins;
        set(likes, to.yid).addAll(set(likes, from.yid));
        set(follows, to.yid).addAll(set(follows, from.yid));
        users.remove(from.yid);
    }

    /** Adds amount (fen when cash, else coins; negative to take) to u's balance and notes it in the ledger. */
    public void credit(User u, boolean cash, long amount, String title) {
        if (cash) {
            u.cashFen += amount;
        } else {
            u.coins += amount;
        }
        Entry e = new Entry();
        e.yid = u.yid;
        e.title = title;
        e.cash = cash;
        e.amount = amount;
        e.time = System.currentTimeMillis();
        ledger.add(e);
    }

    public static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    public static double yuan(long fen) {
        return fen / 100.0;
    }

    /** What the login and user-info answers carry. */
    public Map<String, Object> info(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("yid", u.yid);
        m.put("user_id", u.userId);
        m.put("user_name", u.name);
        m.put("head_img", u.head);
        m.put("phone_number", u.phone);
        m.put("gender", u.gender);
        m.put("birthday", u.birthday);
        m.put("real_name", u.realName);
        m.put("id_card", u.idCard);
        m.put("alipay_account", u.alipay);
        m.put("wechat_open_id", u.wechatOpenId);
        m.put("unionid", u.unionid);
        m.put("login_type", u.loginType);
        m.put("is_tourists", u.tourist);
        m.put("cash_balance", yuan(u.cashFen + u.couponFen));
        m.put("normal_balance", yuan(u.cashFen));
        m.put("cash_coupon_balance", yuan(u.couponFen));
        m.put("gold_coin_balance", u.coins);
        m.put("gold_coin_rate", coinRate());
        m.put("extract_cash_upper_limit", seed.get("extract_cash_upper_limit").getAsDouble());
        m.put("cash_exchange_info", coinRate() + "金币=1元");
        m.put("share_web_url", seed.getAsJsonObject("config").get("invite_friend_url").getAsString() + "&yid=" + u.yid);
        return m;
    }

    public JsonObject author(String id) {
        for (JsonElement a : seedArray("authors")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(id)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject video(String id) {
        for (JsonElement v : seedArray("videos")) {
            if (v.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    public int likeCount(JsonObject video) {
        String id = video.get("_id").getAsString();
        int n = video.get("like_count").getAsInt();
        for (Set<String> s : likes.values()) {
            if (s.contains(id)) {
                n++;
            }
        }
        return n;
    }

    public int fans(String authorId) {
        int n = author(authorId).get("fans").getAsInt();
        for (Set<String> s : follows.values()) {
            if (s.contains(authorId)) {
                n++;
            }
        }
        return n;
    }
}
