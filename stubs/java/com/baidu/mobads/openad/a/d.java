// Stand-in for the Baidu Mobads SDK's com.baidu.mobads.openad.a.d (not served): the base of its controllers,
// holding the context in field b.
package com.baidu.mobads.openad.a;

import android.content.Context;

public class d {
    protected final Context b;

    public d(Context context) {
        this.b = context;
    }
}
