/*
 * Supplies optional string key-value extras for a crash value; returning null is allowed.
 */
package app.core;

import androidx.annotation.Nullable;

import java.util.Map;

public interface CrashExtraProvider {
    @Nullable
    Map<? extends String, ? extends String> provideExtras(com.bytedance.tea.crash.c crash);
}
