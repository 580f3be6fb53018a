// Stand-in for the Mintegral SDK's com.mintegral.msdk.base.controller.a (not served): the SDK controller holding the app id (j) and key (k),
// taken from the obsadex settings.
package com.mintegral.msdk.base.controller;

import com.obsadex.manager.AlphabManager;

public class a {
    private static final a INSTANCE = new a();

    public static a d() {
        return INSTANCE;
    }

    public String j() {
        return AlphabManager.getInstance(null).getSettings().getAppId();
    }

    public String k() {
        return AlphabManager.getInstance(null).getSettings().getAppKey();
    }
}
