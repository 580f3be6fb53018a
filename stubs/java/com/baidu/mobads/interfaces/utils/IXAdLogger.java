// Stand-in for the Baidu Mobads SDK's com.baidu.mobads.interfaces.utils.IXAdLogger (not served).
package com.baidu.mobads.interfaces.utils;

public interface IXAdLogger {
    void e(String tag, String msg);
}
