// Stand-in for MagicIndicator's IPagerIndicator (reached by the app as app.core.PagerIndicator; the library is not
// served): the line under the tabs; it gets the tab bounds and the pager's scroll.
package app.core;

import android.graphics.RectF;

import java.util.List;

public interface PagerIndicator {
    void onPositionDataProvide(List<RectF> tabBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
