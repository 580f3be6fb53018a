// Stand-in for the union ad SDK's com.lannevel.union.sdk.UnionDrawVideoAd (outside code): an in-feed video ad.
package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

public interface UnionDrawVideoAd {
    interface UnionDrawVideoAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionDrawVideoAd> ads);
    }

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    double getVideoDuration();

    View getDrawView();

    void render();

    void setInteractionListener(InteractionListener listener);
}
