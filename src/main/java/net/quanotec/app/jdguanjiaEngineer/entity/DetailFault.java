/*
 * Holds only a fault detail's name, through one getter and setter.
 */
package net.quanotec.app.jdguanjiaEngineer.entity;

/**
 * 故障明细
 */
public class DetailFault {

	/** 名称 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
