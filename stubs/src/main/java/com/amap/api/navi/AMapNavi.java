// Stand-in for the AMap SDK's navigation engine, whose native code, renderer and route servers
// cannot run here. It plans straight-line drive routes and reports navigation from their start.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class AMapNavi {
    /**
     * The failure code for a route with a missing or out-of-range point.
     */
    public static final int ERROR_POINT = 3;
    /**
     * A planned route's time is its length driven at this speed, in km/h.
     */
    private static final double PLANNING_SPEED = 60;
    private static AMapNavi instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private List<NaviLatLng> route;
    private AMapNaviPath naviPath;
    private AMapCarInfo carInfo;
    private boolean useInnerVoice;
    private int emulatorSpeed;
    /**
     * 1: GPS, 2: emulator, 0: not navigating.
     */
    private int naviType;

    public static synchronized AMapNavi getInstance(Context context) throws AMapException {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        // No onInitNaviSuccess is ever sent here, while the SDK sends it once its engine is ready.
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * One bit a flag; -1 when the flags contradict, as avoiding and preferring highways do.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        if (avoidHighway && prioritiseHighway) {
            return -1;
        }
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * Plans a straight line from the first start through the way points to the first end, and
     * reports it to every listener.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        // The strategy argument is ignored here; the SDK plans the route by it.
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from == null || from.isEmpty() ? null : from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to == null || to.isEmpty() ? null : to.get(0));
        double length = 0;
        for (int i = 0; i < points.size(); i++) {
            NaviLatLng point = points.get(i);
            if (point == null || !(Math.abs(point.getLatitude()) <= 90 && Math.abs(point.getLongitude()) <= 180)) {
                notifyListeners(listener -> listener.onCalculateRouteFailure(ERROR_POINT));
                return false;
            }
            if (i > 0) {
                float[] meters = new float[1];
                Location.distanceBetween(points.get(i - 1).getLatitude(), points.get(i - 1).getLongitude(),
                        point.getLatitude(), point.getLongitude(), meters);
                length += meters[0];
            }
        }
        route = points;
        naviPath = new AMapNaviPath((int) Math.round(length), (int) Math.round(length * 3.6 / PLANNING_SPEED));
        notifyListeners(listener -> listener.onCalculateRouteSuccess(new int[]{0}));
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /**
     * Starts on the planned route and then reports its start as the first navigation location, at
     * the emulator's speed for type 2. False when no route is planned.
     */
    public boolean startNavi(int type) {
        if (route == null) {
            return false;
        }
        naviType = type;
        notifyListeners(listener -> listener.onStartNavi(type));
        // The first fix comes later on the main thread, as a device's does.
        mainHandler.post(() -> {
            AMapNaviLocation location = new AMapNaviLocation(route.get(0), System.currentTimeMillis(),
                    type == 2 ? emulatorSpeed : 0, 0);
            notifyListeners(listener -> listener.onLocationChange(location));
        });
        // Nothing follows that first fix here; the SDK goes on to send moving locations, NaviInfo
        // updates, voice text and arrival callbacks.
        return true;
    }

    public void stopNavi() {
        naviType = 0;
    }

    public void setCarInfo(AMapCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public void setUseInnerVoice(boolean useInnerVoice) {
        // Only stored here and never read, so no voice is played, unlike the SDK.
        this.useInnerVoice = useInnerVoice;
    }

    public void setEmulatorNaviSpeed(int speed) {
        this.emulatorSpeed = speed;
    }

    private void notifyListeners(Consumer<AMapNaviListener> call) {
        for (AMapNaviListener listener : new ArrayList<>(listeners)) {
            call.accept(listener);
        }
    }
}
