package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab list that the server's config may fill; empty by default, and then the tab bar
 * uses its default tabs.
 */
public class TabIndexManager {
    public static List<TabIndexItem> indexItems = new ArrayList<>();

    public static class TabIndexItem {
        public String navigationKey;
        public String navigationName;
        public String selectedRes;
        public String unSelectedRes;
        public int index;
    }
}
