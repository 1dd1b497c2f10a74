/*
 * Draws a map that loadMap reads from a per-code .dat file into a SymbolGroup. Screen position
 * follows origin + mapPoint * scale. onDraw draws nothing until loadMap has set mapData and paint.
 * The first draw fits the map to the view; after that it draws either the vector data (mode 0) or
 * a cached bitmap, moved (mode 1) or scaled between two touch points (mode 2). findPointAt
 * resolves a tap to a visible label or six-character annotation, recentres on it with an animation
 * and returns a MapMarker; showLabel then places a caption bubble above it, and onDraw keeps the
 * bubble pinned there. run repaints about once a second on whatever thread runs it.
 */
package com.raldelio.emap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrario.symbol.BitmapSymbol;
import com.dalrario.symbol.Bounds;
import com.dalrario.symbol.Feature;
import com.dalrario.symbol.LabelLayer;
import com.dalrario.symbol.MapMarker;
import com.dalrario.symbol.Point;
import com.dalrario.symbol.ScaleGroup;
import com.dalrario.symbol.SymbolGroup;
import com.dalrario.symbol.TextSymbol;
import com.raldelio.emap.loader.MapDataLoader;
import com.raldelio.emap.db.MapDatabase;

import java.io.File;
import java.util.Iterator;

public class CustomMapView extends View implements Runnable {

    /**
     * offsetX and offsetY are only read in mode 1, where the bitmap is drawn at offset minus
     * bitmapOffset.
     */
    public float offsetX;

    public float offsetY;

    /**
     * Screen pixels per map unit.
     */
    public float scale;

    /**
     * Screen position of the map's coordinate origin; loadMap replaces it, and fitting and
     * recentring change it.
     */
    public Point origin;

    public SymbolGroup mapData;

    /**
     * True until the first fit, which onDraw, resetFit or refresh performs; loadMap does not set
     * it again.
     */
    private boolean needsFit = true;

    private Paint paint = null;

    /**
     * onDraw compares displayMode with the literals 0, 1 and 2, so these three fields must keep
     * those values.
     */
    public int modeNone = 0;

    public int modeMap = 1;

    public int modeRotate = 2;

    public int displayMode = modeNone;

    /**
     * 1 makes fitToScreen pick the scale; 2 uses the fixed scale that loadMap sets, and
     * fitToScreen then only centres.
     */
    public int fitMode = 1;

    /**
     * Must be non-null whenever displayMode is 1 or 2, since onDraw reads it without a null test.
     */
    public Bitmap bitmap = null;

    /**
     * In mode 2, start and end are the two reference points and touch is the moving point whose
     * distance from start sets the zoom factor.
     */
    public float startX = 0;

    public float startY = 0;

    public float bitmapOffsetX = 0;

    public float bitmapOffsetY = 0;

    public float endX = 0;

    public float endY = 0;

    public float touchX = 0;

    public float touchY = 0;

    /**
     * Copy of the scale chosen by the last fit in fitMode 1.
     */
    public float savedScale = 0;

    private LabelLayer overlay = null;

    private Animation animation = null;

    Context context = null;

    /**
     * Must be set before showLabel, which adds the bubble to it.
     */
    public AbsoluteLayout labelLayer = null;

    public RelativeLayout bubble = null;

