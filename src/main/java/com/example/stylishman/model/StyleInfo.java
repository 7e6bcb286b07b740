/*
 * Holds the text read from a content folder's style.info file, for comparison with
 * AnimationUtil.computeChecksum.
 */
package com.example.stylishman.model;

/**
 * 已购买内容的记录，保存本机本内容的校验码
 */
public class StyleInfo {
	private final String checksum;

	public StyleInfo(String checksum) {
		this.checksum = checksum;
	}

	public String getChecksum() {
		return checksum;
	}
}
