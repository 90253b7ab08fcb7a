/*
 * Runs one plugin call from the command line under Robolectric and prints what came of it. The fix
 * is set before FlutterHost is built, so the location code finds it during the call. The started
 * screen is built only after the reply is printed, and toasts are collected last, so toasts shown
 * while the screen is set up are included.
 */
package com.example.amap_v1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The start: the Flutter host's part for one call. It sends -Dmethod with -Darguments on
 * -Dchannel (default "amap_v1") to AmapV1Plugin, prints the reply, then builds the screen that the
 * plugin started and prints its texts and Toasts. -Dfix=lat,lng gives the device a GPS fix first.
 * Surefire's default includes leave this class out: run it with -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        String fix = System.getProperty("fix");
        if (fix != null) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            // fix is split at the comma into latitude, then longitude; for example,
            // -Dfix=31.2,121.4 gives 31.2 and 121.4. A value with no comma throws
            // ArrayIndexOutOfBoundsException, and one that is not a number throws
            // NumberFormatException, either of which fails the run.
            location.setLatitude(Double.parseDouble(fix.split(",")[0]));
            location.setLongitude(Double.parseDouble(fix.split(",")[1]));
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        FlutterHost host = new FlutterHost();
        // method defaults to getPlatformVersion. arguments has no default, so without -Darguments
        // the call carries null.
        System.out.println("reply: " + host.call(System.getProperty("channel", "amap_v1"),
                System.getProperty("method", "getPlatformVersion"), System.getProperty("arguments")));
        ActivityController<? extends Activity> screen = FlutterHost.startedScreen(host.activity);
        if (screen != null) {
            System.out.println("screen: " + screen.get().getClass().getSimpleName());
            printTexts(screen.get().getWindow().getDecorView());
        }
        // ShadowToast keeps the text in a private field, so it is read by reflection for every
        // toast that the application's shadow recorded.
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("toast: " + text.get(Shadow.extract(toast)));
        }
    }

    /**
     * Depth-first walk over the view tree. A TextView is printed without visiting anything below
     * it, and since Button extends TextView, button labels are printed too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
