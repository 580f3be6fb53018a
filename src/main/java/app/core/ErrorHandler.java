/*
 * Builds small string-to-string parameter maps and sends them to Analytics as named events, most
 * of them after writing a log line. Launch timings and failures share the event name
 * b_launcher_time and differ only by a page_type code: 0 for app init, 1 for the welcome page, 2
 * for the home page, 3 for ad init, 4 for video info and 6 for load errors. reportPlayerError
 * sends its what and extra values under its own event instead.
 */
package app.core;

import com.melneza.retrofithttp.exception.ApiException;

import java.util.HashMap;

public class ErrorHandler {

    public static void reportApplicationInitTime(long time)
    {
        Logger.log("LauncherTimeReportUtils","reporApplicationInitTime:"+time);
        HashMap<String, String> params = new HashMap<>();
        // The map holds only strings, so the number is turned into text by concatenation with an
        // empty string.
        params.put("launch_time", ""+time);
        params.put("page_type", "0");
        Analytics.reportEvent("b_launcher_time",params);
    }


    public static void reportHomePageLaunchTime(long time)
    {
        Logger.log("LauncherTimeReportUtils","reporHomePageLaunerTime:"+time);
        HashMap<String, String> params = new HashMap<>();
        params.put("launch_time", ""+time);
        params.put("page_type", "2");
        Analytics.reportEvent("b_launcher_time",params);
    }
    public static void reportAdInitTime(long time)
    {
        Logger.log("LauncherTimeReportUtils","reportAdInitTime:"+time);
        HashMap<String, String> params = new HashMap<>();
        params.put("launch_time", ""+time);
        params.put("page_type", "3");
        Analytics.reportEvent("b_launcher_time",params);
    }

    public static void reportLoadError(ApiException exception)
    {
        HashMap<String, String> params = new HashMap<>();
        // A null exception is sent as the text error; otherwise its message is sent, which may
        // itself be null.
        params.put("load_error_info", exception == null ? "error" : exception.getMessage());
        params.put("page_type", "6");
        Analytics.reportEvent("b_launcher_time",params);
    }

    public static void reportPlayerError(int what, int extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("what", what+"");
        params.put("extra", extra+"");
        Analytics.reportEvent("u_player_error", params);
    }

    public static void reportVideoInfo(int what, int extra) {
        Logger.log("LauncherTimeReportUtils","reportVideoInfo:what="+what+"extra="+extra);
        HashMap<String, String> params = new HashMap<>();
        params.put("what", ""+what);
        params.put("extra", ""+extra);
        // Sends the same what and extra pair as reportPlayerError, but under the launcher event
        // with page_type 4.
        params.put("page_type", "4");
        Analytics.reportEvent("b_launcher_time", params);
    }

    public static void reportWelcomePageLaunchTime(long time) {
        Logger.log("LauncherTimeReportUtils","reportWelcomePageLaunerTime:"+time);
        HashMap<String, String> params = new HashMap<>();
        params.put("launch_time", ""+time);
        params.put("page_type", "1");
        Analytics.reportEvent("b_launcher_time", params);
    }
}
