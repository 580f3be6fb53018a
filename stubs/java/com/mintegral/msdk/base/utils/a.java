// Stand-in for the Mintegral SDK's com.mintegral.msdk.base.utils.a (not served): the payload encoding, Base64 here.
package com.mintegral.msdk.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class a {
    public static String b(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
