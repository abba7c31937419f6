/*
 * Carries an engineer's account data: id, name, phone, password, review status, deposit, avatar
 * URL and order scope, each with a plain getter and setter. The deposit is kept as text and the
 * order scope as a string index, so callers must convert them before doing arithmetic or looking
 * up an array.
 */
package net.quanotec.app.jdguanjiaEngineer.entity;

/**
 * 工程师
 */
public class Engineer {

	/**
	 * MessageReceiver appends "receive" to this id to form the preference key for the order-taking
	 * switch.
	 */
	private int id;

	/** 姓名 */
	private String name;

	/** 手机号 */
	private String tel;

	/** 密码 */
	private String password;

	/** 审核状态: 0 审核中, 1 未通过, 2 通过, -1 非法 */
	private int status;

	/** 押金 */
	private String money;

	/** 头像 URL */
	private String image;

	/** 接单范围(accept_order_scop_string_array 的下标) */
	private String orderScope;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOrderScope() {
		return orderScope;
	}

	public void setOrderScope(String orderScope) {
		this.orderScope = orderScope;
	}

}
