package com.lannevel.box;

import android.content.Intent;
import android.os.Bundle;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.home.HomeActivity;
import com.lannevel.union.sdk.UnionSplashAd;
import com.video.msss.R;

import app.core.RewardAdManager;

/**
 * 开屏: shows the splash ad in its container, then opens home once the ad has ended or when there is none.
 */
public class SplashActivity extends AppBoxBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        RewardAdManager.loadSplashAd2(findViewById(R.id.splash_container), new RewardAdManager.SplashCallback() {
            @Override
            public void onSplashLoaded(UnionSplashAd splashAd) {
                if (splashAd == null) {
                    goHome();
                }
            }

            @Override
            public void onSplashFinished(UnionSplashAd splashAd, boolean isSkipSplashAd) {
                goHome();
            }
        });
    }

    private void goHome() {
        if (isFinishing()) return;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public String getPageId() {
        return "p_splash";
    }
}
