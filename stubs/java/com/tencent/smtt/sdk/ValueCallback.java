// Stand-in for the Tencent X5 (TBS) SDK's com.tencent.smtt.sdk.ValueCallback (not served).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
