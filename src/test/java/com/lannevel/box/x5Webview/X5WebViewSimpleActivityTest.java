package com.lannevel.box.x5Webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.PrefsHelper;
import app.core.SmartLocation;

/** The bare web page: loads its page after 100 ms and, with location allowed, keeps one location fix for the app. */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewSimpleActivityTest {

    @Test
    public void pageLoadsAndKeepsTheLocationFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        SmartLocation.instance = null;

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        X5WebViewSimpleActivity.startWebViewActivity(from, "http://h5.example/simple");
        Intent intent = shadowOf(from).getNextStartedActivity();
        X5WebViewSimpleActivity page = Robolectric.buildActivity(X5WebViewSimpleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("http://h5.example/simple", shadowOf((android.webkit.WebView) page.webView.getView()).getLastLoadedUrl());
        assertEquals("31.23", PrefsHelper.getString("file_user_data", "location_latitude", ""));
        assertEquals("121.47", PrefsHelper.getString("file_user_data", "location_longitude", ""));
    }
}
