package app.core;

/**
 * UserAgent Utility Class
 */
public final class UserAgent {

    /**
     * 获取用户代理
     *
     * @return okhttp 的用户代理字符串
     */
    public static String getUserAgent() {
        // This is a fixed literal, not read from the okhttp library at runtime, so it must be
        // changed here by hand.
        return "okhttp/3.12.2";
    }
}
