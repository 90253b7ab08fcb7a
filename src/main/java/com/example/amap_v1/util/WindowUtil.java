/*
 * Resizes and moves an activity's own window to one of four preset sizes. Three span the full
 * width along the bottom edge, and one is a small fixed box at the left. Each method first sets
 * FLAG_NOT_TOUCH_MODAL so touches outside the smaller window go to whatever lies behind it, then
 * edits the current layout attributes and writes them back.
 */
package com.example.amap_v1.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

public class WindowUtil {
    /**
     * 大窗口高度60%
     */
    public static void change(Activity mainActivity) {
        mainActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        WindowManager.LayoutParams params = mainActivity.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Multiplying before dividing keeps integer precision: on a display 1920 pixels high this
        // gives 1920 * 3 / 5 = 1152.
        params.height = mainActivity.getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;
        // The edited params only take effect on the window once they are passed back through
        // setAttributes.
        mainActivity.getWindow().setAttributes(params);
    }

    /**
     * 小窗口,固定宽高
     */
    public static void changeSmallest(Activity mainActivity) {
        mainActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        WindowManager.LayoutParams params = mainActivity.getWindow().getAttributes();
        params.gravity = Gravity.LEFT;
        // These are raw pixels, not density-independent units, so the box looks smaller on denser
        // screens.
        params.width = 250;
        params.height = 150;
        mainActivity.getWindow().setAttributes(params);
    }

    /**
     * 中窗口高度25%
     */
    public static void changeHalf(Activity mainActivity) {
        mainActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        WindowManager.LayoutParams params = mainActivity.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A quarter of the display height, e.g. 1920 / 4 = 480 pixels.
        params.height = mainActivity.getWindowManager().getDefaultDisplay().getHeight() / 4;
        mainActivity.getWindow().setAttributes(params);
    }

    /**
     * 大窗口高度75%
     */
    public static void changeMaximum(Activity mainActivity) {
        mainActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        WindowManager.LayoutParams params = mainActivity.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // e.g. 1920 * 3 / 4 = 1440 pixels on a display 1920 pixels high.
        params.height = mainActivity.getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
        mainActivity.getWindow().setAttributes(params);
    }
}
