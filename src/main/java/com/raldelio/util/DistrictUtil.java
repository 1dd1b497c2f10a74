/*
 * Static checks on district codes: whether a code is in a fixed list, and whether the map
 * database's labels table has any row for it.
 */
package com.raldelio.util;

import android.content.Context;
import android.database.Cursor;

import com.raldelio.emap.db.MapDatabase;

public final class DistrictUtil {

	/**
	 * 是否为直辖市
	 */
	public static boolean isMunicipality(String districtCode) {
		String municipalities = "," + 
								"110000" +
								",120000" +
								",310000" +
								",500000" +
								",";
		// The commas on both sides force a whole-code match, so "11000" or "1100000" is not found.
		return municipalities.contains("," + districtCode + ",");
	}

	/**
	 * 查询该省(市、自治区)下是否有区域标签
	 */
	public static boolean hasDistrictLabels(String districtCode, Context context) {
		boolean result = false;
		try {
			MapDatabase mapDB = new MapDatabase(context);
			// If open() returns null, the database is closed and false is returned; any exception
			// is printed and also gives false.
			if (mapDB.open() == null) {
				mapDB.close();
				return result;
			}
			Cursor cursor = mapDB.query("labels", "_id,Name,DistrictCode", "districtCode ='" + districtCode + "'", null);
			int count = cursor.getCount();
			cursor.close();
			if (cursor != null && count > 0) {
				mapDB.close();
				result = true;
			}
			else {
				mapDB.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
