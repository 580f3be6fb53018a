/*
 * Drives a video ad cycle through a process-wide singleton that initialize() must create before
 * any other call. preload() reads the advertising id in the background and then calls
 * tracker.track. The tracker was built with preloadCallback, whose success path parses the JSON
 * into the shared AdSession. Creatives are downloaded one at a time by session index.
 * downloadCallback records each finished file in a comma-separated path list and alternates
 * between two file names. isReady checks expiry and file presence for the creative at
 * currentIndex. showAd moves the session state forward, opens the video screen and starts the next
 * download. Both the preload and the download path retry on the main looper with growing delays,
 * and playback, click and close callbacks send tracking URLs taken from the creative JSON.
 */
package app.core;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yomob.tgsdklib.TGVideoActivity;
import com.yomob.tgsdklib.TGWebActivity;
import com.yomob.tgsdklib.request.g;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoAdManager {
    /**
     * Set by initialize(); getInstance() returns null until then.
     */
    private static VideoAdManager instance;
    private PreloadCallback preloadCallback;
    private Handler handler;
    private TrackingReporter tracker;
    private DownloadCallback downloadCallback;
    /**
     * preloading and preloaded together gate preload(). preloading is set on request and kept
     * during error retries; preloaded is set after an error-free response.
     */
    private boolean preloading = false;
    private boolean preloaded = false;
    /**
     * ready is set by onDownloadSuccess. It is cleared when a download starts, when an ad is
     * prepared, or when isReady finds nothing usable.
     */
    private boolean ready = false;
    /**
     * showing is true from download start until success. While it is true, isReady does not skip a
     * creative whose file is missing.
     */
    private boolean showing = false;
    private VideoDownloader downloader;
    private AdListener listener;
    /**
     * Once true, initialize() returns the existing instance and ignores any new listener.
     */
    private boolean initialized = false;

    private VideoAdManager() {
        this.preloadCallback = new PreloadCallback() {

            // Counts preload retries. Only a successful response resets it, so after giving up,
            // every later error gives up at once until a success arrives.
            int retryAttempts = 0;

            @Override
            public void onPreloadError(String error) {
                try {
                    // Drop the old list and files before retrying, and keep preloading true so
                    // preload() refuses a second request meanwhile. Giving up clears it.
                    VideoAdManager.this.clearSession();
                    VideoAdManager.instance.preloaded = false;
                    VideoAdManager.instance.preloading = true;
                    // Delay by attempt: 0 gives 60 s, 1 gives 2 min, 2 gives 5 min and 3 gives 10
                    // min. Attempts 4 and 5 match no case and retry with no delay.
                    long delayMillis = 0;
                    switch (retryAttempts) {
                        case 0:
                            delayMillis = 60 * 1000;
                            break;
                        case 1:
                            delayMillis = 2 * 60 * 1000;
                            break;
                        case 2:
                            delayMillis = 5 * 60 * 1000;
                            break;
                        case 3:
                            delayMillis = 10 * 60 * 1000;
                            break;
                    }
                    // Gives up once retryAttempts exceeds 5, which means after six retries
                    // (attempts 0 through 5). It clears preloading so preload() can be called
                    // again.
                    if (retryAttempts > 5) {
                        VideoAdManager.instance.preloading = false;
                        if (VideoAdManager.instance.listener != null) {
                            VideoAdManager.instance.listener.dataError(error);
                        }
                    } else {
                        retryAttempts++;
                        if (handler == null) {
                            handler = new Handler(Looper.getMainLooper());
                        }
                        // clearSession nulled creatives, so advanceCreative takes its restart
                        // branch here. It zeroes the indexes and calls tracker.track("0") again,
                        // repeating the request that preload started.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VideoAdManager.this.advanceCreative();
                            }
                        }, delayMillis);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPreloadSuccess(JSONObject jsonObject) {
                // A good response resets the backoff, so the next failure waits 60 s again.
                retryAttempts = 0;
                parseResponse(jsonObject);
            }
        };

        this.downloadCallback = new DownloadCallback() {
            // Download retry counter. At 0 the first retry runs at once; success sets it to 1, so
            // after any success the first failure waits 60 s.
            int retries = 0;
            // The session object is fetched once, when this callback is built, and every method
            // below reuses it.
            AdSession session = AdSession.getSession();

            @Override
            public void onDownloadStart() {
                VideoAdManager.instance.ready = false;
                VideoAdManager.instance.showing = true;
                if (VideoAdManager.instance.listener != null) {
                    VideoAdManager.instance.listener.adWillLoad();
                }
                // At index 0 a new round starts, so paths collected earlier are dropped before
                // this download adds the first one.
                if (session.index == 0) {
                    session.cachedPaths = "";
                }
                // LOADBEGIN is reported for the creative at session.index, the one now
                // downloading.
                reportEvent(g.LOADBEGIN);

            }

            @Override
            public void onDownloadProgress(double progress) {

            }

            @Override
            public void onDownloadSuccess(String filePath) {
                try {
                    retries = 1;
                    VideoAdManager.instance.showing = false;
                    VideoAdManager.instance.ready = true;
                    if (VideoAdManager.instance.listener != null) {
                        VideoAdManager.instance.listener.adDidLoad();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Alternates flip between two values, for example 1 and 2 when it starts at 1. The
                // next download is then written under the other file name and does not overwrite
                // the file just finished.
                session.flip = 3 - session.flip;
                // currentIndex now points at the finished creative, which isReady and
                // prepareCreative read. index then moves on to the next creative to download.
                session.currentIndex = session.index;
                // The list grows in index order, from "p0" to "p0,p1". Position currentIndex in
                // the split list is therefore this file.
                session.cachedPaths = TextUtils.isEmpty(session.cachedPaths) ? filePath : (session.cachedPaths + "," + filePath);
                session.index++;
                // This is reported after index++, which is why reportEvent reads creative index -
                // 1 for LOADSUCCESS.
                reportEvent(g.LOADSUCCESS);
            }

            @Override
            public void onDownloadFail(int errId) {
                String errMsg = "Download failed：";
                // errId values 1 to 3 add a reason; any other value leaves the bare prefix.
                switch (errId) {
                    case 1:
                        errMsg += "device error";
                        break;
                    case 2:
                        errMsg += "http error";
                        break;
                    case 3:
                        errMsg += "data error";
                        break;
                }
                long delayMillis = 0;
                // Delay by retries: 0 gives none, 1 gives 60 s, 2 gives 2 min, 3 gives 5 min, and
                // 4 or more gives 10 min.
                switch (retries) {
                    case 0:
                        delayMillis = 0;
                        break;
                    case 1:
                        delayMillis = 60 * 1000;
                        break;
                    case 2:
                        delayMillis = 2 * 60 * 1000;
                        break;
                    case 3:
                        delayMillis = 5 * 60 * 1000;
                        break;
                    default:
                        delayMillis = 10 * 60 * 1000;//等待10分钟
                }
                // Gives up when retries exceeds 5 and does not reset it. Each later failure then
                // reports LOADFAIL at once until a success sets it to 1.
                if (retries > 5) {
                    reportEvent(g.LOADFAIL);
                    if (VideoAdManager.instance.listener != null) {
                        VideoAdManager.instance.listener.dataError(errMsg);
                    }

                } else {
                    retries++;
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    // index was not advanced on failure, so advanceCreative downloads the same
                    // creative again.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoAdManager.this.advanceCreative();
                        }
                    }, delayMillis);
                }
            }
        };
    }

    public static VideoAdManager getInstance() {
        return instance;
    }

    /**
     * Builds the singleton, stores the listener, and creates the tracker and downloader from the
     * context held by SdkConfig. A repeat call after success returns the same instance unchanged.
     */
    public static VideoAdManager initialize(AdListener listener) {
        if (null != instance && instance.initialized) {
            return instance;
        }
        instance = createInstance();
        instance.initialized = true;
        instance.listener = listener;
        if (instance.tracker == null)
            instance.tracker = new TrackingReporter(SdkConfig.getInstance().contextRef.get(), instance.preloadCallback);
        if (instance.downloader == null)
            instance.downloader = new VideoDownloader(SdkConfig.getInstance().contextRef.get(), instance.downloadCallback);
        return instance;
    }

    /**
     * Creates the object only when none exists yet.
     */
    private static VideoAdManager createInstance() {
        if (null == instance) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    /**
     * Ignores the call while a request or its retries are pending, or once a list has arrived; the
     * log line says which case applied. Otherwise it marks preloading and starts the background
     * task.
     */
    public void preload() {
        if (this.preloading || this.preloaded) {
            AdUtils2.log(!this.preloaded ? "Is Preloading, Please Wait" : "Already Preload");
            return;
        }
        instance.preloading = true;
        this.startPreloadTask(SdkConfig.getInstance().contextRef.get());
    }

    /**
     * Returns false when there is no path list or no creatives. Otherwise it checks expiry and
     * then the file at currentIndex; a missing file skips ahead and starts the next download.
     */
    public boolean isReady(Activity activity) {
        if (TextUtils.isEmpty(AdSession.getSession().cachedPaths) || AdSession.getSession().creatives == null) {
            instance.ready = false;

        } else {
            String expTime = AdSession.getSession().expirationTime;
            // 判断是否过期
            if (!TextUtils.isEmpty(expTime)) {
                try {
                    // A non-numeric expirationTime throws, the exception is ignored, and the ad
                    // counts as unexpired.
                    long tm = Long.parseLong(expTime);
                    // expirationTime is in epoch seconds: with tm 1000 and a current time of 1001
                    // s, the ad is expired.
                    if (System.currentTimeMillis() / 1000 > tm) {
                        // On expiry both indexes are zeroed and tracker.track("0") runs, the same
                        // call that startPreloadTask makes to begin a preload.
                        AdSession.getSession().index = 0;
                        AdSession.getSession().currentIndex = 0;
                        instance.tracker.track("0");
                        return false;
                    }
                } catch (Exception e) {
                }
            }
            // 判断视频是否存在
            String[] filePaths = AdSession.getSession().cachedPaths.split(",");
            try {
                // With cachedPaths "a,b" and currentIndex 1 this picks "b". An index past the list
                // throws and is handled like a missing file.
                String filePath = filePaths[AdSession.getSession().currentIndex];
                File videoFile = new File(filePath);
                // While showing is true a download is running, so a missing file is not skipped.
                if (!videoFile.exists() && !instance.showing) {
                    instance.ready = false;
                    // Moves both indexes past this creative and downloads the next one. If none
                    // remains, advanceCreative wraps to 0 and calls track again.
                    AdSession.getSession().index++;
                    AdSession.getSession().currentIndex = AdSession.getSession().index;
                    advanceCreative();
                }
            } catch (Exception e) {
                instance.ready = false;
                AdSession.getSession().index++;
                AdSession.getSession().currentIndex = AdSession.getSession().index;
                advanceCreative();
            }
        }
        return instance.ready;
    }


    /**
     * Needs a non-null activity and a ready ad. Otherwise the listener gets dataError or adError
     * and nothing is shown.
     */
    public void showAd(Activity activity) {
        if (activity != null) {
            if (isReady(activity)) {
                // Must run before the screen opens, because it fills session.linear and
                // session.companion, which reportEvent and onVideoCompleted read.
                prepareCreative();
                if (instance.listener != null)
                    instance.listener.adWillShow();
                TGVideoActivity.b(activity);
                // Starts downloading the creative at session.index so the next showAd can find one
                // ready.
                advanceCreative();
            } else {
                if (instance.listener != null)
                    instance.listener.adError("AD Not Ready");
            }
        } else {
            if (instance.listener != null)
                instance.listener.dataError("Context get failed");
        }

    }

    /**
     * URL-decodes the linear mediaFile of the creative at session.index and passes it to the
     * downloader under the current flip file name. When index is past the end of the list, it
     * zeroes both indexes and calls tracker.track("0") instead.
     */
    private void advanceCreative() {
        AdSession session = AdSession.getSession();
        // With 3 creatives, index values 0 to 2 download; index 3 takes the restart branch.
        if (session.creatives != null && session.index < session.creatives.length()) {
            JSONObject creative = AdSession.getSession().creatives.optJSONObject(session.index);
            session.expirationTime = creative.optString("expirationTime");
            JSONObject linear = creative.optJSONObject("linear");
            String linkUrl = linear.optString("mediaFile");
            try {
                linkUrl = URLDecoder.decode(linkUrl, "UTF-8");
                // 下载视频
                if (instance.downloadCallback != null)
                    instance.downloader.download(linkUrl, buildVideoFileName());
                else {
                    instance.downloader = new VideoDownloader(SdkConfig.getInstance().contextRef.get(), instance.downloadCallback);
                    instance.downloader.download(linkUrl, buildVideoFileName());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Sets expirationTime back to the creative at currentIndex, the one isReady checks,
            // not the one just passed to the downloader.
            try {
                session.expirationTime = session.creatives.optJSONObject(session.currentIndex).optString("expirationTime");
            } catch (Exception e) {

            }
        } else {
            session.index = 0;
            session.currentIndex = 0;
            instance.tracker.track("0");
        }
    }

    /**
     * Loads the linear and companion parts of the creative at currentIndex into the session, saves
     * the current paths and index as previous, and moves currentIndex to index. If creatives is
     * null or the entry is missing, it reports dataError and stops.
     */
    private void prepareCreative() {
        instance.ready = false;
        if (AdSession.getSession().creatives == null) {
            if (instance.listener != null) {
                instance.listener.dataError("data parse error");
            }
            return;
        }
        JSONObject creative = AdSession.getSession().creatives.optJSONObject(AdSession.getSession().currentIndex);
        if (creative == null) {
            if (instance.listener != null) {
                instance.listener.dataError("data parse error");
            }
            return;
        }
        AdSession.getSession().linear = creative.optJSONObject("linear");
        AdSession.getSession().companion = creative.optJSONObject("companion");
        AdSession.getSession().previousPaths = AdSession.getSession().cachedPaths;
        AdSession.getSession().previousIndex = AdSession.getSession().currentIndex;
        AdSession.getSession().currentIndex = AdSession.getSession().index;
        // START must follow the linear assignment above, since reportEvent reads session.linear.
        reportEvent(g.START);
        JSONObject nLinear = AdSession.getSession().linear;
        JSONObject nCompanion = AdSession.getSession().companion;
        String adAppStorePkg = "";
        if ((nLinear != null && !TextUtils.isEmpty(nLinear.optString("appStorePackageName"))) ||
                (nCompanion != null && !TextUtils.isEmpty(nCompanion.optString("appStorePackageName")))) {
            {
                // When both parts name a package, the companion's value wins because it is
                // assigned last.
                if (nLinear != null && !TextUtils.isEmpty(nLinear.optString("appStorePackageName")))
                    adAppStorePkg = nLinear.optString("appStorePackageName");
                if (nCompanion != null && !TextUtils.isEmpty(nCompanion.optString("appStorePackageName")))
                    adAppStorePkg = nCompanion.optString("appStorePackageName");
                AdSession.getSession().appStore = AdUtils2.getAppStore(SdkConfig.getInstance().contextRef.get(), adAppStorePkg);
            }
        }
    }

    /**
     * One name per flip value; with flip 1 the result is "TGVideoAD_1.mp4".
     */
    private String buildVideoFileName() {
        return "TGVideoAD_" + AdSession.getSession().flip + ".mp4";
    }


    /**
     * A non-empty "error" value goes to onPreloadError. Otherwise the response counts as a
     * success: if "creatives" is a non-empty array, it replaces the session list, both indexes are
     * zeroed, and creative 0 is downloaded.
     */
    private void parseResponse(JSONObject postResult) {
        if (postResult != null) {
            String error = null;
            try {
                // When "error" is absent, opt returns null and toString throws. error then stays
                // null, so the response counts as a success.
                error = postResult.opt("error").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(error)) {
                if (instance.preloadCallback != null) {
                    instance.preloadCallback.onPreloadError(error);
                }
            } else {
                // preloadSuccess fires only while preloaded is false and a listener is set;
                // onPreloadError sets preloaded back to false.
                if (!preloaded && null != instance.listener) {
                    instance.preloaded = true;
                    instance.preloading = false;
                    instance.listener.preloadSuccess();
                }
                JSONArray creatives = postResult.optJSONArray("creatives");
                // A missing or empty "creatives" array leaves the earlier session list as it was.
                if (creatives != null && creatives.length() > 0) {
                    AdSession session = AdSession.getSession();
                    session.creatives = creatives;
                    session.index = 0;
                    session.currentIndex = 0;
                    JSONObject creative = AdSession.getSession().creatives.optJSONObject(0);
                    session.expirationTime = creative.optString("expirationTime");
                    JSONObject linear = creative.optJSONObject("linear");
                    String linkUrl = linear.optString("mediaFile");
                    try {
                        linkUrl = URLDecoder.decode(linkUrl, "UTF-8");
                        //下载视频
                        if (instance.downloadCallback != null) {
                            instance.downloader.download(linkUrl, buildVideoFileName());
                        } else {
                            instance.downloader = new VideoDownloader(SdkConfig.getInstance().contextRef.get(), instance.downloadCallback);
                            instance.downloader.download(linkUrl, buildVideoFileName());
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only forwards to the listener; no tracking event is sent for video clicks.
     */
    public void onVideoClick() {
        try {
            if (instance.listener != null)
                instance.listener.videoDidClick();
        } catch (Exception e) {
        }
    }

    /**
     * WEBCLICK uses the companion's clickTracking, or the linear one when there is no companion.
     */
    public void onWebClick() {
        reportEvent(g.WEBCLICK);
        try {
            if (instance.listener != null)
                instance.listener.webDidClick();
        } catch (Exception e) {
        }
    }

    public void onAdError(String error) {
        reportEvent(g.FAIL);
        try {
            if (instance.listener != null)
                instance.listener.adError(error);
        } catch (Exception e) {
        }
    }

    /**
     * Reports CANCEL, notifies the listener and finishes the activity. Any exception, including
     * one from a null activity, is swallowed.
     */
    public void onVideoCancelled(TGVideoActivity activity) {
        reportEvent(g.CANCEL);
        try {
            if (instance.listener != null)
                instance.listener.adDidClosed();
            activity.finish();
        } catch (Exception e) {
        }
    }

    public void onWebLoadFail(String error) {
        reportEvent(g.WEBLOADFAIL);
        try {
            if (instance.listener != null)
                instance.listener.dataError(error);
        } catch (Exception e) {
        }
    }

    public void onWebClosed(TGWebActivity activity) {
        reportEvent(g.WEBCLOSE);
        try {
            if (instance.listener != null)
                instance.listener.adDidClosed();
            activity.finish();
        } catch (Exception e) {
        }
    }

    /**
     * Reports COMPLETE. With a companion it hands off through TGWebActivity.a, reports WEBSTART
     * and WEBLOADBEGIN, then finishes the video screen. Without one, the video activity is not
     * finished here.
     */
    public void onVideoCompleted(TGVideoActivity activity) {
        reportEvent(g.COMPLETE);
        if (instance.listener != null)
            instance.listener.adVideoCompleted();

        if (null != AdSession.getSession().companion) {
            TGWebActivity.a(activity);
            reportEvent(g.WEBSTART);
            reportEvent(g.WEBLOADBEGIN);
            activity.finish();
        }
    }

    /**
     * Empties the token, creatives and path list, and zeroes both indexes. Afterwards isReady
     * returns false and advanceCreative takes its restart branch.
     */
    private void clearSession() {
        AdSession.getSession().token = "";
        AdSession.getSession().creatives = null;
        AdSession.getSession().cachedPaths = null;
        AdSession.getSession().currentIndex = 0;
        AdSession.getSession().index = 0;
    }

    /**
     * Reads the advertising id in an AsyncTask background step, where errors give "".
     * onPostExecute on the main thread then builds the tracker if needed and calls
     * tracker.track("0").
     */
    private void startPreloadTask(final Activity activity) {
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    try {
                        IdentifierManager soManager = IdentifierManager.getInstance(activity.getApplicationContext());
                        return soManager.getAdvertisingId();
                    } catch (Exception e) {
                        AdUtils2.log(e.getLocalizedMessage());
                    }
                    return "";
                }

                @Override
                protected void onPostExecute(String advId) {
                    if (!TextUtils.isEmpty(advId)) {
                        // An empty result keeps whatever id SdkConfig already holds.
                        SdkConfig.getInstance().advertisingId = advId;
                    }
                    if (instance.tracker == null)
                        instance.tracker = new TrackingReporter(activity, instance.preloadCallback);
                    instance.tracker.track("0");
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the tracking-URL array for the event from the session JSON and passes it to
     * TrackingReporter.sendUrls. Any lookup error, such as a null linear or companion, is
     * swallowed and nothing is sent.
     */
    public void reportEvent(g eventType) {
        AdSession session = AdSession.getSession();
        JSONObject linear = session.linear;
        JSONObject companion = session.companion;

        JSONArray urls = null;
        try {
            JSONObject jObject = null;
            switch (eventType) {
                case START:
                    jObject = linear.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("start");
                    break;
                case MIDPOINT:
                    jObject = linear.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("midpoint");
                    break;
                case COMPLETE:
                    jObject = linear.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("complete");
                    break;
                case FAIL:
                    jObject = linear.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("fail");
                    break;
                case CANCEL:
                    jObject = linear.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("cancel");
                    break;
                // Load events read the creative at session.index, the one downloading, rather than
                // session.linear, which holds the creative prepared for display.
                case LOADFAIL:
                    JSONArray creatives = session.creatives;
                    linear = creatives != null && creatives.length() > 0 ?
                            session.creatives.optJSONObject(session.index).optJSONObject("linear") : linear;
                    jObject = linear.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("loadFail");
                    break;
                case LOADSUCCESS:
                    JSONArray creatives1 = session.creatives;
                    // onDownloadSuccess increments index before this runs, so index - 1 is the
                    // finished creative: index 2 means creative 1.
                    linear = creatives1 != null && creatives1.length() > 0 ?
                            session.creatives.optJSONObject(session.index - 1).optJSONObject("linear") : linear;
                    jObject = linear.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("loadSuccess");
                    break;
                case LOADBEGIN:
                    JSONArray creatives2 = session.creatives;
                    linear = creatives2 != null && creatives2.length() > 0 ?
                            session.creatives.optJSONObject(session.index).optJSONObject("linear") : linear;
                    jObject = linear.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("loadBegin");
                    break;
                // Web events read only the companion; without one the lookup throws, the exception
                // is ignored, and nothing is sent.
                case WEBSTART:
                    jObject = companion.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("start");
                    break;
                case WEBCLICK:
                    if (companion != null)
                        urls = companion.optJSONArray("clickTracking");
                    else
                        urls = linear.optJSONArray("clickTracking");
                    break;
                case WEBCLOSE:
                    jObject = companion.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("close");
                    break;
                case WEBLOADFAIL:
                    jObject = companion.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("loadFail");
                    break;
                case WEBLOADSUCCESS:
                    jObject = companion.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("loadSuccess");
                    break;
                case WEBLOADBEGIN:
                    jObject = companion.optJSONObject("trackingEvents");
                    if (jObject != null)
                        urls = jObject.optJSONArray("loadBegin");
                    break;
            }
        } catch (Exception e) {
        }
        if (urls != null)
            TrackingReporter.sendUrls(urls);
    }
}
