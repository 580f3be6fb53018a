package com.melneza.retrofithttp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Cookies added here go out with every later request. */
public final class CookieUtils {
    private static final Map<String, String> COOKIES = new ConcurrentHashMap<>();

    private CookieUtils() {
    }

    public static void addCookie(String name, String value) {
        if (name == null || value == null) {
            return;
        }
        COOKIES.put(name, value);
    }

    /** The Cookie header value, or null when no cookie was added. */
    static String header() {
        if (COOKIES.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : COOKIES.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
