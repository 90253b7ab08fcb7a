/*
 * Plans a drive route between two fixed points as soon as the screen is created, shows the route's
 * length and time, and then hands that same route to RouteNaviActivityV2. onCreate gets the shared
 * AMapNavi instance, registers this activity as its listener and asks for the route. The answer
 * comes back through onCalculateRouteSuccess or onCalculateRouteFailure, and only success enables
 * the start button. onClick opens RouteNaviActivityV2, and both screens rely on the path held by
 * the one AMapNavi instance. Every other listener callback is left empty.
 */
package com.example.amap_v1.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.example.amap_v1.R;
import com.example.amap_v1.navi.RouteNaviActivityV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Route screen. It plans a drive route between the fallback endpoints of RouteNaviActivityV2, shows
 * its length and time, and its start button navigates that planned route.
 */
public class RestRouteShowActivity extends Activity implements AMapNaviListener, View.OnClickListener {

    /**
     * Both points are in latitude, longitude order. The plugin test expects navigation to begin at
     * 39.825934,116.342972, the start point.
     */
    NaviLatLng mEndLatlng = new NaviLatLng(40.084894, 116.603039);
    NaviLatLng mStartLatlng = new NaviLatLng(39.825934, 116.342972);
    private AMapNavi mAMapNavi;
    private TextView mRouteInfo;
    private Button mStartNavi;
    /**
     * These lists are filled once in onCreate with one start and one end. wayList stays empty, so
     * the route has no waypoints.
     */
    private List<NaviLatLng> startList = new ArrayList<>();
    private List<NaviLatLng> wayList = new ArrayList<>();
    private List<NaviLatLng> endList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_route_show);

        mRouteInfo = findViewById(R.id.route_info);
        mStartNavi = findViewById(R.id.start_navi);
        // The start button waits for a planned route.
        mStartNavi.setEnabled(false);
        mStartNavi.setOnClickListener(this);

        // Getting the instance can throw AMapException. In that case the screen shows the failure
        // and returns before any listener is added or any route is requested. mAMapNavi then stays
        // null, which is why onDestroy checks it.
        try {
            mAMapNavi = AMapNavi.getInstance(this.getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
            mRouteInfo.setText("init navi Failed");
            return;
        }
        // The listener is added before calculateDriveRoute so that the success or failure callback
        // for this request is not missed.
        mAMapNavi.addAMapNaviListener(this);

        startList.add(mStartLatlng);
        endList.add(mEndLatlng);
        // Only the last flag is true. In the AMap SDK that flag asks for several candidate routes,
        // with no avoid-congestion, avoid-highway, avoid-toll or prefer-highway preference.
        int strategy = mAMapNavi.strategyConvert(false, false, false, false, true);//驾车路径规划策略
        mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
    }

    @Override
    protected void onDestroy() {
        // Navigation goes on in RouteNaviActivityV2 on the same AMapNavi, so it is not destroyed here.
        if (mAMapNavi != null) {
            // Only the listener is removed, so later callbacks from the shared instance no longer
            // reach this finished screen.
            mAMapNavi.removeAMapNaviListener(this);
        }
        super.onDestroy();
    }

    /**
     * 开始导航: RouteNaviActivityV2 navigates the route planned here, without planning again.
     */
    @Override
    public void onClick(View v) {
        // The extra is false because the route is already planned. The button is enabled only in
        // onCalculateRouteSuccess, so a click can only happen after a plan succeeded.
        Intent intent = new Intent(this, RouteNaviActivityV2.class);
        intent.putExtra(RouteNaviActivityV2.uncalculatedRoute_KEY, false);
        startActivity(intent);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // getNaviPath gives the route just planned. The length is in metres and the time in
        // seconds, as the labels say. For example, a 12000-metre, 900-second path shows 长度:12000米
        // 时间:900秒.
        AMapNaviPath path = mAMapNavi.getNaviPath();
        mRouteInfo.setText("长度:" + path.getAllLength() + "米 时间:" + path.getAllTime() + "秒");
        mStartNavi.setEnabled(true);
    }

    /**
     * This int overload shows the error code and leaves the start button disabled. The
     * AMapCalcRouteResult overloads further down do nothing in this class.
     */
    @Override
    public void onCalculateRouteFailure(int i) {
        mRouteInfo.setText("算路失败:" + i);
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onGpsSignalWeak(boolean isWeak) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }
}
