/*
 * Holds one deposit ledger entry: transaction number, signed amount, time text, linked order
 * number and order amount, memo and transaction name, each behind a plain getter and setter. The
 * amount is a double while the order amount stays a string, so comparing the two needs a
 * conversion first.
 */
package net.quanotec.app.jdguanjiaEngineer.entity;

/**
 * 押金流水
 */
public class MoneyLog {

	/** 交易号 */
	private String moneyLogNo;

	/** 金额, 正数为转入 */
	private double used;

	/** 时间 yyyy-MM-dd HH:mm:ss */
	private String time;

	/** 订单号 */
	private String orderNo;

	/** 说明 */
	private String memo;

	/** 订单金额 */
	private String orderMoney;

	/** 交易名称 */
	private String type;

	public String getMoneyLogNo() {
		return moneyLogNo;
	}

	public void setMoneyLogNo(String moneyLogNo) {
		this.moneyLogNo = moneyLogNo;
	}

	public double getUsed() {
		return used;
	}

	public void setUsed(double used) {
		this.used = used;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
