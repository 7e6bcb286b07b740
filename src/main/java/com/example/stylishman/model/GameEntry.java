/*
 * Holds one recommended game: the adapter shows name and loads image as the icon URL, and the
 * click listener opens url.
 */
package com.example.stylishman.model;

/**
 * 推荐游戏：标识、名称、图片地址、下载地址
 */
public class GameEntry {
	private String key;
	private String name;
	private String image;
	private String url;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
