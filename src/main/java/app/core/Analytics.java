package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics entry: every event and page enter/leave goes to the installed sink (the
 * app's BoxEventReporter, see init) and to the log. Parameter values are sent as text.
 */
public class Analytics {
    public static EventReporter2 reporter;

    public static synchronized void init(EventReporter2 sink) {
        reporter = sink;
        sink.onInit();
        sink.startSchedule();
    }

    public static void onEvent(String event, Map<String, ?> params) {
        Map<String, String> values = toText(params);
        Logger.log("Analytics", event + " " + values);
        if (reporter != null) {
            reporter.onEvent(event, values);
        }
    }

    public static void report(String event, Map<String, ?> params) {
        onEvent(event, params);
    }

    public static void reportEvent(String event, Map<String, ?> params) {
        onEvent(event, params);
    }

    public static void logEvent(String event, Map<String, ?> params) {
        onEvent(event, params);
    }

    public static void kv(String event, Map<String, ?> params) {
        onEvent(event, params);
    }

    public static void track(String event, Map<String, ?> params) {
        onEvent(event, params);
    }

    public static void pageEnter(String page, Map<String, ?> params) {
        Logger.log("Analytics", "enter " + page);
        if (reporter != null) {
            reporter.onRecordPageResume(page, toText(params));
        }
    }

    public static void pageLeave(String page, Map<String, ?> params) {
        Map<String, String> values = toText(params);
        values.put("page_id", page);
        Logger.log("Analytics", "leave " + page + " " + values);
        if (reporter != null) {
            reporter.onRecordPagePause(values);
        }
    }

    public static void reportEnterPage(String page, Map<String, ?> params) {
        pageEnter(page, params);
    }

    public static void reportLeavePage(String page, Map<String, ?> params) {
        pageLeave(page, params);
    }

    public static Map<String, String> toText(Map<String, ?> params) {
        HashMap<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                values.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return values;
    }
}
