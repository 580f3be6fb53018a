/*
 * Fills ANR events: after the base fill, a new header gets device, install and session ids, and
 * the process name is added.
 */
package app.core;

import android.content.Context;

/**
 *
 * 有ANR增加字段.
 */

public class AnrReporter extends BaseReporter {

    public AnrReporter(Context context, EventConfig config, EventCallback listener) {
        super(com.bytedance.tea.crash.c.ANR, context, config, listener);
    }

    @Override
    public Event2 fillEvent(Event2 event) {
        Event2 newEvent = super.fillEvent(event);
        EventHeader header = EventHeader.create(context);
        header.setDeviceId(SystemInfo.getDeviceInfo().getDeviceId());
        header.setInstallId(SystemInfo.getAppInfo().getInstallId());
        header.setSessionId(config.getSessionId());
        newEvent.setHeader(header);
        // 补充进程名
        newEvent.put("process_name", ProcessUtils.getProcessName(context));
        // Sending happens here, so every fillEvent call both dispatches the event and returns it.
        EventDispatcher.dispatch(newEvent, header, callback);
        return newEvent;
    }
}
