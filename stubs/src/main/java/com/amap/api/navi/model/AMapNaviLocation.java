// Stand-in for the AMap SDK's AMapNaviLocation: one location reported during navigation.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final long time;
    private final float speed;
    private final double altitude;

    public AMapNaviLocation(NaviLatLng coord, long time, float speed, double altitude) {
        this.coord = coord;
        this.time = time;
        this.speed = speed;
        this.altitude = altitude;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public long getTime() {
        return time;
    }

    public float getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return altitude;
    }
}
