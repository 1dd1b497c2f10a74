/*
 * Loads DistrictDataIndex rows that have a non-null Phonetic into a list of TextTriple values
 * built from DistrictCode, Name and Phonetic. Phonetic is also passed as the query's last
 * argument. Each call opens and closes its own MapDatabase. The result is null if the open fails
 * or any exception occurs, and an empty list if no rows match.
 */
package com.raldelio.emap.loader;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.raldelio.emap.R;
import com.raldelio.emap.db.MapDatabase;
import com.raldelio.emap.model.TextTriple;

import java.util.ArrayList;

public final class DistrictIndexLoader {

	public static ArrayList loadDistrictIndex(Context context) {
		ArrayList arraylist = new ArrayList();
		MapDatabase mapdatabase = new MapDatabase(context);
		try {
			if (mapdatabase.open() == null) {
				Log.v("lyt", context.getResources().getString(
						R.string.opendberror));
				mapdatabase.close();
				return null;
			}
			Cursor cursor = mapdatabase.query("DistrictDataIndex",
					"_id,DistrictCode,Name,Phonetic", "Phonetic is not null",
					"Phonetic");
			Cursor cursor1 = cursor;
			if (cursor1 != null && cursor1.getCount() > 0) {
				// Each moveToNext steps from before the first row onto row i. Only columns 1 to 3
				// go into the triple.
				for (int i = 0; i < cursor1.getCount(); i++) {
					cursor1.moveToNext();
					arraylist.add(new TextTriple(cursor1.getString(1), cursor1
							.getString(2), cursor1.getString(3)));
				}

			}
			if (cursor1 != null) {
				cursor1.close();
			}
		} catch (Exception exception) {
			Log.v("lyt", exception.toString());
			return null;
		} finally {
			// The finally block closes the database on every path, including the two null returns.
			mapdatabase.close();
		}
		return arraylist;
	}
}
