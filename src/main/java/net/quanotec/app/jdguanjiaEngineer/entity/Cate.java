/*
 * Holds a category's id, name and icon URL, with a plain getter and setter for each field and no
 * other logic.
 */
package net.quanotec.app.jdguanjiaEngineer.entity;

/**
 * 类别
 */
public class Cate {

	private int id;

	/** 名称 */
	private String name;

	/** 图标 URL */
	private String icon;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
