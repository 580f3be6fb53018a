package app.core;

import android.net.Uri;

import java.util.HashMap;

/**
 * Reads the key=value pairs after a URL's first '?', including those of a '#' fragment route such
 * as "index.html#/index?hide_title=1&isTab=1". A later pair wins over an earlier one of the same key.
 */
public class UrlParamParser {

    public static HashMap<String, String> parseParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (url == null || url.indexOf('?') < 0) {
            return params;
        }
        for (String pair : url.substring(url.indexOf('?') + 1).split("[&?#]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }
}
