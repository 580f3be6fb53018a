// Part of the backend stand-in (see BackendServer): the lottery home, the hourly lucky guess (guesses, draws, rewards)
// and the rule pages.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static backend.BackendServer.env;

final class LotteryRoutes {
    private LotteryRoutes() {
    }

    /** A guess as stored in Store.guesses: "period:r1,r2,r3,r4,r5,blue[:claimed]". */
    static final class Guess {
        long period;
        List<Integer> numbers = new ArrayList<>();
        boolean claimed;

        static Guess parse(String s) {
            String[] p = s.split(":");
            Guess g = new Guess();
            g.period = Long.parseLong(p[0]);
            for (String n : p[1].split(",")) {
                g.numbers.add(Integer.parseInt(n));
            }
            g.claimed = p.length > 2;
            return g;
        }

        String format() {
            StringBuilder sb = new StringBuilder().append(period).append(':');
            for (int i = 0; i < numbers.size(); i++) {
                sb.append(i > 0 ? "," : "").append(numbers.get(i));
            }
            return sb.append(claimed ? ":claimed" : "").toString();
        }
    }

    static long interval(Store s) {
        return s.seed.getAsJsonObject("lucky_guess").get("interval").getAsLong();
    }

    static long period(Store s) {
        return System.currentTimeMillis() / 1000 / interval(s);
    }

    static long countdown(Store s) {
        return interval(s) - System.currentTimeMillis() / 1000 % interval(s);
    }

    /** The draw of a period: 5 distinct red numbers of 1..59, then the blue one of 0..59. */
    static List<Integer> draw(long period) {
        Random random = new Random(period * 7919L);
        Set<Integer> reds = new LinkedHashSet<>();
        while (reds.size() < 5) {
            reds.add(1 + random.nextInt(59));
        }
        List<Integer> out = new ArrayList<>(reds);
        out.add(random.nextInt(60));
        return out;
    }

    static List<Guess> guesses(Store s, String yid) {
        List<Guess> out = new ArrayList<>();
        for (String g : s.guesses.computeIfAbsent(yid, k -> new ArrayList<>())) {
            out.add(Guess.parse(g));
        }
        return out;
    }

    static void save(Store s, String yid, List<Guess> list) {
        List<String> out = new ArrayList<>();
        for (Guess g : list) {
            out.add(g.format());
        }
        s.guesses.put(yid, out);
    }

    /** 2: a drawn guess waits for its reward; 1: guesses wait for this period's draw; 0: none. */
    static int status(Store s, String yid) {
        int status = 0;
        for (Guess g : guesses(s, yid)) {
            if (g.period < period(s) && !g.claimed) {
                return 2;
            }
            if (g.period == period(s)) {
                status = 1;
            }
        }
        return status;
    }

    /** Seconds until yid may guess again (after a guess, unless a video was watched since). */
    static long delay(Store s, String yid) {
        Long last = s.lastGuess.get(yid);
        long wait = s.seed.getAsJsonObject("lucky_guess").get("delay").getAsLong();
        return last == null ? 0 : Math.max(0, wait - (System.currentTimeMillis() - last) / 1000);
    }

