// Stand-in for the BoxTracker stats SDK's com.lannevel.stat.boxtracker.core.BoxTracker (outside code): upload
// policy (batch), batch size, session id, and the removal of uploaded records from the app's event store.
package com.lannevel.stat.boxtracker.core;

import java.util.List;
import java.util.UUID;

import app.core.PageTracker;

public class BoxTracker {
    public enum UploadPolicy { UPLOAD_POLICY_DEVELOPMENT, UPLOAD_POLICY_BATCH }

    public static UploadPolicy ʻ = UploadPolicy.UPLOAD_POLICY_BATCH;
    private static final long BATCH_SIZE = 30;
    private static final String SESSION_ID = UUID.randomUUID().toString();

    /** Cached events that trigger a batch upload. */
    public static long ʽ() {
        return BATCH_SIZE;
    }

    /** The events with these ids were uploaded: they leave the store. */
    public static void ʼ(List<String> eventIds) {
        PageTracker.sendEvents(eventIds);
    }

    public static String getSessionId() {
        return SESSION_ID;
    }
}
