/*
 * Holds one goods entry; AnimationUtil stores lists of these as JSON objects with keys id, name
 * and price and reads them back in the same form.
 */
package com.example.stylishman.model;

/**
 * 货品：编号、名称、价格
 */
public class GoodsItem {
	private int id;
	private String name;
	private int price;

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

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
