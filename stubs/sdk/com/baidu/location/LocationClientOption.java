/*
 * Stand-in for the Baidu location SDK's options. Only the scan span changes what the stand-in
 * LocationClient does; the others are taken and ignored (it always tries GPS, then the network
 * provider, gives coordinates as Android reports them and finds no address).
 */
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/**
	 * 小于1秒则一次定位;大于等于1秒则每 scanSpan 毫秒定位一次
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
	}
}
