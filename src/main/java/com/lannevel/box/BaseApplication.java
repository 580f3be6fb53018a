package com.lannevel.box;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.danikula.videocache.HttpProxyCacheServer;

import org.litepal.LitePalApplication;

import cn.zenbedex.android.collector.EnvCollector;

import app.core.AppConfig2;
import app.core.AppConfig3;
import app.core.ContextHolder2;
import app.core.Logger;
import app.core.RewardAdManager;
import app.core.UserAccountManager;

/**
 * The application: sets the ad SDK and the device-ID collection going, signs in a guest when there is no account,
 * holds the host context, the video cache proxy and the live activities.
 */
public class BaseApplication extends LitePalApplication {
    private static Context hostContext;
    private static HttpProxyCacheServer proxy;

    public static Context getHostContext() {
        return hostContext;
    }

    public static synchronized HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(hostContext);
        }
        return proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        hostContext = getApplicationContext();
        ContextHolder2.getInstance().setAppContext(this);
        RewardAdManager.getInstance().initAdSdk();
        EnvCollector.getInstance().start(this, result -> Logger.log("EnvCollector", "collected " + result.success + " in " + result.elapsedMillis + " ms"));
        AppConfig3.requestConfig();
        AppConfig2.requestBehaviorConfig(null);
        if (UserAccountManager.getInstance().isLoggedIn()) {
            UserAccountManager.getInstance().updateUserInfo();
        } else {
            UserAccountManager.getInstance().touristsLogin();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ContextHolder2.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ContextHolder2.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ContextHolder2.getInstance().removeActivity(activity);
            }
        });
    }
}
