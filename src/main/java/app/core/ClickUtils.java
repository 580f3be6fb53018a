/*
 * Rejects repeated clicks within a time window, using static state shared by all callers.
 */
package app.core;

public class ClickUtils
{
    public static long interval = 1000;

    public static long lastTime;

    public static int lastKey = -1;

    /**
     * 判断是否在默认间隔内重复点击
     */
    public static boolean isRepeated()
    {
        return checkRepeated(-1, interval);
    }

    public static boolean checkRepeated(int key, long interval)
    {
        long curr = System.currentTimeMillis();
        long last = lastTime;
        int lastKey = ClickUtils.lastKey;
        // A click is not a repeat when the key changed, no time is stored yet, or the interval has
        // passed; a repeat leaves lastTime unchanged.
        if (lastKey != key || last <= 0 || curr - last >= interval)
        {
            lastTime = curr;
            ClickUtils.lastKey = key;
            return false;
        }
        return true;
    }
}
