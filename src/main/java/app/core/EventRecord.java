package app.core;

/**
 * One cached analytics row of table Box_Note; pageInfo identifies the record.
 */
public class EventRecord {
    public String appAction;
    public String pageInfo;
    public String eventInfo;
    public String exceptionInfo;

    public EventRecord(String appAction, String pageInfo, String eventInfo, String exceptionInfo) {
        this.appAction = appAction;
        this.pageInfo = pageInfo;
        this.eventInfo = eventInfo;
        this.exceptionInfo = exceptionInfo;
    }

    public String getAppAction() {
        return appAction;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public String getEventInfo() {
        return eventInfo;
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }
}
