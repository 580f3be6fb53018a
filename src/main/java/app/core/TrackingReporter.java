package app.core;

import android.content.Context;

import org.json.JSONArray;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The video ad SDK's requests. sendUrls calls each tracking URL of a creative. track stands in for the SDK's creative
 * list request, whose server the app does not hold: it answers that no ad is served, so VideoAdManager retries and
 * then tells its listener.
 */
public class TrackingReporter {
    private final Context context;
    private final PreloadCallback callback;

    public TrackingReporter(Context context, PreloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void track(String page) {
        if (callback != null) callback.onPreloadError("no ad server for page " + page);
    }

    public static void sendUrls(final JSONArray urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.length(); i++) {
                    String url = urls.optString(i);
                    if (url.isEmpty()) continue;
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        conn.getResponseCode();
                        conn.disconnect();
                    } catch (Exception e) {
                        AdUtils2.log("tracking failed: " + url);
                    }
                }
            }
        }).start();
    }
}
