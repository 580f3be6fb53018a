/*
 * Builds a horizontally scrolling row of tabs inside one LinearLayout, draws a rounded indicator
 * under the selected tab and a line along the bottom edge. setTabs creates one view per tab, using
 * DotTabView entries when a ViewPager with an adapter is attached and plain TextViews otherwise,
 * so setViewPager has to run before setTabs to get the pager path. A tab click goes through
 * selectTab. With a pager, the PageChangeRelay's onPageSelected then restyles the tabs, moves the
 * indicator and updates selectedIndex. Without one, selectTab does that work itself. The
 * indicator's center x is animated by scrollAnimator, and each frame reaches onAnimationUpdate,
 * which rewrites indicatorRect for dispatchDraw to paint.
 */
package com.lannevel.box.customview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.video.msss.R;

import java.util.List;

import app.core.DensityUtils3;

/**
 * The strip is itself the animator update listener, so each frame of scrollAnimator arrives in
 * onAnimationUpdate below.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class SlidingTabStrip extends HorizontalScrollView implements ValueAnimator.AnimatorUpdateListener {

    // Size fields start as dp numbers, are turned into pixels in the constructor, and may then be
    // replaced by XML attributes, so after construction they all hold pixels.
    public int tabHeight = 52;
    public int indicatorHeight = 3;
    public int indicatorBottomMargin = 3;

    public int indicatorWidth = 20;
    // Copied into indicatorPaint only in the constructor, so assigning this field later does not
    // recolor the indicator.
    public int indicatorColor = 0xFFFF5033;
    // When false, animateIndicatorTo returns at once, so indicatorRect stays at its initial
    // all-zero bounds.
    public boolean animateIndicator = true;

    public float indicatorRadius = 1.5f;

    public boolean showBottomLine = true;

    public int tabTextSize = 16;
    public int activeTextSize = 16;

    public int tabTextColor = 0xFF8C8C8C;
    public int activeTextColor = 0xFF3D3D3D;

    public int tabPadding = 10;

    public boolean allCaps = false;

    // When true, each tab gets zero width and weight 1, so all tabs share the container width
    // equally.
    public boolean tabsFillWidth;

    public LinearLayout tabContainer;
 
    // The index whose styling and indicator are current. Without a ViewPager it is also what
    // getCurrentItem returns.
    public int selectedIndex = 0;
 
    public Paint indicatorPaint;
    public Paint bottomLinePaint;
 
    public ViewPager.OnPageChangeListener pageChangeListener;
 
    // Set by setTabs before any tab view is added. applyTabParams ignores indexes outside
    // 0..tabCount-1, so tabs added while it is lower get no margins.
    public int tabCount;

    // Used in animateIndicatorTo to pick the indicator's start point when the active tab lies past
    // either screen edge.
    public int screenWidth = 0;

    // Animates the indicator's center x, not the scroll position. A new animation cancels the
    // previous one.
    public ValueAnimator scrollAnimator;

    // The tab the indicator leaves and the tab it moves to in the current animation.
    public View activeView, targetView;

    public Rect activeRect = new Rect(), targetRect = new Rect();

    public OnTabTouchListener tabTouchListener;

    public OnTabClickListener tabClickListener;

    public ViewPager viewPager;
 
    // Registered on the pager by setViewPager. It updates the strip first and then forwards every
    // callback to pageChangeListener.
    public PageChangeRelay internalPageListener = new PageChangeRelay();
 
    // Written only by onAnimationUpdate and painted by dispatchDraw.
    public RectF indicatorRect = new RectF();

    // getName gives the tab label and showDot decides whether a DotTabView shows its dot.
    // getTab_id is not read by the strip.
    public interface TabItem {
        String getName();

        String getTab_id();

        boolean showDot();
    }

    public SlidingTabStrip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab container stretch to at least the strip's width, which the weighted layout
        // in tabsFillWidth mode needs.
        setFillViewport(true);
        setWillNotDraw(false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen width is read from the window manager service of the context.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        tabContainer.setLayoutParams(tabLayoutParams);
        addView(tabContainer);
        // The conversion happens before the attributes are read, so the fallback value for each
        // lookup is already in pixels.
        tabHeight = DensityUtils3.dpToPx(context, tabHeight);
        indicatorHeight = DensityUtils3.dpToPx(context, indicatorHeight);
        indicatorBottomMargin = DensityUtils3.dpToPx(context, indicatorBottomMargin);
        indicatorRadius = DensityUtils3.dpToPx(context, indicatorRadius);
        indicatorWidth = DensityUtils3.dpToPx(context, indicatorWidth);
        tabTextSize = DensityUtils3.dpToPx(context, tabTextSize);
        activeTextSize = DensityUtils3.dpToPx(context, activeTextSize);
        tabPadding = DensityUtils3.dpToPx(context, tabPadding);
        // Each lookup below keeps the pixel default when the attribute is absent from the XML.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.styleableAttrsNine);
        tabHeight = typedArray.getDimensionPixelOffset(7, tabHeight);
        indicatorHeight = typedArray.getDimensionPixelSize(4, indicatorHeight);
        indicatorWidth = typedArray.getDimensionPixelSize(6, indicatorWidth);
        indicatorColor = typedArray.getColor(3, indicatorColor);
        tabTextSize = typedArray.getDimensionPixelSize(14, tabTextSize);
        activeTextSize = typedArray.getDimensionPixelSize(10, activeTextSize);
        tabTextColor = typedArray.getColor(13, tabTextColor);
        activeTextColor = typedArray.getColor(9, activeTextColor);
        tabPadding = typedArray.getDimensionPixelSize(12, tabPadding);
        tabsFillWidth = typedArray.getBoolean(8, tabsFillWidth);
        allCaps = typedArray.getBoolean(15, allCaps);
        animateIndicator = typedArray.getBoolean(5, animateIndicator);
        // Unlike the other lookups, this one uses a literal true as its fallback rather than the
        // field's value.
        showBottomLine = typedArray.getBoolean(2, true);
        typedArray.recycle();
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(indicatorColor);
        bottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(context.getResources().getColor(R.color.color_line));
        // Reports touches on the strip to tabTouchListener.
        setupTouchListener();
    }

    private int getCurrentItem() {
        // The pager's page wins when a pager is attached, so selectedIndex can briefly lag behind
        // it until onPageSelected runs.
        return viewPager != null ? viewPager.getCurrentItem() : selectedIndex;
    }

    private void setupActiveTextStyle(TextView tabView) {
        // Uses COMPLEX_UNIT_PX because activeTextSize already holds pixels. Fake bold marks the
        // active tab without changing the typeface.
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activeTextSize);
        tabView.getPaint().setFakeBoldText(true);
        tabView.setTextColor(activeTextColor);
    }

    private void setupTabTextStyle(TextView tabView) {
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tabView.getPaint().setFakeBoldText(false);
        tabView.setTextColor(tabTextColor);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the indicator and the line are painted on top of the
        // tabs.
        super.dispatchDraw(canvas);
        if (tabContainer.getChildCount() > 0) {
            canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
        }
        if (showBottomLine) {
            // Runs to the wider of the strip and the container, so the line covers all the
            // scrollable content.
            canvas.drawLine(0, getHeight(), Math.max(getWidth(), tabContainer.getWidth()), getHeight(), bottomLinePaint);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: animated value 150 and indicatorWidth 60 give left 120 and right 180. Integer
        // division halves an odd width downward, so 61 also gives left 120.
        indicatorRect.left = (int) ((float) animation.getAnimatedValue() - indicatorWidth / 2);
        indicatorRect.right = indicatorRect.left + indicatorWidth;
        // The bottom is computed from the current height on every frame, so the indicator follows
        // size changes while it moves.
        indicatorRect.bottom = getHeight() - indicatorBottomMargin;
        indicatorRect.top = indicatorRect.bottom - indicatorHeight;
        invalidate();
        // Listeners are removed on the last frame, so a finished animator can no longer move the
        // indicator.
        if (animation.getAnimatedFraction() == 1f && scrollAnimator != null) {
            scrollAnimator.removeAllUpdateListeners();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabTouchListener(OnTabTouchListener tabTouchListener) {
        this.tabTouchListener = tabTouchListener;
    }

    public void setTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // With a pager attached, getCurrentItem and setTabs take the pager as the source of truth.
        viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(internalPageListener);
        }
    }

    public final void addTabItem(final int index, TabItem tabItem) {
        DotTabView tabItemView = new DotTabView(getContext());
        // The dot state is set once here. Calling setTabs again is the way to refresh it.
        if (tabItem.showDot()) {
            tabItemView.showDot();
        } else {
            tabItemView.hideDot();
        }
        tabItemView.setText(tabItem.getName());
        addTabView(index, tabItemView);
    }

    public final void addTabView(final int index, View tabView) {
        tabView.setFocusable(true);
        // The click listener keeps the index it was built with, reports it to tabClickListener,
        // and then selects that tab.
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(index);
                }
                selectTab(index);
            }
        });
        LinearLayout.LayoutParams layoutParams;
        if (tabsFillWidth) {
            // Weight 1 with zero width spreads the tabs evenly. The wrap-content branch below
            // centers each tab instead and adds 2dp of top and bottom padding.
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            tabView.setPadding(0, DensityUtils3.dpToPx(getContext(), 2f), 0, DensityUtils3.dpToPx(getContext(), 2f));
        }
        // Margins are applied before the view is added, so the view joins the container with its
        // final layout params.
        applyTabParams(index, tabView, layoutParams);
        tabContainer.addView(tabView);
    }

    public final void addTextTab(final int index, String title) {
        TextView tabView = new TextView(getContext());
        tabView.setText(title);
        tabView.setGravity(Gravity.CENTER);
        tabView.setSingleLine();
        addTabView(index, tabView);
    }

    public final boolean hasTabContent(List<? extends TabItem> tabItems) {
        // True when a pager adapter exists, even if tabItems is null or empty.
        return (viewPager != null && viewPager.getAdapter() != null) || (tabItems != null && tabItems.size() > 0);
    }

    public final void updateTabStyles(int newPage, int oldPage) {
        // Restyling happens only when both indexes exist. Both views are cast as the same kind as
        // the old tab, so all tabs must be of one type.
        if (newPage < tabContainer.getChildCount() && oldPage < tabContainer.getChildCount()) {
            View oldTab = tabContainer.getChildAt(oldPage);
            if (oldTab instanceof TextView) {
                TextView currentTab = (TextView) oldTab;
                TextView newTab = (TextView) tabContainer.getChildAt(newPage);
                setupActiveTextStyle(newTab);
                setupTabTextStyle(currentTab);
            } else if (oldTab instanceof DotTabView) {
                DotTabView currentTab = (DotTabView) oldTab;
                DotTabView newTab = (DotTabView) tabContainer.getChildAt(newPage);
                setupActiveTextStyle(newTab.getTitleTextView());
                setupTabTextStyle(currentTab.getTitleTextView());
            }
        }
        // Scrolling happens even when restyling was skipped.
        scrollToTab(newPage);
    }

    // Example with tabCount 3 and tabPadding 20px: tab 0 gets left 18dp and right 40px, tab 1 gets
    // right 40px, and tab 2 gets right 18dp. With tabCount 1 the first branch matches, so the only
    // tab gets right 18dp and no left margin.
    public final TabMargins createTabMargins(int currentTabIndex) {
        TabMargins margins = new TabMargins();
        if (currentTabIndex == tabCount - 1) {
            margins.setRight(DensityUtils3.dpToPx(getContext(), 18f));
        } else if (currentTabIndex == 0) {
            margins.setLeft(DensityUtils3.dpToPx(getContext(), 18f));
            margins.setRight(tabPadding * 2);
        } else {
            margins.setRight(tabPadding * 2);
        }
        return margins;
    }

    public final void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN and MOVE both report onTouchDown, so a drag reports it many times. Every
                // path returns false, so the scroll view still handles the event.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: 
                    case MotionEvent.ACTION_MOVE: { 
                        if (tabTouchListener != null) {
                            tabTouchListener.onTouchDown();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: 
                    case MotionEvent.ACTION_UP: { 
                        if (tabTouchListener != null) {
                            tabTouchListener.onTouchUp();
                        }
                        break;
                    }
                    default: { 
                        return false;
                    }
                }
                return false;
            }
        });
    }

    public List<? extends TabItem> tabItems;

    public void setTabs(List<? extends TabItem> tabItems) {
        // When there is nothing to show, the existing tabs are left in place.
        if (!hasTabContent(tabItems)) {
            return;
        }

        tabContainer.removeAllViews();
        this.tabItems = tabItems;
        tabCount = 0;
        // With a pager the count comes from the adapter, so tabItems must hold at least that many
        // entries or get(i) throws.
        if (viewPager != null && viewPager.getAdapter() != null) {
            tabCount = viewPager.getAdapter().getCount();
        } else {
            tabCount = tabItems.size();
        }
        for (int i = 0; i < tabCount; i++) {
            // The pager path builds DotTabView entries from full items. The other path builds
            // plain TextViews from names only.
            if (viewPager != null && viewPager.getAdapter() != null) {
                addTabItem(i, this.tabItems.get(i));
            } else {
                addTextTab(i, this.tabItems.get(i).getName());
            }
        }

        // The indicator and the scroll both need getLeft and measured widths, which are only valid
        // after layout. The listener removes itself so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // selectedIndex is synced first, so activeView and the target are the same tab and
                // the indicator is placed without visible travel.
                selectedIndex = getCurrentItem();
                animateIndicatorTo(tabContainer.getChildAt(selectedIndex));
                scrollToTab(selectedIndex);
            }
        });
        // The text styles are applied right away because they do not depend on layout.
        updateTabTextStyles();
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void scrollToTab(int index) {
        // Indexes at or beyond the child count are ignored, so calling this before setTabs does
        // nothing.
        if (tabContainer == null || tabContainer.getChildCount() == 0 || index >= tabContainer.getChildCount()) {
            return;
        }

        View tabView = tabContainer.getChildAt(index);
        int tabWidth = tabView.getMeasuredWidth();
        // Centers the tab in the strip. Example: left 400, width 100 and strip width 360 give
        // scrollX 450-180=270. HorizontalScrollView clamps values outside its scroll range.
        final ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", tabView.getLeft() + tabWidth / 2 - getWidth() / 2);
        animator.setDuration(300);
        animator.start();
    }

    public final void animateIndicatorTo(View targetView) {
        // The guard checks the current item rather than the target view.
        if (getCurrentItem() >= tabContainer.getChildCount() || tabContainer.getChildCount() == 0) {
            return;
        }
        if (!animateIndicator){
            return;
        }
        // The start tab comes from selectedIndex, so callers must call this before they update
        // selectedIndex, as selectTab and onPageSelected do.
        activeView = tabContainer.getChildAt(selectedIndex);
        this.targetView = targetView;
        int activeX = activeView.getLeft() + activeView.getMeasuredWidth() / 2;
        int targetX = this.targetView.getLeft() + this.targetView.getMeasuredWidth() / 2;
        activeView.getGlobalVisibleRect(activeRect);
        this.targetView.getGlobalVisibleRect(targetRect);
        // Start from the screen edge when the active tab is scrolled out of view
        if (activeRect.right < 0) {
            activeX = -activeView.getMeasuredWidth() / 2;
        }
        if (activeRect.left > screenWidth) {
            activeX = screenWidth;
        }
        // Removing the listeners before cancel keeps the old animation from writing indicatorRect
        // after the new one begins.
        if (scrollAnimator != null) {
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofFloat(activeX, targetX);
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(this);
        scrollAnimator.start();
    }

    public final void selectTab(int index) {
        if (viewPager != null) {
            // With a pager, only the page changes here, without smooth scrolling. Styling and the
            // indicator follow when the relay receives onPageSelected.
            viewPager.setCurrentItem(index, false);
        } else if (index != selectedIndex) {
            // Without a pager, the indicator is animated before selectedIndex changes so the move
            // starts from the old tab. Reselecting the current tab does nothing.
            if (index < tabContainer.getChildCount()) {
                animateIndicatorTo(tabContainer.getChildAt(index));
            }
            updateTabStyles(index, selectedIndex);
            selectedIndex = index;
        }
    }

    public final void applyTabParams(int index, View view, LinearLayout.LayoutParams lp) {
        // Out-of-range indexes leave the view's layout params untouched.
        if (index >= 0 && index < tabCount) {
            TabMargins margins = createTabMargins(index);
            lp.leftMargin = margins.getLeft();
            lp.rightMargin = margins.getRight();
            view.setLayoutParams(lp);
        }
    }

    public void updateTabTextStyles() {
        // Each tab is reset to the inactive style and its margins are recomputed, then the current
        // item is promoted to the active style.
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabContainer.getChildAt(i);
            if (tabView instanceof TextView || tabView instanceof DotTabView) {
                TextView tabTitle;
                LinearLayout.LayoutParams layoutParams;
                if (tabView instanceof TextView) {
                    TextView textView = (TextView)tabView;
                    tabTitle = textView;
                    layoutParams = (LinearLayout.LayoutParams)textView.getLayoutParams();
                    setupTabTextStyle(tabTitle);
                    applyTabParams(i, tabView, layoutParams);
                } else {
                    tabTitle = ((DotTabView) tabView).getTitleTextView();
                    layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    setupTabTextStyle(tabTitle);
                    applyTabParams(i, tabView, layoutParams);
                }
                if (getCurrentItem() == i) {
                    setupActiveTextStyle(tabTitle);
                } else {
                    setupTabTextStyle(tabTitle);
                }
                // The allCaps setting is applied on every pass, so changing the field takes effect
                // the next time this runs.
                tabTitle.setAllCaps(allCaps);
            }
        }
    }

    // Keeps the strip in step with the pager and relays each callback to pageChangeListener.
    public class PageChangeRelay implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A repeated selection is not restyled but is still forwarded to pageChangeListener.
            if (selectedIndex != position) {
                animateIndicatorTo(tabContainer.getChildAt(position));
                updateTabStyles(position, selectedIndex);
                selectedIndex = position;
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public interface OnTabTouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    // Holds the left and right margins in pixels. Both default to zero, and each setter returns
    // the value it stored.
    public static class TabMargins {
        public int left = 0;
        public int right = 0;

        public int getLeft() {
            return left;
        }

        public int setLeft(int left) {
            this.left = left;
            return left;
        }

        public int getRight() {
            return right;
        }

        public int setRight(int right) {
            this.right = right;
            return right;
        }
    }

}
