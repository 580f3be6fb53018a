// Stand-in for the Mintegral SDK's com.mintegral.msdk.MIntegralConstans (not served by any registry).
package com.mintegral.msdk;

public class MIntegralConstans {
    public static boolean DEBUG = false;
}
