package app.core;

import org.json.JSONArray;
import org.json.JSONObject;

/** The video ad state of VideoAdManager: the creative list, the downloaded files and the creative on show. */
public final class AdSession {
    private static final AdSession SESSION = new AdSession();

    public String token = "";
    public JSONArray creatives;
    /** The downloaded video files, comma separated, in creative order. */
    public String cachedPaths;
    public String previousPaths;
    public int index;
    public int currentIndex;
    public int previousIndex;
    public String expirationTime;
    public JSONObject linear;
    public JSONObject companion;
    /** The store app to open for the creative, "" when none is installed. */
    public String appStore = "";
    /** The file slot (1 or 2) the next video downloads to. */
    public int flip = 1;

    public static AdSession getSession() {
        return SESSION;
    }
}
