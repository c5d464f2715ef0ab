package com.baidu.location;

/**
 * Stand-in for Baidu location's LocationClientOption: the options are taken and not used, as
 * Android's last known location has none of them.
 */
public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}
}
