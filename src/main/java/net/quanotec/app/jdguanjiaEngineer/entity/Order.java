/*
 * Holds one order as shown in the lists: identifiers, customer contact and address, coordinates,
 * appointment time, device and fault text, price and remark. type is a numeric string that Utils
 * switches on to pick icons, content and status texts, and status is used as an index into Utils'
 * status arrays. opearateVisibility is view state rather than order data and starts as View.GONE.
 */
package net.quanotec.app.jdguanjiaEngineer.entity;

import android.view.View;

/**
 * 订单
 */
public class Order {

	/**
	 * MessageReceiver builds Order objects from JSON with a default Gson, so field names must
	 * match the JSON keys.
	 */
	private int id;

	/** 订单号 */
	private String orderNo;

	/** 分类: 1 维修, 2 回收, 3 贴膜, 4 延期 */
	private String type;

	/** 状态, 见 Constants.STATUS */
	private int status;

	/** 客户姓名 */
	private String username;

	/** 客户电话 */
	private String tel;

	/** 街道 */
	private String street;

	/** 详细地址 */
	private String address;

	/** 纬度 */
	private double latitude;

	/** 经度 */
	private double longitude;

	/** 预约时间(毫秒) */
	private long time;

	/** 品牌型号 */
	private String brandname;

	/** 型号 ID */
	private String model;

	/** 颜色 ID */
	private String color;

	/** 故障, 每行一个 */
	private String hitchs;

	/** 价格 */
	private String price;

	/** 备注 */
	private String remark;

	/** 列表中操作菜单的显示状态 */
	private int opearateVisibility = View.GONE;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Used as an array index by Utils.getStatus and Utils.getIcon, so it must stay within those
	 * arrays' range.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatiude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Epoch milliseconds, formatted by Utils.getTime for list rows.
	 */
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * When this is null or empty, Utils.getTypeContent shows the category name instead.
	 */
	public String getHitchs() {
		return hitchs;
	}

	public void setHitchs(String hitchs) {
		this.hitchs = hitchs;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Starts as View.GONE, so each row's menu stays hidden until a caller sets it.
	 */
	public int getOpearateVisibility() {
		return opearateVisibility;
	}

	public void setOpearateVisibility(int opearateVisibility) {
		this.opearateVisibility = opearateVisibility;
	}

}
