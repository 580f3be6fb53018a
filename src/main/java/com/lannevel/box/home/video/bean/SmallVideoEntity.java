/*
 * Holds one short-video record as a plain mutable data object: every field is private and reached
 * through a getter and setter that only read or assign, with no checks and no values derived from
 * other fields. Two nested types group the int width and height of the cover image and the width,
 * height, duration and bytes of the video stream. The outer class and both nested types implement
 * Serializable, so a whole record can be written with Java serialization. VideoAdEntity wraps an
 * instance of this class with a type code, and the exposure reporter passes that wrapper on when
 * it reports.
 */
package com.lannevel.box.home.video.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or retyping a field changes it, and reading a copy serialized before the change
 * then fails with an InvalidClassException.
 */
public class SmallVideoEntity implements Serializable {

    /**
     * Unset fields keep Java defaults: String and object fields stay null, int fields stay 0 and
     * boolean flags stay false, so a record that never received a value looks the same as one that
     * received 0 or false.
     */
    private String _id;
    private int admire_cost;
    private int admire_cost_id;
    private int admires;
    private String app_name;
    private String author_id;
    private boolean can_admire;
    private boolean can_download;
    private boolean is_follow;
    private boolean can_share;
    private String cover_img;
    /**
     * Both nested bean fields stay null until their setters are called, so callers reading width,
     * height or duration through getCover_info() or getVideo_info() must check for null first.
     */
    private CoverInfoBean cover_info;
    private String info_type;
    private boolean is_anonymous;
    private boolean is_vest;
    private boolean can_like;
    private boolean is_like;
    private int read_count;
    private String share_url;
    private String text;
    private String user_id;
    private VideoInfoBean video_info;
    private String video_type;
    private String head;
    private String nick;
    private int concern_status;
    private String source;
    private String title;
    /**
     * The count fields and their real_ counterparts are separate ints that no setter here links;
     * for example, setting digg_count to 11 leaves real_digg_count, digg_status and is_like
     * exactly as they were, so a caller who wants them to agree must set each one.
     */
    private int comment_count;
    private int like_count;
    private int share_count;
    private int digg_count;
    private int real_comment_count;
    private int real_digg_count;
    private int digg_status;
    /**
     * Declaring the field as ArrayList rather than List means any stored list is itself a
     * Serializable type, which the class's Serializable contract relies on.
     */
    private ArrayList<String> video_url;
    private String tab_option;

    /**
     * can_follow is a flag separate from is_follow and concern_status; none of the three is set
     * from the others, so each must be updated on its own.
     */
    public boolean isCan_follow() {
        return can_follow;
    }

    public void setCan_follow(boolean can_follow) {
        this.can_follow = can_follow;
    }

    private boolean can_follow;

    public String getLl_sid() {
        return ll_sid;
    }

    public void setLl_sid(String ll_sid) {
        this.ll_sid = ll_sid;
    }

    private String ll_sid;

    public String getTab_option() {
        return tab_option;
    }

