/*
 * Drives AmapV1Plugin through FlutterHost the way Dart code would. Each test sends method calls on
 * the "amap_v1" channel and checks the reply and the screen that the call starts. setUp runs
 * TestSupport.freshProcess and builds a new host, so every test begins without earlier static
 * state. Navigation is observed through the event list from TestSupport.recordNavigation, which
 * must be created before the call whose callbacks it should catch. Device fixes are injected
 * through Robolectric's LocationManager shadow, and an address through the shadow of the Geocoder
 * held inside LocationUtil's client.
 */
package com.example.amap_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.example.amap_v1.navi.RouteNaviActivityV2;
import com.example.amap_v1.util.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each job through the stand-in engine's "amap_v1" channel into the plugin, and on into the screen
 * that it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AmapV1PluginTest {
    private FlutterHost host;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        host = new FlutterHost();
    }

    @Test
    public void getPlatformVersionRepliesTheRelease() {
        // The expected reply is "Android " followed by the release string that Robolectric reports
        // for its SDK level.
        assertEquals("Android " + Build.VERSION.RELEASE, host.call("amap_v1", "getPlatformVersion", null));
    }

    @Test
    public void unknownMethodsAndOtherChannelsAreNotImplemented() {
        // Both an unknown method on the plugin's channel and a known method on a channel with no
        // handler are expected to reach notImplemented.
        assertEquals(FlutterHost.NOT_IMPLEMENTED, host.call("amap_v1", "noSuchMethod", null));
        assertEquals(FlutterHost.NOT_IMPLEMENTED, host.call("amap_v2", "getPlatformVersion", null));
    }

    @Test
    public void startRouteShowsThePlannedRouteAndItsButtonNavigatesIt() throws Exception {
        // startRoute replies at once and starts the route screen. The expected label is built from
        // the same AMapNavi path that the screen read.
        assertEquals("startRoute " + Build.VERSION.RELEASE, host.call("amap_v1", "startRoute", null));
        Activity route = FlutterHost.startedScreen(host.activity).get();
        AMapNaviPath path = AMapNavi.getInstance(route).getNaviPath();
        assertEquals("长度:" + path.getAllLength() + "米 时间:" + path.getAllTime() + "秒",
                ((TextView) route.findViewById(R.id.route_info)).getText().toString());

        // Recording starts only after the route is planned, so the list holds just what the click
        // triggers.
        List<String> events = TestSupport.recordNavigation();
        Button start = route.findViewById(R.id.start_navi);
        assertTrue(start.isEnabled());
        start.performClick();
        // The Intent is taken from the route screen, which fired it, not from host.activity.
        Activity navi = FlutterHost.startedScreen(route).get();
        assertTrue(navi instanceof RouteNaviActivityV2);
        // No second plan: navigation starts at once from the start of the route planned above.
        assertEquals(Arrays.asList("onStartNavi 2", "onLocationChange 39.825934,116.342972 60.0"), events);
        assertEquals(path, AMapNavi.getInstance(navi).getNaviPath());
    }

    @Test
    public void startNaviPlansBetweenTheGivenPointsAndStartsTheEmulatorOrGps() throws Exception {
        // The recorder is attached before the call, so it also catches the plan made by the
        // navigation screen.
        List<String> events = TestSupport.recordNavigation();
        assertEquals("startNavi " + Build.VERSION.RELEASE, host.call("amap_v1", "startNavi",
                "{\"startLat\":30.5,\"startLng\":114.3,\"endLat\":30.6,\"endLng\":114.5,\"openVoice\":true}"));
        ActivityController<? extends Activity> screen = FlutterHost.startedScreen(host.activity);
        // onStartNavi 2 with speed 60.0 is the emulated run, the AMap SDK's type 2, chosen here
        // because naviGps is absent.
        assertEquals(Arrays.asList("onCalculateRouteSuccess", "onStartNavi 2", "onLocationChange 30.5,114.3 60.0"), events);
        AMapNavi navi = AMapNavi.getInstance(host.activity);
        float[] meters = new float[1];
        // distanceBetween gives the straight-line distance in metres. The test expects the planned
        // length to be exactly this distance, rounded to whole metres.
        Location.distanceBetween(30.5, 114.3, 30.6, 114.5, meters);
        assertEquals(Math.round(meters[0]), navi.getNaviPath().getAllLength());
        // openVoice true is expected to switch on the navigation instance's useInnerVoice field,
        // which is read by reflection.
        assertEquals(true, TestSupport.read(navi, "useInnerVoice"));
        // Recreated, as after a rotation, the screen plans the same trip again.
        screen.recreate();
        assertEquals(Math.round(meters[0]), AMapNavi.getInstance(host.activity).getNaviPath().getAllLength());

        // A second reset gives the GPS run a new navigation instance and a new event list. Without
        // it, the first run's recorder and path would still be there.
        TestSupport.freshProcess();
        events = TestSupport.recordNavigation();
        host.call("amap_v1", "startNavi", "{\"startLat\":30.5,\"startLng\":114.3,\"endLat\":30.6,\"endLng\":114.5,\"naviGps\":true}");
        FlutterHost.startedScreen(host.activity);
        // naviGps true is expected to give type 1, the SDK's GPS run, starting at speed 0.0.
        assertEquals(Arrays.asList("onCalculateRouteSuccess", "onStartNavi 1", "onLocationChange 30.5,114.3 0.0"), events);
        // openVoice is absent this time, so the inner voice is expected to stay off.
        assertEquals(false, TestSupport.read(AMapNavi.getInstance(host.activity), "useInnerVoice"));
    }

    @Test
    public void startNaviWithoutAStartPointStartsFromTheDeviceFix() throws Exception {
        // The fix is set before the call. With no startLat or startLng given, the recorded first
        // location shows the route starting at this fix.
        setDeviceFix(31.2, 121.4);
        List<String> events = TestSupport.recordNavigation();
        host.call("amap_v1", "startNavi", "{\"endLat\":31.3,\"endLng\":121.5}");
        FlutterHost.startedScreen(host.activity);
        assertEquals(Arrays.asList("onCalculateRouteSuccess", "onStartNavi 2", "onLocationChange 31.2,121.4 60.0"), events);
    }

    @Test
    public void aRouteThatCannotBePlannedShowsTheFailureToast() throws Exception {
        List<String> events = TestSupport.recordNavigation();
        // endLat and endLng are swapped, so the end latitude is 114.5, outside the range -90 to
        // 90. The test expects planning to fail with ERROR_POINT and a toast carrying that code.
        host.call("amap_v1", "startNavi", "{\"startLat\":30.5,\"startLng\":114.3,\"endLat\":114.5,\"endLng\":30.6}");
        FlutterHost.startedScreen(host.activity);
        assertTrue(ShadowToast.showedToast("算路失败,请检查出发/到达位置:" + AMapNavi.ERROR_POINT));
        // Only the failure is recorded; no onStartNavi follows a failed plan.
        assertEquals(Arrays.asList("onCalculateRouteFailure " + AMapNavi.ERROR_POINT), events);
    }

    @Test
    public void locationWithAddressRepliesTheFixAndAddressOrTheFailure() throws Exception {
        // No device fix has been set yet, so this first call must still reply with a map, but one
        // describing the failure.
        Map<?, ?> failed = (Map<?, ?>) host.call("amap_v1", "locationWithAddress", null);
        assertEquals(false, failed.get("success"));
        assertTrue(failed.get("description") != null && (int) failed.get("code") != 0);
        assertNull(failed.get("latitude"));

        setDeviceFix(39.9, 116.4);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市东城区正义路2号");
        address.setLocality("北京市");
        // The Geocoder is reached by reflection through LocationUtil's locationClient field. Its
        // shadow is then primed so that the address lookup returns this single Address.
        Geocoder geocoder = (Geocoder) TestSupport.read(TestSupport.read(LocationUtil.getInstance(host.activity), "locationClient"), "geocoder");
        shadowOf(geocoder).setFromLocation(Arrays.asList(address));
        Map<?, ?> found = (Map<?, ?>) host.call("amap_v1", "locationWithAddress", null);
        assertEquals(true, found.get("success"));
        assertEquals(0, found.get("code"));
        assertEquals(39.9, found.get("latitude"));
        assertEquals(116.4, found.get("longitude"));
        assertEquals("北京市东城区正义路2号", found.get("formattedAddress"));
        assertEquals("北京市", found.get("city"));
    }

    /**
     * Only the last known GPS fix is set, through the LocationManager shadow. The code under test
     * reads that value rather than waiting for location updates.
     */
    private static void setDeviceFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }
}
