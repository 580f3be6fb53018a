// Stand-in for MagicIndicator's CommonNavigatorAdapter (reached as app.core.NavigatorAdapter; not served): the tab
// count, each tab's title view and the indicator. The app's callers name the two getters in two ways; either
// override serves.
package app.core;

import android.content.Context;

public abstract class NavigatorAdapter {
    public abstract int getCount();

    public PagerTitleView getPagerTitleView(Context context, int index) {
        return getTitleView(context, index);
    }

    public PagerTitleView getTitleView(Context context, int index) {
        return null;
    }

    public PagerIndicator getPagerIndicator(Context context) {
        return getIndicator(context);
    }

    public PagerIndicator getIndicator(Context context) {
        return null;
    }
}
