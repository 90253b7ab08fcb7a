// Stand-in for the AMap SDK's AMapLocation: an Android Location with an error code and an address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /**
     * AMapLocationClient sets these fields directly. The stub has no setters, unlike the AMap
     * SDK's AMapLocation, which has public ones such as setErrorCode.
     */
    int errorCode;
    String errorInfo;
    int locationType;
    String address;
    String country;
    String province;
    String city;
    String district;
    String cityCode;
    String adCode;
    String street;
    String streetNum;
    String poiName;
    String aoiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
