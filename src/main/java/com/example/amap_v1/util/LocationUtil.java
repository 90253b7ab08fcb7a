/*
 * Wraps one AMap location client behind a process-wide instance so callers can ask for a single
 * fix, with or without a reverse-geocoded address, and stop it again. get writes the single-fix
 * and address flags onto the shared option object, then gives the caller's listener to the client
 * and starts it; stopLocation halts it. The client and option are built once in the constructor
 * and shared by every caller of getInstance. resultToMap turns a delivered fix into a plain map,
 * and parseOptions applies a settings map onto a given option object.
 */
package com.example.amap_v1.util;

import android.app.Activity;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.HashMap;
import java.util.Map;

public class LocationUtil {
    private volatile static LocationUtil singleTon = null;
    private static final String TAG = "AmapLocationPugin";
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption option = null;
    private boolean isLocation = false;

    private boolean onceLocation = false;

    /**
     * Synchronized so two first calls cannot build two clients. After the first success the
     * activity argument is ignored and the same instance is returned. If the constructor throws,
     * the field stays null and the next call tries again.
     */
    synchronized public static LocationUtil getInstance(Activity mainActivity) throws Exception {
        if (singleTon == null) {
            singleTon = new LocationUtil(mainActivity);
        }
        return singleTon;
    }

    /**
     * 高德初始化
     */
    public LocationUtil(Activity mainActivity) throws Exception {
        locationClient = new AMapLocationClient(mainActivity);
        option = new AMapLocationClientOption();
        locationClient.setLocationOption(option);
    }


    public boolean getOnce(AMapLocationListener onLocationChanged) {
        return get(onLocationChanged, true, false);
    }

    public boolean getOnceWithAddress(AMapLocationListener onLocationChanged) {
        return get(onLocationChanged, true, true);
    }

    /**
     * Holds the monitor across both option writes and the start, so another thread cannot change
     * the flags in between. startLocation locks the same object again, which is allowed because
     * Java monitors are reentrant. Returns false only when there is no client.
     */
    public boolean get(AMapLocationListener onLocationChanged, boolean once, boolean isAddress) {
        synchronized (this) {
            if (locationClient == null) {
                return false;
            }
            option.setNeedAddress(isAddress);
            option.setOnceLocation(once);
            return startLocation(onLocationChanged);
        }
    }

    /**
     * A null fix gives an empty map. A nonzero error code gives only description, success false
     * and code. A zero code adds position, motion and address fields.
     */
    public Map<String, Object> resultToMap(AMapLocation aMapLocation) {
        Map<String, Object> res = new HashMap<>();
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() != 0) {
                //定位失败或成功数据不对
                res.put("description", aMapLocation.getErrorInfo());
                res.put("success", false);
            } else {
                //定位成功
                res.put("success", true);
                res.put("accuracy", aMapLocation.getAccuracy());
                res.put("altitude", aMapLocation.getAltitude());
                res.put("speed", aMapLocation.getSpeed());
                // The client reports milliseconds; dividing by 1000.0 gives seconds with a
                // fraction, e.g. 1500 becomes 1.5.
                res.put("timestamp", aMapLocation.getTime() / 1000.0);

                res.put("latitude", aMapLocation.getLatitude());
                res.put("longitude", aMapLocation.getLongitude());

                res.put("locationType", aMapLocation.getLocationType());
                res.put("provider", aMapLocation.getProvider());

                //附近信息
                res.put("formattedAddress", aMapLocation.getAddress());
                res.put("country", aMapLocation.getCountry());
                res.put("province", aMapLocation.getProvince());
                res.put("city", aMapLocation.getCity());
                res.put("district", aMapLocation.getDistrict());
                res.put("citycode", aMapLocation.getCityCode());
                res.put("adcode", aMapLocation.getAdCode());
                res.put("street", aMapLocation.getStreet());
                res.put("number", aMapLocation.getStreetNum());
                res.put("POIName", aMapLocation.getPoiName());
                res.put("AOIName", aMapLocation.getAoiName());
            }
            res.put("code", aMapLocation.getErrorCode());
            Log.d(TAG, "定位获取结果:" + aMapLocation.getLatitude() + " code：" + aMapLocation.getErrorCode() + " desc :" + aMapLocation.getErrorInfo());
        }
        return res;
    }

    //停止定位
    public boolean stopLocation() {
        synchronized (this) {
            if (locationClient == null) {
                return false;
            }
            locationClient.stopLocation();
            isLocation = false;
            return true;
        }
    }

    public boolean startLocation(AMapLocationListener onLocationChanged) {
        synchronized (this) {
            if (locationClient == null) {
                return false;
            }
            // The listener is set before the start so that the first fix has a receiver.
            locationClient.setLocationListener(onLocationChanged);
            locationClient.startLocation();
            isLocation = true;
            return true;
        }
    }

    /**
     * 设置配置
     */
    public void parseOptions(AMapLocationClientOption mOption, Map<String, Object> options) {
        // Every key read here must be present with the matching boxed type. A missing boolean or
        // int throws NullPointerException on unboxing, and an int cast on a Long throws
        // ClassCastException. Enum names must match exactly or valueOf throws
        // IllegalArgumentException. Settings go onto mOption, not the shared option field; only
        // onceLocation is also kept on this instance.
        onceLocation = (boolean) options.get("onceLocation");
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.valueOf((String) options.get("locationMode")));
        mOption.setGpsFirst((boolean) options.get("gpsFirst"));
        mOption.setHttpTimeOut((int) options.get("httpTimeOut"));
        mOption.setInterval((int) options.get("interval"));
        mOption.setNeedAddress((boolean) options.get("needsAddress"));
        mOption.setOnceLocation(onceLocation);
        mOption.setOnceLocationLatest((boolean) options.get("onceLocationLatest"));
        // Static setter, so the protocol applies to every option object, not only mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.valueOf((String) options.get("locationProtocal")));
        mOption.setSensorEnable((boolean) options.get("sensorEnable"));
        mOption.setWifiScan((boolean) options.get("wifiScan"));
        mOption.setLocationCacheEnable((boolean) options.get("locationCacheEnable"));
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.valueOf((String) options.get("geoLanguage")));
    }
}
