package app.core;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics entry: every event and page enter/leave goes to the log and to the sink,
 * by default the app's BoxEventReporter (cached in SQLite, sent in batches through the
 * UploadCallback given to init, by default posted to the stats server). Parameter values are
 * sent as text; a failing sink only logs.
 */
public class Analytics {
    static final String UPLOAD_URL = "http://stat.example/boxtracker/upload";
    public static EventReporter2 reporter;

    public static synchronized void init(EventReporter2 sink) {
        reporter = sink;
        sink.onInit();
        sink.startSchedule();
    }

    // The default sink starts with the first event after the application context is known.
    public static synchronized EventReporter2 sink() {
        if (reporter == null && ContextHolder2.getInstance().getAppContext() != null) {
            init(new BoxEventReporter(ContextHolder2.getInstance().getAppContext(), Analytics::upload));
        }
        return reporter;
    }

    /** The default UploadCallback: posts one JSON batch to the stats server. */
    public static void upload(String json) {
        RetrofitHttpManager.post(UPLOAD_URL).upJson(json).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Logger.log("Analytics", "uploaded " + response);
            }

            @Override
            public void onError(ApiException e) {
                Logger.log("Analytics", "upload failed: " + e);
            }
        });
    }

    public static void onEvent(String event, Map<String, ?> params) {
        Map<String, String> values = toText(params);
        Logger.log("Analytics", event + " " + values);
        try {
            if (sink() != null) {
                reporter.onEvent(event, values);
            }
        } catch (RuntimeException e) {
            Logger.log("Analytics", "sink failed: " + e);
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
        try {
            if (sink() != null) {
                reporter.onRecordPageResume(page, toText(params));
            }
        } catch (RuntimeException e) {
            Logger.log("Analytics", "sink failed: " + e);
        }
    }

    public static void pageLeave(String page, Map<String, ?> params) {
        Map<String, String> values = toText(params);
        values.put("page_id", page);
        Logger.log("Analytics", "leave " + page + " " + values);
        try {
            if (sink() != null) {
                reporter.onRecordPagePause(values);
            }
        } catch (RuntimeException e) {
            Logger.log("Analytics", "sink failed: " + e);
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
