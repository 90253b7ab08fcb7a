/*
 * Runs AMap turn-by-turn driving navigation for a trip described by a SpecInfo that comes from the
 * intent or from saved state. onCreate reads the trip and then takes one of three paths: it plans
 * a route at once, it first locates the device and plans from that fix, or, when the route is
 * flagged as already calculated, it starts navigating straight away. A successful plan leads to
 * onCalculateRouteSuccess, which starts either real GPS navigation or emulated navigation. While
 * navigating, location changes may be posted to the trip's upload URL together with SpecInfo's
 * source fields. The view also schedules a switch back to navigation mode 15 seconds after leaving
 * mode 1, and its buttons resize the window through WindowUtil.
 */
package com.example.amap_v1.navi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.example.amap_v1.R;
import com.example.amap_v1.util.LocationUtil;
import com.example.amap_v1.util.NoShakeBtnUtil;
import com.example.amap_v1.util.RequestUtil;
import com.example.amap_v1.util.SpecInfo;
import com.example.amap_v1.util.WindowUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteNaviActivityV2 extends Activity implements AMapNaviListener, AMapNaviViewListener, View.OnClickListener {

    /**
     * Bundle key read in onCreate; it defaults to true, which means a route must still be planned
     * on this screen.
     */
    public static String uncalculatedRoute_KEY = "uncalculated_route";
    /**
     * Fallback end point, used when SpecInfo gives no end coordinates; NaviLatLng takes the
     * latitude first.
     */
    NaviLatLng mEndLatlng = new NaviLatLng(40.084894, 116.603039);
    /**
     * Fallback start, replaced by SpecInfo's start or by a location fix before planning.
     */
    NaviLatLng mStartLatlng = new NaviLatLng(39.825934, 116.342972);
    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;
    /**
     * Start, end and waypoint lists handed to calculateDriveRoute; wayList is never filled in this
     * class, so routes have no waypoints.
     */
    private List<NaviLatLng> startList = new ArrayList<>();
    /**
     * Replaced only by a SpecInfo read from the bundle; when none is supplied, this empty default
     * stays.
     */
    private SpecInfo uploadInfo = new SpecInfo();
    private boolean uncalculatedRoute = true;
    /**
     * True selects GPS navigation with startNavi(1); false selects the emulator with startNavi(2),
     * at speed 60.
     */
    private boolean gps = false;
    private List<NaviLatLng> wayList = new ArrayList<>();
    private List<NaviLatLng> endList = new ArrayList<>();

    /**
     * 显示模式切换锁，-1 表示等待恢复中
     */
    private int showModeLock;
    /**
     * Created with the activity on the UI thread, so the delayed show-mode reset runs there;
     * onDestroy clears its queue.
     */
    private final Handler showModeHandler = new Handler();
    private static final String TAG = "RouteNaviActivityV2";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basic_navi);

        Button mMaximum = findViewById(R.id.maximum);
        Button mHalf = findViewById(R.id.half);
        Button mMinimum = findViewById(R.id.smallest);
        Button mNormal = findViewById(R.id.normal);

        mNormal.setOnClickListener(this);
        mMinimum.setOnClickListener(this);
        mHalf.setOnClickListener(this);
        mMaximum.setOnClickListener(this);

        // Starts at the same window size that the "normal" button restores.
        WindowUtil.change(this);
        mAMapNaviView = findViewById(R.id.navi_view);
        // The navigation view needs the activity lifecycle forwarded to it: onCreate here, and
        // onResume, onPause and onDestroy below.
        mAMapNaviView.onCreate(savedInstanceState);

        mAMapNaviView.setAMapNaviViewListener(this);
        try {
            // If the navigator cannot be created, the screen reports it and closes; mAMapNavi then
            // stays null, which onDestroy checks.
            mAMapNavi = AMapNavi.getInstance(this.getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
            onInitNaviFailure();
            finish();
            return;
        }
        mAMapNavi.addAMapNaviListener(this);
        // The built-in voice is off unless SpecInfo turns it on below.
        mAMapNavi.setUseInnerVoice(false);

        // Saved state takes precedence over intent extras, so a recreated screen keeps its trip;
        // with neither, an empty bundle makes every key fall back to its default.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            if (getIntent().getExtras() != null) {
                bundle = getIntent().getExtras();
            } else {
                bundle = new Bundle();
            }
        }

        uncalculatedRoute = bundle.getBoolean(uncalculatedRoute_KEY, true);
        Serializable specInfo = bundle.getSerializable("spec_info");
        // Also false when the key is missing, which leaves the default SpecInfo in place.
        if (specInfo instanceof SpecInfo) {
            this.uploadInfo = (SpecInfo) specInfo;
        }
        gps = bundle.getBoolean("gps", false);

        if (this.uploadInfo != null) {
            // The SpecInfo flag overrides the "gps" bundle value read just above.
            gps = this.uploadInfo.isNaviGps();
            mAMapNavi.setUseInnerVoice(this.uploadInfo.isOpenVoice());
        }

        if (uncalculatedRoute) {
            // The array holds the longitude at index 0 and the latitude at index 1, hence the
            // swap: for example, {120.5, 30.2} becomes NaviLatLng(30.2, 120.5).
            Double[] startLngLat = SpecInfo.getStartLngLat(this.uploadInfo);
            if (startLngLat != null) {
                Toast.makeText(this.getApplicationContext(), "从指定位置开始导航", Toast.LENGTH_SHORT).show();
                mStartLatlng = new NaviLatLng(startLngLat[1], startLngLat[0]);
            }

            Double[] endLngLat = SpecInfo.getEndLngLat(this.uploadInfo);
            if (endLngLat != null) {
                mEndLatlng = new NaviLatLng(endLngLat[1], endLngLat[0]);
            }
            // Without a start position, the device is located first; the end falls back to
            // mEndLatlng when SpecInfo gives none.
            if (startLngLat == null) {
                onLocationWithCR();//先定位当前位置再算路
            } else {
                onCalculateRoute();
            }
        } else {
            // A route is already in place, so navigation starts without planning, and
            // onCalculateRouteSuccess will not start it a second time.
            if (gps) {
                this.mAMapNavi.startNavi(1);
            } else {
                Toast.makeText(this.getApplicationContext(), "start EMULATOR...", Toast.LENGTH_SHORT).show();
                this.mAMapNavi.startNavi(2);
                this.mAMapNavi.setEmulatorNaviSpeed(60);
            }
        }
    }

    /**
     * Gets one location fix and plans the route from it; if the helper throws, the user sees a
     * toast and no route is planned.
     */
    private void onLocationWithCR() {
        try {
            LocationUtil instance = LocationUtil.getInstance(this);
            instance.getOnce((loc) -> {
                // The first fix becomes the start. Stopping right away keeps this to a single
                // route calculation, and a screen closed before the fix plans nothing.
                mStartLatlng = new NaviLatLng(loc.getLatitude(), loc.getLongitude());
                instance.stopLocation();
                if (isDestroyed()) {
                    return;
                }
                onCalculateRoute();
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "定位失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void onCalculateRoute() {
        // The current start and end are appended to the lists that are sent to the planner.
        startList.add(mStartLatlng);
        endList.add(mEndLatlng);
        // A negative strategy skips planning entirely, without showing any message.
        int strategy = mAMapNavi.strategyConvert(false, false, false, false, true);//驾车路径规划策略
        if (strategy >= 0) {
            // Null when the intent carries no "car_number" extra.
            String number = getIntent().getStringExtra("car_number");
            //车辆信息---车牌
            AMapCarInfo carInfo = new AMapCarInfo();
            carInfo.setCarNumber(number);
            carInfo.setRestriction(true);//启用限行
            if (mAMapNavi != null) {
                //设置车辆信息
                mAMapNavi.setCarInfo(carInfo);
                // The result arrives later, through onCalculateRouteSuccess or
                // onCalculateRouteFailure.
                mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
                Toast.makeText(this.getApplicationContext(), "策略:" + strategy, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys that onCreate reads, so a recreated screen (e.g. after rotation) keeps its trip.
        // uncalculatedRoute stays at its default: onDestroy destroyed the route, so it is planned again.
        outState.putSerializable("spec_info", uploadInfo);
        outState.putBoolean("gps", gps);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending show-mode resets are dropped, so none of them runs against the destroyed view.
        showModeHandler.removeCallbacksAndMessages(null);
        mAMapNaviView.onDestroy();
        // Null only when AMapNavi.getInstance failed in onCreate.
        if(mAMapNavi != null){
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.destroy();
        }
        super.onDestroy();
    }

    /**
     * 导航创建失败
     */
    @Override
    public void onInitNaviFailure() {
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {

    }


    /**
     * 启动导航后回调函数
     *
     * @param type 1:gps 2:模拟
     */
    @Override
    public void onStartNavi(int type) {

    }





    /**
     * The result-object overloads of the route callbacks are left empty; starting navigation and
     * the failure message are handled by the int[] and int overloads further down.
     */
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
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }


    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // Location updates for which this check returns true are not uploaded.
        if (NoShakeBtnUtil.isFastDoubleClick(1)) {
            return;
        }
        uploadLocation(aMapNaviLocation);
    }

    /**
     * Posts the fix as lng, lat, utc, speed and altitude, then merges in SpecInfo.source, whose
     * entries replace any of those keys that have the same name; nothing is sent when the upload
     * URL is null or empty.
     */
    private void uploadLocation(AMapNaviLocation aMapNaviLocation) {
        if (this.uploadInfo != null) {
            if (this.uploadInfo.getUploadUrl() != null && this.uploadInfo.getUploadUrl().length() > 0) {
                Map<String, Object> data = new HashMap<>();

                data.put("lng", aMapNaviLocation.getCoord().getLongitude());
                data.put("lat", aMapNaviLocation.getCoord().getLatitude());
                data.put("utc", aMapNaviLocation.getTime());
                data.put("speed", aMapNaviLocation.getSpeed());
                data.put("altitude", aMapNaviLocation.getAltitude());

                data.putAll(SpecInfo.source(this.uploadInfo));
                RequestUtil.post(this.uploadInfo.getUploadUrl(), data);
            }
        }
    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {
        // Cancelling in the navigation view closes this screen, and onDestroy then stops
        // navigation.
        finish();
    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onNaviViewShowMode(int showMode) {

        System.out.println("当前显示模式:==================>>>>" + showMode);
        System.out.println("当前显示模式: " + mAMapNaviView.getNaviMode());
        // Mode 1 is left alone, and while a reset is pending (lock -1), further changes post
        // nothing. Starting from the initial lock of 0, a switch to mode 2 posts one reset, and
        // later switches wait until that reset sets the lock to 1.
        if (showMode == 1 || showModeLock == -1) {
        } else {
            showModeLock = -1;
            // 15 秒后切回导航模式
            showModeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("修改显示模式:==================>>>>");
                    mAMapNaviView.setNaviMode(1);
                    mAMapNaviView.setNaviMode(0);
                    showModeLock = 1;
                }
            }, 15 * 1000);
        }
    }

    /**
     * 放大缩小按钮的点击响应
     */
    @Override
    public void onClick(View v) {
        // Each button applies one WindowUtil size; the "normal" button repeats the size set in
        // onCreate.
        int id = v.getId();
        if (id == R.id.normal) {
            WindowUtil.change(this);
        } else if (id == R.id.half) {
            WindowUtil.changeHalf(this);
        } else if (id == R.id.maximum) {
            WindowUtil.changeMaximum(this);
        } else if (id == R.id.smallest) {
            WindowUtil.changeSmallest(this);
        }
    }


    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }



    @Override
    public void onGetNavigationText(int type, String text) {

    }


    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        System.out.println("---算路成功!!!!");
        //路径规划成功，开始导航
        if (uncalculatedRoute) {
            if (gps) {
                this.mAMapNavi.startNavi(1);
            } else {
                // The emulator speed is set before emulation starts.
                this.mAMapNavi.setEmulatorNaviSpeed(60);
                this.mAMapNavi.startNavi(2);
            }
        }
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }



    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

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
    public void onCalculateRouteFailure(int i) {

        // i is the planner's error code, which is shown to the user; navigation does not start.
        Toast.makeText(getApplicationContext(), "算路失败,请检查出发/到达位置:" + i, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }
}
