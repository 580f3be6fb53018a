package app.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannevel.stat.boxtracker.model.DataBlock;

/**
 * Turns an analytics batch into the JSON that is uploaded. eventsArray holds the event names
 * the stats config lists.
 */
public class JsonUtils {
    public static String[] eventsArray;

    public static JSON toJson(DataBlock dataBlock) {
        Object json = JSON.toJSON(dataBlock);
        return json instanceof JSON ? (JSON) json : new JSONObject();
    }
}
