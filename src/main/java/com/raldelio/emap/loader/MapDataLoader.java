package com.raldelio.emap.loader;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;

import com.dalrario.symbol.Bounds;
import com.dalrario.symbol.BitmapSymbol;
import com.dalrario.symbol.Feature;
import com.dalrario.symbol.PathSegment;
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

/**
 * Builds map features from a binary geometry file and from the labels and annos tables.
 */
public final class MapDataLoader {

	/**
	 * Fields are read in a fixed order with big-endian DataInputStream, so the reads must match
	 * the file's layout exactly. A truncated file throws an IOException and returns false, but
	 * features added before the failure stay in symbolgroup.
	 */
	public static boolean loadMapFromFile(SymbolGroup symbolgroup, File file) {
		try (DataInputStream datainputstream = new DataInputStream(
					new BufferedInputStream(new FileInputStream(file)))) {
			// The header stores only two ints, so bounds always start at 0,0.
			symbolgroup.bounds = new Bounds(0.0F, 0.0F, datainputstream
					.readInt(), datainputstream.readInt());
			int i = datainputstream.readInt();
			for (int j = 0; j < i; j++) {
				Feature feature = new ScaleGroup();
				feature.name = datainputstream.readUTF();
				if (datainputstream.readBoolean()) {
					((ScaleGroup) feature).hasMax = true;
					((ScaleGroup) feature).maxScale = datainputstream
							.readFloat();
				}
				if (datainputstream.readBoolean()) {
					((ScaleGroup) feature).hasMin = true;
					((ScaleGroup) feature).minScale = datainputstream
							.readFloat();
				}
				int k = datainputstream.readInt();
				for (int k1 = 0; k1 < k; k1++) {
					Polyline polyline = new Polyline();
					polyline.label = datainputstream.readUTF();
					// The fill block is three unsigned bytes (0–255 each) used as the halo
					// color.
					if (datainputstream.readBoolean()) {
						polyline.filled = true;
						int i1 = datainputstream.readUnsignedByte();
						int j1 = datainputstream.readUnsignedByte();
						int k2 = datainputstream.readUnsignedByte();
						polyline.setHaloColor(Color.rgb(i1, j1, k2));
					} else {
						polyline.filled = false;
					}
					// Stroke width and the dash data are present only when the stroke flag is true.
					// Reading them otherwise would shift every later field.
					if (datainputstream.readBoolean()) {
						polyline.stroked = true;
						int l = datainputstream.readUnsignedByte();
						int l1 = datainputstream.readUnsignedByte();
						int l2 = datainputstream.readUnsignedByte();
						polyline.setColor(Color.rgb(l, l1, l2));
						polyline.strokeWidth = datainputstream.readFloat();
						if (datainputstream.readBoolean()) {
							polyline.setDashed(1);
							// The dash count is one signed byte, so a pattern holds at most 127
							// values.
							byte byte0 = datainputstream.readByte();
							float af[] = new float[byte0];
							for (int i3 = 0; i3 < byte0; i3++) {
								af[i3] = datainputstream.readFloat();
							}

							polyline.dashPattern = af;
						} else {
							polyline.setDashed(0);
						}
					} else {
						polyline.stroked = false;
					}
					// Four floats of polyline bounds come before the segment count.
					float f = datainputstream.readFloat();
					float f1 = datainputstream.readFloat();
					float f2 = datainputstream.readFloat();
					float f3 = datainputstream.readFloat();
					polyline.bounds = new Bounds(f, f1, f2, f3);
					int j2 = datainputstream.readInt();
					for (int j3 = 0; j3 < j2; j3++) {
						PathSegment pathsegment;
						// A true flag marks a four-point segment, otherwise two points
						if (datainputstream.readBoolean()) {
							float f4 = datainputstream.readFloat();
							float f5 = datainputstream.readFloat();
							float f6 = datainputstream.readFloat();
							float f7 = datainputstream.readFloat();
							float f8 = datainputstream.readFloat();
							float f9 = datainputstream.readFloat();
							float f10 = datainputstream.readFloat();
							float f11 = datainputstream.readFloat();
							pathsegment = new PathSegment(
									new com.dalrario.symbol.Point(f4, f5),
									new com.dalrario.symbol.Point(f6, f7),
									new com.dalrario.symbol.Point(f8, f9),
									new com.dalrario.symbol.Point(f10, f11));
						} else {
							float f12 = datainputstream.readFloat();
							float f13 = datainputstream.readFloat();
							float f14 = datainputstream.readFloat();
							float f15 = datainputstream.readFloat();
							pathsegment = new PathSegment(
									new com.dalrario.symbol.Point(f12, f13),
									new com.dalrario.symbol.Point(f14, f15));
						}
						polyline.segments.add(pathsegment);
					}

					((ScaleGroup) feature).addChild(polyline);
				}

				symbolgroup.addFeature(feature);
			}

			datainputstream.close();
			return true;
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			Log.v("lyt", ioexception.toString());
			return false;
		}
	}

