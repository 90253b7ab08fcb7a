/*
 * Checks that LocationUtil.parseOptions copies a caller's option map into an
 * AMapLocationClientOption. The option's private fields are read back by reflection afterwards.
 */
package com.example.amap_v1.util;

import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationClientOption.GeoLanguage;
import com.example.amap_v1.FlutterHost;
import com.example.amap_v1.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    @Test
    public void parseOptionsFillsTheOptionFromACallersMap() throws Exception {
        // The reset clears LocationUtil's singleton, so this test does not reuse one left by an
        // earlier test.
        TestSupport.freshProcess();
        Map<String, Object> options = new HashMap<>();
        options.put("onceLocation", true);
        // Enum options are sent as their constant names, such as "Device_Sensors", "HTTPS" and
        // "EN", and are expected to come back as those constants.
        options.put("locationMode", "Device_Sensors");
        options.put("gpsFirst", true);
        // Integers in the map are expected to end up as longs (20000L and 5000L). assertEquals of
        // an Integer against a Long would fail.
        options.put("httpTimeOut", 20000);
        options.put("interval", 5000);
        options.put("needsAddress", true);
        options.put("onceLocationLatest", true);
        // The map key locationProtocal is expected to fill the field locationProtocol, and
        // needsAddress to fill needAddress.
        options.put("locationProtocal", "HTTPS");
        options.put("sensorEnable", true);
        options.put("wifiScan", true);
        options.put("locationCacheEnable", true);
        options.put("geoLanguage", "EN");
        AMapLocationClientOption option = new AMapLocationClientOption();
        LocationUtil.getInstance(new FlutterHost().activity).parseOptions(option, options);

        Object[][] expected = {{"locationMode", AMapLocationMode.Device_Sensors}, {"gpsFirst", true},
                {"httpTimeOut", 20000L}, {"interval", 5000L}, {"needAddress", true}, {"onceLocation", true},
                {"onceLocationLatest", true}, {"locationProtocol", AMapLocationProtocol.HTTPS},
                {"sensorEnable", true}, {"wifiScan", true}, {"locationCacheEnable", true},
                {"geoLanguage", GeoLanguage.EN}};
        for (Object[] entry : expected) {
            // Each field is read by its declared name on AMapLocationClientOption, so a missing
            // field throws NoSuchFieldException instead of failing the assertion. The message
            // argument names the failing entry.
            assertEquals((String) entry[0], entry[1], TestSupport.read(option, (String) entry[0]));
        }
    }
}
