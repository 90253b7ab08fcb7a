// Stand-in for the AMap SDK's location client, the positioning device's stand-in: it takes the
// device's last fix from Android's LocationManager and its address from Android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    /**
     * The error code when the device has no fix.
     */
    public static final int ERROR_NO_FIX = 12;
    private final Context context;
    private final Geocoder geocoder;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the last GPS fix, else the last network fix, to the listener, with its address when
     * the option needs one. With no fix it reports ERROR_NO_FIX.
     */
    public void startLocation() {
        // This reads only the last known fix and calls the listener once, synchronously. The SDK's
        // client locates asynchronously and keeps reporting at the option's interval unless
        // onceLocation is set. Of the option, only isNeedAddress is used here.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        AMapLocation location;
        if (fix == null) {
            location = new AMapLocation(LocationManager.GPS_PROVIDER);
            location.errorCode = ERROR_NO_FIX;
            location.errorInfo = "no location fix on this device";
        } else {
            location = new AMapLocation(fix);
            // 1: satellite fix, 6: network fix.
            location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1 : 6;
            if (option.isNeedAddress()) {
                fillAddress(location);
            }
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    /**
     * Each start reports one fix, so there is nothing left to stop.
     */
    public void stopLocation() {
    }

    /**
     * Android's Address has no city or area codes, so those stay null.
     */
    private void fillAddress(AMapLocation location) {
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address address = found.get(0);
            location.address = address.getAddressLine(0);
            location.country = address.getCountryName();
            location.province = address.getAdminArea();
            location.city = address.getLocality();
            location.district = address.getSubLocality();
            location.street = address.getThoroughfare();
            location.streetNum = address.getSubThoroughfare();
            location.poiName = address.getFeatureName();
            location.aoiName = address.getPremises();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
