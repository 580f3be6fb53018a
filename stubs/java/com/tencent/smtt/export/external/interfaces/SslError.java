// Stand-in for the Tencent X5 (TBS) SDK's com.tencent.smtt.export.external.interfaces.SslError (not served): an
// SSL error of a page load (the app's clients only cancel the load).
package com.tencent.smtt.export.external.interfaces;

public class SslError {
}
