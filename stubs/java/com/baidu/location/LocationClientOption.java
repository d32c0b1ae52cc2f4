/* Stand-in for Baidu location's LocationClientOption: the settings are accepted; the stand-in device ignores them. */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public void setLocationMode(LocationMode mode) { }
    public void setCoorType(String type) { }
    public void setScanSpan(int ms) { }
    public void setIsNeedAddress(boolean b) { }
    public void setNeedDeviceDirect(boolean b) { }
    public void setLocationNotify(boolean b) { }
    public void setIgnoreKillProcess(boolean b) { }
    public void setIsNeedLocationDescribe(boolean b) { }
    public void setIsNeedLocationPoiList(boolean b) { }
    public void SetIgnoreCacheException(boolean b) { }
}