    /**
     * Must be a MapActivity when openArea may switch maps, and is used to start the info
     * activities.
     */
    public Activity activity = null;

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFocusable(true);
    }

    public CustomMapView(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
    }

    // Switches to another province map, or opens the info page of the tapped area.
    static void openArea(CustomMapView view, String code, boolean allowMapSwitch) {
        // An empty code does nothing, not even hiding the bubble.
        if (!code.equals("")) {
            view.hideBubble();
            // A province code only switches maps when it differs from the map being shown; for
            // example, "320000" while showing "320000" falls through to CityInfoActivity, because
            // it also ends in "00".
            if (allowMapSwitch && code.substring(2).equals("0000") && !code.equals(view.mapData.caption)) {
                ((MapActivity) view.activity).loadMapByCode(code);
            } else if (code.substring(4).equals("00")) {
                // Both info screens start with request code 1 and the "IsFromMap" extra set to
                // true.
                Intent intent = new Intent(view.context, CityInfoActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("IsFromMap", true);
                view.activity.startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(view.context, DistrictInfoActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("IsFromMap", true);
                view.activity.startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Moves origin at once so screen point (x, y) lands at the view centre, then plays a 500 ms
     * translation from the old spot back to zero offset. For example, width 480 and x = 360 start
     * the animation at (360 - 240) / 480 = 0.25 of the width.
     */
    private void animateCenter(float x, float y) {

        origin.x -= x - getWidth() / 2;
        origin.y -= y - getHeight() / 2;
        animation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, (x - getWidth() / 2) / getWidth(),
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, (y - getHeight() / 2)
                                / getHeight(), Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        startAnimation(animation);
    }

    /**
     * In fitMode 1, uses the smaller ratio so the whole map fits. For example, a 480x800 view and
     * 240x200 bounds give scaleX 2 and scaleY 4, so scale 2, a 480x400 map and origin (0, 200).
     */
    private void fitToScreen() {
        float scaleX;
        float scaleY;
        float viewW = getWidth();
        float viewH = getHeight();
        float w;
        float h;

        if (fitMode == 1) {
            scaleX = viewW / mapData.bounds.width();
            scaleY = viewH / mapData.bounds.height();
            scale = (scaleX < scaleY) ? scaleX : scaleY;
            savedScale = scale;
        }

        w = mapData.bounds.width() * scale;
        h = mapData.bounds.height() * scale;
        origin.x = (viewW - w) / 2.0f;
        origin.y = (viewH - h) / 2.0f;
    }

    public final void refresh() {
        fitToScreen();
        postInvalidate();
    }

    /**
     * The argument is converted from map to screen coordinates, so the view is centred on map
     * point (x, y) with animation rather than moved by that amount.
     */
    public final void panBy(float x, float y) {
        animateCenter(origin.x + x * scale, origin.y + y * scale);
    }

    /**
     * Creates the bubble once, reuses it afterwards, and makes it visible again if hideBubble had
     * hidden it.
     */
    public final void showLabel(MapMarker centerPoint) {
        Point point = centerPoint.getPosition();
        int x = (int) (origin.x + point.x * scale);
        int y = (int) (origin.y + point.y * scale);

        TextView tView;
        ImageButton btnBubbleClose;

        if (bubble == null) {
            bubble = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.custommapbubble, null);

            labelLayer.addView(bubble);

            tView = (TextView) bubble.findViewById(R.id.custommapcaption);
            btnBubbleClose = (ImageButton) bubble.findViewById(R.id.custommapclose);

            bubble.setOnClickListener(new CustomMapZoomInListener(this));
            btnBubbleClose.setOnClickListener(new CustomMapZoomOutListener(this));
        } else {
            tView = (TextView) bubble.findViewById(R.id.custommapcaption);
            btnBubbleClose = (ImageButton) bubble.findViewById(R.id.custommapclose);
        }

        if (bubble.getVisibility() == View.GONE) {
            bubble.setVisibility(View.VISIBLE);
        }

        // The caption is BName from the annos row matching the marker's code; it stays empty if
        // the database fails to open or no row matches.
        String sqlWhere = "DistrictCode='" + centerPoint.getCode() + "'";
        String areaName = "";
        MapDatabase mapDatabase = new MapDatabase(context);
        if (mapDatabase.open() == null) {
            mapDatabase.close();
        } else {
            Cursor cursor = mapDatabase.query("annos", "BName", sqlWhere, null);
            int counts = cursor.getCount();
            if (cursor != null && counts > 0) {
                cursor.moveToFirst();
                areaName = cursor.getString(0);
            }
            cursor.close();
            mapDatabase.close();
        }

        tView.setText(areaName);

        // onDraw reads this tag on every frame to keep the bubble over the marker.
        btnBubbleClose.setTag(centerPoint);

        /* 得到气泡的尺寸 */
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Measuring with UNSPECIFIED gives the bubble's natural size, since it may not have been
        // laid out yet.
        bubble.measure(w, h);

        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();

        // Centres the bubble horizontally with its bottom 5 px above the point; for x = 200, y =
        // 300, width 100 and height 40 this is (150, 255, 250, 295).
        bubble.layout(x - (width / 2), y - height - 5, (width / 2) + x, y - 5);
    }

    /**
     * Returns false when the file is missing, the loader fails or an exception is thrown (logged
     * under "lyt"). mapData and origin are replaced before loading, so after a failed load the
     * view holds the new group.
     */
    public final boolean loadMap(String code) {
        String mapFilePath;
        boolean flag = false;
        try {
            mapFilePath =
                    Environment.getExternalStorageDirectory()
                            + this.getResources().getString(R.string.DATABASE_PATH) + "map/" + File.separator + code
                            + ".dat";
            File f = new File(mapFilePath);
            if (f.exists()) {
                origin = new Point(0, 0);
                mapData = new SymbolGroup();
                flag = MapDataLoader.loadMapFromFile(mapData, f);
                if (flag) {
                    // getMapCode and openArea compare against this caption to tell which map is
                    // shown.
                    mapData.caption = code;
                    MapDataLoader.loadLabelsAndAnnos(mapData, code, context);

                    paint = new Paint();
                    paint.setColor(Color.RED);
                    paint.setStrokeWidth(1);
                    paint.setAntiAlias(true); // 设置抗锯齿
                    paint.setTextAlign(Align.CENTER);

                    // needsFit is not set here, so after the first draw a newly loaded map is only
                    // fitted once refresh or resetFit runs.
                    if (fitMode == 1) {

                    } else if (fitMode == 2) {
                        // Fixed-scale mode: order becomes 4 and scale 1 / 2.0 = 0.5.
                        mapData.dashes = new float[] {2.0f, 1.0f, 0.5f, 0.25f};
                        mapData.order = mapData.dashes.length;
                        mapData.flags = 0;
                        scale = 1.0f / mapData.dashes[0];
                    }
                    flag = true;
                }
            }
        } catch (Exception e) {
            Log.v("lyt", e.toString());
        }
        return flag;
    }

    /**
     * Fits the map to the view now instead of on the next draw.
     */
    public final void resetFit() {
        // Clearing the flag first stops onDraw from fitting a second time; the view must already
        // have a size and a loaded map.
        needsFit = false;
        fitToScreen();
    }

    /**
     * Same centring as panBy but immediate, with no animation.
     */
    public final void moveTo(float x, float y) {
        float newX = (origin.x + x * scale);
        float newY = (origin.y + y * scale);

        origin.x -= newX - getWidth() / 2;
        origin.y -= newY - getHeight() / 2;
    }

    /**
     * x and y are screen coordinates. Features are searched in order and the first hit wins; a hit
     * also recentres the view. Returns null when nothing is hit.
     */
    public final MapMarker findPointAt(float x, float y) {
        Iterator iter = mapData.features.iterator();
        while (iter.hasNext()) {
            Feature lf = (Feature) iter.next();

            if (lf.name.equals("label")) {
                ScaleGroup labels = (ScaleGroup) lf;
                int labelCount = labels.getChildCount();
                for (int i = 0; i < labelCount; i++) {
                    BitmapSymbol label = (BitmapSymbol) labels.getChild(i);

                    if (label.getName() != null && label.isVisibleAt(scale)) {
                        float xx = origin.x + label.getX() * scale;
                        float yy = origin.y + label.getY() * scale;

                        // Hit radius is 15 px: a tap 10 px right and 10 px down is about 14.1 px
                        // away and hits, while 12 and 12 gives about 17.0 and misses.
                        if (Math.sqrt((xx - x) * (xx - x) + (yy - y) * (yy - y)) < 15) {
                            animateCenter(xx, yy);
                            Point point = new Point(label.getX(), label.getY());
                            return new MapMarker(point, label.label, label.getName());
                        }

                    }
                }
            }

            if (lf.name.equals("anno")) {
                ScaleGroup labels = (ScaleGroup) lf;
                int labelCount = labels.getChildCount();

                for (int i = 0; i < labelCount; i++) {
                    TextSymbol label = (TextSymbol) labels.getChild(i);

                    if (label.getText() == null) {
                        continue;
                    }

                    // Only annotations whose text is exactly six characters can be picked.
                    if (label.getText().length() != 6) {
                        continue;
                    }

                    if (!label.isVisibleAt(scale)) {
                        continue;
                    }

                    Bounds bounds = label.getBounds();
                    if (bounds == null) {
                        continue;
                    }

                    // The bounds are widened by 15 px on every side before testing the tap.
                    if (x > bounds.left - 15 && x < bounds.right + 15 && y > bounds.top - 15 && y < bounds.bottom + 15) {
                        float xx = (bounds.left + bounds.right) / 2;
                        float yy = (bounds.top + bounds.bottom) / 2;
                        animateCenter(xx, yy);
                        // The anchor is preferred as the marker position, with the label's own x
                        // and y as fallback.
                        Point p = label.getAnchor();
                        if (p == null) {
                            p = new Point(label.getX(), label.getY());
                        }

                        return new MapMarker(p, label.label, label.getText());
                    }
                }
            }
        }

        return null;
    }

    /**
     * Renders the whole map at scale 1 with a 50 px margin on each side, so the bitmap is 100 px
     * larger than the bounds. It is written as JPEG at quality 100 under map/ named by
     * mapData.name, not by the caption; errors are only printed.
     */
    public final void saveImage() {
        Bitmap mapBmp;

        mapBmp =
                Bitmap.createBitmap((int) (this.mapData.bounds.width()) + 100,
                        (int) (this.mapData.bounds.height()) + 100, Bitmap.Config.ARGB_8888);
        Canvas newcanvas = new Canvas(mapBmp);
        newcanvas.drawColor(getResources().getColor(R.color.mapbackground));

        mapData.draw(newcanvas, this.paint, new Point(50, 50), 1f);

        String filename =
                Environment.getExternalStorageDirectory() + this.getResources().getString(R.string.DATABASE_PATH)
                        + "map/" + this.mapData.name + ".jpg";
        try {
            java.io.FileOutputStream out = new java.io.FileOutputStream(filename);
            mapBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            mapBmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideBubble() {
        if (bubble != null) {
            bubble.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until a map has been created by loadMap.
     */
    public final String getMapCode() {
        if (mapData == null) {
            return null;
        }
        return mapData.caption;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is painted first, so an unloaded view still shows the map colour.
        canvas.drawColor(getResources().getColor(R.color.mapbackground));

        if (paint == null || mapData == null) {
            return;
        }

        // Fitting here happens once the view has its size.
        if (needsFit) {
            fitToScreen();
            needsFit = false;
        }

        if (displayMode == 0) {
            mapData.draw(canvas, paint, origin, scale);
        }

        if (displayMode == 1 && !bitmap.isRecycled()) {
            float vx = offsetX - bitmapOffsetX;
            float vy = offsetY - bitmapOffsetY;
            canvas.drawBitmap(bitmap, vx, vy, paint);
        }

        // The factor f is |touch - start| / |end - start|, so start and end must differ. For
        // example, start (0,0), end (100,0) and touch (150,0) give f = 1.5, and a 480 px bitmap
        // becomes 720 px.
        if (displayMode == 2 && !bitmap.isRecycled()) {
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            double f = Math.sqrt((touchX - startX) * (touchX - startX) + (touchY - startY)
                    * (touchY - startY))
                    / Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
            float JWidth = (float) (bitmap.getWidth() * f);
            float JHeight = (float) (bitmap.getHeight() * f);
            float xx = (endX + startX) / 2;
            float yy = (endY + startY) / 2;

            // 中点线性变化
            float left = xx - xx / src.width() * JWidth;
            float top = yy - yy / src.height() * JHeight;
            RectF jRect = new RectF(left, top, left + JWidth, top + JHeight);
            canvas.drawBitmap(bitmap, src, jRect, paint);
        }

        // Repositions the bubble every frame from the marker tag, using its laid-out size rather
        // than measuring again.
        if (bubble != null) {
            ImageButton btn = (ImageButton) bubble.findViewById(R.id.custommapclose);
            MapMarker point = (MapMarker) btn.getTag();
            Point pointPosition = point.getPosition();

            int x = (int) (origin.x + pointPosition.x * scale);
            int y = (int) (origin.y + pointPosition.y * scale);

            /* 得到气泡的尺寸信息 */
            int width = bubble.getWidth();
            int height = bubble.getHeight();

            bubble.layout(x - (width / 2), y - height - 5, x + (width / 2), y - 5);
        }
    }

    @Override
    public void run() {
        // An interrupt during sleep sets the flag again, so one more repaint is posted and then
        // the loop ends.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            postInvalidate();
        }
    }

}
