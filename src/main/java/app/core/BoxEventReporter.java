/*
 * Collects tracking events and page enter/leave records and uploads them from a cache as JSON.
 * Each event or page callback first runs checkBatchUpload, then hands its data to PageTracker.
 * onSend builds a DataBlock on TaskExecutor, serializes it through JsonUtils, passes the string to
 * the UploadCallback and then gives the block's event ids to BoxTracker.ʼ. onInit must run before
 * startSchedule, because the MinuteTicker is created in onInit. The sending flag is read on the
 * caller's thread and cleared on the upload task.
 */
package app.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lannevel.stat.boxtracker.constants.StaticsConfig;
import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.lannevel.stat.boxtracker.model.DataBlock;

import java.util.Map;

public class BoxEventReporter implements EventReporter2 {
    public static final String TAG = "xw";
    public Context context;
    public MinuteTicker scheduler;
    public UploadCallback requester;
    public long batchCount;
    public boolean sending = false;

    public BoxEventReporter(Context context, UploadCallback reporter) {
        this.context = context;
        requester = reporter;
        // Copies StaticsConfig's event array into the static JsonUtils.eventsArray, so each new
        // instance overwrites the value for all of them.
        JsonUtils.eventsArray = StaticsConfig.getEventsArray();
    }

    @Override
    public boolean onInit() {
        BoxTrackerHelper.clearRecords();
        scheduler = new MinuteTicker(this);
        return false;
    }

    @Override
    public void startSchedule() {
        // Debug logging together with the development policy ticks every 5000 ms, and any other
        // non-batch policy ticks every 30000 ms. Under the batch policy no ticker starts, so
        // uploads come only from checkBatchUpload or flush.
        if (MinuteTicker.debugLogging && BoxTracker.ʻ == BoxTracker.UploadPolicy.UPLOAD_POLICY_DEVELOPMENT) {
            scheduler.start(5000L);
            Logger.log("Schedule is start");
        } else if (BoxTracker.ʻ != BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH) {
            scheduler.start(30000L);
        }
    }

    @Override
    public void onEvent(String event, Map<String, String> info) {
        checkBatchUpload();
        PageTracker.trackEvent(event, info);
    }

    @Override
    public void onRecordPagePause(Map info) {
        checkBatchUpload();
        Logger.log(TAG, "onRecordPagePause");
        PageTracker.trackEvent("b_leave_page", info);
    }

    @Override
    public void onRecordPageResume(String pageId, Map info) {
        checkBatchUpload();
        reportPageEvent(info, pageId, "b_entry_page");
    }

    /**
     * Acts only under the batch policy. It reads the cached record count and starts an upload once
     * that count reaches BoxTracker.ʽ(): with a threshold of 50, a count of 50 sends and 49 waits.
     * The sending flag stops a second upload from starting while one is running.
     */
    public final void checkBatchUpload() {
        if (BoxTracker.ʻ == BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH) {
            batchCount = BoxTrackerHelper.getCacheCount();
            Logger.log("batchCount = " + batchCount);
            if (batchCount >= BoxTracker.ʽ()) {
                if (!sending) {
                    onSend();
                }
            }
        }
    }

    @Override
    public void onSend() {
        // The upload runs on a background task. A null or empty block sends nothing. The flag
        // stays set until the task ends.
        sending = true;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DataBlock dataBlock = BoxTrackerHelper.buildDataBlock();
                    if (dataBlock == null) {
                        return;
                    }
                    if (dataBlock.getEvent() == null || dataBlock.getEvent().isEmpty()) {
                        return;
                    }
                    JSON obj = JsonUtils.toJson(dataBlock);
                    Logger.log("BoxTracker >> report is Start");
                    if (requester != null) {
                        requester.request(obj.toJSONString());
                    }
                    BoxTracker.ʼ(dataBlock.getEventIds());
                } finally {
                    sending = false;
                }
            }
        });
    }

    /**
     * description needs at least two entries, and index 0 and index 1 are passed in that order to
     * trackPageStart. onRecordPageResume passes the page id and "b_entry_page".
     */
    public void reportPageEvent(Map<String, String> params, String... description) {
        checkBatchUpload();
        PageTracker.trackPageStart(context, description[0], description[1], params);
    }

    /**
     * Send cached event data.
     */
    public void flush() {
        onSend();
    }
}
