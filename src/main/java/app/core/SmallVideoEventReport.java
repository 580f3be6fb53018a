package app.core;

import com.lannevel.box.home.video.bean.SmallVideoEntity;
import com.lannevel.box.home.video.bean.VideoAdEntity;

import java.util.HashMap;

/**
 * Analytics events of the small-video feeds; each carries the video's id, author and source.
 */
public class SmallVideoEventReport {

    public static HashMap<String, String> videoParams(SmallVideoEntity entity) {
        HashMap<String, String> params = new HashMap<>();
        if (entity != null) {
            params.put("video_id", entity.get_id());
            params.put("author_id", entity.getAuthor_id());
            params.put("source", entity.getSource());
            params.put("tab_option", entity.getTab_option());
        }
        return params;
    }

    public static void reportPlay(SmallVideoEntity entity, boolean auto) {
        HashMap<String, String> params = videoParams(entity);
        params.put("auto_play", auto ? "1" : "0");
        Analytics.onEvent("u_video_play", params);
    }

    public static void reportStart(SmallVideoEntity entity, int playCount) {
        HashMap<String, String> params = videoParams(entity);
        params.put("play_count", String.valueOf(playCount));
        Analytics.onEvent("u_video_start", params);
    }

    public static void reportFinish(SmallVideoEntity entity, int playCount) {
        HashMap<String, String> params = videoParams(entity);
        params.put("play_count", String.valueOf(playCount));
        Analytics.onEvent("u_video_finish", params);
    }

    public static void reportSuspend(SmallVideoEntity entity) {
        Analytics.onEvent("u_video_suspend", videoParams(entity));
    }

    // action 1 likes, 0 takes the like back.
    public static void reportLike(int action, SmallVideoEntity entity) {
        HashMap<String, String> params = videoParams(entity);
        params.put("action", String.valueOf(action));
        Analytics.onEvent("u_video_like", params);
    }

    // action 1 follows the author, 0 unfollows.
    public static void reportAttention(int action, SmallVideoEntity entity) {
        HashMap<String, String> params = videoParams(entity);
        params.put("action", String.valueOf(action));
        Analytics.onEvent("u_video_follow", params);
    }

    public static void reportSlide(String fromVideoId, SmallVideoEntity entity, boolean next) {
        HashMap<String, String> params = videoParams(entity);
        params.put("from_video_id", fromVideoId);
        params.put("direction", next ? "next" : "previous");
        Analytics.onEvent("u_video_slide", params);
    }

    public static void reportDiscoverItemClick(SmallVideoEntity entity) {
        Analytics.onEvent("u_discover_item_click", videoParams(entity));
    }

    // Exposure of a feed item: time on screen, video play time and ad play time, in ms.
    public static void reportLeaveVideo(VideoAdEntity item, long exposureTime, long viewTime, long adDuration) {
        HashMap<String, String> params = videoParams(item.smallVideoEntity);
        params.put("type", String.valueOf(item.type));
        params.put("explosure_time", String.valueOf(exposureTime));
        params.put("view_time", String.valueOf(viewTime));
        params.put("ad_duration", String.valueOf(adDuration));
        Analytics.onEvent("u_video_explosure", params);
    }
}
