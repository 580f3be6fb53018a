package app.core;

/**
 * Besides the three pager events, implementers must also handle onPageStart and onPageEnd.
 */
public interface PageChangeCallback {

    /**
     * 页面滑动监听
     *
     * @param position             当前滑动页面的位置
     * @param positionOffset       滑动页面的偏移量
     * @param positionOffsetPixels 页面偏移量的像素值
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 有新页面被选择的时候调用
     *
     * @param position 新页面的位置
     */
    void onPageSelected(int position);

    /**
     * 滚动状态改变的时候调用
     *
     * @param state 滚动状态
     */
    void onPageScrollStateChanged(int state);

    void onPageStart();

    void onPageEnd();
}
