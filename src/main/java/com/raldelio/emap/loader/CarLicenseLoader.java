/*
 * Reads every CarLicense row into a list of NameTriple values built from DistrictCode,
 * CarLicenseSName and BelongName. Each call opens its own MapDatabase and closes it before
 * returning. Callers get null when the database fails to open or any exception is thrown. An empty
 * table gives an empty list.
 */
package com.raldelio.emap.loader;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.raldelio.emap.R;
import com.raldelio.emap.db.MapDatabase;
import com.raldelio.emap.model.NameTriple;

import java.util.ArrayList;

public final class CarLicenseLoader {

	public static ArrayList loadCarLicenses(Context context) {
		ArrayList arraylist = new ArrayList();
		MapDatabase mapdatabase = new MapDatabase(context);
		try {
			if (mapdatabase.open() == null) {
				Log.v("lyt", context.getResources().getString(
						R.string.opendberror));
				mapdatabase.close();
				return null;
			}
			Cursor cursor = mapdatabase
					.query("CarLicense",
							"_id,DistrictCode,CarLicenseSName,BelongName",
							"", null);
			Cursor cursor1 = cursor;
			if (cursor1 != null && cursor1.getCount() > 0) {
				// The cursor starts before the first row, so moveToNext on pass i lands on row i.
				// Column 0 (_id) is fetched but never read.
				for (int i = 0; i < cursor1.getCount(); i++) {
					cursor1.moveToNext();
					arraylist.add(new NameTriple(cursor1.getString(1),
							cursor1.getString(2), cursor1.getString(3)));
				}

			}
			if (cursor1 != null) {
				cursor1.close();
			}
		} catch (Exception exception) {
			Log.v("lyt", exception.toString());
			return null;
		} finally {
			// The finally block runs on every exit, including both null returns, so the database
			// is closed each time.
			mapdatabase.close();
		}
		return arraylist;
	}
}
