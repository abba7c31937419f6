/*
 * Holds a fault's name, with one getter and setter.
 */
package net.quanotec.app.jdguanjiaEngineer.entity;

/**
 * 故障
 */
public class Hitch {

	/** 名称 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
