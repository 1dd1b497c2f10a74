package com.raldelio.emap.model;

/**
 * 名称三元组。
 */
public final class NameTriple {
	/**
	 * 第一个名称
	 */
	public String first = null;
	/**
	 * 第二个名称
	 */
	public String second = null;
	/**
	 * 第三个名称
	 */
	public String third = null;
	/**
	 * 构造方法
	 * @param aFirst 第一个名称
	 * @param aSecond 第二个名称
	 * @param aThird 第三个名称
	 */
	public NameTriple(String aFirst, String aSecond, String aThird){
		// Values are stored exactly as given; any of the three may be null.
		this.first = aFirst;
		this.second = aSecond;
		this.third = aThird;
	}
}
