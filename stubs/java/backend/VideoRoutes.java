// Part of the backend stand-in (see BackendServer): video feeds and their files, likes, follows, discover channels and
// the barrage.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.BackendServer.env;

final class VideoRoutes {
    /** The file behind each video_url: a minimal MP4 (its ftyp box alone). */
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private VideoRoutes() {
    }

    static void register(BackendServer b) {
        Store s = b.store;
        b.route("/content/video/list", r -> env(1, "ok", videos(s, r.yid(), v -> true, r)));
        b.route("/content/video/channel", r -> env(1, "ok",
                videos(s, r.yid(), v -> v.get("channel").getAsString().equals(r.p("tab")), r)));
        b.route("/content/video/follow/list", r -> {
            Set<String> followed = Store.set(s.follows, r.yid());
            return env(1, "ok", videos(s, r.yid(), v -> followed.contains(v.get("author_id").getAsString()), r));
        });
        b.route("/content/video/like/list", r -> {
            Set<String> liked = Store.set(s.likes, r.yid());
            return env(0, "ok", videos(s, r.yid(), v -> liked.contains(v.get("_id").getAsString()), r));
        });
        b.route("/content/video/search", r -> env(1, "ok", videos(s, r.yid(), v -> matches(s, v, r.p("keyword")), r)));
        b.route("/content/video/search_recommend", r -> {
            List<String> words = new ArrayList<>();
            for (JsonElement e : s.seedArray("videos")) {
                String title = e.getAsJsonObject().get("title").getAsString();
                if (!r.p("keyword").isEmpty() && title.contains(r.p("keyword"))) {
                    words.add(title);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("keyword_list", words);
            return env(1, "ok", d);
        });
        b.route("/content/video/like", r -> {
            if (s.user(r.yid()) == null) {
                return env(-1, "请先登录", null);
            }
            JsonObject v = s.video(r.p("video_id"));
            if (v == null) {
                return env(-1, "视频不存在", null);
            }
            Set<String> liked = Store.set(s.likes, r.yid());
            if ("1".equals(r.p("action"))) {
                liked.add(r.p("video_id"));
            } else {
                liked.remove(r.p("video_id"));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("like_count", s.likeCount(v));
            d.put("is_like", liked.contains(r.p("video_id")));
            return env(0, "ok", d);
        });
        b.route("/content/user/follow", r -> {
            if (s.user(r.yid()) == null) {
                return env(-1, "请先登录", null);
            }
            if (s.author(r.p("follow_id")) == null) {
                return env(-1, "用户不存在", null);
            }
            Set<String> followed = Store.set(s.follows, r.yid());
            if ("1".equals(r.p("action"))) {
                followed.add(r.p("follow_id"));
            } else {
                followed.remove(r.p("follow_id"));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("is_follow", followed.contains(r.p("follow_id")));
            d.put("total_fans", s.fans(r.p("follow_id")));
            return env(0, "ok", d);
        });
        b.route("/content/user/follow_users", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : Store.set(s.follows, r.yid())) {
                JsonObject a = s.author(id);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("follow_id", id);
                m.put("is_follow", true);
                m.put("head", a.get("head").getAsString());
                m.put("user_name", a.get("user_name").getAsString());
                m.put("total_fans", s.fans(id));
                list.add(m);
            }
            return env(0, "ok", page(list, r));
        });
        // The app's requests come here whatever their host, so each video_url is served at its own path
        for (JsonElement v : s.seedArray("videos")) {
            for (JsonElement url : v.getAsJsonObject().getAsJsonArray("video_url")) {
                b.route(URI.create(url.getAsString()).getPath(), r -> MP4);
            }
        }
        b.route("/user/explore_config", r -> {
            JsonObject ex = s.seed.getAsJsonObject("explore");
            List<Object> tabs = new ArrayList<>();
            for (JsonElement e : ex.getAsJsonArray("channels")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", e.getAsJsonObject().get("name").getAsString());
                m.put("tab_id", "http://api.example/content/video/channel?tab=" + e.getAsJsonObject().get("tab").getAsString());
                tabs.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("banner_pic", ex.get("banner_pic").getAsString());
            d.put("banner_url", ex.get("banner_url").getAsString());
            d.put("channel_list", tabs);
            return env(1, "ok", d);
        });
        b.route("/user/behaviors/barrage", r -> {
            List<Object> list = new ArrayList<>();
            Object self = null;
            for (int i = s.withdrawals.size() - 1; i >= 0 && list.size() < 20; i--) {
                Store.Withdrawal w = s.withdrawals.get(i);
                Store.User u = s.user(w.yid);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("avatar_url", u == null ? "" : u.head);
                m.put("nick_name", u == null ? "" : u.name);
                m.put("amount", Store.yuan(w.fen));
                list.add(m);
                if (self == null && w.yid.equals(r.yid())) {
                    self = m;
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("add_to_first", self != null);
            d.put("self", self);
            d.put("extract_list", list);
            return env(1, "ok", d);
        });
    }

    private static boolean matches(Store s, JsonObject v, String keyword) {
        return !keyword.isEmpty() && (v.get("title").getAsString().contains(keyword)
                || s.author(v.get("author_id").getAsString()).get("user_name").getAsString().contains(keyword));
    }

    /** page (from 1) of count items, when the request names them. */
    private static List<Object> page(List<Object> all, BackendServer.Req r) {
        int count = r.pInt("count", all.size());
        int from = Math.max(0, (r.pInt("page", 1) - 1) * count);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    /** The seed videos that pass filter, each with its author and this user's like and follow state. */
    static List<Object> videos(Store s, String yid, Predicate<JsonObject> filter, BackendServer.Req r) {
        Set<String> liked = Store.set(s.likes, yid);
        Set<String> followed = Store.set(s.follows, yid);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : s.seedArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (!filter.test(v)) {
                continue;
            }
            JsonObject out = v.deepCopy();
            JsonObject a = s.author(v.get("author_id").getAsString());
            out.addProperty("nick", a.get("user_name").getAsString());
            out.addProperty("head", a.get("head").getAsString());
            out.addProperty("user_id", a.get("id").getAsString());
            out.addProperty("like_count", s.likeCount(v));
            out.addProperty("is_like", liked.contains(v.get("_id").getAsString()));
            out.addProperty("is_follow", followed.contains(v.get("author_id").getAsString()));
            out.addProperty("can_like", true);
            out.addProperty("can_share", true);
            out.addProperty("can_follow", true);
            list.add(out);
        }
        return page(list, r);
    }
}
