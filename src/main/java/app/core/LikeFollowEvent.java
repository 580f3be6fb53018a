package app.core;

/** Bus event: code 10 a like of video value, code 11 a follow of user value. */
public class LikeFollowEvent {
    public int code;
    public String value;
    public boolean isLike;
    public boolean isFollow;

    public LikeFollowEvent(int code) {
        this.code = code;
    }

    public LikeFollowEvent(int code, String value, boolean isLike) {
        this.code = code;
        this.value = value;
        this.isLike = isLike;
    }
}
