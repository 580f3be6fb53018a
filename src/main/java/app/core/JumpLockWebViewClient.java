/*
 * Extends the smtt SDK's WebViewClient without overriding any of its callbacks.
 */
package app.core;

import com.tencent.smtt.sdk.WebViewClient;

public class JumpLockWebViewClient extends WebViewClient {

    public void setJumpLocked(boolean b){
    }
}
