// Stand-in for the Tencent X5 (TBS) SDK's com.tencent.smtt.export.external.interfaces.SslErrorHandler (not served).
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
