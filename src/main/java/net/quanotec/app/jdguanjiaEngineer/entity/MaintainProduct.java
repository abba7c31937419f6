/*
 * Holds an engineer's service product: its id and a memo1 text, each with a plain getter and
 * setter.
 */
package net.quanotec.app.jdguanjiaEngineer.entity;

/**
 * 工程师的服务产品
 */
public class MaintainProduct {

	private int id;

	/** 说明(品牌和类别) */
	private String memo1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMemo1() {
		return memo1;
	}

	public void setMemo1(String memo1) {
		this.memo1 = memo1;
	}

}
