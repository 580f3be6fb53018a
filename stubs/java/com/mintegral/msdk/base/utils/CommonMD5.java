// Stand-in for the Mintegral SDK's com.mintegral.msdk.base.utils.CommonMD5 (not served): hex MD5 of a text.
package com.mintegral.msdk.base.utils;

import java.security.MessageDigest;

public class CommonMD5 {
    public static String getMD5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
