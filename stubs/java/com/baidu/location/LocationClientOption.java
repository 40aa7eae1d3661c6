/*
 * Stand-in for the Baidu Location SDK's LocationClientOption: how a LocationClient locates.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    int timeOut = 12000;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        if (mode != null) {
            locationMode = mode;
        }
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "gcj02", "bd09" or "bd09ll". The stand-in's fixes are taken as given, in any system. */
    public void setCoorType(String coorType) {
        if (coorType != null) {
            this.coorType = coorType;
        }
    }

    /** Interval of repeated fixes in ms; below 1000 a start gives a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /** Whether fixes carry city and address text. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    LocationClientOption copy() {
        LocationClientOption copy = new LocationClientOption();
        copy.locationMode = locationMode;
        copy.openGps = openGps;
        copy.coorType = coorType;
        copy.scanSpan = scanSpan;
        copy.timeOut = timeOut;
        copy.isNeedAddress = isNeedAddress;
        return copy;
    }
}
