// Stand-in for the union ad SDK's com.lannevel.union.sdk.AdUnionTool (outside code, not in any registry). No ad
// network is asked: every request loads at once with a local ad that shows nothing from the network and reports
// shown, completed (reward verified) and closed to the listener it was given.
package com.lannevel.union.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.litepal.LitePalApplication;

import java.util.ArrayList;
import java.util.List;

public class AdUnionTool {
    private static AdUnionTool tool;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Config config;
    private final AdManager adManager = new AdManager();

    private AdUnionTool(Config config) {
        this.config = config;
    }

    /** listener, if any, runs once the tool is ready. */
    public static synchronized void initialize(Config config, Runnable listener) {
        tool = new AdUnionTool(config);
        if (config.context != null && config.context.getApplicationContext() instanceof Application) {
            UnionActivityUtils.getInstance().register((Application) config.context.getApplicationContext());
        }
        if (listener != null) listener.run();
    }

    public static synchronized AdUnionTool getAdTool() {
        if (tool == null) tool = new AdUnionTool(new Builder().build());
        return tool;
    }

    public Context getContext() {
        return config.context != null ? config.context : LitePalApplication.getContext();
    }

    public AdManager getAdManager() {
        return adManager;
    }

    /** Only the context is used: no ad network is set up. */
    public static class Config {
        Context context;
    }

    public static class Builder {
        private final Config c = new Config();

        public Builder setDebug(boolean debug) { return this; }

        public Builder setBaseUrl(String baseUrl) { return this; }

        public Builder setDeviceId(String deviceId) { return this; }

        public Builder setAppKey(String source, String appKey) { return this; }

        public Builder setChannel(String channel) { return this; }

        public Builder setContext(Context context) { c.context = context; return this; }

        public Config build() { return c; }
    }

    public static class AdManager {
        public void loadUnionVideoAd(UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                     UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
            if (listener == null) return;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoad(new UnionRewardVideoAd() {
                        @Override
                        public void showRewardVideoAd(Activity activity) {
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    UnionRewardAdInteractionListener l = getAdInteractionListener();
                                    if (l == null) return;
                                    l.onAdShow();
                                    l.onVideoComplete();
                                    l.onRewardVerify(true, 0, "");
                                    l.onAdClose();
                                }
                            });
                        }
                    });
                }
            });
        }

        public void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, long timeout) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoad(new SplashAd());
                }
            });
        }

        public void loadDrawVideoAdAsync(final UnionAdSlot slot, final UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    List<UnionDrawVideoAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new DrawAd());
                    listener.onLoad(ads);
                }
            });
        }

        public void loadFeedAdAsync(UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    List<UnionFeedAd> ads = new ArrayList<>();
                    ads.add(new UnionFeedAd() {
                    });
                    listener.onLoad(ads);
                }
            });
        }
    }

    /** Shows an empty frame in the container and ends at once. */
    private static class SplashAd implements UnionSplashAd {
        private InteractionListener listener;

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean render(ViewGroup container) {
            final View view = new FrameLayout(container.getContext());
            container.addView(view);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    listener.onAdShow(view);
                    listener.onAdTimeOver();
                }
            });
            return true;
        }
    }

    /** An in-feed ad whose view is an empty frame, with no video to play. */
    private static class DrawAd implements UnionDrawVideoAd {
        private InteractionListener listener;
        private View view;
        private boolean rendered;

        @Override
        public double getVideoDuration() {
            return 0;
        }

        private View view() {
            if (view == null) view = new FrameLayout(getAdTool().getContext());
            return view;
        }

        @Override
        public View getDrawView() {
            View view = view();
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }

        @Override
        public void render() {
            if (rendered) return;
            View view = view();
            rendered = listener != null;
            if (listener != null) {
                listener.onRenderSuccess(view, 0, 0);
                listener.onAdShow(view, 0);
            }
        }

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
            // A loaded ad renders by itself once its listener is set; a later render() reuses that view.
            new Handler(Looper.getMainLooper()).post(this::render);
        }
    }
}
