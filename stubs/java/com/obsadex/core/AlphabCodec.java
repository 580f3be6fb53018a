// Stand-in for the obsadex SDK's com.obsadex.core.AlphabCodec (outside code): the request/response payload codec, Base64 here.
package com.obsadex.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class AlphabCodec {
    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String decode(String s) {
        return new String(Base64.decode(s, Base64.NO_WRAP | Base64.URL_SAFE), StandardCharsets.UTF_8);
    }
}
