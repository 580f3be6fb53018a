// Stand-in for MagicIndicator's CommonNavigator (reached as app.core.CommonNavigator; not served): a row of the
// adapter's tab titles with its indicator over them, following the pager's scroll.
package app.core;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final LinearLayout titles;
    private NavigatorAdapter adapter;
    private PagerIndicator indicator;
    private int lastPosition;
    private float lastOffset;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
        titles.setGravity(Gravity.CENTER_VERTICAL);
        addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        titles.removeAllViews();
        if (indicator instanceof View) removeView((View) indicator);
        indicator = null;
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            PagerTitleView t = adapter.getPagerTitleView(getContext(), i);
            if (t instanceof View) {
                titles.addView((View) t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getPagerIndicator(getContext());
        if (indicator instanceof View) addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(lastPosition);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) return;
        List<RectF> bounds = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View c = titles.getChildAt(i);
            bounds.add(new RectF(titles.getLeft() + c.getLeft(), c.getTop(), titles.getLeft() + c.getRight(), c.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
        indicator.onPageScrolled(lastPosition, lastOffset, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        lastPosition = position;
        lastOffset = positionOffset;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView t = (PagerTitleView) titles.getChildAt(i);
            if (i == position && positionOffset > 0) t.onPercent(i, count, positionOffset, true);
            else if (i == position + 1 && positionOffset > 0) t.onPercentDone(i, count, positionOffset, true);
        }
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView t = (PagerTitleView) titles.getChildAt(i);
            if (i == position) t.onConnectionStart(i, count);
            else t.onConnectionEnd(i, count);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        notifyDataSetChanged();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
