package app.core;

import android.app.Activity;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One floating reading-reward circle per activity, made on first use. A missing or finishing
 * activity has none.
 */
public class CircleViewManager {
    public static final CircleViewManager INSTANCE = new CircleViewManager();
    public final Map<Activity, CircleViewHolder> holders = new WeakHashMap<>();

    public static CircleViewManager getInstance() {
        return INSTANCE;
    }

    public CircleViewHolder getHolder(Activity activity) {
        for (Iterator<Activity> it = holders.keySet().iterator(); it.hasNext(); ) {
            if (ActivityUtils.isActivityDestroyed(it.next())) {
                it.remove();
            }
        }
        if (ActivityUtils.isActivityDestroyed(activity) || activity.findViewById(android.R.id.content) == null) {
            return null;
        }
        CircleViewHolder holder = holders.get(activity);
        if (holder == null) {
            holder = new CircleViewHolder(activity);
            holders.put(activity, holder);
        }
        return holder;
    }
}
