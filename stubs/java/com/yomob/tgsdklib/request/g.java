// Stand-in for the Yomob SDK's com.yomob.tgsdklib.request.g (not served): the ad event types.
package com.yomob.tgsdklib.request;

public enum g {
    START, MIDPOINT, COMPLETE, FAIL, CANCEL, LOADFAIL, LOADSUCCESS, LOADBEGIN,
    WEBSTART, WEBCLICK, WEBCLOSE, WEBLOADFAIL, WEBLOADSUCCESS, WEBLOADBEGIN
}
