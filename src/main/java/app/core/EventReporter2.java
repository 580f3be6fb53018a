/*
 * Contract for an analytics backend: initialization, named events, page resume and pause records,
 * sending and scheduled sending.
 */
package app.core;

import java.util.Map;

public interface EventReporter2 {
    void onEvent(String eventName, Map<String, String> map);

    boolean onInit();

    void onRecordPageResume(String pageName, Map extra);

    void onRecordPagePause(Map extra);

    void onSend();

    void startSchedule();
}
