/*
 * Serializable holder for a trip's start and end coordinates, an upload address, a navigation GPS
 * flag, a voice flag and an info key with a numeric source. The static helpers accept a null
 * instance and return null instead of throwing. They pack coordinates as longitude-then-latitude
 * pairs, or the key and source as a two-entry map. Coordinates are boxed Double, so a missing
 * value stays null and is distinct from zero.
 */
package com.example.amap_v1.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SpecInfo implements Serializable {
    private String uploadUrl;
    private Double startLat;
    private Double startLng;
    private Double endLat;
    private Double endLng;
    private boolean naviGps;

    private String infoKey;
    private int source;

    private boolean openVoice;//是否开启语音

    /**
     * Index 0 is longitude and index 1 is latitude. Returns null when the instance or either start
     * coordinate is null, e.g. for a SpecInfo built with only end coordinates.
     */
    public static Double[] getStartLngLat(SpecInfo specInfo) {
        if (specInfo != null && specInfo.getStartLng() != null && specInfo.getStartLat() != null) {
            return new Double[]{specInfo.getStartLng(), specInfo.getStartLat()};
        }
        return null;
    }

    public static Double[] getEndLngLat(SpecInfo specInfo) {
        if (specInfo != null && specInfo.getEndLng() != null && specInfo.getEndLat() != null) {
            return new Double[]{specInfo.getEndLng(), specInfo.getEndLat()};
        }
        return null;
    }

    /**
     * Keys are renamed on output: infoKey becomes info_key and source becomes type. source is 0
     * when it was never set.
     */
    public static Map<String, Object> source(SpecInfo specInfo) {
        if (specInfo != null) {
            Map<String, Object> res = new HashMap<String, Object>();
            res.put("info_key", specInfo.getInfoKey());
            res.put("type", specInfo.getSource());
            return res;
        }
        return null;
    }

    public boolean isNaviGps() {
        return naviGps;
    }

    public void setNaviGps(boolean naviGps) {
        this.naviGps = naviGps;
    }

    /**
     * Only the upload address is set; coordinates stay null and both flags stay false until they
     * are set.
     */
    public SpecInfo(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public Double getStartLat() {
        return startLat;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    public Double getStartLng() {
        return startLng;
    }

    public void setStartLng(Double startLng) {
        this.startLng = startLng;
    }

    public Double getEndLat() {
        return endLat;
    }

    public void setEndLat(Double endLat) {
        this.endLat = endLat;
    }

    public Double getEndLng() {
        return endLng;
    }

    public void setEndLng(Double endLng) {
        this.endLng = endLng;
    }

    public SpecInfo(String uploadUrl, Double endLat, Double endLng) {
        this.uploadUrl = uploadUrl;
        this.endLat = endLat;
        this.endLng = endLng;
    }

    /**
     * Leaves uploadUrl null, so getUploadUrl returns null for instances built this way.
     */
    public SpecInfo(Double endLat, Double endLng) {
        this.endLat = endLat;
        this.endLng = endLng;
    }

    public SpecInfo() {
    }

    public boolean isOpenVoice() {
        return openVoice;
    }

    public void setOpenVoice(boolean openVoice) {
        this.openVoice = openVoice;
    }

    public String getInfoKey() {
        return infoKey;
    }

    public void setInfoKey(String infoKey) {
        this.infoKey = infoKey;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "SpecInfo{" +
                "uploadUrl='" + uploadUrl + '\'' +
                ", startLat=" + startLat +
                ", startLng=" + startLng +
                ", endLat=" + endLat +
                ", endLng=" + endLng +
                ", naviGps=" + naviGps +
                ", infoKey='" + infoKey + '\'' +
                ", source=" + source +
                ", openVoice=" + openVoice +
                '}';
    }
}
