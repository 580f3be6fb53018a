// Stand-in for the Mintegral SDK's com.mintegral.msdk.base.common.net.a.e (not served): common request parameters; the stand-in adds none.
package com.mintegral.msdk.base.common.net.a;

import android.content.Context;

import com.mintegral.msdk.base.common.net.l;

public class e {
    public static void a(l params, Context context) {
    }

    public static void d(l params) {
    }
}
