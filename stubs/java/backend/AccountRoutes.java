// Part of the backend stand-in (see BackendServer): login, binding, user info, config and ad-reward endpoints.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static backend.BackendServer.env;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(BackendServer b) {
        Store s = b.store;
        b.route("/user/login/sms_validate_code", r -> {
            String phone = r.p("phone_number");
            if (!phone.matches("1\\d{10}")) {
                return env(0, "请输入正确的手机号", null);
            }
            String code = s.newSmsCode(phone);
            System.out.println("[backend] sms code for " + phone + ": " + code);
            return env(1, "验证码已发送", null);
        });
        b.route("/user/login/sms_login", r -> {
            String phone = r.p("phone_number");
            if (!s.checkSmsCode(phone, r.p("sms_validate_code"), null)) {
                return env(0, "验证码错误", null);
            }
            Store.User u = s.byPhone(phone);
            if (u == null) {
                u = s.newUser(false);
                u.phone = phone;
            }
            return env(1, "登录成功", s.info(u));
        });
        b.route("/user/login/tourists_login", r -> env(1, "登录成功", s.info(s.newUser(true))));
        b.route("/user/login/tourists_sms_login", r -> {
            Store.User me = s.user(r.yid());
            if (me == null) {
                return env(0, "请先登录", null);
            }
            String phone = r.p("phone_number");
            if (!s.checkSmsCode(phone, r.p("sms_validate_code"), me.yid)) {
                return env(0, "验证码错误", null);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("phone_number", phone);
            return checked(s, me, s.byPhone(phone), d, "该手机号已注册");
        });
        b.route("/user/login/tourists_wechat_login", r -> {
            Store.User me = s.user(r.yid());
            String[] wechat = s.wechatCodes.remove(r.p("code"));
            if (me == null || wechat == null) {
                return env(0, me == null ? "请先登录" : "微信授权失败", null);
            }
            s.wechatShown.put(me.yid, wechat);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("unionid", wechat[1]);
            return checked(s, me, s.byUnionid(wechat[1]), d, "该微信已注册");
        });
        b.route("/user/login/tourists_bind_phone_submit", r -> {
            Store.User me = s.user(r.yid());
            String phone = r.p("phone_number");
            if (me == null || !me.tourist) {
                return env(0, "当前不是游客账号", null);
            }
            if (!Store.set(s.verified, me.yid).contains(phone)) {
                return env(0, "请先验证手机号", null);
            }
            Store.User target = s.byPhone(phone);
            if (target == null) {
                target = me;
                me.phone = phone;
                me.loginType = "phone";
            } else {
                s.merge(me, target);
            }
            return env(1, "绑定成功", bindAnswer(target));
        });
        b.route("/user/login/tourists_bind_wechat_submit", r -> {
            Store.User me = s.user(r.yid());
            String unionid = r.p("unionid");
            if (me == null || !me.tourist) {
                return env(0, "当前不是游客账号", null);
            }
            String[] shown = s.wechatShown.get(me.yid);
            if (shown == null || !shown[1].equals(unionid)) {
                return env(0, "请先微信授权", null);
            }
            Store.User target = s.byUnionid(unionid);
            if (target == null) {
                target = me;
                me.unionid = unionid;
                me.wechatOpenId = shown[0];
                me.loginType = "wechat";
            } else {
                s.merge(me, target);
            }
            return env(1, "绑定成功", bindAnswer(target));
        });
        b.route("/user/login/wechat_login", r -> {
            String[] wechat = s.wechatCodes.remove(r.p("code"));
            if (wechat == null) {
                return env(0, "微信授权失败", null);
            }
            Store.User u = s.byUnionid(wechat[1]);
            if (u == null) {
                u = s.newUser(false);
                u.unionid = wechat[1];
            }
            u.wechatOpenId = wechat[0];
            u.loginType = "wechat";
            return env(1, "登录成功", s.info(u));
        });
        b.route("/user/login/bind_phone", r -> bind(s, r, true));
        b.route("/user/login/bind_wechat", r -> bind(s, r, false));
        b.route("/user/info", r -> {
            Store.User u = s.user(r.yid());
            return u == null ? env(0, "未登录", null) : env(1, "ok", s.info(u));
        });
        b.route("/user/block_config", r -> {
            boolean reviewing = false;
            for (JsonElement e : s.seedArray("review")) {
                JsonObject o = e.getAsJsonObject();
                reviewing |= o.get("channel").getAsString().equals(r.p("channel_name"))
                        && o.get("version").getAsString().equals(r.p("version_name"));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("review_status", reviewing ? "reviewing" : "accept");
            return env(1, "ok", d);
        });
        b.route("/user/behavior_config", r -> env(1, "ok", s.seed.getAsJsonObject("config")));
        b.route("/user/tasks/ad_reward", r -> {
            Store.User u = s.user(r.yid());
            JsonElement coins = s.seed.getAsJsonObject("ad_rewards").get(r.p("key"));
            if (u == null || coins == null) {
                return env(0, u == null ? "未登录" : "未知的奖励", null);
            }
            s.credit(u, false, coins.getAsLong(), "视频奖励");
            // A reward video of a task counts as one more time done today
            for (JsonElement t : s.seedArray("tasks")) {
                JsonObject task = t.getAsJsonObject();
                if (task.get("tid").getAsString().equals(r.p("key"))) {
                    s.taskDone.computeIfAbsent(u.yid, k -> new LinkedHashMap<>())
                            .merge(task.get("tid").getAsString() + "@" + java.time.LocalDate.now(), 1, Integer::sum);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("gold_coin", coins.getAsLong());
            d.put("gold_coin_balance", u.coins);
            return env(1, "奖励已发放", d);
        });
    }

    private static Map<String, Object> bindAnswer(Store.User u) {
        u.tourist = false;
        if (u.name.isEmpty()) {
            u.name = "用户" + u.userId;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("yid", u.yid);
        d.put("user_name", u.name);
        d.put("user_id", u.userId);
        return d;
    }

    /** The other account's avatar, name and balances, and the sum of both in yuan. */
    /**
     * A guest's checked phone or WeChat (d holds it): one of another account answers that account's balances; a free
     * one is bound to the guest itself, under the name that account will have.
     */
    private static Object checked(Store s, Store.User me, Store.User other, Map<String, Object> d, String registered) {
        if (other != null && other != me) {
            d.putAll(bound(s, other, me));
            return env(1, registered, d);
        }
        d.put("user_name", me.name.isEmpty() ? "用户" + me.userId : me.name);
        return env(1, "验证成功", d);
    }

    private static Map<String, Object> bound(Store s, Store.User other, Store.User me) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("head_img", other.head);
        d.put("user_name", other.name);
        d.put("phone_number", other.phone);
        d.put("cash_balance", Store.yuan(other.cashFen + other.couponFen));
        d.put("gold_coin_balance", other.coins);
        long fen = other.cashFen + other.couponFen + me.cashFen + me.couponFen;
        d.put("amount", Store.yuan(fen) + (double) (other.coins + me.coins) / s.coinRate());
        return d;
    }

    /**
     * Binds a phone (or a WeChat unionid) to the account. Step "0" checks the SMS code; a free phone is bound at once
     * (step "1"); one of another account answers step "3" with that account's balances, and step "1" from the client
     * then merges the two. Step "2": the other account is already bound to another WeChat. A WeChat authorization's
     * code stands for its unionid and also gives the account its open id. A WeChat bind's answer names its unionid.
     */
    private static Object bind(Store s, BackendServer.Req r, boolean phone) {
        Store.User me = s.user(r.yid());
        if (me == null) {
            return env(0, "请先登录", null);
        }
        String[] wechat = phone ? null : s.wechatCodes.remove(r.p("code"));
        String key = phone ? r.p("phone_number") : wechat != null ? wechat[1] : r.p("unionid");
        if (phone && !Store.set(s.verified, me.yid).contains(key)
                && !s.checkSmsCode(key, r.p("sms_validate_code"), me.yid)) {
            return env(0, "验证码错误", null);
        }
        if (key.isEmpty()) {
            return env(0, "绑定信息为空", null);
        }
        Store.User other = phone ? s.byPhone(key) : s.byUnionid(key);
        Map<String, Object> d = new LinkedHashMap<>();
        if (!phone) {
            d.put("unionid", key);
        }
        if (other == null || other == me) {
            if (phone) {
                me.phone = key;
            } else {
                me.unionid = key;
                me.wechatOpenId = wechat != null ? wechat[0] : me.wechatOpenId;
            }
            me.tourist = false;
            d.put("step", "1");
            return env(1, "绑定成功", d);
        }
        if (phone && !other.unionid.isEmpty() && !me.unionid.isEmpty()) {
            d.put("step", "2");
            return env(1, "手机号已注册", d);
        }
        if (!"1".equals(r.p("step"))) {
            d.putAll(bound(s, other, me));
            d.put("step", "3");
            return env(1, "确认合并账号", d);
        }
        if (phone) {
            other.unionid = me.unionid.isEmpty() ? other.unionid : me.unionid;
        } else {
            other.phone = me.phone.isEmpty() ? other.phone : me.phone;
        }
        s.merge(me, other);
        d.put("step", "1");
        d.put("yid", other.yid);
        return env(1, "绑定成功", d);
    }
}