    static void register(BackendServer b) {
        Store s = b.store;
        JsonObject cfg = s.seed.getAsJsonObject("lucky_guess");
        b.route("/lottery/behaviors/first_page_info", r -> {
            Store.User u = s.user(r.yid());
            List<Object> cards = new ArrayList<>();
            for (JsonElement e : s.seedArray("lottery_cards")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                boolean done = u != null && LocalDate.now().equals(s.scratched.getOrDefault(u.yid, new HashMap<>()).get(c.get("card_num").getAsString()));
                c.addProperty("next_scratch_card_time", done ? LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() : 0);
                cards.add(c);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("cash_balance", u == null ? 0 : Store.yuan(u.cashFen + u.couponFen));
            d.put("flash_coin_balance", u == null ? 0 : u.coins);
            d.put("lucky_guess_status", status(s, r.yid()));
            d.put("lucky_guess_countdown", countdown(s));
            d.put("scratch_card_countdown", secondsToNextScratch(s));
            d.put("scratch_card_desc", s.seed.getAsJsonObject("scratch").get("desc").getAsString());
            d.put("scratch_card_is_video", s.seed.getAsJsonObject("scratch").get("is_video").getAsBoolean());
            d.put("scratch_card_info", cards);
            return env(1, "ok", d);
        });
        b.route("/lottery/behaviors/close_video", r -> {
            if (s.user(r.yid()) == null) {
                return env(0, "请先登录", null);
            }
            if ("lucky_guess".equals(r.p("lottery_type"))) {
                s.lastGuess.remove(r.yid());
            }
            return env(1, "ok", null);
        });
        b.route("/lottery/lucky_guess/guess_number_page", r -> {
            List<Object> mine = new ArrayList<>();
            int count = 0;
            for (Guess g : guesses(s, r.yid())) {
                if (g.period == period(s)) {
                    mine.add(g.numbers);
                    count++;
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("lucky_number", draw(period(s) - 1));
            d.put("guess_numbers", mine);
            d.put("lucky_guess_status", status(s, r.yid()));
            d.put("delay_time", delay(s, r.yid()));
            d.put("lucky_guess_countdown", countdown(s));
            d.put("lucky_guess_is_video", cfg.get("is_video").getAsBoolean());
            d.put("betting_count", count);
            d.put("is_next_betting", count < cfg.get("max_per_period").getAsInt());
            return env(1, "ok", d);
        });
        b.route("/lottery/lucky_guess/guess_number_submit", r -> {
            Store.User u = s.user(r.yid());
            if (u == null) {
                return env(0, "请先登录", null);
            }
            Guess g = new Guess();
            g.period = period(s);
            String[] parts = r.p("guess_number").replaceAll("[\\[\\]\\s]", "").split(",");
            for (int i = 0; i < parts.length; i++) {
                // The blue number comes as "99" followed by it
                String n = i == 5 && parts[i].startsWith("99") && parts[i].length() > 2 ? parts[i].substring(2) : parts[i];
                try {
                    g.numbers.add(Integer.parseInt(n));
                } catch (NumberFormatException e) {
                    return env(0, "号码格式错误", null);
                }
            }
            if (g.numbers.size() != 6) {
                return env(0, "请选择5个红球和1个蓝球", null);
            }
            if (new LinkedHashSet<>(g.numbers.subList(0, 5)).size() != 5) {
                return env(0, "红球不能重复", null);
            }
            List<Guess> all = guesses(s, u.yid);
            long inPeriod = all.stream().filter(x -> x.period == g.period).count();
            if (inPeriod >= cfg.get("max_per_period").getAsInt()) {
                return env(0, "本期竞猜次数已用完", null);
            }
            if (delay(s, u.yid) > 0) {
                return env(0, "请稍后再选", null);
            }
            all.add(g);
            save(s, u.yid, all);
            s.lastGuess.put(u.yid, System.currentTimeMillis());
            return env(1, "提交成功,等待开奖", null);
        });
        b.route("/lottery/lucky_guess/init_receive_reward", r -> {
            Store.User u = s.user(r.yid());
            if (u == null) {
                return env(0, "请先登录", null);
            }
            long cash = 0;
            long gold = 0;
            List<Integer> lucky = draw(period(s) - 1);
            List<Guess> all = guesses(s, u.yid);
            for (Guess g : all) {
                if (g.period >= period(s) || g.claimed) {
                    continue;
                }
                g.claimed = true;
                List<Integer> drawn = draw(g.period);
                lucky = drawn;
                int hits = (drawn.get(5).equals(g.numbers.get(5)) ? 1 : 0);
                for (int n : g.numbers.subList(0, 5)) {
                    hits += drawn.subList(0, 5).contains(n) ? 1 : 0;
                }
                JsonObject best = null;
                for (JsonElement e : cfg.getAsJsonArray("rules")) {
                    JsonObject rule = e.getAsJsonObject();
                    int nums = rule.get("nums").getAsInt();
                    if (nums > 0 && nums <= hits && (best == null || nums > best.get("nums").getAsInt())) {
                        best = rule;
                    }
                }
                if (best != null && "flash".equals(best.get("type").getAsString())) {
                    gold += best.get("amount").getAsLong();
                } else if (best != null) {
                    cash += best.get("amount").getAsLong();
                }
            }
            save(s, u.yid, all);
            if (gold > 0) {
                s.credit(u, false, gold, "竞猜奖励");
            }
            if (cash > 0) {
                s.credit(u, true, cash * 100, "竞猜奖励");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("lucky_number", lucky);
            d.put("is_win", cash + gold > 0 ? 1 : 0);
            d.put("bonus_cash", cash);
            d.put("bonus_gold", gold);
            return env(1, cash + gold > 0 ? "恭喜中奖" : "很遗憾,未中奖", d);
        });
        b.route("/lottery/lucky_guess/lucky_guess_rules", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("guide", cfg.get("guide").getAsString());
            d.put("desc", cfg.get("desc").getAsString());
            d.put("lucky_guess_rules", cfg.getAsJsonArray("rules"));
            return env(1, "ok", d);
        });
        b.route("/lottery/get_ggk_rules", r -> {
            JsonObject sc = s.seed.getAsJsonObject("scratch");
            List<Object> items = new ArrayList<>();
            LocalTime now = LocalTime.now();
            boolean nextMarked = false;
            for (JsonElement e : sc.getAsJsonArray("times")) {
                LocalTime t = LocalTime.parse(e.getAsString());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("time", e.getAsString());
                m.put("desc", "刮卡时间");
                int status = t.isBefore(now) ? 1 : nextMarked ? 0 : 2;
                nextMarked |= status == 2;
                m.put("status", status);
                items.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", sc.get("title").getAsString());
            d.put("top_desc", sc.get("desc").getAsString());
            d.put("bottom_desc", "");
            d.put("items", items);
            return env(1, "ok", d);
        });
    }

    /** Seconds to the next scratch time of the day (tomorrow's first when all have passed). */
    static long secondsToNextScratch(Store s) {
        int now = LocalTime.now().toSecondOfDay();
        int first = -1;
        for (JsonElement e : s.seed.getAsJsonObject("scratch").getAsJsonArray("times")) {
            int t = LocalTime.parse(e.getAsString()).toSecondOfDay();
            first = first < 0 ? t : Math.min(first, t);
            if (t > now) {
                return t - now;
            }
        }
        return 24 * 3600 - now + first;
    }
}
