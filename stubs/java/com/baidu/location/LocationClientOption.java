// Plain stand-in for the Baidu location SDK's LocationClientOption, written from this app's calls.
package com.baidu.location;

/** Positions come from a setting (see LocationClient), so GPS, coordinate type, mode and product name change nothing. */
public class LocationClientOption {
    public enum LocationMode { Battery_Saving }

    boolean needAddress;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes while started; below 1000 means a single fix per request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setProdName(String prodName) {
    }
}
