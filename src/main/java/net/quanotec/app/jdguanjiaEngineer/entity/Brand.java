/*
 * Holds a brand's id, name and logo URL, with a plain getter and setter for each field and no
 * other logic.
 */
package net.quanotec.app.jdguanjiaEngineer.entity;

/**
 * 品牌
 */
public class Brand {

	private int id;

	/** 名称 */
	private String name;

	/** 图标 URL */
	private String logo;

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

}
