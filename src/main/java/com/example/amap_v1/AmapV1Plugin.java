/*
 * Bridges a Flutter method channel named "amap_v1" to native AMap screens and to a location
 * lookup. Each call from Flutter arrives in onMethodCall, which dispatches on the method name. Two
 * calls open a new Activity from the current host activity. One asks LocationUtil for a single fix
 * with its address and replies when the fix arrives. Any other name gets notImplemented. The host
 * activity comes from the activity binding, so calls that start screens rely on
 * onAttachedToActivity having run first.
 */
package com.example.amap_v1;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapsInitializer;
import com.example.amap_v1.navi.RouteNaviActivityV2;
import com.example.amap_v1.route.RestRouteShowActivity;
import com.example.amap_v1.util.LocationUtil;
import com.example.amap_v1.util.SpecInfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public class AmapV1Plugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    private static final String TAG = "AmapV1Plugin";
    private MethodChannel channel;
    /**
     * Host activity, used as the Context for the privacy calls, the location helper and the
     * started Intents; it is replaced on each attach and reattach.
     */
    private Activity activity;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "amap_v1");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {

        // Privacy consent is reported to the map SDK on every call, before any map, navigation or
        // location work that the branches start.
        MapsInitializer.updatePrivacyShow(this.activity, true, true);
        MapsInitializer.updatePrivacyAgree(this.activity, true);
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("startRoute")) {
            this.activity.startActivity(new Intent(activity, RestRouteShowActivity.class));
            result.success("startRoute " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("startNavi")) {
            // The call arguments are turned into text, and fastjson maps them onto SpecInfo
            // fields; RouteNaviActivityV2 reads them back from the "spec_info" extra.
            SpecInfo info = JSONObject.parseObject(call.arguments.toString(), SpecInfo.class);
            Intent intent = new Intent(activity, RouteNaviActivityV2.class);
            intent.putExtra("spec_info", info);
            this.activity.startActivity(intent);
            result.success("startNavi " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("locationWithAddress")) {
            try {

                LocationUtil instance = LocationUtil.getInstance(this.activity);
                // The reply is sent from this callback, not before the method returns; stopping
                // location after the first fix means result.success runs once per call.
                instance.getOnceWithAddress((loc) -> {
                    Log.d(TAG, "location:" + loc + " desc :" + loc.getErrorInfo());
                    instance.stopLocation();
                    result.success(instance.resultToMap(loc));
                });

            } catch (Exception e) {
                e.printStackTrace();
                // Only errors thrown while getting the helper or starting the request reach this
                // error reply; the outcome of the callback always goes through success.
                result.error("locationWithAddress", e.getMessage(), null);
            }
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // After a configuration change, the new activity replaces the old one, so later calls
        // start screens from it.
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {

    }
}
