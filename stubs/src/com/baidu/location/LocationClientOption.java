// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the
// options of LocationClient. Only the scan span changes what the stand-in does; the others are
// kept as set.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public boolean isIgnoreKillProcess = true;
    String coorType;
    boolean openGps;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    LocationMode locationMode;
    int priority;
    /** Milliseconds between fixes; below 1000 the client reports once. */
    int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        isIgnoreKillProcess = ignore;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
