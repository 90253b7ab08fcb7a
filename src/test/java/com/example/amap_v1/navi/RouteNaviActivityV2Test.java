/*
 * Tests RouteNaviActivityV2 as it is launched by the plugin's startNavi call, sent through
 * FlutterHost. The tests cover the window-size buttons, the throttled upload of navigation fixes
 * to an HTTP endpoint, the timer that restores the navi mode after the show mode changes, and what
 * cancel does to the screen and to the navigation instance. Each test starts from
 * TestSupport.freshProcess, so the upload throttle and the navigation instance are new.
 */
package com.example.amap_v1.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.example.amap_v1.FlutterHost;
import com.example.amap_v1.R;
import com.example.amap_v1.TestSupport;
import com.example.amap_v1.util.NoShakeBtnUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The navigation screen, built as the plugin's startNavi starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteNaviActivityV2Test {
    /**
     * The JSON fields are kept without braces so that a test can append more keys before startNavi
     * wraps them.
     */
    private static final String ROUTE = "\"startLat\":30.5,\"startLng\":114.3,\"endLat\":30.6,\"endLng\":114.5";
    private FlutterHost host;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        host = new FlutterHost();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<RouteNaviActivityV2> startNavi(String specInfo) throws Exception {
        host.call("amap_v1", "startNavi", "{" + specInfo + "}");
        return (ActivityController<RouteNaviActivityV2>) FlutterHost.startedScreen(host.activity);
    }

    @Test
    public void windowButtonsResizeTheWindow() throws Exception {
        RouteNaviActivityV2 screen = startNavi(ROUTE).get();
        // The expected sizes are fractions of the display height, using integer division. A
        // 470-pixel display, for example, gives 352 for maximum, 117 for half and 282 for normal.
        int height = screen.getWindowManager().getDefaultDisplay().getHeight();
        // Each row holds the button id, then the expected width, height and gravity. smallest is a
        // fixed 250 by 150 window pinned left; the other sizes span the full width and sit at the
        // bottom.
        int[][] expected = {
                {R.id.maximum, WindowManager.LayoutParams.MATCH_PARENT, height * 3 / 4, Gravity.BOTTOM},
                {R.id.half, WindowManager.LayoutParams.MATCH_PARENT, height / 4, Gravity.BOTTOM},
                {R.id.smallest, 250, 150, Gravity.LEFT},
                {R.id.normal, WindowManager.LayoutParams.MATCH_PARENT, height * 3 / 5, Gravity.BOTTOM},
        };
        for (int[] button : expected) {
            screen.findViewById(button[0]).performClick();
            WindowManager.LayoutParams params = screen.getWindow().getAttributes();
            assertEquals(button[1], params.width);
            assertEquals(button[2], params.height);
            assertEquals(button[3], params.gravity);
            // FLAG_NOT_TOUCH_MODAL must stay set after every resize; it lets touches outside the
            // window go to whatever lies behind it.
            assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
        }
    }

    @Test
    public void navigationLocationsArePostedAtMostOnceInFiveMinutes() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back with getAddress to build the
        // upload URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request body is queued. A length of -1 in sendResponseHeaders means the 200
        // response has no body.
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            startNavi(ROUTE + ",\"uploadUrl\":\"http://127.0.0.1:" + server.getAddress().getPort()
                    + "/fix\",\"infoKey\":\"truck-7\",\"source\":3");
            // poll waits up to ten seconds for the post sent when navigation starts. If nothing
            // arrives, parseObject receives null.
            JSONObject body = JSON.parseObject(bodies.poll(10, TimeUnit.SECONDS));
            assertEquals(114.3, body.getDoubleValue("lng"), 0);
            assertEquals(30.5, body.getDoubleValue("lat"), 0);
            assertEquals(60.0, body.getDoubleValue("speed"), 0);
            assertEquals(0.0, body.getDoubleValue("altitude"), 0);
            assertTrue(body.getLongValue("utc") > 0);
            assertEquals("truck-7", body.getString("info_key"));
            assertEquals(3, body.getIntValue("type"));
            // Exactly seven keys are expected. The call's infoKey and source come back under the
            // names info_key and type.
            assertEquals(7, body.size());

            AMapNavi navi = AMapNavi.getInstance(host.activity);
            navi.startNavi(2);
            shadowOf(Looper.getMainLooper()).idle();
            // A second start within five minutes must post nothing. The one-second poll is the
            // wait for a post that should not come.
            assertNull(bodies.poll(1, TimeUnit.SECONDS));
            // The throttle reads the wall clock: five minutes pass when its last time moves back.
            Field lastClickTime = NoShakeBtnUtil.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            // 300000 ms is 5 × 60 × 1000, exactly the five-minute window.
            lastClickTime.set(null, (long) lastClickTime.get(null) - 300000);
            navi.startNavi(2);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(bodies.poll(10, TimeUnit.SECONDS) != null);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void leavingShowModeOneRestoresTheNaviModeOnceAfterFifteenSeconds() throws Exception {
        RouteNaviActivityV2 screen = startNavi(ROUTE).get();
        AMapNaviView view = screen.findViewById(R.id.navi_view);
        // The mode is set to 1 by hand, then the show mode moves away from 1 at time 0.
        view.setNaviMode(1);
        screen.onNaviViewShowMode(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        // The second change at 14 s does not restart the countdown: the mode still returns to 0 at
        // 15 s, counted from the call with 2.
        screen.onNaviViewShowMode(3);
        assertEquals(1, view.getNaviMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, view.getNaviMode());

        // After the timer has fired once, a new mode 1 lasts for 30 s, which shows that no timer
        // is still pending.
        view.setNaviMode(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, view.getNaviMode());
    }

    @Test
    public void cancelFinishesTheScreenAndEndsTheNavigation() throws Exception {
        ActivityController<RouteNaviActivityV2> controller = startNavi(ROUTE);
        AMapNavi navi = AMapNavi.getInstance(host.activity);
        // onNaviCancel only has to finish the screen. After the controller destroys it, the old
        // instance is expected to have naviType 0, and getInstance is expected to return a new
        // object.
        controller.get().onNaviCancel();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals(0, TestSupport.read(navi, "naviType"));
        assertNotSame(navi, AMapNavi.getInstance(host.activity));
    }
}
