/*
 * Builds the event-tracking parameter map, adding each argument under its own name only when it is
 * not null.
 */
package app.core;

import java.util.HashMap;

/**
 * 事件参数封装
 */
public class EventParamsBuilder {
    /**
     * 按照约定好的格式封装参数
     *
     * @param act_module   触发来源模块
     * @param act_itemindex 触发点位置
     */
    public static HashMap<String, String> buildParams(String act_module,
                                                      String to_page,
                                                      String to_module,
                                                      String act_item,
                                                      String act_itemindex) {
        // For example, buildParams("home", null, null, "banner", "2") yields three entries:
        // act_module, act_item and act_itemindex. With every argument null, the result is an empty
        // map rather than null.
        HashMap<String, String> hashMap = new HashMap<>();
        if (act_module != null) {
            hashMap.put("act_module", act_module);
        }
        if (to_page != null) {
            hashMap.put("to_page", to_page);
        }
        if (to_module != null) {
            hashMap.put("to_module", to_module);
        }
        if (act_item != null) {
            hashMap.put("act_item", act_item);
        }
        if (act_itemindex != null) {
            hashMap.put("act_itemindex", act_itemindex);
        }
        return hashMap;
    }
}
