package com.melneza.baseutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences that several processes of the app share: each get re-reads the file, so a
 * value another process wrote is seen.
 */
public class MultiprocessSharedPreferences {

    @SuppressWarnings("deprecation")
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode | Context.MODE_MULTI_PROCESS);
    }
}
