// Stand-in for the AMap SDK's AMapNaviView, whose map renderer cannot run here: a plain View that
// keeps its listener and navi mode.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class AMapNaviView extends View {
    private AMapNaviViewListener listener;
    private int naviMode;

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, like onResume and onPause; the SDK's view runs its map's lifecycle through them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void setNaviMode(int naviMode) {
        this.naviMode = naviMode;
    }

    public int getNaviMode() {
        return naviMode;
    }
}
