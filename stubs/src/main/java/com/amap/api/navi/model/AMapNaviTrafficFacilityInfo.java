// Stand-in for the AMap SDK's AMapNaviTrafficFacilityInfo: a bare listener parameter type, as the navigation stand-in sends none.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
