// Stand-in for the Mintegral SDK's com.mintegral.msdk.base.common.a_2 (not served): request constants.
package com.mintegral.msdk.base.common;

public class a_2 {
    public static final String v = "1";
}
