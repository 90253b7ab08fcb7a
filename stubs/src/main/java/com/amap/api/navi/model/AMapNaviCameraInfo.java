// Stand-in for the AMap SDK's AMapNaviCameraInfo: a bare listener parameter type, as the navigation stand-in sends none.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
