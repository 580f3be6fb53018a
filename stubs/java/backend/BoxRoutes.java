// Part of the backend stand-in (see BackendServer): the endpoints of the scratch card, the WeChat withdrawal info,
// the profile nickname, the feedback and the safety check; and the analytics upload.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.env;

final class BoxRoutes {
    private static final Random RANDOM = new Random();
    /** Feedback texts as sent, per yid. */
    static final Map<String, List<String>> feedback = new HashMap<>();
    /** The open safety question of each yid: captcha_id and answer. */
    static final Map<String, String[]> captchas = new HashMap<>();

    private BoxRoutes() {
    }

    static void register(BackendServer b) {
        Store s = b.store;
        b.route("/boxtracker/upload", r -> {
            s.statBatches.add(r.json);
            return env(1, "ok", null);
        });
        b.route("/lottery/behaviors/scratch_card", r -> {
            Store.User u = s.user(r.yid());
            if (u == null) {
                return env(-1, "请先登录", null);
            }
            JsonObject card = null;
            for (JsonElement e : s.seedArray("lottery_cards")) {
                if (e.getAsJsonObject().get("card_num").getAsString().equals(r.p("card_num"))) {
                    card = e.getAsJsonObject();
                }
            }
            if (card == null) {
                return env(0, "卡片不存在", null);
            }
            if (LocalDate.now().equals(s.scratched.computeIfAbsent(u.yid, k -> new HashMap<>()).put(r.p("card_num"), LocalDate.now()))) {
                return env(0, "这张卡已经刮过了", null);
            }
            boolean cash = "cash".equals(card.get("award_type").getAsString());
            int prize = 1 + RANDOM.nextInt(card.get("amount").getAsInt());
            s.credit(u, cash, cash ? prize * 100L : prize, "刮刮卡");
            List<String> symbols = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                symbols.add(card.get("card_url").getAsString());
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("cash_balance", Store.yuan(u.cashFen + u.couponFen));
            d.put("flash_coin_balance", u.coins);
            d.put("slave_prize", prize);
            d.put("reward_type", card.get("award_type").getAsString());
            d.put("win_element_name", card.get("desc").getAsString());
            d.put("card_num", r.p("card_num"));
            d.put("scratch_card_is_video", false);
            d.put("master_element", symbols);
            return env(1, "ok", d);
        });
        b.route("/user/behaviors/save_cash_user_info", r -> {
            Store.User u = s.user(r.yid());
            if (u == null) {
                return env(-1, "请先登录", null);
            }
            if (r.p("real_name").isEmpty() || r.p("id_card_number").length() != 18) {
                return env(0, "请填写正确的姓名和身份证号", null);
            }
            u.realName = r.p("real_name");
            u.idCard = r.p("id_card_number");
            if (u.phone.isEmpty()) {
                u.phone = r.p("phone_number");
            }
            return env(1, "保存成功", s.info(u));
        });
        b.route("/user/update_info", r -> {
            Store.User u = s.user(r.yid());
            if (u == null) {
                return env(-1, "请先登录", null);
            }
            u.name = r.p("user_name");
            return env(1, "保存成功", s.info(u));
        });
        b.route("/user/feedback", r -> {
            if (s.user(r.yid()) == null) {
                return env(-1, "请先登录", null);
            }
            feedback.computeIfAbsent(r.yid(), k -> new ArrayList<>()).add(r.p("content") + " / " + r.p("contact"));
            return env(1, "ok", null);
        });
        b.route("/user/tasks/safe_captcha", r -> {
            int x = 1 + RANDOM.nextInt(9), y = 1 + RANDOM.nextInt(9);
            String id = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            captchas.put(r.yid(), new String[]{id, String.valueOf(x + y)});
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("captcha_id", id);
            d.put("question", x + " + " + y + " = ?");
            return env(1, "ok", d);
        });
        b.route("/user/tasks/safe_captcha_verify", r -> {
            String[] open = captchas.get(r.yid());
            if (open == null || !open[0].equals(r.p("captcha_id"))) {
                return env(0, "验证已失效,请重试", null);
            }
            captchas.remove(r.yid());
            return open[1].equals(r.p("answer").trim()) ? env(1, "验证成功", null) : env(0, "答案错误,请重试", null);
        });
    }
}
