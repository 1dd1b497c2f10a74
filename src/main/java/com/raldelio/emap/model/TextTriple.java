package com.raldelio.emap.model;

/**
 * 文本三元组
 */
public final class TextTriple {
	/**
	 * 第一个文本
	 */
	public String first = null;
	/**
	 * 第二个文本
	 */
	public String second = null;
	/**
	 * 第三个文本
	 */
	public String third = null;
	/**
	 * 构造方法
	 * @param aFirst 第一个文本
	 * @param aSecond 第二个文本
	 * @param aThird 第三个文本
	 */
	public TextTriple(String aFirst, String aSecond, String aThird){
		// Values are stored exactly as given; any of the three may be null.
		this.first = aFirst;
		this.second = aSecond;
		this.third = aThird;
	}
}
