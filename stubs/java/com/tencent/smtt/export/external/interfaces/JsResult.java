// Stand-in for the Tencent X5 (TBS) SDK's com.tencent.smtt.export.external.interfaces.JsResult (not served): a JS dialog's result.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
}
