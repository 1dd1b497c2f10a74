/*
 * Plain data holder for one administrative district; every field is a public String that starts as
 * null and stays null until it is assigned.
 */
package com.raldelio.emap.model;

/**
 * 区划信息
 */
public final class DistrictInfo {
	public String districtCode = null;
	public String name = null;
	public String shortName = null;
	public String phonetic = null;
	/**
	 * 驻地
	 */
	public String resident = null;
	public String areaCode = null;
	public String postCode = null;
	public String people = null;
	public String area = null;
	public String summary = null;
	public String remarks = null;
	/**
	 * 所属区划名称
	 */
	public String withIn = null;
}
