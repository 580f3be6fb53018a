/*
 * Records page views and in-page events for the box tracker through shared static state.
 * trackPageStart sets actPage and referPage, fills the static pageRecord, clears pageParams and
 * sends a page Event. It also stores "page$eventId" under the preference key referPage_Id as the
 * refer for the next page. trackEvent reuses actPage and referPage from the latest trackPageStart,
 * so an event sent before any page start carries a null act page. Both methods hand their Event to
 * sendEvent, which forwards it to BoxTrackerHelper.recordEventObject.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.lannevel.stat.boxtracker.model.Event;
import com.lannevel.stat.boxtracker.model.KeyValueBean;
import com.lannevel.stat.boxtracker.model.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面追踪器类
 * 负责页面浏览事件追踪和用户行为事件追踪管理
 */
public class PageTracker {

    // 引用页面ID
    public static String referPage;
    
    // 当前活动页面ID
    public static String actPage;
    
    // 当前页面记录
    public static Page pageRecord = null;
    
    // 页面参数列表
    public static ArrayList<KeyValueBean> pageParams = new ArrayList<>();

    /**
     * 重置引用页面信息
     *
     * @param context 上下文
     */
    public static void resetReferPage(Context context) {
        // Stores an empty refer, so the next trackPageStart sends an empty refer.
        PreferenceStore.getInstance(context).put("referPage_Id", "");
    }

    /**
     * 获取引用页面ID
     *
     * @param context 上下文
     * @return 引用页面ID
     */
    public static String getReferPage(Context context) {
        // Returns the value last stored by saveReferPage, which is normally "page$eventId" as
        // written by trackPageStart.
        return PreferenceStore.getInstance(context).get("referPage_Id");
    }

    /**
     * 保存引用页面信息
     *
     * @param context 上下文
     * @param referPage 引用页面ID
     */
    public static void saveReferPage(Context context, String referPage) {
        PreferenceStore.getInstance(context).put("referPage_Id", referPage);
    }

    /**
     * 开始追踪页面浏览
     *
     * @param context 上下文
     * @param currentPage 当前页面标识
     * @param eventName 事件名称
     * @param params 事件参数
     */
    public static void trackPageStart(Context context, String currentPage, String eventName, Map<String, String> params) {
        // 设置当前页面为当前活动页面
        actPage = currentPage;
        
        // 获取上一个页面ID作为引用页面
        referPage = getReferPage(context);
        
        // 获取当前时间戳
        long currentTime = TimeUtils.now();
        
        // 生成页面事件ID
        String pageEventId = BoxTrackerHelper.generateEventId();
        
        // 保存当前页面ID作为下一个页面的引用页面
        saveReferPage(context, currentPage + "$" + pageEventId);
        
        // 使用SDK Page对象记录当前页面
        pageRecord = new Page();
        // The start time is wall-clock text in yyyy-MM-dd HH:mm:ss, kept apart from the event
        // timestamp taken from TimeUtils.now().
        pageRecord.setPage_start_time(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        
        // 设置引用页面信息
        if (!TextUtils.isEmpty(referPage) && !TextUtils.isEmpty(actPage) && !referPage.contains(actPage)) {
            // The refer is kept only when both ids are non-empty and the stored refer does not
            // contain the current page as a substring. For example, a stored "home$e1" with
            // current page "detail" keeps "home$e1", while reopening "home" blanks it.
            pageRecord.setRefer(referPage);
        } else {
            pageRecord.setRefer("");
        }
        
        pageRecord.setAct_page(actPage);
        
        // 清空页面参数列表
        pageParams.clear();

        // 使用SDK Event对象记录页面事件
        Event event = new Event();
        event.setAct_page(actPage);
        // This is the same id that was saved into referPage_Id, so the next page's refer points
        // back to this event.
        event.setEvent_id(pageEventId);
        event.setSession_id(BoxTracker.getSessionId());
        
        // 设置引用页面信息
        if (!TextUtils.isEmpty(referPage) && !TextUtils.isEmpty(actPage) && !referPage.contains(actPage)) {
            event.setRefer(referPage);
        } else {
            event.setRefer("");
        }

        // 记录页面信息
        Logger.log("act page = " + actPage);
        Logger.log("refer page = " + referPage);
        
        event.setEvent_name(eventName);
        // The timestamp is the TimeUtils.now() value read at the start of the method.
        event.setTimestamp(currentTime);

        // 添加事件参数
        if (params != null && !params.isEmpty() && params.size() > 0) {
            // Entries with null values are dropped: for {a=1, b=null} only a=1 is attached, and if
            // every value is null no parameter list is set.
            CopyOnWriteArrayList<KeyValueBean> paramList = new CopyOnWriteArrayList<>();
            for (String key : params.keySet()) {
                if (params.get(key) != null) {
                    paramList.add(new KeyValueBean(key, params.get(key)));
                }
            }
            if (paramList != null && !paramList.isEmpty()) {
                event.setParameter(paramList);
            }
        }

        // 发送事件记录
        sendEvent(event);
    }

    /**
     * 发送事件记录
     * 将事件交给追踪器记录
     *
     * @param event 事件对象
     */
    public static synchronized void sendEvent(Event event) {
        // A null event is ignored without recording.
        if (event == null) {
            return;
        }
        BoxTrackerHelper.recordEventObject(event);
    }

    /**
     * 追踪用户行为事件
     *
     * @param eventName 事件名称
     * @param params 事件参数
     */
    public static synchronized void trackEvent(String eventName, Map<String, String> params) {
        // 使用SDK Event对象记录事件
        Event event = new Event();
        // The page context comes from the static fields set by the latest trackPageStart, not from
        // the caller.
        event.setAct_page(actPage);
        
        // 设置引用页面信息
        if (!TextUtils.isEmpty(referPage) && !TextUtils.isEmpty(actPage) && !referPage.contains(actPage)) {
            event.setRefer(referPage);
        } else {
            event.setRefer("");
        }

        // 记录页面信息
        Logger.log("act page = " + actPage);
        Logger.log("refer page = " + referPage);

        event.setEvent_name(eventName);
        event.setSession_id(BoxTracker.getSessionId());
        event.setTimestamp(TimeUtils.now());
        // Each event gets a fresh id that is never saved as a refer, so only trackPageStart
        // advances the refer chain.
        event.setEvent_id(BoxTrackerHelper.generateEventId());

        // 添加事件参数
        if (params != null && !params.isEmpty() && params.size() > 0) {
            CopyOnWriteArrayList<KeyValueBean> paramList = new CopyOnWriteArrayList<>();
            for (String key : params.keySet()) {
                if (params.get(key) != null) {
                    paramList.add(new KeyValueBean(key, params.get(key)));
                }
            }
            if (paramList != null && !paramList.isEmpty()) {
                event.setParameter(paramList);
            }
        }

        // 发送事件记录
        sendEvent(event);
    }

    /**
     * 按ID列表删除事件记录
     *
     * @param recordIds 事件ID列表
     */
    public static void sendEvents(List<String> recordIds) {
        // Passes the ids to BoxTrackerHelper.deleteRecords; no event is built or recorded here.
        BoxTrackerHelper.deleteRecords(recordIds);
    }
}
