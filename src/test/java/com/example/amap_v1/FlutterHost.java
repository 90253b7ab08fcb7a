/*
 * Lets tests act as the Flutter side of AmapV1Plugin. The constructor attaches a new plugin to a
 * messenger and to a Robolectric activity. call sends one MethodCall and turns the Result callback
 * into a return value. startedScreen builds whatever activity the call launched, so it must come
 * after call, because it reads the Intent that call left on the activity.
 */
package com.example.amap_v1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter host's part, as the engine does it: AmapV1Plugin attached to a stand-in engine's
 * messenger and to an Activity, under Robolectric.
 */
public class FlutterHost {
    public static final String NOT_IMPLEMENTED = "notImplemented";
    public final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * The activity is built with setup(), so it is already created, started and resumed when the
     * plugin is attached to it.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    public FlutterHost() {
        AmapV1Plugin plugin = new AmapV1Plugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger));
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
    }

    /**
     * Sends one call on the channel and returns its reply: the value, NOT_IMPLEMENTED, or the error.
     */
    public Object call(String channel, String method, Object arguments) {
        // A one-element array is used because the anonymous Result can only write into a captured
        // final variable. It stays null if no callback runs before the looper is idled.
        Object[] reply = {null};
        messenger.send(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // The reply becomes "error <code>: <message>", and errorDetails is dropped.
                reply[0] = "error " + errorCode + ": " + errorMessage;
            }

            @Override
            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        // Running the main looper's queued tasks lets replies posted there arrive before reply[0]
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    /**
     * Builds the screen that the last call started, or null when none was.
     */
    public static ActivityController<? extends Activity> startedScreen(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the Intent it returns, so a second call gives the next
        // started screen, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The activity class is loaded from the Intent's component name and built with that same
        // Intent, so getIntent in the screen sees the extras the plugin set.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
