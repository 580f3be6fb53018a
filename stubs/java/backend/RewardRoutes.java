// Part of the backend stand-in (see BackendServer): the reading red-packet cycle, tiny red packs, the new-user quiz,
// coin exchange, share links, the app update check with its package file, and the Youku list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.env;

final class RewardRoutes {
    /** The file behind each update's url: an empty zip archive. */
    private static final byte[] PACKAGE = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private RewardRoutes() {
    }

    static void register(BackendServer b) {
        Store s = b.store;
        b.route("/user/tasks/circle_task_reward", r -> {
            Store.User u = s.user(r.yid());
            if (u == null) {
                return env(0, "请先登录", null);
            }
            JsonObject read = s.seed.getAsJsonObject("read");
            int need = read.get("need_watch_time").getAsInt();
            int limit = read.get("red_limit_number").getAsInt();
            long gold = 0;
            double cash = 0;
            if ("reading".equals(r.p("behavior")) && "success".equals(r.p("answer_result"))
                    && r.pInt("reading_time", 0) >= need && u.redCount < limit) {
                u.redCount++;
                if (u.redCount % WithdrawRoutes.gaps(s) == 0) {
                    u.chanceUntil = System.currentTimeMillis() + WithdrawRoutes.luckyTime(s);
                }
                gold = read.get("step_gold").getAsLong();
                s.credit(u, false, gold, "看视频红包");
                int strategy = s.seed.getAsJsonObject("config").get("small_cash_extract_strategy").getAsInt();
                if (strategy > 0 && u.redCount >= strategy && !u.newUserCash) {
                    u.newUserCash = true;
                    cash = read.get("new_user_cash").getAsDouble();
                    s.credit(u, true, Math.round(cash * 100), "新人红包");
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("red_envelope_permission", u.redCount < limit);
            d.put("circle_times", 10000);
            d.put("extract_gold_coin", gold);
            d.put("extract_cash", cash);
            d.put("total_answer_success_count", u.redCount);
            d.put("red_limit_number", limit);
            d.put("red_limit_prompt", "今日红包已领完,明天再来");
            d.put("bubble_message", read.get("bubble").getAsString());
            d.put("accumulate_red_duration_desc", "再看" + need + "秒领红包");
            d.put("need_watch_time", need);
            d.put("total_time", read.get("total_time").getAsInt());
            d.put("watch_count", u.redCount);
            d.put("total_count", limit);
            d.put("need_click", 1);
            d.put("check_code", 0);
            Map<String, Object> lucky = new LinkedHashMap<>();
            lucky.put("has_lucky_draw_chance", WithdrawRoutes.chance(s, u) > 0 ? 1 : 0);
            lucky.put("lucky_draw_desc", "再领" + (WithdrawRoutes.gaps(s) - u.redCount % WithdrawRoutes.gaps(s)) + "个红包可抽奖");
            lucky.put("diff_level", u.redCount / WithdrawRoutes.gaps(s));
            d.put("lucky_draw_info", lucky);
            JsonObject q = nextQuestion(s, u);
            if (q != null) {
                JsonObject info = q.deepCopy();
                info.remove("answer");
                info.remove("reward");
                d.put("answer_info", info);
            }
            return env(1, "ok", d);
        });
        b.route("/user/white/new_user_answer_question", r -> {
            Store.User u = s.user(r.yid());
            if (u == null) {
                return env(0, "请先登录", null);
            }
            JsonObject q = null;
            for (JsonElement e : s.seedArray("questions")) {
                if (e.getAsJsonObject().get("question_level").getAsString().equals(r.p("question_level"))) {
                    q = e.getAsJsonObject();
                }
            }
            if (q == null || u.answered.contains(r.p("question_level"))) {
                return env(0, "题目已失效", null);
            }
            Set<String> right = new LinkedHashSet<>();
            for (JsonElement e : q.getAsJsonArray("answer")) {
                right.add(e.getAsString());
            }
            String given = r.p("answer").replaceAll("^\\[|\\]$", "");
            if (!right.equals(new LinkedHashSet<>(Arrays.asList(given.split(",\\s*"))))) {
                return env(0, "回答错误,再想想", null);
            }
            u.answered.add(r.p("question_level"));
            double reward = q.get("reward").getAsDouble();
            s.credit(u, true, Math.round(reward * 100), "答题奖励");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("reward", String.valueOf(reward));
            return env(1, "回答正确", d);
        });
        b.route("/user/tasks/small_list", r -> {
            JsonObject packs = s.seed.getAsJsonObject("red_packs");
            Store.User u = s.user(r.yid());
            long interval = packs.get("interval").getAsLong();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < packs.get("count").getAsInt(); i++) {
                Long opened = u == null ? null : u.packOpened.get(i);
                long left = opened == null ? 0 : Math.max(0, interval - (System.currentTimeMillis() - opened) / 1000);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("need_time", left);
                m.put("total_time", interval);
                list.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("red_envelope_list", list);
            d.put("red_share_url", packs.get("share_url").getAsString());
            return env(1, "ok", d);
        });
        b.route("/user/tasks/small_extract", r -> {
            Store.User u = s.user(r.yid());
            JsonObject packs = s.seed.getAsJsonObject("red_packs");
            int index = r.pInt("index", -1);
            if (u == null) {
                return env(0, "请先登录", null);
            }
            if (index < 0 || index >= packs.get("count").getAsInt()) {
                return env(0, "红包不存在", null);
            }
            boolean video = "1".equals(r.p("if_video"));
            Long opened = u.packOpened.get(index);
            long interval = packs.get("interval").getAsLong() * 1000;
            if (!video && opened != null && System.currentTimeMillis() - opened < interval) {
                return env(0, "红包还没准备好", null);
            }
            long gold = packs.get(video ? "video_gold" : "gold").getAsLong();
            if (!video) {
                u.packOpened.put(index, System.currentTimeMillis());
            }
            s.credit(u, false, gold, video ? "红包翻倍" : "红包");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("desc", "恭喜获得" + gold + "金币");
            d.put("ad_gold", gold);
            d.put("button", "看视频再领" + packs.get("video_gold").getAsLong() + "金币");
            return env(1, "ok", d);
        });
        b.route("/user/behaviors/flash_coin_exchange", r -> {
            Store.User u = s.user(r.yid());
            long amount;
            try {
                amount = Long.parseLong(r.p("amount").trim());
            } catch (NumberFormatException e) {
                return env(0, "兑换数量无效", null);
            }
            if (u == null) {
                return env(0, "请先登录", null);
            }
            if (amount <= 0 || amount % 1000 != 0 || amount > u.coins) {
                return env(0, "金币不足", null);
            }
            s.credit(u, false, -amount, "金币兑换");
            s.credit(u, true, amount * 100 / s.coinRate(), "金币兑换");
            return env(1, "兑换成功", s.info(u));
        });
        b.route("/content/video/share_url", r -> {
            if (s.video(r.p("video_id")) == null) {
                return env(-1, "视频不存在", null);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("share_url", s.video(r.p("video_id")).getAsJsonArray("video_url").get(0).getAsString());
            return env(0, "ok", d);
        });
        b.route("/appversion/app_update", r -> {
            for (JsonElement e : s.seedArray("app_versions")) {
                JsonObject v = e.getAsJsonObject();
                String ch = v.get("channel").getAsString();
                if (v.get("app_name").getAsString().equals(r.p("app_name")) && (ch.isEmpty() || ch.equals(r.p("channel")))) {
                    // UpdateChecker reads mode, desc, fileName and url at the top level. Its download does not go
                    // through the app's server setting, so the url names this server.
                    JsonObject answer = v.deepCopy();
                    answer.addProperty("url", b.baseUrl() + URI.create(v.get("url").getAsString()).getPath());
                    return answer;
                }
            }
            return env(0, "已是最新版本", null);
        });
        Set<String> packages = new LinkedHashSet<>();
        for (JsonElement e : s.seedArray("app_versions")) {
            packages.add(URI.create(e.getAsJsonObject().get("url").getAsString()).getPath());
        }
        for (String path : packages) {
            b.route(path, r -> PACKAGE);
        }
        b.route("/short_video/list", r -> {
            JsonArray videos = s.seedArray("videos");
            int count = r.pInt("count", 20);
            int from = Math.max(0, r.pInt("page", 1) - 1) * count;
            List<Object> list = new ArrayList<>();
            for (int i = from; i < Math.min(videos.size(), from + count); i++) {
                JsonObject v = videos.get(i).getAsJsonObject();
                JsonObject a = s.author(v.get("author_id").getAsString());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("vid", v.get("_id").getAsString());
                m.put("title", v.get("title").getAsString());
                m.put("author", a.get("user_name").getAsString());
                m.put("head", a.get("head").getAsString());
                m.put("thumbnail", v.get("cover_img").getAsString());
                m.put("video_url", v.getAsJsonArray("video_url").get(0).getAsString());
                m.put("duration", v.getAsJsonObject("video_info").get("duration").getAsDouble());
                list.add(m);
            }
            return env(1, "ok", list);
        });
    }

    /** The first quiz question this user has not answered yet. */
    private static JsonObject nextQuestion(Store s, Store.User u) {
        for (JsonElement e : s.seedArray("questions")) {
            if (!u.answered.contains(e.getAsJsonObject().get("question_level").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
