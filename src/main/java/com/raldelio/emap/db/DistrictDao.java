/*
 * Answers lookups about an administrative division, keyed by its code, from the SQLite database
 * that MapDatabase opens. Every public method follows one pattern: open a fresh MapDatabase, run
 * one or two queries with the code quoted through escape, read the first row, close the cursor and
 * database, and return a default when no row is found or any exception is thrown. A fallback query
 * runs only when the first query finds nothing, so a later table never overrides an earlier match.
 * No state is kept between calls.
 */
package com.raldelio.emap.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrario.symbol.Point;
import com.raldelio.emap.model.DistrictInfo;

/**
 * 区划管理DAO类
 */
public final class DistrictDao {
	/**
	 * 转义SQL字符串中的单引号
	 * @param aValue 原始值
	 * @return 转义后的值，null原样返回
	 */
	private static String escape(String aValue){
		// Doubling each single quote lets the value sit inside the quoted SQL literals built
		// below, so "a'b" becomes "a''b".
		return aValue == null ? null : aValue.replace("'", "''");
	}

	/**
	 * 查询区划是否有地图
	 * @param aDistrictCode 区划代码
	 * @param aContext 上下文
	 * @return 是否有地图，bool
	 */
	public static boolean hasMap(String aDistrictCode, Context aContext){
		boolean _result = false;
		try{						    
		    MapDatabase _database = new MapDatabase(aContext);
		    
			SQLiteDatabase _sqLiteDatabase = _database.open();
			if(_sqLiteDatabase != null){
				Cursor _cursor = _database.query("province", "IsHaveMap", "DistrictCode ='" + escape(aDistrictCode) + "'", null);
				if(_cursor != null && _cursor.moveToFirst()){
					// Only a stored value of exactly 1 counts as having a map; a missing row or
					// any other value leaves false.
					_result = _cursor.getInt(0) == 1 ? true : false;
				}
				if(_cursor != null){
					_cursor.close();
				}
				_database.close();			
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return _result;
	}
	
	/**
	 * 查询区划是否有注记
	 * @param aDistrictCode 区划代码
	 * @param aContext 上下文
	 * @return 是否有注记，bool
	 */
	public static boolean hasAnnotations(String aDistrictCode, Context aContext){
		boolean _result = false;
		try{						    
		    MapDatabase _database = new MapDatabase(aContext);
		    
			SQLiteDatabase _sqLiteDatabase = _database.open();
			if(_sqLiteDatabase != null){
				// Any matching row in labels is enough; only its existence matters, not the column
				// read.
				Cursor _cursor = _database.query("labels", "_id", "DistrictCode ='" + escape(aDistrictCode) + "'", null);
				if(_cursor != null && _cursor.moveToFirst()){
					_result = true;
				}else{
					_result = false;
				}
				// annos is checked only when labels had no row, so a code counts as annotated if
				// either table holds it.
				if(!_result){
					_cursor.close();
					_cursor = _database.query("annos", "_id", "DistrictCode ='" + escape(aDistrictCode) + "'", null);
					if(_cursor != null && _cursor.moveToFirst()){
						_result = true;
					}
				}
				if(_cursor != null){
					_cursor.close();
				}
				_database.close();			
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return _result;		
	}
	
	/**
	 * 查询标签/点注记坐标
	 * @param aDistrictCode 区划代码
	 * @param aContext 上下文
	 * @return 标签/点注记坐标，Point
	 */
	public static Point getLabelPosition(String aDistrictCode, Context aContext){
		// Stays at (0, 0) when neither table yields a row or an exception occurs.
		Point _result = new Point(0f, 0f);
		try{						    
		    MapDatabase _database = new MapDatabase(aContext);
		    
			SQLiteDatabase _sqLiteDatabase = _database.open();
			if(_sqLiteDatabase != null){
				// The extra condition keeps only rows whose first two code characters match those
				// of Belong, e.g. DistrictCode "320102" with Belong "320000".
				Cursor _cursor = _database.query("labels", "CX,CY", "DistrictCode='" + escape(aDistrictCode) + "' and substr(DistrictCode,1,2)= substr(Belong,1,2)", null);	        
				if(_cursor != null && _cursor.moveToFirst()){
					_result.x = _cursor.getFloat(0);
					_result.y = _cursor.getFloat(1);
				}
				// Falls back to annos only when labels returned no rows at all.
				if(_cursor.getCount() == 0){
					_cursor.close();
					_cursor = _database.query("annos", "CX,CY", "DistrictCode='" + escape(aDistrictCode) + "' and substr(DistrictCode,1,2)= substr(Belong,1,2)", null);	        
					if(_cursor != null && _cursor.moveToFirst()){
						_result.x = _cursor.getFloat(0);
						_result.y = _cursor.getFloat(1);
					}
				}
				if(_cursor != null){
					_cursor.close();
				}
				_database.close();			
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return _result;
	}
	
	/**
	 * 查询区划的具体信息
	 * @param aDistrictCode 区划代码
	 * @param aContext 上下文
	 * @return 区域信息
	 */
	public static DistrictInfo getDistrictInfo(String aDistrictCode, Context aContext){		
		DistrictInfo _result = null;
		try{
		    MapDatabase _database = new MapDatabase(aContext);
		    
			SQLiteDatabase _sqLiteDatabase = _database.open();
			if(_sqLiteDatabase != null){
				Cursor _cursor = _database.query("DistrictData", "Phonetic,DistrictCode,Resident,AreaCode,PostCode,People,Area,Remarks,WithIn,Name", "DistrictCode='" + escape(aDistrictCode) + "'", null);	        
				if (_cursor != null) {
		            if(!_cursor.moveToFirst()){
		            	_cursor.close();
		            	// With no exact row, the last two characters are replaced by "00", so
		            	// "320102" retries as "320100"; a code shorter than four characters throws
		            	// here and the catch leaves the result null.
		            	_cursor = _database.query("DistrictData", "Phonetic,DistrictCode,Resident,AreaCode,PostCode,People,Area,Remarks,WithIn,Name", "DistrictCode='" + escape(aDistrictCode.substring(0,4)) + "00" + "'", null);           	
		            }
		            // Null is returned when neither lookup finds a row.
		            if(_cursor != null && _cursor.moveToFirst()){            	
		            	_result = new DistrictInfo();
		            	_result.phonetic = _cursor.getString(0);
		            	_result.districtCode = _cursor.getString(1);
		            	_result.resident = _cursor.getString(2);
		            	_result.areaCode = _cursor.getString(3);
		            	_result.postCode = _cursor.getString(4);
		            	_result.people = _cursor.getString(5);
		            	_result.area = _cursor.getString(6);
		            	_result.remarks = _cursor.getString(7);
		            	_result.withIn = _cursor.getString(8);	 
		            	_result.name = _cursor.getString(9);
		            }
		        }
		        if(_cursor != null){
		        	_cursor.close();
		        }
				_database.close();			
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return _result;
	}
	
	/**
	 * 查询省区划的详细信息
	 * @param aProvinceCode 省区划代码
	 * @param aContext 上下文
	 * @return 省区划详细信息
	 */
	public static DistrictInfo getProvinceInfo(String aProvinceCode, Context aContext){
		DistrictInfo _result = null;
		try{		
			MapDatabase _database = new MapDatabase(aContext);
		    
			SQLiteDatabase _sqLiteDatabase = _database.open();
			if(_sqLiteDatabase != null){
		        // Unlike getDistrictInfo, this reads from province and fills shortName and summary
		        // but does not set resident, areaCode, postCode or withIn; there is no parent-code
		        // fallback.
		        Cursor _cursor = _database.query("province", "DistrictCode,Name,ShortName,People,Area,Summary,Remarks,Phonetic", "DistrictCode='" + escape(aProvinceCode) + "'", null);		        
		        if(_cursor != null && _cursor.moveToFirst()){        	
		        	_result = new DistrictInfo();
		        	_result.phonetic = _cursor.getString(7);
		        	_result.districtCode = _cursor.getString(0);
		        	_result.name = _cursor.getString(1);
		        	_result.shortName = _cursor.getString(2);
		        	_result.people = _cursor.getString(3);
		        	_result.area = _cursor.getString(4);
		        	_result.remarks = _cursor.getString(6);
		        	_result.summary = _cursor.getString(5);
                } 
		        if (_cursor != null) {
		            _cursor.close();
		        }
				_database.close();			
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}		
		return _result;
	}
	
	/**
	 * 查询区域所属的层级（路径）信息
	 * @param aCode 区划代码
	 * @param aContext 上下文
	 * @return 以" >> "分隔的区划路径名称
	 */
	public static String getDistrictPath(String aCode, Context aContext){
		String _result = "";
		try{			    
		    MapDatabase _database = new MapDatabase(aContext);
		    
			SQLiteDatabase _sqLiteDatabase = _database.open();
			if(_sqLiteDatabase != null){
				// The level comes from the code's zero pairs: "320000" is level 1, "320100" level
				// 2, "320102" level 3. A code shorter than six characters throws here, and an
				// empty path is returned.
				int _districtLevel = 3;
				if(aCode.substring(4, 6).equals("00")){
					if(aCode.substring(2, 4).equals("00")){
						_districtLevel = 1;
					}else{
						_districtLevel = 2;
					}
				}else{
					_districtLevel = 3;
				}
				
				Cursor _cursor = null;
				// Each pass looks up one ancestor from the top down; for "320102" the codes are
				// "320000", "320100", then "320102", giving up to three names.
				for(int i = 0; i < _districtLevel; i++){
					String _code = "";
					if (i == 2){
						_code = "code='" + escape(aCode) + "'";
					}
					if (i == 1){
						_code = "code='" + escape(aCode.substring(0, 4)) + "00" + "'";
					}
					if (i == 0){
						_code = "code='" + escape(aCode.substring(0, 2)) + "0000" + "'";
					}
					// Each earlier cursor is closed before the next query replaces it; the last
					// one is closed after the loop.
					if(_cursor != null){
						_cursor.close();
					}
			        _cursor = _database.query("area_code", "name", _code, null);
			        
					if(_cursor.getCount()>0){
						_cursor.moveToFirst();
						// 直辖市跳过第二级
						if((i == 1) && ((_districtLevel == 3) || (_districtLevel == 2))){
							// For codes whose first two characters plus "0000" appear in this
							// list, the second-level name is left out, so a level-3 code yields
							// two names.
							if("110000,120000,310000,500000".contains(aCode.substring(0, 2) + "0000")){
								continue;
							}	
						}
						// The separator goes between names, so no separator follows the last name. A
						// level with no row adds neither a name nor a separator.
						if(!_result.equals("")){
							_result += " >> ";
						}
						_result += _cursor.getString(0);
					}
				}			
		        _cursor.close();
				_database.close();		
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return _result;
	}
}
