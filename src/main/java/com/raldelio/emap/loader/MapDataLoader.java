/*
 * Fills one SymbolGroup from two sources. loadMapFromFile decodes a binary map file into scale
 * groups of styled polylines. loadLabelsAndAnnos adds two more groups, "label" and "anno", built
 * from database rows for one map code. Both methods append to the same group, so the order of
 * calls sets the order of features. Both return false on failure, but the file reader keeps any
 * groups it added before an error.
 */
package com.raldelio.emap.loader;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;

import com.dalrario.symbol.Bounds;
import com.dalrario.symbol.BitmapSymbol;
import com.dalrario.symbol.PathSegment;
import com.dalrario.symbol.Point;
import com.dalrario.symbol.Polyline;
import com.dalrario.symbol.ScaleGroup;
import com.dalrario.symbol.SymbolGroup;
import com.dalrario.symbol.TextSymbol;
import com.raldelio.emap.db.MapDatabase;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class MapDataLoader {

	/**
	 * The file is read strictly in sequence with DataInputStream's big-endian encoding. The order
	 * of reads below is the format, so moving, adding or skipping any read shifts every field
	 * after it.
	 */
	public static boolean loadMapFromFile(SymbolGroup symbolgroup, File file) {
		try (DataInputStream datainputstream = new DataInputStream(
					new BufferedInputStream(new FileInputStream(file)))) {
			// The first two ints fill the last two Bounds arguments, and the first two are fixed
			// at zero.
			symbolgroup.bounds = new Bounds(0.0F, 0.0F, datainputstream
					.readInt(), datainputstream.readInt());
			int groupCount = datainputstream.readInt();
			for (int g = 0; g < groupCount; g++) {
				ScaleGroup feature = new ScaleGroup();
				feature.name = datainputstream.readUTF();
				// Each scale limit is a boolean flag followed by a float only when the flag is
				// true. Otherwise hasMax or hasMin keeps its default.
				if (datainputstream.readBoolean()) {
					feature.hasMax = true;
					feature.maxScale = datainputstream
							.readFloat();
				}
				if (datainputstream.readBoolean()) {
					feature.hasMin = true;
					feature.minScale = datainputstream
							.readFloat();
				}
				int polylineCount = datainputstream.readInt();
				for (int p = 0; p < polylineCount; p++) {
					Polyline polyline = new Polyline();
					polyline.label = datainputstream.readUTF();
					// The fill block is three unsigned bytes (0–255 each) used as the halo
					// color.
					if (datainputstream.readBoolean()) {
						polyline.filled = true;
						polyline.setHaloColor(Color.rgb(datainputstream.readUnsignedByte(),
								datainputstream.readUnsignedByte(), datainputstream.readUnsignedByte()));
					} else {
						polyline.filled = false;
					}
					// Stroke width and the dash data are present only when the stroke flag is true.
					// Reading them otherwise would shift every later field.
					if (datainputstream.readBoolean()) {
						polyline.stroked = true;
						polyline.setColor(Color.rgb(datainputstream.readUnsignedByte(),
								datainputstream.readUnsignedByte(), datainputstream.readUnsignedByte()));
						polyline.strokeWidth = datainputstream.readFloat();
						if (datainputstream.readBoolean()) {
							polyline.setDashed(1);
							// dashCount is a signed byte, so a stored value above 127 reads as
							// negative. new float[] then throws NegativeArraySizeException, which
							// is not caught here because only IOException is handled.
							byte dashCount = datainputstream.readByte();
							float dashes[] = new float[dashCount];
							for (int d = 0; d < dashCount; d++) {
								dashes[d] = datainputstream.readFloat();
							}

							polyline.dashPattern = dashes;
						} else {
							polyline.setDashed(0);
						}
					} else {
						polyline.stroked = false;
					}
					// Four floats of per-polyline bounds always follow the style block, whatever
					// the flags were.
					polyline.bounds = new Bounds(datainputstream.readFloat(), datainputstream.readFloat(),
							datainputstream.readFloat(), datainputstream.readFloat());
					int segmentCount = datainputstream.readInt();
					for (int s = 0; s < segmentCount; s++) {
						PathSegment pathsegment;
						// A true flag marks a four-point segment, otherwise two points
						if (datainputstream.readBoolean()) {
							pathsegment = new PathSegment(
									new Point(datainputstream.readFloat(), datainputstream.readFloat()),
									new Point(datainputstream.readFloat(), datainputstream.readFloat()),
									new Point(datainputstream.readFloat(), datainputstream.readFloat()),
									new Point(datainputstream.readFloat(), datainputstream.readFloat()));
						} else {
							pathsegment = new PathSegment(
									new Point(datainputstream.readFloat(), datainputstream.readFloat()),
									new Point(datainputstream.readFloat(), datainputstream.readFloat()));
						}
						polyline.segments.add(pathsegment);
					}

					feature.addChild(polyline);
				}

				symbolgroup.addFeature(feature);
			}

			return true;
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			Log.v("lyt", ioexception.toString());
			return false;
		}
	}

	/**
	 * Opens the database once and runs two queries in turn. The "label" group gets a BitmapSymbol
	 * for each labels row with nonzero SLevel belonging to mapCode. The "anno" group gets a
	 * TextSymbol for each annos row of that map.
	 */
	public static boolean loadLabelsAndAnnos(SymbolGroup symbolgroup,
			String mapCode, Context context) {
		MapDatabase mapdatabase = new MapDatabase(context);
		if (mapdatabase.open() == null) {
			Log.v("lyt", "数据库错误！");
			mapdatabase.close();
			return false;
		}
		ScaleGroup feature = new ScaleGroup();
		feature.name = "label";
		Cursor cursor = mapdatabase
				.query("labels", "SLevel,Name,CX,CY,DistrictCode",
						"SLevel<>0 and Belong='" + String.valueOf(mapCode).replace("'", "''") + "'", null);
		if (cursor != null && cursor.getCount() > 0) {
			// After moveToFirst, the loop runs until moveToNext returns false. The cursor != null
			// test is always true here because it was checked above.
			for (cursor.moveToFirst(); cursor != null;) {
				BitmapSymbol bitmapsymbol = new BitmapSymbol();
				bitmapsymbol.label = cursor.getString(1);
				bitmapsymbol.setPosition(cursor.getFloat(2), cursor
						.getFloat(3));
				// The SLevel value in column 0 picks the icon that loadIcon loads.
				bitmapsymbol.loadIcon(cursor.getInt(0), context);
				if (cursor.getString(4).length() == 6) {
					bitmapsymbol.setName(cursor.getString(4));
				}
				feature.addChild(bitmapsymbol);
				if (!cursor.moveToNext()) {
					break;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		// The label group is added even when no rows matched, so an empty "label" group still
		// appears.
		symbolgroup.addFeature(feature);
		feature = new ScaleGroup();
		feature.name = "anno";
		cursor = mapdatabase.query("annos",
				"Name,DistrictCode,SLevel,Size,ColorR,ColorG,ColorB,CX,CY,Width,Height,AnchorX,AnchorY,FontStyle",
				"Belong='" + String.valueOf(mapCode).replace("'", "''") + "'", null);
		if (cursor != null && cursor.getCount() > 0) {
			for (cursor.moveToFirst(); cursor != null;) {
				TextSymbol textsymbol = new TextSymbol();
				textsymbol.label = cursor.getString(0);
				String s1 = cursor.getString(1);
				if (!cursor.isNull(1)) {
					textsymbol.setText(s1);
				}
				// Without a stored level, the placement is derived from the district code
				if (!cursor.isNull(2)) {
					if (cursor.getInt(2) != 0) {
						textsymbol.setPlacement(cursor.getInt(2));
					} else if (s1 != null && s1.length() == 6) {
						if (s1.substring(4).equals("00")) {
							textsymbol.setPlacement(3);
						} else {
							textsymbol.setPlacement(6);
						}
					} else {
						textsymbol.setPlacement(6);
					}
				} else if (s1 != null && s1.length() == 6) {
					if (s1.substring(4).equals("00")) {
						textsymbol.setPlacement(3);
					} else {
						textsymbol.setPlacement(6);
					}
				} else {
					textsymbol.setPlacement(6);
				}
				// The stored Size is scaled by 3.3, so a size of 10 becomes a font size of 33.
				textsymbol.setFontSize(cursor.getFloat(3) * 3.3F);
				// ColorR, ColorG and ColorB become the text's halo color, not its fill.
				textsymbol.setHaloColor(Color.rgb(cursor.getInt(4), cursor
						.getInt(5), cursor.getInt(6)));
				textsymbol.setPosition(cursor.getFloat(7), cursor.getFloat(8));
				textsymbol.setWidth(cursor.getFloat(9));
				textsymbol.setHeight(cursor.getFloat(10));
				// Only AnchorX is checked for null, and AnchorY is read along with it.
				if (!cursor.isNull(11)) {
					textsymbol.setAnchor(new Point(cursor
							.getFloat(11), cursor.getFloat(12)));
				}
				if (!cursor.isNull(13)) {
					String fontStyle = cursor.getString(13);
					if (fontStyle.contains("U")) {
						textsymbol.setUnderline();
					}
					if (fontStyle.contains("I")) {
						textsymbol.setItalic();
					}
				}
				feature.addChild(textsymbol);
				if (!cursor.moveToNext()) {
					break;
				}
			}

		}
		if (cursor != null) {
			cursor.close();
		}
		// The database stays open through both queries and is closed only here.
		mapdatabase.close();
		// The anno group is added after the label group, so labels come before annotations in
		// symbolgroup.
		symbolgroup.addFeature(feature);
		return true;
	}
}
