// Part of the backend stand-in (see BackendServer): the task list and the daily sign-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static backend.BackendServer.env;

final class TaskRoutes {
    private TaskRoutes() {
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    static int streak(TreeSet<LocalDate> days, LocalDate today) {
        LocalDate d = days.contains(today) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    static void register(BackendServer b) {
        Store s = b.store;
        b.route("/user/tasks/task_list", r -> {
            List<Object> list = new ArrayList<>();
            Store.User u = s.user(r.yid());
            if (u == null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("view_type", 1);
                list.add(m);
            } else {
                LocalDate today = LocalDate.now();
                TreeSet<LocalDate> days = s.signIns.computeIfAbsent(u.yid, k -> new TreeSet<>());
                int streak = streak(days, today);
                boolean signedToday = days.contains(today);
                JsonArray rewards = s.seedArray("sign_rewards");
                int week = signedToday ? (streak - 1) % 7 + 1 : streak % 7;
                List<Object> cells = new ArrayList<>();
                for (int i = 0; i < rewards.size(); i++) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("reward", rewards.get(i).getAsInt());
                    c.put("status", i < week ? 1 : 0);
                    cells.add(c);
                }
                Map<String, Object> sign = new LinkedHashMap<>();
                sign.put("view_type", 2);
                sign.put("sign_count", streak);
                sign.put("cur_day_sign_reward", rewards.get(signedToday ? week - 1 : week % 7).getAsInt());
                sign.put("sign_list", cells);
                sign.put("rank", (signedToday ? week - 1 : week % 7) + 1);
                sign.put("status", signedToday ? 1 : 0);
                list.add(sign);
            }
            Map<String, Integer> done = s.taskDone.computeIfAbsent(r.yid(), k -> new LinkedHashMap<>());
            int rank = 0;
            for (JsonElement e : s.seedArray("tasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                int count = done.getOrDefault(t.get("tid").getAsString() + "@" + LocalDate.now(), 0);
                t.addProperty("view_type", 3);
                t.addProperty("task_count", count);
                t.addProperty("status", count >= t.get("task_total_count").getAsInt() ? 1 : 0);
                t.addProperty("rank", rank++);
                list.add(t);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("task_list", list);
            return env(1, "ok", d);
        });
        b.route("/user/tasks/sign_in", r -> {
            Store.User u = s.user(r.yid());
            if (u == null) {
                return env(0, "请先登录", null);
            }
            LocalDate today = LocalDate.now();
            TreeSet<LocalDate> days = s.signIns.computeIfAbsent(u.yid, k -> new TreeSet<>());
            if (!days.add(today)) {
                return env(0, "今日已签到", null);
            }
            int reward = s.seedArray("sign_rewards").get((streak(days, today) - 1) % 7).getAsInt();
            s.credit(u, false, reward, "签到");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("reward", reward);
            d.put("sign_count", streak(days, today));
            return env(1, "签到成功,获得" + reward + "金币", d);
        });
    }
}
