package com.raldelio.emap.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.raldelio.emap.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * SQLite数据库访问类
 */
public final class MapDatabase {
    /**
     * 数据库文件名
     */
	private final String dbFileName = "adm1.wav";

	/**
	 * Context上下文
	 */
	private Context context = null;
	
	/**
	 * 数据库连接
	 */		
	private SQLiteDatabase database = null;
	
	/**
	 * 构造方法
	 * @param aContext 上下文
	 */
	public MapDatabase(Context aContext){		
		context = aContext;
	}
	
	/**
	 * 查询数据库
	 * @param aTable 数据表名称
	 * @param aFields 要查询的字段
	 * @param aWhereClause 查询条件
	 * @param aOrderBy 排序
	 * @return 查询的结果数据集
	 */
	public final Cursor query(String aTable, String aFields, String aWhereClause, String aOrderBy) {
		// The field list is split on commas, so "CX,CY" selects two columns.
		String[] _fields = aFields.split(",");

		// == compares references, so only the same "" instance takes the branch with no filter.
		if (aWhereClause == ""){
			return database.query(aTable, _fields, null, null, null, null, aOrderBy);
		}
		return database.query(aTable, _fields, aWhereClause, null, null, null, aOrderBy);
	}

	/**
	 * 打开数据库连接
	 * @return 数据库连接
	 */
	public final SQLiteDatabase open() {
		SQLiteDatabase _result = null;
		try {
			String _path = Environment.getExternalStorageDirectory().getPath() + context.getResources().getString(R.string.db_directory);
			File _dir = new File(_path);
			// If the directory is missing and cannot be created, null is returned and nothing is
			// opened.
			if ((!_dir.exists()) && (!_dir.mkdirs())) {
				Log.v("lyt", _path);
				Log.v("lyt", "创建数据目录失败！");
			} else {
				_path += dbFileName;// 文件名
				File _file = new File(_path);
				// The asset is copied only when the file is absent; an existing file is never
				// replaced.
				if (!_file.exists()) {// 文件不存在
					// 先写入临时文件，完整复制后再改名，中途失败不会留下残缺的数据库
					try (InputStream _is = context.getAssets().open(dbFileName);// 读入流，相对路径
							FileOutputStream _fos = new FileOutputStream(_path + ".tmp")) {// 写入流
						byte[] _buffer = new byte[1024];
						int _count = 0;// 循环写出
						while ((_count = _is.read(_buffer)) != -1) {
							_fos.write(_buffer, 0, _count);
						}
						_fos.close();// 关闭流
						_is.close();
					}
					new File(_path + ".tmp").renameTo(_file);
				}
				// query() uses this field, so it may be called only after open() returned
				// non-null.
				database = SQLiteDatabase.openOrCreateDatabase(_path, null);
				_result = database;
			}
		} catch (Exception ex) {
			close();
			ex.printStackTrace();
		}
		return _result;
	}

	/**
	 * 关闭数据库连接
	 */
	public final void close() {
		if(database != null && database.isOpen()){
			database.close();
		}
	}
}