    public void setTab_option(String tab_option) {
        this.tab_option = tab_option;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getAdmire_cost() {
        return admire_cost;
    }

    public void setAdmire_cost(int admire_cost) {
        this.admire_cost = admire_cost;
    }

    public int getAdmire_cost_id() {
        return admire_cost_id;
    }

    public void setAdmire_cost_id(int admire_cost_id) {
        this.admire_cost_id = admire_cost_id;
    }

    public int getAdmires() {
        return admires;
    }

    public void setAdmires(int admires) {
        this.admires = admires;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public boolean isCan_admire() {
        return can_admire;
    }

    public void setCan_admire(boolean can_admire) {
        this.can_admire = can_admire;
    }

    public boolean isCan_download() {
        return can_download;
    }

    public void setCan_download(boolean can_download) {
        this.can_download = can_download;
    }


    public boolean isCan_share() {
        return can_share;
    }

    public void setCan_share(boolean can_share) {
        this.can_share = can_share;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public CoverInfoBean getCover_info() {
        return cover_info;
    }

    public void setCover_info(CoverInfoBean cover_info) {
        this.cover_info = cover_info;
    }

    public String getInfo_type() {
        return info_type;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public boolean isIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(boolean is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getText() {
        return text;
    }

    /**
     * title has a getter but this class declares no setter for it, so it stays null unless
     * something writes the field directly, such as deserialization.
     */
    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoInfoBean video_info) {
        this.video_info = video_info;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }


    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getConcern_status() {
        return concern_status;
    }

    public void setConcern_status(int concern_status) {
        this.concern_status = concern_status;
    }

    public boolean isIs_vest() {
        return is_vest;
    }

    public void setIs_vest(boolean is_vest) {
        this.is_vest = is_vest;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(int digg_count) {
        this.digg_count = digg_count;
    }

    public int getReal_comment_count() {
        return real_comment_count;
    }

    public void setReal_comment_count(int real_comment_count) {
        this.real_comment_count = real_comment_count;
    }

    public int getReal_digg_count() {
        return real_digg_count;
    }

    public void setReal_digg_count(int real_digg_count) {
        this.real_digg_count = real_digg_count;
    }

    public int getDigg_status() {
        return digg_status;
    }

    public void setDigg_status(int digg_status) {
        this.digg_status = digg_status;
    }

    public boolean isCan_like() {
        return can_like;
    }

    public void setCan_like(boolean can_like) {
        this.can_like = can_like;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public ArrayList<String> getVideo_url() {
        return video_url;
    }

    /**
     * Stores the caller's list reference as is, and getVideo_url() hands back that same list, so
     * later changes made through either reference show up in this entity.
     */
    public void setVideo_url(ArrayList<String> video_url) {
        this.video_url = video_url;
    }

    private String review_time;  //审核时间

    public String getReview_time() {
        return review_time;
    }

    public void setReview_time(String review_time) {
        this.review_time = review_time;
    }

    private String red_text;

    public String getRed_text() {
        return red_text;
    }

    public void setRed_text(String red_text) {
        this.red_text = red_text;
    }

    /**
     * Width and height default to 0 when unset, so a ratio computed from an unfilled bean divides
     * by zero.
     */
    public static class CoverInfoBean implements Serializable {

        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * duration and bytes are doubles, so fractional values are kept, unlike the int width and
     * height.
     */
    public static class VideoInfoBean implements Serializable {

        private int width;
        private int height;
        private double duration;
        private double bytes;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public double getBytes() {
            return bytes;
        }

        public void setBytes(double bytes) {
            this.bytes = bytes;
        }
    }

    /**
     * Prints only some fields, leaving out the admire fields, the can_ and is_ flags apart from
     * is_anonymous and is_vest, share_url, text, tab_option, ll_sid, review_time and red_text. A
     * null String prints inside quotes, e.g. _id='null', which looks the same as the text null.
     * The nested beans do not override toString, so they print as class name plus hash code.
     */
    @Override
    public String toString() {
        return "SmallVideoEntity{" +
                "_id='" + _id + '\'' +
                ", app_name='" + app_name + '\'' +
                ", comment_count=" + comment_count +
                ", concern_status=" + concern_status +
                ", cover_img='" + cover_img + '\'' +
                ", cover_info=" + cover_info +
                ", digg_count=" + digg_count +
                ", digg_status=" + digg_status +
                ", head='" + head + '\'' +
                ", is_anonymous=" + is_anonymous +
                ", is_vest=" + is_vest +
                ", nick='" + nick + '\'' +
                ", read_count=" + read_count +
                ", real_comment_count=" + real_comment_count +
                ", real_digg_count=" + real_digg_count +
                ", source='" + source + '\'' +
                ", title='" + title + '\'' +
                ", user_id='" + user_id + '\'' +
                ", video_info=" + video_info +
                ", video_type='" + video_type + '\'' +
                ", video_url=" + video_url +
                '}';
    }
}
