/*
 * Gives the tests two shared helpers. freshProcess resets static fields by reflection so that one
 * test's state does not carry into the next. recordNavigation attaches a proxy listener to the
 * navigation instance that turns each callback into a string. read and setStatic reach private
 * fields by name.
 */
package com.example.amap_v1;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviLocation;
import com.example.amap_v1.util.LocationUtil;
import com.example.amap_v1.util.NoShakeBtnUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: each test starts as a new process would, and navigation events are recorded.
 */
public class TestSupport {

    /**
     * Clears what a process keeps in static state: the location singleton, the upload throttle
     * and the navigation instance.
     */
    public static void freshProcess() throws Exception {
        // Fields are looked up by name strings, so renaming them in LocationUtil or NoShakeBtnUtil
        // makes this throw NoSuchFieldException.
        setStatic(LocationUtil.class, "singleTon", null);
        setStatic(NoShakeBtnUtil.class, "lastClickTime", 0L);
        setStatic(NoShakeBtnUtil.class, "lastButtonId", -1);
        // Destroying the instance matters because later tests expect getInstance to return a new
        // one after destroy; RouteNaviActivityV2Test checks this with assertNotSame.
        AMapNavi.getInstance(RuntimeEnvironment.getApplication()).destroy();
    }

    /**
     * Adds a listener to the navigation instance that records "onStartNavi 2",
     * "onLocationChange lat,lng speed", "onCalculateRouteFailure 3" and the other callbacks.
     */
    public static List<String> recordNavigation() throws AMapException {
        List<String> events = new ArrayList<>();
        // A dynamic proxy implements every AMapNaviListener method with one handler, so none of
        // the listener's many callbacks needs a body of its own.
        AMapNaviListener recorder = (AMapNaviListener) Proxy.newProxyInstance(AMapNaviListener.class.getClassLoader(),
                new Class<?>[]{AMapNaviListener.class}, (proxy, method, args) -> {
                    // Only the first argument is kept. An AMapNaviLocation becomes "lat,lng
                    // speed", such as "30.5,114.3 60.0". An int[] or a missing argument adds
                    // nothing, so onCalculateRouteSuccess(int[]) is recorded as its bare name.
                    Object arg = args == null ? null : args[0];
                    if (arg instanceof AMapNaviLocation location) {
                        arg = location.getCoord().getLatitude() + "," + location.getCoord().getLongitude() + " " + location.getSpeed();
                    }
                    events.add(method.getName() + (arg instanceof int[] || arg == null ? "" : " " + arg));
                    return null;
                });
        AMapNavi.getInstance(RuntimeEnvironment.getApplication()).addAMapNaviListener(recorder);
        return events;
    }

    public static Object read(Object target, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, so a field inherited from a
        // superclass is not found.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
