/*
 * Holds one short-video item for the list. It has descriptive fields filled from the server reply,
 * a nested ShowBean of alternate links, and public playback-tracking fields that other classes
 * write directly. YoukuVideoListFragment's loader builds a list of these from the reply's data
 * string, using GsonUtils with a Gson TypeToken. YoukuVideoListAdapter binds each item to a row,
 * and its play listener sets mTvYoukuPositive on the same instance. YoukuVideoPlayer keeps that
 * instance too and calls updateViewTime when playback pauses, progresses or completes.
 */
package com.lannevel.box.home.youku;

import java.io.Serializable;

public class YoukuData implements Serializable {
    //作者
    private String author;
    //是否自动优酷
    private boolean auto_yk;
    //视频描述
    private String description;
    //视频长度
    private double duration;
    private String end_sentence;
    //视频作者头像
    private String head;
    /**
     * Optional; YoukuVideoPlayer checks it for null before reading its Android link, so an item
     * without it never shows tvPositive after playback ends.
     */
    private ShowBean show;
    private String show_type;
    //来源
    private String source;
    private boolean startPlay;
    //标签
    private String tags;
    //图片预览
    private String thumbnail;
    //视频标题
    private String title;
    private String vid;
    //视频源
    private String video_url;
    public int videoLeave = 0;
    //视频时长和浏览时间
    public long videoTime = 0L;
    /**
     * Highest playback position reported so far; updateViewTime only ever raises it, so seeking
     * backwards does not lower it.
     */
    public long viewTime = 0L;
    //是否曝光了
    public boolean isExplosured;
    //曝光时间
    public long explosureTime;

    //是否真正的开始播放过
    public boolean mTvYoukuPositive;

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public double getDuration() {
        return duration;
    }

    public String getEnd_sentence() {
        return end_sentence;
    }

    public String getHead() {
        return head;
    }

    public ShowBean getShow() {
        return show;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getSource() {
        return source;
    }

    public String getTags() {
        return tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public String getVideo_url() {
        return video_url;
    }

    public boolean isAuto_yk() {
        return auto_yk;
    }

    public boolean isStartPlay() {
        return startPlay;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuto_yk(boolean auto_yk) {
        this.auto_yk = auto_yk;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setEnd_sentence(String end_sentence) {
        this.end_sentence = end_sentence;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setShow(ShowBean show) {
        this.show = show;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartPlay(boolean startPlay) {
        this.startPlay = startPlay;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Alternate platform links and metadata for the item; YoukuVideoPlayer reads getAndroid_url
     * from it to decide whether tvPositive appears once a video completes.
     */
    public static class ShowBean implements Serializable {
        private String Android_url;
        private String iOS_url;
        private String l_cover;
        //优酷返回的长度
        private double l_duration;
        //优酷返回的网页
        private String l_h5;
        //优酷返回的标题
        private String l_title;
        //优酷播放的android地址
        private String l_url_android;
        //优酷播放的IOS地址
        private String l_url_ios;
        //包名
        private String package_name;

        public String getAndroid_url() {
            return Android_url;
        }

        public String getIOS_url() {
            return iOS_url;
        }

        public String getL_cover() {
            return l_cover;
        }

        public double getL_duration() {
            return l_duration;
        }

        public String getL_h5() {
            return l_h5;
        }

        public String getL_title() {
            return l_title;
        }

        public String getL_url_android() {
            return l_url_android;
        }

        public String getL_url_ios() {
            return l_url_ios;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setAndroid_url(String android_url) {
            Android_url = android_url;
        }

        public void setIOS_url(String IOS_url) {
            iOS_url = IOS_url;
        }

        public void setL_cover(String l_cover) {
            this.l_cover = l_cover;
        }

        public void setL_duration(double l_duration) {
            this.l_duration = l_duration;
        }

        public void setL_h5(String l_h5) {
            this.l_h5 = l_h5;
        }

        public void setL_title(String l_title) {
            this.l_title = l_title;
        }

        public void setL_url_android(String l_url_android) {
            this.l_url_android = l_url_android;
        }

        public void setL_url_ios(String l_url_ios) {
            this.l_url_ios = l_url_ios;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }
    }

    /**
     * Stores the latest total duration and keeps viewTime as a high-water mark of the position.
     * For example, with viewTime at 40000, a call with position 25000 after a backward seek leaves
     * it at 40000, while a call with 52000 raises it to 52000. Callers pass the player's own
     * duration and position values, so both fields use the player's units.
     */
    public void updateViewTime(long currentDuration, long currentPosition) {
        videoTime = currentDuration;
        if (viewTime <currentPosition){
            viewTime = currentPosition;
        }
    }
}