	public static boolean loadLabelsAndAnnos(SymbolGroup symbolgroup,
			String s, Context context) {
		MapDatabase mapdatabase = new MapDatabase(context);
		// Returns false only when the database cannot open. Empty queries still add both features,
		// just with no children.
		if (mapdatabase.open() == null) {
			Log.v("lyt", "数据库错误！");
			mapdatabase.close();
			return false;
		}
		Feature feature = new ScaleGroup();
		feature.name = "label";
		Cursor cursor = mapdatabase
				.query("labels", "SLevel,Name,CX,CY,DistrictCode",
						(new StringBuilder("SLevel<>0 and Belong='")).append(String.valueOf(s).replace("'", "''"))
								.append("'").toString(), null);
		if (cursor != null && cursor.getCount() > 0) {
			// The loop ends only when moveToNext fails, because the cursor != null test stays true
			// throughout.
			for (cursor.moveToFirst(); cursor != null;) {
				BitmapSymbol bitmapsymbol = new BitmapSymbol();
				bitmapsymbol.label = cursor.getString(1);
				bitmapsymbol.setPosition(cursor.getFloat(2), cursor
						.getFloat(3));
				bitmapsymbol.loadIcon(cursor.getInt(0), context);
				// Only a six-character district code is set as the name.
				if (cursor.getString(4).length() == 6) {
					bitmapsymbol.setName(cursor.getString(4));
				}
				((ScaleGroup) feature).addChild(bitmapsymbol);
				if (!cursor.moveToNext()) {
					break;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		symbolgroup.addFeature(feature);
		feature = new ScaleGroup();
		feature.name = "anno";
		cursor = mapdatabase.query("annos",
				"Name,DistrictCode,SLevel,Size,ColorR,ColorG,ColorB,CX,CY,Width,Height,AnchorX,AnchorY,FontStyle",
				(new StringBuilder("Belong='")).append(String.valueOf(s).replace("'", "''")).append("'")
						.toString(), null);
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
						// A code ending in "00", such as "110100", gets placement 3. Any other
						// six-character code, such as "110105", gets 6.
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
				// The stored size is scaled by 3.3, so a size of 10 becomes 33.
				textsymbol.setFontSize(cursor.getFloat(3) * 3.3F);
				// ColorR, ColorG and ColorB set the halo color.
				textsymbol.setHaloColor(Color.rgb(cursor.getInt(4), cursor
						.getInt(5), cursor.getInt(6)));
				textsymbol.setPosition(cursor.getFloat(7), cursor.getFloat(8));
				textsymbol.setWidth(cursor.getFloat(9));
				textsymbol.setHeight(cursor.getFloat(10));
				// Only AnchorX is checked for null. AnchorY is read whenever AnchorX is present.
				if (!cursor.isNull(11)) {
					textsymbol.setAnchor(new com.dalrario.symbol.Point(cursor
							.getFloat(11), cursor.getFloat(12)));
				}
				if (!cursor.isNull(13)) {
					String s2 = cursor.getString(13);
					// FontStyle may contain both flags, so "UI" sets both underline and italic.
					if (s2.contains("U")) {
						textsymbol.setUnderline();
					}
					if (s2.contains("I")) {
						textsymbol.setItalic();
					}
				}
				((ScaleGroup) feature).addChild(textsymbol);
				if (!cursor.moveToNext()) {
					break;
				}
			}

		}
		if (cursor != null) {
			cursor.close();
		}
		// The database stays open across both queries. The label feature is added before the anno
		// feature.
		mapdatabase.close();
		symbolgroup.addFeature(feature);
		return true;
	}
}
