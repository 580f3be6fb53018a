// Stand-in for the union ad SDK's com.lannevel.union.sdk.UnionFeedAd (outside code): a feed (native) ad.
package com.lannevel.union.sdk;

import java.util.List;

public interface UnionFeedAd {
    interface UnionFeedAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionFeedAd> ads);
    }
}
