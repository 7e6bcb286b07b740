/*
 * Serializable wrapper around one String of save data; the fixed serialVersionUID keeps stored
 * instances readable while the field layout stays the same.
 */
package com.example.stylishman.model;

import java.io.Serializable;

/**
 * 存档对象，保存货币状态的JSON文本
 */
public class SaveData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
