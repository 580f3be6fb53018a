// Part of the backend stand-in (see BackendServer): withdrawal amounts, withdrawals and their records, the lucky pan and
// the balance detail list.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.env;

final class WithdrawRoutes {
    private static final Random RANDOM = new Random();

    private WithdrawRoutes() {
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    static boolean withdrew(Store s, String yid, String type) {
        for (Store.Withdrawal w : s.withdrawals) {
            if (w.yid.equals(yid) && w.type.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** Red packets between two draw chances. */
    static int gaps(Store s) {
        return s.seed.getAsJsonObject("read").get("lucky_gaps").getAsInt();
    }

    /** How long a draw chance or a drawn cash-out stays open (ms; the seed gives seconds). */
    static long luckyTime(Store s) {
        return s.seed.getAsJsonObject("read").get("lucky_time").getAsLong() * 1000;
    }

    /** The level (red packets) of u's open draw chance, else 0: each level reached opens one until drawn or run out. */
    static int chance(Store s, Store.User u) {
        int level = u.redCount / gaps(s) * gaps(s);
        return level > u.luckyLevel && System.currentTimeMillis() < u.chanceUntil ? level : 0;
    }

    /** A row of lucky_draw_list: its lucky_type, then names and values. */
    static Map<String, Object> lucky(int type, Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lucky_type", type);
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    static void register(BackendServer b) {
        Store s = b.store;
        b.route("/user/behaviors/extract_cash_denomination_new", r -> {
            Store.User u = s.user(r.yid());
            List<Object> options = new ArrayList<>();
            for (JsonElement e : s.seedArray("withdrawals")) {
                JsonObject o = e.getAsJsonObject();
                String type = o.get("type").getAsString();
                boolean done = u != null && o.has("once") && withdrew(s, u.yid, type);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("type", type);
                m.put("denomination", o.get("denomination").getAsDouble());
                m.put("title", o.get("title").getAsString());
                m.put("desc", o.get("desc").getAsString());
                m.put("status", done ? "close" : "open");
                m.put("withdrawn", done ? 1 : 0);
                m.put("reject_desc", done ? "已提现" : "");
                m.put("withdraw_tips", s.seed.get("withdraw_notice").getAsString());
                m.put("is_extract", "1".equals(r.p("is_extract")));
                options.add(m);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("real_name", u == null ? "" : u.realName);
            info.put("id_card_number", u == null ? "" : u.idCard);
            info.put("phone_number", u == null ? "" : u.phone);
            info.put("pay_type", s.seed.getAsJsonObject("config").get("pay_type").getAsString());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("extract_cashs", options);
            d.put("notice", s.seed.get("withdraw_notice").getAsString());
            // Only a user who has given the real-name form has user_info
            if (u != null && !u.realName.isEmpty()) {
                d.put("user_info", info);
            }
            List<Object> lucky = new ArrayList<>();
            long now = System.currentTimeMillis();
            if (u != null) {
                if (chance(s, u) > 0) {
                    lucky.add(lucky(1, "has_lucky_draw_chance", 1, "level", chance(s, u), "current_level", u.redCount,
                            "remain_time", (u.chanceUntil - now) / 1000));
                }
                lucky.add(lucky(2, "level", (u.redCount / gaps(s) + 1) * gaps(s), "current_level", u.redCount, "lucky_gaps", gaps(s)));
                if (now < u.cashOutUntil) {
                    lucky.add(lucky(3, "need_cash", u.cashOut, "current_cash_balance", Store.yuan(u.cashFen),
                            "remain_time", (u.cashOutUntil - now) / 1000));
                }
            }
            d.put("lucky_draw_list", lucky);
            return env(1, "ok", d);
        });
        b.route("/user/behaviors/extract_cash_new", r -> {
            Store.User u = s.user(r.yid());
            if (u == null) {
                return env(-9999, "请重新登录", null);
            }
            if (u.tourist) {
                return env(-1, "游客账号不能提现,请先绑定手机号", null);
            }
            String type = r.p("type");
            long fen;
            try {
                fen = Math.round(Double.parseDouble(r.p("amount")) * 100);
            } catch (NumberFormatException e) {
                return env(-1, "提现金额无效", null);
            }
            JsonObject option = null;
            for (JsonElement e : s.seedArray("withdrawals")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("type").getAsString().equals(type) && Math.round(o.get("denomination").getAsDouble() * 100) == fen) {
                    option = o;
                }
            }
            if (option == null) {
                return env(-1, "提现金额无效", null);
            }
            if (option.has("once") && withdrew(s, u.yid, type)) {
                return env(-1069, "该额度仅限提现一次", null);
            }
            if (u.cashFen < fen) {
                return env(-1069, "余额不足", null);
            }
            s.credit(u, true, -fen, "提现");
            Store.Withdrawal w = new Store.Withdrawal();
            w.yid = u.yid;
            w.type = type;
            w.fen = fen;
            w.time = System.currentTimeMillis();
            s.withdrawals.add(w);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("sub_content", "提现" + Store.yuan(fen) + "元申请已提交," + s.seed.get("withdraw_notice").getAsString());
            d.put("content_img_url", "");
            return env(1, "提现申请成功", d);
        });
        b.route("/user/behaviors/extract_cash_record", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Withdrawal w : s.withdrawals) {
                if (w.yid.equals(r.yid())) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("extract_type", "new_user_cash".equals(w.type) ? "新人提现" : "现金提现");
                    m.put("time", time(w.time));
                    m.put("amount", Store.yuan(w.fen)); // the record row adds 元
                    m.put("status", w.status);
                    m.put("status_message", w.status == 5 ? "已到账" : w.status == 1 ? "审核中" : "未通过");
                    list.add(0, m);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list);
            return env(1, "ok", d);
        });
        b.route("/user/behaviors/lucky_draw", r -> {
            Store.User u = s.user(r.yid());
            if (u == null) {
                return env(-1, "请先登录", null);
            }
            int level = chance(s, u);
            if (level == 0 || level != r.pInt("level", 0)) {
                return env(0, "抽奖机会已失效", null);
            }
            u.luckyLevel = level;
            int index = RANDOM.nextInt(s.seedArray("lucky_pan").size());
            JsonObject cell = s.seedArray("lucky_pan").get(index).getAsJsonObject();
            String type = cell.get("reward_type").getAsString();
            double reward = cell.get("reward").getAsDouble();
            if ("gold".equals(type)) {
                s.credit(u, false, (long) reward, "幸运转盘");
            } else if ("cash".equals(type)) {
                s.credit(u, true, Math.round(reward * 100), "幸运转盘");
            } else if ("tx".equals(type)) {
                u.cashOut = reward;
                u.cashOutUntil = System.currentTimeMillis() + luckyTime(s);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("rotary_index", index + 1); // the app counts the pan cells from 1
            d.put("reward_type", type);
            d.put("reward", reward);
            d.put("diff_level", gaps(s) - u.redCount % gaps(s));
            return env(1, "ok", d);
        });
        b.route("/user/behaviors/balance_detail_list", r -> {
            boolean cash = "1".equals(r.p("cash"));
            List<Object> list = new ArrayList<>();
            for (Store.Entry e : s.ledger) {
                if (e.yid.equals(r.yid()) && e.cash == cash) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("title", e.title);
                    m.put("time", time(e.time));
                    m.put("amount", (e.amount > 0 ? "+" : "") + (cash ? Store.yuan(e.amount) + "元" : e.amount + "金币"));
                    list.add(0, m);
                }
            }
            int count = r.pInt("count", 20);
            int from = Math.max(0, (r.pInt("page", 1) - 1) * count);
            return env(1, "ok", from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + count)));
        });
    }
}
