package cn.zenbedex.android.device.info;

import android.os.IInterface;

/** The signed-id service that SignedIdClient queries through IdServiceProxy. */
public interface IdService extends IInterface {
}
