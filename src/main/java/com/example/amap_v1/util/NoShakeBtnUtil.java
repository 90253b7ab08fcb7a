/*
 * Rejects a repeat click of the same button that comes within a time window, using one static
 * last-click time and button id shared by every caller.
 */
package com.example.amap_v1.util;

public class NoShakeBtnUtil {
    private static long DIFF = 300000;//事件间隔
    private static long lastClickTime;//最后一次点击时间
    private static int lastButtonId = -1;//防按钮连点

    public NoShakeBtnUtil() {

    }

    public NoShakeBtnUtil(long DIFF) {
    }

    /**
     * Only accepted clicks update the stored time. With a 300 ms window, clicks on one id at 0,
     * 200 and 400 ms return false, true, false. A clock that has gone backwards returns false and
     * stores nothing.
     */
    public static boolean isFastDoubleClick(int buttonId, long DIFF_TIME) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 0) {
            return false;
        }
        if (lastButtonId == buttonId && lastClickTime > 0
                && timeD < DIFF_TIME) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

}
